// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp.rest), written from the app's calls.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    final List<Map.Entry<String, Object>> params = new ArrayList<>();
    int connectTimeout;
    int readTimeout;
    volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    protected abstract T parse(byte[] body);

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        if (value != null) {
            params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
        }
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) {
            params.add(new AbstractMap.SimpleEntry<String, Object>(key, binary));
        }
    }

    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }
}
