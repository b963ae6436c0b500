// Stand-in for NoHttp's Logger (com.yanzhenjie.nohttp), written from the app's calls.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void e(Object msg) {
        if (debug) {
            Log.e("NoHttp", String.valueOf(msg));
        }
    }
}
