// Stand-in for NoHttp's NetworkError (com.yanzhenjie.nohttp.error), written from the app's calls.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
