/*
 * Holds the SDK's feature switches and service URLs, with @SerializedName mapping each field to
 * its JSON key. Most switches are strings where "1" means on. Their getters either return the raw
 * string or compare it with "1", so a null or any other value reads as off. The constructor seeds
 * local defaults from resources, Host and LanguageUtils, and turns the login switch off for one
 * platform kind. GameModel.init builds the instance kept in GameModel.sdkConfig. Every setter
 * stores its argument unchanged, with no validation.
 */
package com.gs.android.base.config;

import android.content.Context;

import com.gs.android.base.bussnessUtils.LanguageUtils;
import com.gs.android.base.model.CountryCode;
import com.gs.android.base.net.Host;
import com.gs.android.base.platform.PlatformFactory;
import com.sdk.zzzj.bili.ResourceUtil;

import copy.google.json.annotations.SerializedName;

import java.util.List;

public class SDKConfig {
    /**
     * Fields with an initializer start in that state. Fields without one stay null, or 0 for the
     * int, until set, so a boolean getter over an uninitialized switch reports false.
     */
    @SerializedName("config_https")
    private String configHttps = "1";
    @SerializedName("config_ios_https")
    private String configIosHttps;
    @SerializedName("https_list")
    private String httpsList;
    @SerializedName("http_list")
    private String httpList;
    @SerializedName("config_gameinfoc_http_url")
    private String configGameinfocHttpUrl;
    @SerializedName("config_gameinfoc_https_url")
    private String configGameinfocHttpsUrl;
    @SerializedName("config_gameinfoc_ios_https")
    private String configGameinfocIosHttps;
    @SerializedName("config_login_http")
    private String configLoginHttp;
    @SerializedName("config_login_https")
    private String configLoginHttps;
    @SerializedName("config_login_ios_https")
    private String configLoginIosHttps;
    /**
     * "1" by default, so getConfigLoginAndroidHttps is true until a setter stores anything else.
     */
    @SerializedName("config_login_android_https")
    private String configLoginAndroidHttps = "1";
    @SerializedName("config_register_http")
    private String configRegisterHttp;
    @SerializedName("config_register_https")
    private String configRegisterHttps;
    @SerializedName("config_register_ios_https")
    private String configRegisterIosHttps;
    @SerializedName("config_register_android_https")
    private String configRegisterAndroidHttps = "1";
    @SerializedName("config_pay_report")
    private String configPayReport = "1";
    @SerializedName("config_customer_service_center_url")
    private String configCustomerServiceCenterUrl;
    @SerializedName("config_user_agreement_url")
    private String configUserAgreementUrl;
    @SerializedName("config_user_privacy_url")
    private String configUserPrivacyUrl;
    @SerializedName("config_tourist_save_switch")
    private String configTouristSaveSwitch = "0";
    @SerializedName("config_account_revoke_switch")
    private String configAccountRevokeSwitch = "0";
    @SerializedName("config_enable_twitter_share")
    private String configEnableTwitterShare = "1";
    @SerializedName("config_enable_twitter_web_share")
    private String configEnableTwitterWebShare = "1";
    @SerializedName("config_enable_twitter_client_share")
    private String configEnableTwitterClientShare = "1";
    /**
     * A CountryCode object rather than a string. It is null unless setConfigDefaultCountry
     * supplies one, because the constructor leaves it alone.
     */
    @SerializedName("config_default_country")
    private CountryCode configDefaultCountry;
    @SerializedName("config_login_switch")
    private String configLoginSwitch = "1";
    @SerializedName("config_cache_login_switch")
    private String configCacheLoginSwitch = "1";
    @SerializedName("config_tourist_login_switch")
    private String configTouristLoginSwitch = "1";
    @SerializedName("config_enable_google_login")
    private String configEnableGoogleLogin = "1";
    @SerializedName("config_enable_apple_login")
    private String configEnableAppleLogin = "0";
    /**
     * Filled by the constructor and refilled on demand by getConfigEmailList whenever it has
     * become null.
     */
    @SerializedName("config_email_list")
    private List<String> configEmailList;
    @SerializedName("config_pay_android_https_switch")
    private String configPayAndroidHttpsSwitch = "1";
    @SerializedName("config_pay_ios_https_switch")
    private String configPayIosHttpsSwitch = "1";
    @SerializedName("config_pay_http_url")
    private String configPayHttpUrl;
    @SerializedName("config_pay_https_url")
    private String configPayHttpsUrl;
    @SerializedName("config_gameinfoc_android_https_switch")
    private String configGameinfocAndroidHttpsSwitch;
    @SerializedName("config_common_api_url")
    private String configCommonApiUrl;
    /**
     * Raw rule text and its version number. The version stays 0 until set, and neither value is
     * interpreted in this class.
     */
    @SerializedName("crule")
    private String configCrules;
    @SerializedName("crule_ver")
    private int configCrulesVersion;

