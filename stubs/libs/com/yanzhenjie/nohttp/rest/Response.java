// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest), written from the app's calls.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final T result;
    private final Headers headers;
    private final Exception exception;
    private final long networkMillis;

    Response(T result, Headers headers, Exception exception, long networkMillis) {
        this.result = result;
        this.headers = headers;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }

    /** How long the request took on the network, in milliseconds. */
    public long getNetworkMillis() {
        return networkMillis;
    }
}
