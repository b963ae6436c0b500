// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest), written from the app's calls.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "NoHttp");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Request<?>> pending = new CopyOnWriteArrayList<>();

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor.isShutdown()) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        request.canceled = false;
        pending.add(request);
        handler.post(() -> {
            if (!request.canceled) {
                listener.onStart(what);
            }
        });
        executor.execute(() -> {
            if (request.canceled) {
                return;
            }
            final Response<T> response = perform(request);
            pending.remove(request);
            handler.post(() -> {
                if (request.canceled) {
                    return;
                }
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    /**
     * Here a request matches only when it is the sign object itself. NoHttp instead cancels each
     * request whose cancel sign, set on that request with setCancelSign, equals the given sign.
     */
    public void cancelBySign(Object sign) {
        for (Request<?> request : pending) {
            if (request == sign) {
                request.canceled = true;
                pending.remove(request);
            }
        }
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.canceled = true;
        }
        pending.clear();
    }

    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }

    private static <T> Response<T> perform(Request<T> request) {
        long start = System.nanoTime();
        HttpURLConnection connection = null;
        try {
            boolean multipart = false;
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> param : request.params) {
                if (param.getValue() instanceof Binary) {
                    multipart = true;
                } else {
                    form.append(form.length() == 0 ? "" : "&").append(encode(param.getKey()))
                            .append('=').append(encode((String) param.getValue()));
                }
            }
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            String url = request.url();
            if (!post && form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            connection.setRequestMethod(request.getRequestMethod().name());
            if (post) {
                connection.setDoOutput(true);
                String boundary = "NoHttp" + System.nanoTime();
                connection.setRequestProperty("Content-Type", multipart
                        ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    if (multipart) {
                        writeMultipart(out, request.params, boundary);
                    } else {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new Response<>(request.parse(body.toByteArray()), new Headers(code), null, millisSince(start));
        } catch (Exception e) {
            return new Response<>(null, new Headers(0), error(e), millisSince(start));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeMultipart(OutputStream out, List<Map.Entry<String, Object>> params, String boundary)
            throws IOException {
        for (Map.Entry<String, Object> param : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (param.getValue() instanceof Binary) {
                Binary binary = (Binary) param.getValue();
                head.append("; filename=\"").append(binary.getFileName())
                        .append("\"\r\nContent-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                binary.onWriteBinary(out);
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(param.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static Exception error(Exception e) {
        if (e instanceof MalformedURLException) {
            return new URLError(e);
        } else if (e instanceof SocketTimeoutException) {
            return new TimeoutError(e);
        } else if (e instanceof UnknownHostException) {
            return new UnKnownHostError(e);
        }
        return e instanceof IOException ? new NetworkError(e) : e;
    }

    private static long millisSince(long nanos) {
        return (System.nanoTime() - nanos) / 1000000;
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