    /**
     * Field initializers run before this body, so the resource strings read here replace the "0"
     * defaults of the tourist-save and account-revoke switches. Whatever those resources hold
     * decides the two boolean getters: only "1" reads as on.
     */
    public SDKConfig(Context context) {
        configEmailList = LanguageUtils.getDefaultEmailList(context);
        // Both URLs start from Host defaults and are replaced only through their setters.
        configUserAgreementUrl = Host.defaultUserAgreementUrl;
        configUserPrivacyUrl = Host.defaultUserPrivacyUrl;
        configTouristSaveSwitch = ResourceUtil.getString(context, "game_sdk_visitor_cache_enable");
        configAccountRevokeSwitch = ResourceUtil.getString(context, "game_sdk_account_revoke_enable");

        // Builds a fresh PlatformFactory instead of using GameModel's cached platform. When
        // is0914PlatForm is true, login starts as "0", so getConfigLoginSwitch returns false until
        // it is set back to "1".
        if (new PlatformFactory().getPlatForm().is0914PlatForm()) {
            configLoginSwitch = "0";
        }
    }

    /**
     * Defaults to true because configHttps starts as "1". Null, "0" or "true" all give false.
     */
    public boolean getConfigHttps() {
        return "1".equals(configHttps);
    }

    public void setConfigHttps(String configHttps) {
        this.configHttps = configHttps;
    }

    public String getConfigIosHttps() {
        return configIosHttps;
    }

    public void setConfigIosHttps(String configIosHttps) {
        this.configIosHttps = configIosHttps;
    }

    public String getHttpList() {
        return httpList;
    }

    public void setHttpList(String httpList) {
        this.httpList = httpList;
    }

    public String getHttpsList() {
        return httpsList;
    }

    public void setHttpsList(String httpsList) {
        this.httpsList = httpsList;
    }

    public String getConfigGameinfocHttpUrl() {
        return configGameinfocHttpUrl;
    }

    public void setConfigGameinfocHttpUrl(String configGameinfocHttpUrl) {
        this.configGameinfocHttpUrl = configGameinfocHttpUrl;
    }

    public String getConfigGameinfocHttpsUrl() {
        return configGameinfocHttpsUrl;
    }

    public void setConfigGameinfocHttpsUrl(String configGameinfocHttpsUrl) {
        this.configGameinfocHttpsUrl = configGameinfocHttpsUrl;
    }

    public String getConfigGameinfocIosHttps() {
        return configGameinfocIosHttps;
    }

    public void setConfigGameinfocIosHttps(String configGameinfocIosHttps) {
        this.configGameinfocIosHttps = configGameinfocIosHttps;
    }

    public String getConfigLoginHttp() {
        return configLoginHttp;
    }

    public void setConfigLoginHttp(String configLoginHttp) {
        this.configLoginHttp = configLoginHttp;
    }

    public String getConfigLoginHttps() {
        return configLoginHttps;
    }

    public void setConfigLoginHttps(String configLoginHttps) {
        this.configLoginHttps = configLoginHttps;
    }

    public String getConfigLoginIosHttps() {
        return configLoginIosHttps;
    }

    public void setConfigLoginIosHttps(String configLoginIosHttps) {
        this.configLoginIosHttps = configLoginIosHttps;
    }

    public boolean getConfigLoginAndroidHttps() {
        return "1".equals(configLoginAndroidHttps);
    }

    public void setConfigLoginAndroidHttps(String configLoginAndroidHttps) {
        this.configLoginAndroidHttps = configLoginAndroidHttps;
    }

