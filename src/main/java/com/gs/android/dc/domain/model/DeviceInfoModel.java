/*
 * Collects device and app properties into this object's fields when handerDevice is called with an
 * Activity. Each private helper reads one property and falls back to a fixed value when the lookup
 * throws. The operator, model and platform version each come from a newly built DeviceInfo JSON
 * object. Screen size needs the Activity's window manager.
 */
package com.gs.android.dc.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.gs.android.base.utils.DeviceInfo;
import com.base.commonlib.buvid.HwIdHelper;

import org.json.JSONObject;

public class DeviceInfoModel {
    private int platform;//：平台|否|
    private int net;//：网络（4.WIFI 5.others）|否|
    private int operators;//：运营商（1.移动 2.联通 3.电信 5.others）|否|
    private String model;//：设备型号|否|
    private String pf_ver;//：平台版本号|否|
    private String udid;//：设备ID|否|
    private String dp;//：分辨率 如： 1477*1331|否|
    private String idfa = "0";// 广告标识符
    private String ver;// 包版本号

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPf_ver() {
        return pf_ver;
    }

    public void setPf_ver(String pf_ver) {
        this.pf_ver = pf_ver;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Overwrites every field on each call. platform is always set to 3 and idfa to "0". An
     * Activity, not just a Context, is needed because getDp reads the window's display.
     */
    public void handerDevice(Activity context) {
        platform = 3;
        net = getNetWork(context);
        operators = getOperator(context);
        model = getModel(context);
        pf_ver = getPfVer(context);
        udid = HwIdHelper.getUdid(context);
        dp = getDp(context);
        ver = getAppVersion(context);
        idfa = "0";
    }

    /**
     * Returns 4 only when the active network is Wi-Fi and is connected or connecting. Mobile data,
     * no network, or any exception all return 5. The parse always succeeds because net only ever
     * holds "4" or "5".
     */
    private int getNetWork(Context context) {
        String net = "5";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = null;
            if(connMgr != null){
                activeInfo = connMgr.getActiveNetworkInfo();
            }
            if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
                switch (activeInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        net = "4";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        activeInfo.getSubtype();
                        break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return Integer.parseInt(net);
    }

    /**
     * Maps the provider name to a code: CHINA_MOBILE gives 1, CHINA_UNICOM 2, CHINA_TELCOM 3, and
     * any other value gives 5. A missing key or a null JSON object throws inside the try, becomes
     * UNKNOWN, and also gives 5.
     */
    private int getOperator(Context context) {
        JSONObject jsonObject = new DeviceInfo(context).getDeviceInfo();

        String operator;
        try {
            operator = jsonObject.getString("ProvidersName ");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            operator = "UNKNOWN";
        }
        int operators = 5;
        if (!operator.equals("UNKNOWN")) {
            switch (operator) {
                case "CHINA_MOBILE":
                    operators = 1;
                    break;
                case "CHINA_UNICOM":
                    operators = 2;
                    break;
                case "CHINA_TELCOM":
                    operators = 3;
                    break;
            }
        }
        return operators;
    }

    /**
     * Device model from the DeviceInfo JSON, or "other_android" if the key is missing or the
     * lookup throws.
     */
    private String getModel(Context context) {
        JSONObject jsonObject = new DeviceInfo(context).getDeviceInfo();
        String model;
        try {
            model = jsonObject.getString("model");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            model = "other_android";
        }
        return model;
    }

    /**
     * Reads the "release" key; if the lookup throws, it returns "other_pf_ver".
     */
    private String getPfVer(Context context) {
        JSONObject jsonObject = new DeviceInfo(context).getDeviceInfo();
        String DeviceVersion;
        try {
            DeviceVersion = jsonObject.getString("release");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            DeviceVersion = "other_pf_ver";
        }
        return DeviceVersion;
    }

    /**
     * Formats as width*height in pixels, for example 1080*2340. If reading the metrics throws, it
     * returns "none * none".
     */
    private String getDp(Activity context) {
        String dp = "none * none";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dp = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dp;
    }

    /**
     * Returns the versionName of the calling app's own package, or an empty string if the package
     * manager cannot find it.
     */
    private String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }
}
