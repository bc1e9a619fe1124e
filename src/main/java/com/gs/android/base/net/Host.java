/*
 * Static registry of the SDK's endpoint lists. init reads comma-separated string resources into
 * default arrays and seeds the active lists from the HTTPS variants. updateHost can later replace
 * any list with server values. For login, pay, collection and the base list it picks the HTTPS
 * string when its switch is on and the string is non-empty, else the HTTP string if non-empty,
 * else it keeps the current list. The public lists are null until init runs. NetworkUtil and
 * CustomHttpEventListener read the lists directly.
 */
package com.gs.android.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.config.SDKConfig;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc: SDK 域名（环境）集合
 *       地址信息统一的配置位置
 *   <p>
 *     默认使用 Android 直接在 res 中配置
 *     额外使用 SDKConfig （updateHost） 配置（从服务端拿取）
 *  </p>
 */
public class Host {

    /**
     * 资源文件
     */
    private static String[] defaultBaseHttpHost;
    /**
     * Each default array holds the comma-split pieces of one resource or server string. init does
     * not turn the HTTP arrays into active lists; they are only used when updateHost falls back to
     * HTTP.
     */
    private static String[] defaultBaseHttpsHost;
    public static String[] defaultLoginHttpHost;
    private static String[] defaultLoginHttpsHost;
    private static String[] defaultPayHttpHost;
    private static String[] defaultPayHttpsHost;
    private static String[] defaultContractsConfigHost;
    private static String[] defaultUploadHost;
    private static String[] defaultCollectionHttpHost;
    private static String[] defaultCollectionHttpsHost;
    private static String[] defaultConfigAiHelpCsHost;

    /**
     * 契云
     */
    public static String loginContractHost;

    /**
     * 客服地址
     */
    public static String customerServiceUrl;

    /**
     * 官服支付
     */
    public static String officialPayServiceUrl;
    /**
     * 用户协议
     */
    public static String defaultUserAgreementUrl;

    /**
     * 用户隐私政策
     */
    public static String defaultUserPrivacyUrl;

    /**
     * 游戏问卷调查-人群画像
     */
    public static String defaultQuestionnaireHost;

    /**
     * Active host lists passed to requests. Each is a fresh ArrayList copy, so rebuilding it does
     * not change the arrays behind it.
     */
    public static List<String> baseHost;

    /**
     * CustomHttpEventListener matches entries here and in payHost against scheme + "://" + host,
     * so entries need exactly that form.
     */
    public static List<String> loginHost;

    public static List<String> uploadHost;

    public static List<String> collectionHost;

    public static List<String> contractsConfigHost;

    public static List<String> configAiHelpCsHost;

    public static List<String> payHost;



    /**
     * Must run before any list is read. split(",") keeps surrounding spaces, so "a, b" gives " b".
     * An empty resource gives a one-element array holding "".
     */
    public static void init(Context context) {
        defaultBaseHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_base_http_host")).split(",");
        defaultBaseHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_base_https_host")).split(",");
        defaultLoginHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_login_http_host")).split(",");
        defaultLoginHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_login_https_host")).split(",");
        defaultPayHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_pay_http_host")).split(",");
        defaultPayHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_pay_https_host")).split(",");
        defaultContractsConfigHost = context.getString(ResourceUtil.getStringId(context, "gs_string_contracts_config_host")).split(",");
        defaultUploadHost = context.getString(ResourceUtil.getStringId(context, "gs_string_upload_host")).split(",");
        defaultCollectionHttpHost = context.getString(ResourceUtil.getStringId(context, "gs_string_collections_http_host")).split(",");
        defaultCollectionHttpsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_collections_https_host")).split(",");
        defaultConfigAiHelpCsHost = context.getString(ResourceUtil.getStringId(context, "gs_string_config_cs_aihelp_host")).split(",");
        // These resources are single URLs and are not split.
        loginContractHost = context.getString(ResourceUtil.getStringId(context, "gs_string_contracts_host"));
        customerServiceUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_customer_service_url"));
        officialPayServiceUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_official_pay_url"));
        defaultUserAgreementUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_default_user_agreement_url"));
        defaultUserPrivacyUrl = context.getString(ResourceUtil.getStringId(context, "gs_string_default_user_privacy_url"));
        defaultQuestionnaireHost = context.getString(ResourceUtil.getStringId(context, "gs_string_default_questionnaire_url"));
        // Upload, contracts config and AI help have only one variant, so only the base, login, pay
        // and collection lists start from an HTTPS array.
        baseHost = new ArrayList<>(Arrays.asList(defaultBaseHttpsHost));
        loginHost = new ArrayList<>(Arrays.asList(defaultLoginHttpsHost));
        uploadHost = new ArrayList<>(Arrays.asList(defaultUploadHost));
        collectionHost = new ArrayList<>(Arrays.asList(defaultCollectionHttpsHost));
        contractsConfigHost = new ArrayList<>(Arrays.asList(defaultContractsConfigHost));
        configAiHelpCsHost = new ArrayList<>(Arrays.asList(defaultConfigAiHelpCsHost));
        payHost = new ArrayList<>(Arrays.asList(defaultPayHttpsHost));
    }