    public String getConfigRegisterHttp() {
        return configRegisterHttp;
    }

    public void setConfigRegisterHttp(String configRegisterHttp) {
        this.configRegisterHttp = configRegisterHttp;
    }

    public String getConfigRegisterHttps() {
        return configRegisterHttps;
    }

    public void setConfigRegisterHttps(String configRegisterHttps) {
        this.configRegisterHttps = configRegisterHttps;
    }

    public String getConfigRegisterIosHttps() {
        return configRegisterIosHttps;
    }

    public void setConfigRegisterIosHttps(String configRegisterIosHttps) {
        this.configRegisterIosHttps = configRegisterIosHttps;
    }

    /**
     * Unlike getConfigLoginAndroidHttps, this returns the raw string, so callers must compare it
     * with "1" themselves.
     */
    public String getConfigRegisterAndroidHttps() {
        return configRegisterAndroidHttps;
    }

    public void setConfigRegisterAndroidHttps(String configRegisterAndroidHttps) {
        this.configRegisterAndroidHttps = configRegisterAndroidHttps;
    }

    public boolean getConfigPayReport() {
        return "1".equals(configPayReport);
    }

    public void setConfigPayReport(String configPayReport) {
        this.configPayReport = configPayReport;
    }

    public String getConfigCustomerServiceCenterUrl() {
        return configCustomerServiceCenterUrl;
    }

    public void setConfigCustomerServiceCenterUrl(String configCustomerServiceCenterUrl) {
        this.configCustomerServiceCenterUrl = configCustomerServiceCenterUrl;
    }

    public String getConfigUserAgreementUrl() {
        return configUserAgreementUrl;
    }

    public void setConfigUserAgreementUrl(String configUserAgreementUrl) {
        this.configUserAgreementUrl = configUserAgreementUrl;
    }

    public String getConfigUserPrivacyUrl() {
        return configUserPrivacyUrl;
    }

    public void setConfigUserPrivacyUrl(String configUserPrivacyUrl) {
        this.configUserPrivacyUrl = configUserPrivacyUrl;
    }

    /**
     * The value comes from the game_sdk_visitor_cache_enable resource at construction. For
     * example, a resource value of "1" gives true and "0" gives false.
     */
    public boolean getConfigTouristSaveSwitch() {
        return "1".equals(configTouristSaveSwitch);
    }

    public void setConfigTouristSaveSwitch(String configTouristSaveSwitch) {
        this.configTouristSaveSwitch = configTouristSaveSwitch;
    }

    public boolean getConfigAccountRevokeSwitch() {
        return "1".equals(configAccountRevokeSwitch);
    }

    public void setConfigAccountRevokeSwitch(String configAccountRevokeSwitch) {
        this.configAccountRevokeSwitch = configAccountRevokeSwitch;
    }

    /**
     * The three share switches return raw strings, each "1" by default, and are not turned into
     * booleans here.
     */
    public String getConfigEnableTwitterShare() {
        return configEnableTwitterShare;
    }

    public void setConfigEnableTwitterShare(String configEnableTwitterShare) {
        this.configEnableTwitterShare = configEnableTwitterShare;
    }

    public String getConfigEnableTwitterWebShare() {
        return configEnableTwitterWebShare;
    }

    public void setConfigEnableTwitterWebShare(String configEnableTwitterWebShare) {
        this.configEnableTwitterWebShare = configEnableTwitterWebShare;
    }

    public String getConfigEnableTwitterClientShare() {
        return configEnableTwitterClientShare;
    }

    public void setConfigEnableTwitterClientShare(String configEnableTwitterClientShare) {
        this.configEnableTwitterClientShare = configEnableTwitterClientShare;
    }

    public CountryCode getConfigDefaultCountry() {
        return configDefaultCountry;
    }

    public void setConfigDefaultCountry(CountryCode configDefaultCountry) {
        this.configDefaultCountry = configDefaultCountry;
    }

    /**
     * Rebuilds the list from LanguageUtils when it is null, for example after
     * setConfigEmailList(null). The rebuild uses GameModel's stored context, which is null until
     * GameModel.init has run.
     */
    public List<String> getConfigEmailList() {
        if (configEmailList == null) {
            configEmailList = LanguageUtils.getDefaultEmailList(GameModel.getApplicationContext());
        }
        return configEmailList;
    }

