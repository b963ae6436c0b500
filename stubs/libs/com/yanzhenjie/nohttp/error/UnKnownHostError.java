// Stand-in for NoHttp's UnKnownHostError (com.yanzhenjie.nohttp.error), written from the app's calls.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(Throwable cause) {
        super(cause);
    }
}
