/*
 * Shows one web page under a title: BaseActivity's onCreate calls initView to find the title and
 * WebView, initListener to route the back view's clicks here, and initDatas to set the title and
 * load Constants.UserAgreement.
 */
package com.dw.carexperts.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.untils.Constants;

/**
 * 用户协议: the server's page in a WebView.
 */
public class WebActivity extends BaseActivity {
    private TextView public_title;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        webView = findview(R.id.webview);
    }

    @Override
    public void initListener() {
        // Passing this makes BaseActivity.onClick forward the click to proceeClicks, which closes
        // the screen.
        findview(R.id.public_left).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        public_title.setText("用户协议");
        webView.loadUrl(Constants.UserAgreement);
    }

    @Override
    public void proceeClicks(View v) {
        if (v.getId() == R.id.public_left) {
            finish();
        }
    }
}
