/*
 * JSON-mapped user profile holding email, tel, face and s_face strings, the access key, the
 * registration time, a tourist flag and the list of linked third-party accounts. SerializedName
 * maps snake_case keys such as is_tourist and u_name onto the fields. The accessors are plain
 * get/set pairs, and getsFace and getuName keep the casing of their fields.
 */
package com.gs.android.usercenterlib.model;

import copy.google.json.annotations.SerializedName;

import java.util.List;

/**
 * <p>描述：用户详情 bean</p>
 */
public class UserDetail {
    private String email;
    private String face;
    private String tel;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("reg_time")
    private String regTime;
    /**
     * If is_tourist is missing from the JSON, this stays false, the default for a primitive.
     */
    @SerializedName("is_tourist")
    private boolean isTourist;
    /**
     * Stays null when the response omits third_account_list, so readers need to check it before
     * iterating.
     */
    @SerializedName("third_account_list")
    private List<ThirdAccount> thirdAccounts;
    @SerializedName("s_face")
    private String sFace;

    @SerializedName("u_name")
    private String uName;

    public String getsFace() {
        return sFace;
    }

    public void setsFace(String sFace) {
        this.sFace = sFace;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public List<ThirdAccount> getThirdAccounts() {
        return thirdAccounts;
    }

    public void setThirdAccounts(List<ThirdAccount> thirdAccounts) {
        this.thirdAccounts = thirdAccounts;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }
}
