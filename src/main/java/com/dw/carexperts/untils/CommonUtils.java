package com.dw.carexperts.untils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts and log lines that need no screen: init keeps the application context.
 */
public class CommonUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void tag(String msg) {
        Log.e("carexperts", msg);
    }
}
