/*
 * Holds process-wide SDK session state in static fields: app identity passed in by the host,
 * device facts gathered at startup, and the role and server that callers report later. init must
 * run first. It stores the application context and builds the shared SDKConfig from it. It then
 * copies the caller's ids and key and fills in version, screen size, channel, ad extra, device id,
 * key, root flag and network details from helper utilities. Its last step asks the lazily created
 * IPlatform for its name and stores that name over the "google" default. Every string field also
 * has a plain static setter, so any later call can overwrite what init gathered.
 */
package com.gs.android.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gs.android.base.bussnessUtils.KeyUtils;
import com.gs.android.base.platform.IPlatform;
import com.gs.android.base.platform.PlatformFactory;
import com.gs.android.base.utils.CommonUtils;
import com.base.commonlib.buvid.HwIdHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GameModel {
    /**
     * Set only by init, and read by SDKConfig.getConfigEmailList as its fallback context, so it is
     * null until init has run.
     */
    private static Context applicationContext;
    private static String appId;
    private static String serverId;
    private static String merchantId;
    private static String appKey;
    private static String appVer;
    private static String appVerCode;
    private static String dp;
    private static String channelId;
    private static String adExt;
    private static String adid;
    private static String udid;
    private static String key;
    /**
     * These initial values stay in effect until a setter replaces them. init always replaces
     * platform but leaves platformType, lang, traceId and sdkLogType as they are.
     */
    private static String platform = "google";
    private static String platformType = "3";
    private static String net = "";
    private static String operators = "";
    private static String model = "";
    private static String pfVer = "";
    private static String lang = "cn";
    private static String traceId = "";
    private static String isRoot;
    private static String sdkLogType = "1";
    private static String roleId;
    private static String roleName;
    private static String serverName;
    /**
     * Created on the first getCurrentPlatform call and reused afterwards; no setter replaces it.
     */
    private static IPlatform currentPlatform;
    /**
     * Public and rebuilt on every init call, so anyone holding an older reference keeps the old
     * instance. It is null before the first init.
     */
    public static SDKConfig sdkConfig;

    public static void init(Context context,  Activity activity, String merchantId_, String appId_, String serverId_, String appKey_) {
        // Stored first because the SDKConfig built on the next line, and its later email-list
        // fallback, depend on an application context.
        applicationContext = context.getApplicationContext();
        sdkConfig = new SDKConfig(applicationContext);
        merchantId = merchantId_;
        appId = appId_;
        serverId = serverId_;
        appKey = appKey_;
        // Fills appVer and appVerCode as a side effect instead of returning a value.
        getAppVersion(context);
        // The activity is used only to measure the screen. A null or failing activity is caught
        // inside getDp and leaves dp as "".
        dp = getDp(activity);
        // getAssetsChannel ignores the context, so channelId is "100" after every init.
        channelId = getAssetsChannel(context);
        // Takes the first line of assets/ext.txt, or "" when the file cannot be read.
        adExt = getAssetsExt(context);
        udid = HwIdHelper.getUdid(context);
        key = KeyUtils.getsInstance(context).getKey();
        isRoot = CommonUtils.isRoot();
        pfVer = CommonUtils.getPfVer(context);
        model = CommonUtils.getModel(context);
        operators = CommonUtils.getOperator(context);
        net = CommonUtils.getNetWork(context);

        // Runs last. It creates the platform singleton if needed and replaces the "google" default
        // with that platform's name.
        setPlatform(getCurrentPlatform().getPlatformName());
    }

    /**
     * synchronized, so threads racing on the first call all receive the single instance built by
     * PlatformFactory. Later calls return the cached object.
     */
    public static synchronized IPlatform getCurrentPlatform() {
        if(currentPlatform == null) {
            PlatformFactory platformFactory = new PlatformFactory();
            currentPlatform = platformFactory.getPlatForm();
        }
        return currentPlatform;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
    public static String getAppId() {
        return appId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVer() {
        return appVer;
    }

    public static String getAppVerCode() {
        return appVerCode;
    }

    public static String getDp() {
        return dp;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getAdExt() {
        return adExt;
    }

    public static String getUdid() {
        return udid;
    }

    /**
     * serverName, roleId and roleName are never set by init. They stay null until a caller reports
     * the current role through the setters.
     */
    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        GameModel.serverName = serverName;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        GameModel.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        GameModel.roleName = roleName;
    }

    /**
     * Always returns "100", whatever the context holds.
     */
    private static String getAssetsChannel(Context context) {
        String channelId = "100";
        return channelId;
    }

    private static String getAssetsExt(Context context) {
        return getAssets(context, "ext.txt");
    }

    /**
     * On NameNotFoundException the stack trace is printed and both fields keep their prior values,
     * which are null on a first run. versionCode becomes text, so 42 is stored as "42".
     */
    private static void getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVer = packInfo.versionName;
            appVerCode = String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first line of the named asset. data is set to "" before the asset is opened,
     * so a missing file, a read error or an empty file each yield "", and the method never returns
     * null. Exceptions are swallowed without logging.
     */
    private static String getAssets(Context context, String fileName) {
        String data = null;
        try {
            data = "";
            InputStreamReader reader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader br = new BufferedReader(reader);
            String str = br.readLine();
            if (str != null) {
                data = str;
            }
            reader.close();
        } catch (Exception e) {

        }
        return data;
    }

    public static String getAdid() {
        return adid;
    }

    public static void setAdid(String adid) {
        GameModel.adid = adid;
    }

    private static String getDp(Activity activity) {
        String dp = "";
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Pixel size of the default display, width first. For example, 1080 wide and 2340 high
            // gives "1080*2340".
            dp = metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dp;
    }

    private static String getSupportedAbis() {
        try {
            String[] abis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            StringBuilder abiList = new StringBuilder();
            for (String abi : abis) {
                if (!TextUtils.isEmpty(abi) && !(TextUtils.equals(abi, "unknown"))) {
                    abiList.append(abi);
                    abiList.append(',');
                }
            }
            abiList.deleteCharAt(abiList.length() - 1);

            return abiList.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static String getKey() {
        return key;
    }

    /**
     * Replaces the key that init obtained from KeyUtils; the next init call overwrites it again.
     */
    public static void setKey(String key) {
        GameModel.key = key;
    }

    public static void setAppId(String appId) {
        GameModel.appId = appId;
    }

    public static void setServerId(String serverId) {
        GameModel.serverId = serverId;
    }

    public static void setMerchantId(String merchantId) {
        GameModel.merchantId = merchantId;
    }

    public static void setAppKey(String appKey) {
        GameModel.appKey = appKey;
    }

    public static void setAppVer(String appVer) {
        GameModel.appVer = appVer;
    }

    public static void setAppVerCode(String appVerCode) {
        GameModel.appVerCode = appVerCode;
    }

    public static void setDp(String dp) {
        GameModel.dp = dp;
    }

    public static void setChannelId(String channelId) {
        GameModel.channelId = channelId;
    }

    public static void setAdExt(String adExt) {
        GameModel.adExt = adExt;
    }

    public static void setUdid(String udid) {
        GameModel.udid = udid;
    }

    public static String getPlatform() {
        return platform;
    }

    /**
     * init calls this with the IPlatform's name. A later call changes only this string, and
     * getCurrentPlatform still returns the same IPlatform object.
     */
    public static void setPlatform(String platform) {
        GameModel.platform = platform;
    }

    public static String getPlatformType() {
        return platformType;
    }

    /**
     * "3" unless changed here; init does not touch this value.
     */
    public static void setPlatformType(String platformType) {
        GameModel.platformType = platformType;
    }

    public static String getNet() {
        return net;
    }

    public static void setNet(String net) {
        GameModel.net = net;
    }

    public static String getOperators() {
        return operators;
    }

    public static void setOperators(String operators) {
        GameModel.operators = operators;
    }

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        GameModel.model = model;
    }

    public static String getPfVer() {
        return pfVer;
    }

    public static void setPfVer(String pfVer) {
        GameModel.pfVer = pfVer;
    }

    public static String getLang() {
        return lang;
    }

    /**
     * Starts as "cn" and changes only through this setter.
     */
    public static void setLang(String lang) {
        GameModel.lang = lang;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static void setTraceId(String traceId) {
        GameModel.traceId = traceId;
    }

    public static String getIsRoot() {
        return isRoot;
    }

    public static void setIsRoot(String isRoot) {
        GameModel.isRoot = isRoot;
    }

    public static String getSdkLogType() {
        return sdkLogType;
    }

    public static void setSdkLogType(String sdkLogType) {
        GameModel.sdkLogType = sdkLogType;
    }
}
