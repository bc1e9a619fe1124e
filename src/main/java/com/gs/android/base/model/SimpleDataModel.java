package com.gs.android.base.model;

import android.content.Context;

/**
 * The SDK's saved settings: the server config, agreements and terms read, the last login and the
 * remembered account.
 */
public class SimpleDataModel extends Model {
    /**
     * These key strings are what is on disk, so renaming one loses the values saved under it.
     */
    private static final String KEY_SDK_CONFIG = "sdk_config";
    private static final String KEY_AGREEMENT_DATA = "agreement_data";
    private static final String KEY_TERMS_AGREE_RESULT = "terms_agree_result";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PD = "pd";
    private static final String KEY_TOURIST_TOKEN = "tourist_token";

    public SimpleDataModel(Context context) {
        // One file holds all these settings. It is separate from gs_user, where UserModel keeps
        // the login itself.
        super(context, "gs_simple_data", false);
    }

    public String getSDKConfig() {
        return get(KEY_SDK_CONFIG);
    }

    public void saveSDKConfig(String json) {
        put(KEY_SDK_CONFIG, json);
    }

    public String getAgreementData() {
        return get(KEY_AGREEMENT_DATA);
    }

    public void saveAgreementData(String json) {
        put(KEY_AGREEMENT_DATA, json);
    }

    /**
     * Empty until a terms result has been saved on this device.
     */
    public String getAgreeTermsResult() {
        return get(KEY_TERMS_AGREE_RESULT);
    }

    public void saveTermsAgreeResult(String json) {
        put(KEY_TERMS_AGREE_RESULT, json);
    }

    /**
     * Empty when no login type has been saved.
     */
    public String getLastLoginType() {
        return get(KEY_LAST_LOGIN_TYPE);
    }

    public void saveLastLoginType(String loginType) {
        put(KEY_LAST_LOGIN_TYPE, loginType);
    }

    public String getUsername() {
        return get(KEY_USERNAME);
    }

    public void saveUsername(String username) {
        put(KEY_USERNAME, username);
    }

    public String getPd() {
        return get(KEY_PD);
    }

    public void savePd(String pd) {
        put(KEY_PD, pd);
    }

    public String getTouristToken() {
        return get(KEY_TOURIST_TOKEN);
    }

    public void putTouristToken(String accessKey) {
        put(KEY_TOURIST_TOKEN, accessKey);
    }
}
