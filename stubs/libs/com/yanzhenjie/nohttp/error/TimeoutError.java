// Stand-in for NoHttp's TimeoutError (com.yanzhenjie.nohttp.error), written from the app's calls.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
