/*
 * Shows the wallet screen title from a string resource; both the left and right header views close
 * the activity through proceeClicks, and nothing else is loaded.
 */
package com.dw.carexperts.activity;

import android.view.View;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BaseActivity {

    private TextView public_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
    }

    @Override
    public void initListener() {
        findview(R.id.public_left).setOnClickListener(this);
        // The right header view is also routed to the shared click handler, where it only finishes
        // the activity, just as back does.
        findview(R.id.public_right).setOnClickListener(this);

    }

    @Override
    public void initDatas() {
        public_title.setText(getResources().getString(R.string.mywallet_mywallet));
    }

    @Override
    public void proceeClicks(View v) {
        switch (v.getId()) {
            case R.id.public_left:
                finish();
                break;

            case R.id.public_right:
                finish();
                break;
        }
    }
}
