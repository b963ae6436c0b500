/*
 * Shows the settings screen: a titled page with the right-hand icon hidden, whose rows send their
 * clicks to proceeClicks through this activity as listener.
 */
package com.dw.carexperts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    private TextView public_title;
    private ImageView public_right;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        public_right = findview(R.id.public_right);
    }

    @Override
    public void initListener() {
        // setting_update, setting_xieyi and setting_shiming also get this activity as listener,
        // yet proceeClicks has no case for them, so those taps do nothing.
        findview(R.id.setting_guanyu).setOnClickListener(this);
        findview(R.id.setting_update).setOnClickListener(this);
        findview(R.id.setting_xieyi).setOnClickListener(this);
        findview(R.id.setting_userdate).setOnClickListener(this);
        findview(R.id.setting_shiming).setOnClickListener(this);
        findview(R.id.public_left).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // The title comes from a string resource, and the right-hand icon is hidden on this page.
        public_title.setText(getResources().getString(R.string.pepo_setting));
        public_right.setVisibility(View.GONE);
    }

    /**
     * Opens the user notice (用户须知) and about pages, and the back arrow closes this screen. Any id not
     * listed falls through to default and does nothing.
     */
    @Override
    public void proceeClicks(View view) {
        switch (view.getId()) {
            case R.id.setting_userdate:
                intent(WebActivity.class);
                break;

            case R.id.setting_guanyu:
                intent(InRegardToActivity.class);
                break;
            case R.id.public_left:
                finish();
                break;
            default:
                break;
        }
    }

}
