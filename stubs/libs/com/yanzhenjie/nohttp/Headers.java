// Stand-in for NoHttp's Headers (com.yanzhenjie.nohttp), written from the app's calls.
package com.yanzhenjie.nohttp;

public class Headers {
    private final int responseCode;

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
