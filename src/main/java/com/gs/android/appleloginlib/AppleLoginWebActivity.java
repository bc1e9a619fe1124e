/*
 * Hosts Apple's authorize page in a WebView and returns its answer to the caller through
 * setResult. onCreate checks that the client id and redirect URL string resources exist, fills
 * them into the authorize URL and loads it. The WebView client watches each navigation for a URL
 * starting with the redirect URL, pulls code and id_token from it, and finishes with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.gs.android.appleloginlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

/**
 * 原生webview实现Appleid登录
 */
public class AppleLoginWebActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private String appleLoginClientId;
    private String appleLoginRedirectUrl;

    /**
     * Template with two %s slots, client id then redirect URL; initView overwrites it with the
     * filled-in URL.
     */
    private String url = "https://appleid.apple.com/auth/authorize?client_id=%s&redirect_uri=%s&response_type=code id_token";

    private CustomWebView mWebView;
    private FrameLayout llWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));
        if (!checkData()) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private boolean checkData() {
        // A resource id of 0 is treated as a missing configuration value; the activity then toasts
        // and finishes before any view setup.
        if (ResourceUtil.getStringId(this, "apple_login_client_id") == 0 || ResourceUtil.getStringId(this, "apple_login_redirect_url") == 0) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_apple_login_params_null")));
            return false;
        }
        return true;
    }

    /**
     * 初始化view
     */
    public void initView() {
        appleLoginClientId = getString(ResourceUtil.getStringId(this, "apple_login_client_id"));
        appleLoginRedirectUrl = getString(ResourceUtil.getStringId(this, "apple_login_redirect_url"));
        // appleLoginRedirectUrl is kept in a field because the WebView client matches navigations
        // against it.
        url = String.format(url, appleLoginClientId, appleLoginRedirectUrl);
        LogUtils.i(TAG, "apple_login_url:" + url);
        llWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        mWebView = new CustomWebView(mContext);
        llWebView.addView(mWebView, new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect is intercepted; every other URL is loaded into this same
                // WebView.
                if (url != null && url.startsWith(appleLoginRedirectUrl)) {
                    url = url.replace("#code=", "?code=");//把片段里的参数转成查询参数,便于解析
                    // For example redirect#code=A&id_token=B becomes redirect?code=A&id_token=B,
                    // so getQueryParameter finds both values.
                    Uri uri = Uri.parse(url);
                    String id_token = uri.getQueryParameter("id_token");
                    String code = uri.getQueryParameter("code");
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    intent.putExtra("id_token", id_token);
                    // The result is a cancel only when both values are missing; either one alone
                    // is enough for RESULT_OK.
                    if (TextUtils.isEmpty(id_token) && TextUtils.isEmpty(code)) {
                        setResult(Activity.RESULT_CANCELED, intent);
                    } else {
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void initData() {
        mWebView.loadUrl(url);
    }

    /**
     * Back and forward do nothing at either end of the history; refresh reloads the current page.
     */
    public void webBack(View view) {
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
        // Sets no intent, so AppleLoginImp treats the close like any failed login.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the container's views from its parent and clears the WebView before destroy;
        // nulling the field makes this block run only once.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
