/*
 * Referral page that shares the app. The two image views share a web page through ShareManager,
 * passing 1 or 0. The qq, qq_qzone and socialize_sina views share through ShareUtils with the app
 * logo as the image, using the Umeng share SDK. onActivityResult passes every result on to
 * UMShareAPI, so the SDK receives the outcome of shares that leave the app.
 */
package com.dw.carexperts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.untils.ShareManager;
import com.dw.carexperts.untils.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class RecommendActivity extends BaseActivity{
	private TextView public_title;
	private ShareManager shareManager;
	@Override
	public int getLayoutId() {
		return R.layout.activity_recommend;
	}

	@Override
	public void initView() {
		public_title=findview(R.id.public_title);
	}

	@Override
	public void initListener() {
		findview(R.id.public_left).setOnClickListener(this);

		findview(R.id.imageView).setOnClickListener(this);
		findview(R.id.imageView01).setOnClickListener(this);

		findview(R.id.qq).setOnClickListener(this);
		findview(R.id.qq_qzone).setOnClickListener(this);
		findview(R.id.socialize_sina).setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		public_title.setText("推荐有奖");
		// shareManager is set only here, so the two image-view clicks depend on initDatas having
		// run.
		shareManager=new ShareManager(this);
	}

	@Override
	public void proceeClicks(View v) {
		switch (v.getId()) {
		case R.id.public_left:
			finish();
			break;
		case R.id.imageView:
			shareManager.shareWebPage(1);
			break;
		case R.id.imageView01:
			shareManager.shareWebPage(0);
			break;
		case R.id.qq:
			new ShareUtils(RecommendActivity.this).shareWeb("",R.mipmap.app_logo, SHARE_MEDIA.QQ);
			break;
		case R.id.qq_qzone:
			new ShareUtils(RecommendActivity.this).shareWeb("",R.mipmap.app_logo, SHARE_MEDIA.QZONE);
			break;
		case R.id.socialize_sina:
			new ShareUtils(RecommendActivity.this).shareWeb("",R.mipmap.app_logo, SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded for every request code, because this activity starts no other activity for a
		// result.
		UMShareAPI.get(RecommendActivity.this).onActivityResult(requestCode, resultCode, data);
	}
}
