package com.dw.carexperts.wxapi;

import android.app.Activity;

import com.dw.carexperts.untils.CommonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the order's pay request to WeChat; WeChat answers through WXPayEntryActivity.
 */
public class WechatPayHelper {

    public void pay(Activity activity, String appid, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        if (!api.sendReq(req)) {
            CommonUtils.showToast("无法打开微信支付");
        }
    }
}
