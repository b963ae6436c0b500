package com.dw.carexperts.untils;

import android.app.Activity;

import com.dw.carexperts.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares the app's web page to QQ, Qzone or Sina through the share service.
 */
public class ShareUtils implements UMShareListener {
    private final Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /** description: the text under the title ("" for the default one); thumb: the picture's resource. */
    public void shareWeb(String description, int thumb, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(Constants.ShareUrl);
        web.setTitle(activity.getString(R.string.app_name));
        web.setDescription("".equals(description) ? activity.getString(R.string.share_description) : description);
        web.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(this).share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        CommonUtils.showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        CommonUtils.showToast("分享失败：" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        CommonUtils.showToast("分享已取消");
    }
}