    public void setConfigEmailList(List<String> configEmailList) {
        this.configEmailList = configEmailList;
    }

    /**
     * "1" by default, but the constructor may already have lowered it to "0" for the platform
     * checked there.
     */
    public boolean getConfigLoginSwitch() {
        return "1".equals(configLoginSwitch);
    }

    public void setConfigLoginSwitch(String configLoginSwitch) {
        this.configLoginSwitch = configLoginSwitch;
    }

    public boolean getConfigCacheLoginSwitch() {
        return "1".equals(configCacheLoginSwitch);
    }

    public void setConfigCacheLoginSwitch(String configCacheLoginSwitch) {
        this.configCacheLoginSwitch = configCacheLoginSwitch;
    }

    public boolean getConfigTouristLoginSwitch() {
        return "1".equals(configTouristLoginSwitch);
    }

    public void setConfigTouristLoginSwitch(String configTouristLoginSwitch) {
        this.configTouristLoginSwitch = configTouristLoginSwitch;
    }

    public boolean getConfigEnableGoogleLogin() {
        return "1".equals(configEnableGoogleLogin);
    }

    public void setConfigEnableGoogleLogin(String configEnableGoogleLogin) {
        this.configEnableGoogleLogin = configEnableGoogleLogin;
    }

    /**
     * Starts as "0", so this is false unless a setter stores "1"; Google login starts the opposite
     * way.
     */
    public boolean getConfigEnableAppleLogin() {
        return "1".equals(configEnableAppleLogin);
    }

    public void setConfigEnableAppleLogin(String configEnableAppleLogin) {
        this.configEnableAppleLogin = configEnableAppleLogin;
    }

    public boolean getConfigPayAndroidHttpsSwitch() {
        return "1".equals(configPayAndroidHttpsSwitch);
    }

    public void setConfigPayAndroidHttpsSwitch(String configPayAndroidHttpsSwitch) {
        this.configPayAndroidHttpsSwitch = configPayAndroidHttpsSwitch;
    }

    /**
     * Unlike the Android pay switch, this returns the raw string, "1" by default.
     */
    public String getConfigPayIosHttpsSwitch() {
        return configPayIosHttpsSwitch;
    }

    public void setConfigPayIosHttpsSwitch(String configPayIosHttpsSwitch) {
        this.configPayIosHttpsSwitch = configPayIosHttpsSwitch;
    }

    public String getConfigPayHttpUrl() {
        return configPayHttpUrl;
    }

    public void setConfigPayHttpUrl(String configPayHttpUrl) {
        this.configPayHttpUrl = configPayHttpUrl;
    }

    public String getConfigPayHttpsUrl() {
        return configPayHttpsUrl;
    }

    public void setConfigPayHttpsUrl(String configPayHttpsUrl) {
        this.configPayHttpsUrl = configPayHttpsUrl;
    }

    /**
     * This field has no initializer, so the getter reports false until "1" is stored.
     */
    public boolean getConfigGameinfocAndroidHttpsSwitch() {
        return "1".equals(configGameinfocAndroidHttpsSwitch);
    }

    public void setConfigGameinfocAndroidHttpsSwitch(String configGameinfocAndroidHttpsSwitch) {
        this.configGameinfocAndroidHttpsSwitch = configGameinfocAndroidHttpsSwitch;
    }

    public String getConfigCommonApiUrl() {
        return configCommonApiUrl;
    }

    public void setConfigCommonApiUrl(String configCommonApiUrl) {
        this.configCommonApiUrl = configCommonApiUrl;
    }

    public String getConfigCrules() {
        return configCrules;
    }

    public void setConfigCrules(String configCrules) {
        this.configCrules = configCrules;
    }

    /**
     * Stays 0 until set; the rule text it accompanies is not read or compared inside this class.
     */
    public int getConfigCrulesVersion() {
        return configCrulesVersion;
    }

    public void setConfigCrulesVersion(int configCrulesVersion) {
        this.configCrulesVersion = configCrulesVersion;
    }
}
