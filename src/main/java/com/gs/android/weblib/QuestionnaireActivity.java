/*
 * Shows a questionnaire page in a full-screen WebView. initData builds the URL from
 * defaultQuestionnaireHost, the app id, the current user's access key and the "role_id" and
 * "cp_server_id" intent extras, then appends the base class's language parameters. initView must
 * run before initData, because initData loads into the WebView that initView creates. A
 * configuration change rebuilds the layout and reloads the page from the start, and onDestroy
 * detaches and destroys the WebView.
 */
package com.gs.android.weblib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

public class QuestionnaireActivity extends BaseWebActivity {

    private FrameLayout llWebView;
    private CustomWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));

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

        String url = Host.defaultQuestionnaireHost;

        User user = UserModel.getInstance().getUser();
        // Stays empty with no user, so the URL still carries "access_key=" with no value.
        String accessKey = "";
        if (user != null) {
            accessKey = user.getAccessKey();
        }
        String roleId = getIntent().getStringExtra("role_id");
        String cpServerId = getIntent().getStringExtra("cp_server_id");

        // Missing extras become the text "null" through string concatenation, giving for example
        // host + "/?game_id=<id>&access_key=&role_id=null&cp_server_id=null".
        url = url + "/?game_id=" + GameModel.getAppId()
                + "&access_key=" + accessKey
                + "&role_id="+ roleId
                + "&cp_server_id=" + cpServerId;

        // 追加国际化配置
        String langParams = getLangParams(url);
        url += langParams;

        mWebView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A new layout means a new WebView and a fresh load, so answers already entered on the
        // page are not kept.
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));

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