    /**
     * 使用服务器返回地址重设置
     */
    public static void updateHost(SDKConfig config) {

        if (config == null) {
            return;
        }

        // Trace: if the HTTPS switch is true but the HTTPS list is empty, the HTTP list is used
        // instead; if both are empty, baseHost stays as it was.
        if (config.getConfigHttps() && !TextUtils.isEmpty(config.getHttpsList())) {
            defaultBaseHttpsHost = config.getHttpsList().split(",");
            baseHost = new ArrayList<>(Arrays.asList(defaultBaseHttpsHost));
        } else if (!TextUtils.isEmpty(config.getHttpList())) {
            defaultBaseHttpHost = config.getHttpList().split(",");
            baseHost = new ArrayList<>(Arrays.asList(defaultBaseHttpHost));
        }

        // Same HTTPS-then-HTTP choice as the base list, applied to loginHost.
        if (config.getConfigLoginAndroidHttps() && !TextUtils.isEmpty(config.getConfigLoginHttps())) {
            defaultLoginHttpsHost = config.getConfigLoginHttps().split(",");
            loginHost = new ArrayList<>(Arrays.asList(defaultLoginHttpsHost));
        } else if (!TextUtils.isEmpty(config.getConfigLoginHttp())) {
            defaultLoginHttpHost = config.getConfigLoginHttp().split(",");
            loginHost = new ArrayList<>(Arrays.asList(defaultLoginHttpHost));
        }

        // Same choice for payHost, which the event listener also matches against.
        if (config.getConfigPayAndroidHttpsSwitch() && !TextUtils.isEmpty(config.getConfigPayHttpsUrl())) {
            defaultPayHttpsHost = config.getConfigPayHttpsUrl().split(",");
            payHost = new ArrayList<>(Arrays.asList(defaultPayHttpsHost));
        } else if (!TextUtils.isEmpty(config.getConfigPayHttpUrl())) {
            defaultPayHttpHost = config.getConfigPayHttpUrl().split(",");
            payHost = new ArrayList<>(Arrays.asList(defaultPayHttpHost));
        }

        // Same choice for collectionHost, which executeForLog sends to.
        if (config.getConfigGameinfocAndroidHttpsSwitch() && !TextUtils.isEmpty(config.getConfigGameinfocHttpsUrl())) {
            defaultCollectionHttpsHost = config.getConfigGameinfocHttpsUrl().split(",");
            collectionHost = new ArrayList<>(Arrays.asList(defaultCollectionHttpsHost));
        } else if (!TextUtils.isEmpty(config.getConfigGameinfocHttpUrl())) {
            defaultCollectionHttpHost = config.getConfigGameinfocHttpUrl().split(",");
            collectionHost = new ArrayList<>(Arrays.asList(defaultCollectionHttpHost));
        }

        // No protocol switch here; the list is replaced only when the common API string is
        // non-empty.
        if (!TextUtils.isEmpty(config.getConfigCommonApiUrl())) {
            defaultConfigAiHelpCsHost = config.getConfigCommonApiUrl().split(",");
            configAiHelpCsHost  = new ArrayList<>(Arrays.asList(defaultConfigAiHelpCsHost));
        }

        // These three checks test only for null, so an empty server string replaces the resource
        // value.
        if (config.getConfigUserAgreementUrl() != null) {
            defaultUserAgreementUrl = config.getConfigUserAgreementUrl();
        }

        if (config.getConfigUserPrivacyUrl() != null) {
            defaultUserPrivacyUrl = config.getConfigUserPrivacyUrl();
        }

        if (config.getConfigCustomerServiceCenterUrl() != null) {
            customerServiceUrl = config.getConfigCustomerServiceCenterUrl();
        }

    }

    /**
     * Returns the stored array itself, so changing its elements changes the state held here.
     */
    public static String[] getDefaultBaseHttpHost() {
        return defaultBaseHttpHost;
    }

    /**
     * Replacing this array does not rebuild baseHost.
     */
    public static void setDefaultBaseHttpHost(String[] defaultBaseHttpHost) {
        Host.defaultBaseHttpHost = defaultBaseHttpHost;
    }

    public static String[] getDefaultBaseHttpsHost() {
        return defaultBaseHttpsHost;
    }

    public static void setDefaultBaseHttpsHost(String[] defaultBaseHttpsHost) {
        Host.defaultBaseHttpsHost = defaultBaseHttpsHost;
    }

}
