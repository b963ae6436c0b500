/*
 * Shows one order photo from an image URL passed in the intent. It prefers imgfront and falls back
 * to imgafter when imgfront is missing or empty. Glide loads the image with no animation and shows
 * the app logo as a placeholder until it arrives.
 */
package com.dw.carexperts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;

public class PinchImageViewActivity extends BaseActivity {
	private ImageView mImageView;
	private String imgfront="",imgafter = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_pinch_image_view;
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.size()>0){
			imgfront = bundle.getString("imgfront");
			imgafter = bundle.getString("imgafter");
		}
		mImageView=findview(R.id.pic);
		if(imgfront!=null && !"".equals(imgfront)){
			Glide.with(this).load(imgfront)
			.dontAnimate().placeholder(R.mipmap.app_logo).into(mImageView); 
		}else{
			Glide.with(this).load(imgafter)
			.dontAnimate().placeholder(R.mipmap.app_logo).into(mImageView); 
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initDatas() {
	}
	@Override
	public void proceeClicks(View v) {
	}
}
