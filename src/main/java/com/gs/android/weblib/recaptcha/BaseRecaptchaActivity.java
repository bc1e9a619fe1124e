/*
 * Shows a recaptcha web page in a WebView and reports the outcome to a listener fetched from
 * RecaptchaCallBackManager. onCreate inflates the subclass's layout by resource name, then
 * initView wires a JavaScript bridge and a loading dialog to the WebView, and initData loads the
 * URL from the launching intent. Success from the page finishes the activity and hands the page's
 * data to onSuccess, while cancel, the close handler and the back key end with onFail. Subclasses
 * supply the layout name and may style the root view.
 */
package com.gs.android.weblib.recaptcha;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.recaptcha.RecaptchaCallBackManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.utils.ContextUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.web.SimpleJsBridgeCallBack;
import com.gs.android.base.widget.CustomWebView;
import com.gs.android.base.widget.WebLoadProgressDialog;

public abstract class BaseRecaptchaActivity extends BaseWebActivity {

    private CustomWebView mWebView;
    private WebLoadProgressDialog mLoading;
    /**
     * Assigned in initData and null before that, so every report through it is null-checked.
     */
    private RecaptchaResultCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, getLayoutId()));
        // Created before initView so the page-load listener registered there finds a dialog to
        // show.
        mLoading = new WebLoadProgressDialog(this, true);
        // initView must run first, because initData loads the URL into the WebView looked up
        // there.
        initView();
        initData();
    }

    public void initView() {
        // Runs after setContentView, so subclasses can look up views of the inflated layout.
        initRootView();
        mWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_customWebView"));
        // The interface name that page scripts call is read from a string resource.
        String jsBridgeCallbackName = getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name"));
        CustomerServiceJSBridge jsBridge = new CustomerServiceJSBridge(this, new SimpleJsBridgeCallBack() {
            @Override
            public void recaptchaSuccess(String data) {
                // The activity is finished before the result reaches the listener.
                finish();
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void recaptchaCancel() {
                // Cancel takes the same path as the close handler: finish, then onFail.
                webClose(null);
            }
        });
        mWebView.addJavascriptInterface(jsBridge, jsBridgeCallbackName);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is shown or dismissed only when ContextUtils.INSTANCE.checkActivity
                // accepts this activity, and the isShowing checks stop repeated page events from
                // acting twice.
                if (ContextUtils.INSTANCE.checkActivity(BaseRecaptchaActivity.this)) {
                    if (mLoading != null && !mLoading.isShowing()) {
                        mLoading.show();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (ContextUtils.INSTANCE.checkActivity(BaseRecaptchaActivity.this)) {
                    if (mLoading != null && mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 子类可去重写该类给根布局设置radius
     */
    protected void initRootView() {

    }

    @Override
    public void onBackPressed() {
        // super runs first, then the listener gets onFail, the same result as close or cancel.
        super.onBackPressed();
        if (callBack != null) {
            callBack.onFail();
        }
    }

    public void initData() {
        // Read anew on each call, so the listener is whatever the manager holds at this moment;
        // onDestroy clears it there.
        callBack = RecaptchaCallBackManager.getRecaptchaResultCallBack();
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the WebView stays empty, though the listener
        // is already set.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = getUrlWithLangParams(url);
        // Joined with '&', so the URL from getUrlWithLangParams is expected to carry a query part
        // already.
        url += "&game_id=" + GameModel.getAppId();
        mWebView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and the views, bridge and URL wired afresh, so the page
        // loads from its start; mLoading is kept from onCreate.
        setContentView(ResourceUtil.getLayoutId(this, getLayoutId()));
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecaptchaCallBackManager.clearCallBack();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulled after destroy so webRefresh does nothing from here on.
            mWebView = null;
        }
    }

    /**
     * The View argument is unused; webClose is likewise called with null from the bridge.
     */
    public void webRefresh(View view) {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void webClose(View view) {
        finish();
        if (callBack != null) {
            callBack.onFail();
        }
    }

    /**
     * Layout resource name, resolved through ResourceUtil in onCreate and onConfigurationChanged.
     */
    protected abstract String getLayoutId();
}
