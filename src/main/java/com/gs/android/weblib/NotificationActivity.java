/*
 * Shows the page named by the "url" intent extra in a dialog-style layout, passing the URL through
 * the base class's getUrlWithLangParams before loading. initView creates a fresh WebView inside
 * the layout's container, and initData loads into it, so initData must run after initView. A
 * configuration change rebuilds the layout and WebView and loads the page again from the start.
 * Toolbar methods drive the WebView's history, and onDestroy detaches and destroys it.
 */
package com.gs.android.weblib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gs.android.base.BaseWebActivity;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

public class NotificationActivity extends BaseWebActivity {

    private FrameLayout llWebView;
    private CustomWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_dialog"));

        initView();
        initData();
    }

    public void initView() {
        llWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));

        mWebView = new CustomWebView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, layoutParams);
    }

    public void initData() {
        String url = getIntent().getStringExtra("url");
        // With no extra or an empty one the WebView is left blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String urlWithLangParams = getUrlWithLangParams(url);

        mWebView.loadUrl(urlWithLangParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Resetting the content view drops the old tree, so a new WebView must be made and the
        // page reloaded; in-page state and back history are lost.
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_dialog"));

        initView();
        initData();
    }

    public void webBack(View view) {
        // Does nothing when there is no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }

    }

    public void webForward(View view) {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void webRefresh(View view) {
        mWebView.reload();
    }

    public void webClose(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // 记录 llWebView 的父容器
            ViewGroup parent = (ViewGroup) llWebView.getParent();
            //移除 mWebView 页面
            parent.removeAllViews();

            // 释放 webview
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
