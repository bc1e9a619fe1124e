/*
 * Shows an agreement page in a web view and records the user's choice. refuseContract clears the
 * stored user, reports a login failure with code 4 and closes activities. agreeContract records,
 * per user id, which agreement version was read, in JSON kept by SimpleDataModel. It then routes
 * to the welcome screen or the tourist second-login screen. A back button and a menu layout swap
 * visibility depending on whether the web view has history, and the system back key does nothing.
 */
package com.gs.android.weblib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementReadModel;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.CustomWebView;

import java.util.ArrayList;
import java.util.List;

public class AgreementTipActivity extends BaseWebActivity {

    private WebView mWebView;
    private TextView tvTitle;
    private LinearLayout llWebView;
    private String type, url;
    /**
     * Tag taken from the runtime class name, used for log output.
     */
    private String TAG = getClass().getSimpleName();
    private Button gsIdButtonBack;
    private View gsIdButtonMenuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_agreement"));
        initView();
        initData();
    }

    private void initView() {
        llWebView = (LinearLayout) findViewById(ResourceUtil.getId(this, "gs_layout_id_agreement_view"));
        tvTitle = (TextView) findViewById(ResourceUtil.getId(this, "gs_id_agreement_title"));

        gsIdButtonBack = (Button) findViewById(ResourceUtil.getId(this, "gs_id_button_back"));
        gsIdButtonMenuLayout = findViewById(ResourceUtil.getId(this, "gs_id_button_menu_layout"));
        gsIdButtonBack.setVisibility(View.GONE);
        gsIdButtonMenuLayout.setVisibility(View.VISIBLE);

        type = getIntent().getStringExtra("type");

        // Type "1" selects the contract title; any other value, including null, uses the general
        // agreement title, and a page title may replace either one later.
        if ("1".equals(type)) {
            tvTitle.setText(ResourceUtil.getStringId(this, "gs_string_agreement_view_contract_title"));
        } else {
            tvTitle.setText(ResourceUtil.getStringId(this, "gs_string_agreement_view_title"));

        }

        mWebView = new CustomWebView(mContext);
        ViewGroup.LayoutParams mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, mLp);
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null titles and titles containing sdk-support are ignored, so the preset title
                // stays on screen.
                if (title != null && !title.contains("sdk-support")) {
                    tvTitle.setText(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after calling loadUrl means every link, whatever its scheme, is
                // handed to this same web view.
                view.loadUrl(url);//重写此方法表明点击网页里面的连接还是在当前的webview里跳转，不跳到浏览器那边
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view.canGoBack()) {
                    gsIdButtonBack.setVisibility(View.VISIBLE);
                    gsIdButtonMenuLayout.setVisibility(View.GONE);
                } else {
                    gsIdButtonBack.setVisibility(View.GONE);
                    gsIdButtonMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // Query parameters are appended with a leading "?". For example, url extra U, app id 10
        // and type "1" give U?game_id=10&type=1, and language parameters are appended after that.
        url = getIntent().getStringExtra("url") + "?game_id=" + GameModel.getAppId() + "&type=" + type;
        url = url + getLangParams(url);
        mWebView.loadUrl(url);
    }


    /**
     * 拒绝协议
     */
    public void refuseContract(View view) {
        // The user is cleared before the failure callback runs, so no stored login survives a
        // refusal.
        UserModel.getInstance().clearUser();
        GSCallbackHelper.onLoginFailed(4, getString(ResourceUtil.getStringId(this, "gs_string_refuse_agreement")));
        finishAll();
    }

    /**
     * 同意协议
     */
    public void agreeContract(View view) {
        // The user may be null; in that case no uid is recorded below, and routing falls through
        // to the welcome screen.
        User user = UserModel.getInstance().getUser();
        String version = getIntent().getStringExtra("agreement_version");
        // Read state is recorded only when an agreement_version extra is present; without it the
        // method goes straight to routing.
        if (!TextUtils.isEmpty(version)) {
            SimpleDataModel simpleDataModel = new SimpleDataModel(this);
            String json = simpleDataModel.getAgreementData();
            List<AgreementReadModel> agreementReadModels = null;
            // With no saved JSON an empty list is started; if parsing yields null, nothing is
            // saved.
            if (TextUtils.isEmpty(json)) {
                agreementReadModels = new ArrayList<>();
            } else {
                agreementReadModels = JsonUtils.jsonToList(json, AgreementReadModel.class);
            }
            if (null != agreementReadModels) {
                boolean isSaved = false;
                // Updates the first entry whose uid matches. With a null user nothing matches, so
                // a new entry with no uid is appended.
                for (AgreementReadModel agreementReadModel : agreementReadModels) {
                    if (user != null && user.getUid().equals(agreementReadModel.getUid())) {
                        agreementReadModel.setAgreementVersion(version);
                        agreementReadModel.setRead(true);
                        isSaved = true;
                        break;
                    }
                }
                if (!isSaved) {
                    AgreementReadModel model = new AgreementReadModel();
                    if (null != user) {
                        model.setUid(user.getUid());
                    }
                    model.setAgreementVersion(version);
                    model.setRead(true);
                    agreementReadModels.add(model);
                }
                // The whole list is serialised again and written back, so entries for other uids
                // are kept.
                simpleDataModel.saveAgreementData(JsonUtils.toJson(agreementReadModels));
            }
            ActivityManager.getInstance().finishAllActivity();
        }

        // 3 为游客登录
        if (user == null || user.getLoginType() != 3 || getIntent().getBooleanExtra("sdcard", false)) {
            ActivityManager.getInstance().finishAllActivity();

            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
        } else {
            TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
            boolean upgrade = touristLoginModel.shouldShowTouristUpgrade();
            if (upgrade) {
                LogUtils.d(TAG, "shouldShowTouristUpgrade:true");
                ActivityManager.getInstance().finishAllActivity();

                Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
            } else {
                ActivityManager.getInstance().finishAllActivity();

                Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_agreement"));
        initView();
        initData();
    }

    /**
     * Goes back first, then checks canGoBack to choose the controls; on the first page the menu
     * layout comes back.
     */
    public void webBack(View v) {
        if (mWebView != null) {
            mWebView.goBack();
            if (mWebView.canGoBack()) {
                gsIdButtonBack.setVisibility(View.VISIBLE);
                gsIdButtonMenuLayout.setVisibility(View.GONE);
            } else {
                gsIdButtonBack.setVisibility(View.GONE);
                gsIdButtonMenuLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Same teardown as the full-screen viewer: clears the container's parent, then destroys
        // and nulls the web view.
        if (mWebView != null) {
            ((ViewGroup) llWebView.getParent()).removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
    }
}
