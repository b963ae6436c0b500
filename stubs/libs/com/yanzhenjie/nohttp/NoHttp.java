// Stand-in for NoHttp (com.yanzhenjie.nohttp), written from the app's calls.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.nio.charset.StandardCharsets;

public class NoHttp {
    private static Config config = new Config();

    public static void initialize(Context context) {
        initialize(context, new Config());
    }

    public static void initialize(Context context, Config config) {
        NoHttp.config = config;
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        Request<String> request = new Request<String>(url, method) {
            @Override
            protected String parse(byte[] body) {
                return new String(body, StandardCharsets.UTF_8);
            }
        };
        request.setConnectTimeout(config.connectTimeout);
        request.setReadTimeout(config.readTimeout);
        return request;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /**
     * threadPoolSize is ignored here and the returned queue is empty, so no download ever runs.
     * NoHttp's own download queue starts that many worker threads.
     */
    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue();
    }

    public static class Config {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }
    }
}
