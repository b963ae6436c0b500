/*
 * Displays an order's front and after photos and opens the tapped one in PinchImageViewActivity.
 * The two URLs arrive as imgfront and imgafter arguments; each is loaded through Glide into its
 * ImageView with animation off and a placeholder drawable shown until the load finishes. An empty
 * string stands for no photo, and taps on that image are ignored.
 */
package com.dw.carexperts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dw.carexperts.R;
import com.dw.carexperts.activity.PinchImageViewActivity;
import com.dw.carexperts.base.BaseFragment;

public class OderImageFragment extends BaseFragment {


    private ImageView frontImageView;
    private ImageView afterImageView;
    /**
     * Empty until initDatas reads the arguments; these defaults are what make a tap do nothing
     * when no argument bundle was given.
     */
    private String imgAfter = "";
    private String imgFront = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_oder_image;
    }

    @Override
    public void initView() {
        // imageview01 is the front photo and imageview02 the after photo; proceeClicks switches on
        // these same ids.
        frontImageView = (ImageView) findViewCached(R.id.imageview01);
        afterImageView = (ImageView) findViewCached(R.id.imageview02);

    }

    @Override
    public void initListener() {
        frontImageView.setOnClickListener(this);
        afterImageView.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            imgFront = bundle.getString("imgfront");
            imgAfter = bundle.getString("imgafter");

        }

        if ("".equals(imgFront)) {
            Glide.with(getActivity()).load(imgFront).dontAnimate().placeholder(R.mipmap.oriderfragment_image).into(frontImageView);
        }else{
            Glide.with(getActivity()).load(imgFront).dontAnimate().placeholder(R.mipmap.oriderfragment_image).into(frontImageView);

        }
        if ("".equals(imgAfter)) {
            Glide.with(getActivity()).load(imgAfter).dontAnimate().placeholder(R.mipmap.oriderfragment_image).into(afterImageView);
        }else{
            Glide.with(getActivity()).load(imgAfter).dontAnimate().placeholder(R.mipmap.oriderfragment_image).into(afterImageView);

        }

    }


    @Override
    public void proceeClicks(View v) {
        switch (v.getId()) {
            case R.id.imageview01:
                // An empty URL means there is nothing to enlarge, so the tap is dropped before any
                // navigation.
                if ("".equals(imgFront)) {
                    return;
                }
                int[] location = new int[2];
                frontImageView.getLocationInWindow(location);
                int locationY = location[1];
                int locationX = location[0];
                int width =frontImageView.getWidth();
                int height = frontImageView.getHeight();
                Bundle bundle = new Bundle();
                // Only the tapped side's key goes into the extras, so the opened screen receives
                // imgfront or imgafter, never both.
                bundle.putString("imgfront",imgFront);
                goToWithExtras(PinchImageViewActivity.class,bundle);
                break;
            case R.id.imageview02:
                if ("".equals(imgAfter)) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("imgafter",imgAfter);
                goToWithExtras(PinchImageViewActivity.class,bundle1);
                break;
        }
    }


}
