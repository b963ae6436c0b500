// Stand-in for the UMeng share SDK's UMImage (com.umeng.socialize.media), written from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
