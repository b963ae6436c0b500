// Stand-in for the UMeng share SDK's UMShareAPI (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No share ever leaves for another app here, so no result comes back to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** No QQ, Qzone, Sina or WeChat client exists on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }
}
