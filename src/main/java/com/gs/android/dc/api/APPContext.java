/*
 * Process-wide holder for network settings: the host list from which NetworkAPI picks its base
 * URL, and two timeout pairs, one for normal requests and one for sniff probes. API feeds it the
 * switch section of the network config and the business config. Each update overwrites only the
 * values that are present and non-zero (or non-empty); all others keep their earlier or default
 * values.
 */
package com.gs.android.dc.api;

import android.text.TextUtils;

import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.domain.model.Timeout;

import org.json.JSONObject;

public class APPContext {
    private static volatile APPContext instance;
    private final SchemaHostList schemaHostList;
    /**
     * General timeout
     */
    private final Timeout commonTimeout;
    /**
     * Sniff timeout
     */
    private final Timeout sniffTimeout;

    private APPContext() {
        this.schemaHostList = new SchemaHostList();
        // Defaults stay in force until a config supplies non-zero values.
        commonTimeout = new Timeout(4000L, 4000L);
        sniffTimeout = new Timeout(1500L, 2000L);
    }

    public static APPContext getInstance() {
        if (instance == null) {
            synchronized (APPContext.class) {
                if (instance == null) {
                    instance = new APPContext();
                }
            }
        }
        return instance;
    }

    public Timeout getCommonTimeout() {
        return commonTimeout;
    }

    public SchemaHostList getSchemaHostList() {
        return schemaHostList;
    }

    public Timeout getSniffTimeout() {
        return sniffTimeout;
    }

    public void configureCDNData(JSONObject data) {
        JSONObject switchObject = data.optJSONObject("switch");
        if (switchObject != null) {
            // The value read from "android_verify_read_timeout" feeds both the common connect
            // timeout and the sniff read timeout, as the setters below show.
            int commonReadTimeoutMs = switchObject.optInt("android_verify_read_timeout");
            int commonConnectionTimeoutMs = switchObject.optInt("android_read_timeout");
            int sniffReadTimeoutMs = switchObject.optInt("android_verify_connect_timeout");
            int sniffConnectionTimeoutMs = switchObject.optInt("android_verify_read_timeout");

            // Example: a switch of
            // {"android_verify_read_timeout":3000,"android_read_timeout":5000} sets common connect
            // 3000, common read 5000 and sniff read 3000, and leaves sniff connect unchanged
            // because its key reads as 0.
            if (commonReadTimeoutMs != 0) {
                commonTimeout.setConnectTimeout(commonReadTimeoutMs);
            }
            if (commonConnectionTimeoutMs != 0) {
                commonTimeout.setReadTimeout(commonConnectionTimeoutMs);
            }
            if (sniffReadTimeoutMs != 0) {
                sniffTimeout.setConnectTimeout(sniffReadTimeoutMs);
            }
            if (sniffConnectionTimeoutMs != 0) {
                sniffTimeout.setReadTimeout(sniffConnectionTimeoutMs);
            }
        }
    }

    public void configureConfigData(JSONObject data) {
        // optString returns an empty string for an absent key, so a missing list never overwrites
        // the current one.
        String httpList = data.optString("config_android_http_list");
        String httpsList = data.optString("config_android_https_list");
        // -1 marks an absent toggle, which leaves the current setting as it is.
        int toggle = data.optInt("android_https_switch", -1);

        if (!TextUtils.isEmpty(httpList)) {
            schemaHostList.setHttpList(httpList);
        }
        if (!TextUtils.isEmpty(httpsList)) {
            schemaHostList.setHttpsList(httpsList);
        }
        if (toggle != -1) {
            schemaHostList.setHttpsToggle(toggle);
        }
    }
}
