/*
 * Shows a static about screen: the header title comes from a string resource, the right header
 * icon is hidden, and the back button closes the activity; no data is loaded.
 */
package com.dw.carexperts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;

/**
 * 关于界面
 */
public class InRegardToActivity extends BaseActivity {

    private TextView public_title;
    private ImageView public_right;

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_regard_to;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        public_right = findview(R.id.public_right);
    }

    @Override
    public void initListener() {

        findview(R.id.public_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键
                finish();
            }
        });
    }

    @Override
    public void initDatas() {
        public_title.setText(getResources().getString(R.string.setting_guanyu));
        // No listener is set on the right header view, so it is hidden; proceeClicks stays empty
        // because the back listener is attached inline above.
        public_right.setVisibility(View.GONE);
    }

    @Override
    public void proceeClicks(View v) {
    }
}
