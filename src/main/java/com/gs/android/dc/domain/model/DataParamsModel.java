/*
 * Holds five string ids set by the game, each with a plain getter and setter. app_id, server_id
 * and uid carry @NeedField with isNeed = 2, while merchant_id and mid carry no marker.
 */
package com.gs.android.dc.domain.model;

import com.gs.android.dc.domain.interfaces.NeedField;

/**
 * The game's parameters for data collection, copied into DataUpModel by field name.
 */
public class DataParamsModel {
    /**
     * Field names stay in snake_case because the copy into DataUpModel matches fields by name;
     * renaming one here breaks that copy.
     */
    private String merchant_id;
    @NeedField(isNeed = 2)
    private String app_id;
    @NeedField(isNeed = 2)
    private String server_id;
    @NeedField(isNeed = 2)
    private String uid;
    private String mid;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
