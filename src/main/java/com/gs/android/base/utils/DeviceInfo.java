package com.gs.android.base.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts as JSON: "ProvidersName " (SIM provider), "model" and "release" (Android version).
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public JSONObject getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            // The key ends with a space, and CommonUtils.getOperator reads it the same way.
            json.put("ProvidersName ", getProvidersName());
            json.put("model", Build.MODEL);
            json.put("release", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Names the SIM provider from its MCC+MNC; UNKNOWN for no SIM or any other provider.
     */
    private String getProvidersName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives MCC plus MNC, such as "46000". No TelephonyManager or no SIM ends
        // in UNKNOWN.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator != null) {
            // Only codes with MCC 460 are named.
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CHINA_MOBILE";
                case "46001":
                case "46006":
                case "46009":
                    return "CHINA_UNICOM";
                case "46003":
                case "46005":
                case "46011":
                    return "CHINA_TELCOM";
            }
        }
        return "UNKNOWN";
    }
}
