// Stand-in for NoHttp's URLError (com.yanzhenjie.nohttp.error), written from the app's calls.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(Throwable cause) {
        super(cause);
    }
}
