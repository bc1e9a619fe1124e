/*
 * Full-screen web page viewer. onCreate inflates gs_activity_web_full and adds a CustomWebView,
 * built in code, to fill a FrameLayout container. It then loads the url extra after
 * getUrlWithLangParams adds language parameters. webBack, webForward, webRefresh and webClose take
 * a View argument, the shape used for layout click handlers, and onDestroy detaches and destroys
 * the web view.
 */
package com.gs.android.weblib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gs.android.base.BaseWebActivity;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

public class AgreementFullActivity extends BaseWebActivity {

    private CustomWebView mWebView;
    private TextView tvTitle;
    private FrameLayout llWebView;
    private String type, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));
        initView();
        initData();
    }

    private void initView() {
        llWebView = (FrameLayout) findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));

        type = getIntent().getStringExtra("type");

        mWebView = new CustomWebView(mContext);
        FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, mLp);
        WebSettings mSettings = mWebView.getSettings();
        // JavaScript is turned on for every page this view loads, including pages reached by
        // links.
        mSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;  //重写此方法表明点击网页里面的连接还是在当前的webview里跳转，不跳到浏览器那边
            }
        });
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        // With no url extra the page stays blank, but the navigation buttons still work because
        // mWebView was already created in initView.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = getUrlWithLangParams(url);
        mWebView.loadUrl(url);
    }

    public void webBack(View v){
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void webForward(View v){
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void webRefresh(View v){
        mWebView.reload();
    }

    public void webClose(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes every child of the container's parent before destroying the web view, then nulls
        // the field so this block cannot run twice.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

}
