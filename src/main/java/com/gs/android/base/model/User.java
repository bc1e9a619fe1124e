package com.gs.android.base.model;

import copy.google.json.annotations.SerializedName;

/**
 * The logged-in account as the server's login answers give it; login_type is set by the client
 * (0 email, 1 Google, 3 tourist, 5 Apple, 6 phone).
 */
public class User {
    /**
     * Fields without SerializedName match JSON by their own name, so renaming them breaks parsing
     * of saved and server data.
     */
    private String uid;
    private String mid;
    /**
     * SerializedName strings are the server's keys. The Java names can change, these strings
     * cannot.
     */
    @SerializedName("u_name")
    private String uName;
    @SerializedName("access_key")
    private String accessKey;
    private long expires;
    @SerializedName("refresh_token")
    private String refreshToken;
    private String face;
    @SerializedName("s_face")
    private String sFace;
    @SerializedName("login_type")
    private int loginType;

    public String getUid() {
        return uid;
    }

    public String getMid() {
        return mid;
    }

    public String getuName() {
        return uName;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public long getExpires() {
        return expires;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getFace() {
        return face;
    }

    public String getsFace() {
        return sFace;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
