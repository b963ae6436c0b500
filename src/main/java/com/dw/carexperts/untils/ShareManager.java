package com.dw.carexperts.untils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.dw.carexperts.MyApplication;
import com.dw.carexperts.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares the app's web page through WeChat: 1 to a friend, 0 to the moments.
 */
public class ShareManager {
    private final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    public void shareWebPage(int friend) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Constants.ShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getString(R.string.app_name);
        msg.description = context.getString(R.string.share_description);
        msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = friend == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (!MyApplication.wxApi.sendReq(req)) {
            CommonUtils.showToast("微信分享失败");
        }
    }
}
