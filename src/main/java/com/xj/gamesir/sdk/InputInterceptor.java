/*
 * Bridges an app's key and motion input and the Bluetooth connection callbacks to a Gamesir event
 * listener. The app forwards KeyEvent and MotionEvent objects to the dispatch methods. These pick
 * a path from a support mode that is fetched from a server and cached in the gamesir_config
 * preferences: hand events straight to the handlers, pass them to no handler, or handle only
 * events from devices recognized as Gamesir pads by name or vendor/product id. Handled events
 * become button, composite-button and axis events, sent to the listener directly or through
 * CodeReceiverHelper when custom key mapping is on. Bluetooth callbacks update the floating
 * window, the static connection flags and listener state events. onResume must run to register the
 * receivers and bind the floating window service, and OnDestory or one of its aliases undoes that.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.DeviceInfo;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.HidConncetUtil;
import com.xj.gamesir.sdk.bluetooth.InputInfoUtils;
import com.xj.gamesir.sdk.bluetooth.LogUtil;
import com.xj.gamesir.sdk.bluetooth.OnBluetoothListener;
import com.xj.gamesir.sdk.floatwindow.CustomKeyMapView;
import com.xj.gamesir.sdk.floatwindow.FloatWindowConfig;
import com.xj.gamesir.sdk.floatwindow.FloatWindowService;
import com.xj.gamesir.sdk.floatwindow.HttpUtil;
import com.xj.gamesir.sdk.floatwindow.IconLocation;
import com.xj.gamesir.sdk.floatwindow.MyWindowManager;
import com.xj.gamesir.sdk.model.GamePadIndex;
import com.xj.gamesir.sdk.model.GamesirButton;
import com.xj.gamesir.sdk.model.TouchMode;
import com.xj.gamesir.sdk.receiver.BluetoothBroadcastReceiver;
import com.xj.gamesir.sdk.receiver.CodeReceiverHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnBluetoothListener so the BluetoothBroadcastReceiver built with this instance in the
 * constructor can call the search, bond, HID and SPP methods below.
 */
public class InputInterceptor implements OnBluetoothListener {
    /**
     * Connection tags passed as the type argument of report_usage, which sends that argument in
     * the param2 field of the posted data.
     */
    public static final String HID_CONNECT_MODEL = "hid_model";
    public static final String SPP_CONNECT_MODEL = "spp_model1";
    public static final String BLE_CONNECT_MODEL = "ble_model";
    /**
     * One pressed-button bitmask per slot, used by onKeyDown and onKeyUp; being static, it is
     * shared by every instance.
     */
    private static int[] padButtonState = new int[]{0, 0, 0, 0};
    /**
     * Upper bound of the 1-based pad indices for which registerCompositeButtons pre-creates empty
     * composite maps.
     */
    public static int maxSupportGamepadNumber = 4;
    /**
     * Mode read by every dispatch method: 0 hands events to the handlers, 1 returns without
     * handling, 2 handles only devices that CheckIsGamesir accepts. It holds 2 until
     * checkSupportMode runs and may be overwritten later from the request thread in
     * requestSupportConfig.
     */
    protected static int packageNameSupprotMode = 2;
    /**
     * Set by initPackageSupportMode; each dispatch method runs that method again while this is
     * still false.
     */
    private static boolean configLoaded = false;
    public static boolean isDebug = false;
    /**
     * Loaded from CustomKeyMapView in the constructor; when true, button and axis events go
     * through the CodeReceiverHelper interceptors instead of straight to the listener.
     */
    public static boolean enableKeyCustMap = false;
    public static int scanTime = 10000;
    public static boolean isAutoConnect = true;
    /**
     * Pad index (1-based) to a map of slot number to a list whose first item is the composite name
     * and whose remaining items are button values as strings; slots are kept as 0..n-1 so the next
     * slot is always the current size.
     */
    public static Map<Integer, Map<Integer, List<String>>> allComButtonMap = new LinkedHashMap<>();
    protected Context mContext;
    private IGameSirEventListener eventListener;
    private BluetoothBroadcastReceiver bluetoothReceiver;
    private IntentFilter deviceIntentFilter;
    private IntentFilter keyIntentFilter;
    private HidConncetUtil hidConnectUtil;
    /**
     * When false (see disableRockerWithDpad), stick movement with an idle hat makes
     * handleMotionEvent return true instead of false.
     */
    public boolean axis_key_event = true;
    // bit flags deciding how hat axis values are reported
    private int hatBitOne = 1;
    private int hatBitTwo = 2;
    private int hatMask = hatBitOne | hatBitTwo;
    /**
     * Starts equal to hatMask (binary 11, value 3), so isHatMaskFull is true until hatState is
     * changed.
     */
    private int hatState = hatMask;

    /**
     * Per input device id: 0 means not yet checked (SparseIntArray returns 0 for a missing key), 1
     * means accepted as a Gamesir pad, -1 means rejected.
     */
    private SparseIntArray deviceCheckState = new SparseIntArray();
    private CodeReceiverHelper codeReceiverHelper;
    public static boolean gamesirHidConnected = false;
    public static boolean gamesirSppConnected = false;
    public static boolean gamesirBLEConnected = false;
    /**
     * Pad index to a table from a pressed-button bitmask to a composite name; read only by
     * onKeyDown and onKeyUp.
     */
    private SparseArray<SparseArray<String>> compositeButtonsByPad = new SparseArray<>();

    /**
     * Order matters: the static package fields and the support mode are set before
     * CodeReceiverHelper is built, because its constructor receives the current mode value as an
     * int, so later mode changes do not reach that copy.
     */
    public InputInterceptor(Context context, IGameSirEventListener listener) {
        this.mContext = context;
        // Static fields, so each new instance overwrites the values left by an earlier one;
        // versionName keeps its previous value if the package lookup fails.
        InputInterceptor.packageName = context.getPackageName();
        try {
            InputInterceptor.versionName = context.getPackageManager().getPackageInfo(
                    InputInterceptor.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appName = loadAppName();
        this.eventListener = listener;
        // Reads the cached mode and may start a background refresh; the refreshed value lands in
        // the static field only after the request returns.
        initPackageSupportMode();

        // Loads the saved key maps and the persisted custom-map switch before any events are
        // dispatched.
        CustomKeyMapView.getKeyMaps(context);
        enableKeyCustMap = CustomKeyMapView.getCustMapEnabled(context);
        BluetoothInstance.getInstance();
        hidConnectUtil = new HidConncetUtil(this.mContext.getApplicationContext());
        // The receiver gets this instance as its OnBluetoothListener, which links broadcast
        // intents to the callbacks below.
        this.bluetoothReceiver = new BluetoothBroadcastReceiver(this);
        codeReceiverHelper = new CodeReceiverHelper(packageNameSupprotMode, listener);
        // Both filters are only built here; they are registered with their receivers in
        // registerReceivers, called from onResume.
        this.deviceIntentFilter = new IntentFilter();
        this.deviceIntentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        this.deviceIntentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        this.deviceIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        this.deviceIntentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        this.deviceIntentFilter.addAction("android.bluetooth.device.action.FOUND");
        this.deviceIntentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        this.deviceIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        this.deviceIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        this.deviceIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // Custom action strings are listed next to the platform USB and Bluetooth actions so the
        // same receiver also sees the SPP connect and disconnect broadcasts.
        this.deviceIntentFilter.addAction("ACTION_SPP_CONNECTED");
        this.deviceIntentFilter.addAction("ACTION_SPP_DISCONNECTED");
        this.deviceIntentFilter.addAction("miui.intent.action.APP_PERM_EDITOR");

        // Actions for codeReceiverHelper: key codes sent by a service and BLE connect, disconnect
        // and scan broadcasts.
        this.keyIntentFilter = new IntentFilter();
        this.keyIntentFilter.addAction("KEY_CODE_FROM_SERVICE_SDK");
        this.keyIntentFilter.addAction("ACTION_BLE_CONNECTED");
        this.keyIntentFilter.addAction("ACTION_BLE_DISCONNECTED");
        this.keyIntentFilter.addAction("ACTION_BLE_SCAN_START");
        this.keyIntentFilter.addAction("ACTION_BLE_SCAN_STOP");

        GamesirUtil.checkIntegrationSDK(context);

        // Re-arms the one-shot debug logging so the first key and first motion dispatch after
        // construction print the call stack when isDebug is on.
        showKeyEventLog = true;
        showMotionEventLog = true;

        if (isDebug) {
            GamesirUtil.printCallStack();
        }
    }

    public static void setAutoConnect(boolean connect) {
        isAutoConnect = connect;
    }

    /**
     * Keeps this class's flag and LogUtil's flag in step, so one call switches both kinds of debug
     * output.
     */
    public static void SetDebug(boolean isDebug) {
        InputInterceptor.isDebug = isDebug;
        LogUtil.isDebug = isDebug;
    }

    /**
     * Sets axis_key_event to false, which changes only the return value of handleMotionEvent for
     * stick movement while the hat is idle.
     */
    public void disableRockerWithDpad() {
        this.axis_key_event = false;
    }

    /**
     * onDestroy, onDestory and OnDestroy all forward to OnDestory, so any of the spellings tears
     * down the same state.
     */
    public void onDestroy() {
        OnDestory();
    }

    public void onDestory() {
        OnDestory();
    }

    public void OnDestroy() {
        OnDestory();
    }

    /**
     * Undoes onResume: unregisters both receivers, unbinds the floating window service, and drops
     * any BLE and SPP connection through the BluetoothInstance singleton.
     */
    public void OnDestory() {
        LogUtil.i(GamesirUtil.LOGTAG, "clear codeReceiverHelper and bluetoothBroadcastReceiver");
        Log.d("sdk", "sdk InputInterceptor OnDestory()");
        try {
            // Each receiver field is set to null once unregistered, so a repeated call skips it
            // instead of unregistering twice.
            if (this.bluetoothReceiver != null) {
                this.mContext.unregisterReceiver(this.bluetoothReceiver);
                this.bluetoothReceiver = null;
            }
            if (this.codeReceiverHelper != null) {
                this.mContext.unregisterReceiver(this.codeReceiverHelper);
                this.codeReceiverHelper = null;
            }
        } catch (Exception ex) {
            Log.e("sdk", "InputInterceptor OnDestory() unregisterReceiver exception");
        } finally {
            Log.e("sdk", "InputInterceptor OnDestory() unregisterReceiver fail");
        }
        try {
            // Unbinds only if onServiceConnected marked the service as bound.
            stopFolatWindow(mContext);
            // The BLE flag is global in MyWindowManager, so the disconnect also resets the
            // floating window's name, BLE button label ("连接", connect), log line and icon, and
            // clears gamesirBLEConnected.
            if (MyWindowManager.isBLEConnnected) {
                LogUtil.e(GamesirUtil.LOGTAG, "InputInterceptor OnDestory and disconnect ble");
                BluetoothInstance.getInstance().disConnectBLE(mContext);
                MyWindowManager.isBLEConnnected = false;
                MyWindowManager.conn_dev_name = "";
                MyWindowManager.updateBleStatus("连接");
                MyWindowManager.updateConnLog(MyWindowManager.conn_dev_name + " GCM模式断开连接");
                MyWindowManager.updateConnIcon();
                gamesirBLEConnected = false;
            }
            // SPP disconnect is requested on every destroy, whether or not SPP was connected.
            BluetoothInstance.getInstance().disConnectSPP(mContext);
        } catch (Exception ex) {
            Log.e("sdk", "InputInterceptor OnDestory() exception other");
        } finally {
            Log.e("sdk", "InputInterceptor OnDestory() exception other");
        }
    }

    public void OnResume() {
        onResume();
    }

    /**
     * Registers both receivers and binds the floating window on every call, and re-hands the
     * listener to the BluetoothInstance singleton so its events reach this instance's listener.
     */
    public void onResume() {
        registerReceivers();
        bindFloatWindow(mContext);

        BluetoothInstance.getInstance().setGamesirEventListener(eventListener);
    }

    public void setHiddenConnectIcon() {
        FloatWindowConfig.setDisplayConnectIcon(false);
    }

    public void setDisplayConnectIcon() {
        FloatWindowConfig.setDisplayConnectIcon(true);
    }

    // 设置浮窗icon位置
    public void setIconLocation(IconLocation iconLocation) {
        // Same setting as the int overload, taking the value from the enum.
        FloatWindowConfig.ICON_LOCATION = iconLocation.value();
    }

    public void setIconLocation(int location) {
        FloatWindowConfig.ICON_LOCATION = location;
    }

    private FloatWindowService floatWindowService;

    // 打开连接设备界面
    public void openConnectDialog() {
        // floatWindowService is set only in onServiceConnected, so the dialog and key-map calls do
        // nothing until the bind started in onResume completes.
        if (floatWindowService != null) floatWindowService.openDialog();
    }

    public void closeConnectDialog() {
        if (floatWindowService != null) floatWindowService.closeDialog();
    }    // 关闭连接设备界面

    public void openCustKeyMapView() {
        if (floatWindowService != null) floatWindowService.openCustKeyMapView();
    }

    public void closeCustKeyMapView() {
        if (floatWindowService != null) floatWindowService.closeCustKeyMapView();
    }

    /**
     * Sets the static flag read by handleButtonEvent and handleMotionEvent and persists the switch
     * through CustomKeyMapView, so the next constructor reads the same value.
     */
    public void enableCustKeyMap(boolean enable) {
        Log.e("dev", "InputInterceptor enableCustKeyMap " + enable);
        enableKeyCustMap = enable;
        CustomKeyMapView.enableCustMap(mContext, enable);
    }

    public void resetCustKeyMap() {
        Log.e("dev", "InputInterceptor resetCustKeyMap");
        CustomKeyMapView.ResetKeyMap(mContext);
    }

    /**
     * Replaces the keys of one map type with the '&'-separated codes in keys. Example with
     * maxSkillNum 2 and keys "96&0&&97&98": the list is cleared, 0 is skipped as not positive, the
     * empty piece is skipped, 96 and 97 are added and 98 is dropped because the count is reached.
     */
    public void setCustKeyMap(int type, String keys) {
        Log.e("dev", "InputInterceptor setCustKeyMap :" + type + " -> " + keys);
        CustomKeyMapView.getKeyMaps(type).clear();
        int maxSkillNum = CustomKeyMapView.loadMaxSkillNum(mContext);

        String[] keyCodes = keys.split("&");
        int count = 0;
        for (int i = 0; i < keyCodes.length; i++) {
            if (TextUtils.isEmpty(keyCodes[i])) {
                continue;
            }
            // A non-numeric piece makes Integer.parseInt throw NumberFormatException, which is not
            // caught here, so keys added before it stay in place.
            int code = Integer.parseInt(keyCodes[i]);
            if (code > 0) {
                if (count < maxSkillNum) {
                    CustomKeyMapView.addKey(mContext, type, code);
                    count++;
                }
            }
        }
    }

    public void setCustKeyTag(int type, String key) {
        CustomKeyMapView.setKeyTag(mContext, type, key);
    }

    public void resetCustKeyTag() {
        CustomKeyMapView.resetKeyTag(mContext);
    }

    /**
     * Persists the cap that setCustKeyMap reads on each call through loadMaxSkillNum.
     */
    public void setMaxSkillNum(int num) {
        Log.e("dev", "maxSkillNum :" + num);
        CustomKeyMapView.saveMaxSkillNum(mContext, num);
    }

    /**
     * Guards stopFolatWindow against unbinding a service that was never bound or has already
     * disconnected.
     */
    private boolean floatServiceBound = false;
    private ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            floatServiceBound = false;
            LogUtil.e(GamesirUtil.LOGTAG, "FloatWindowService onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the binder coming from FloatWindowService, the only service bound
            // with this connection.
            FloatWindowService.MyBinder myBinder = (FloatWindowService.MyBinder) service;
            floatWindowService = myBinder.getService();
            floatServiceBound = true;
            LogUtil.d(GamesirUtil.LOGTAG, "FloatWindowService onServiceConnected");
        }
    };

    // 显示浮窗
    private void bindFloatWindow(Context mContext) {
        // 显示一个悬浮按钮
        LogUtil.d(GamesirUtil.LOGTAG, "FloatWindowService startFolatWindow");
        // BIND_AUTO_CREATE starts the service if needed; the bind is repeated on every onResume.
        mContext.bindService(new Intent(mContext, FloatWindowService.class),
                floatServiceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void stopFolatWindow(Context mContext) {
        if (floatServiceBound) {
            mContext.unbindService(floatServiceConnection);
            floatServiceBound = false;
        }
    }

    private void registerReceivers() {
        // Registration happens only here, so no broadcasts are received before the first onResume.
        this.mContext.registerReceiver(this.codeReceiverHelper, this.keyIntentFilter);
        this.mContext.registerReceiver(this.bluetoothReceiver, this.deviceIntentFilter);
    }

    /**
     * The mode comes back at once from preferences; configLoaded then stops the dispatch methods
     * from calling this again.
     */
    private void initPackageSupportMode() {
        packageNameSupprotMode = checkSupportMode();
        configLoaded = true;
    }

    /**
     * Posts a usage record on a new thread with the device brand, an identity value, app version
     * name and code, the device name given in param1 and the connection tag in type; called from
     * the HID and SPP connect callbacks.
     */
    public static void report_usage(Context context, String param1, String param2, String type) {
        try {

            String postData = "platform=SDKStatistics&event=sdkGpadActive&param6=" + android.os.Build.BRAND
                                + "&param5=" + IdentityUtil.getIdentity(context) + "&param4=" + MyUtil.getVerName(context)
                                + "&param3=" + MyUtil.getVersionCode(context) + "&param7=androidSDK&param1=" + param1
                                + "&param2=" + type + "&param8=1.9.27";

            Log.d("sdk", "report usage， postData:" + postData);
            // The POST runs off the caller's thread so the Bluetooth callback that triggered it is
            // not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = HttpUtil.Post(FloatWindowConfig.SERVER_URL,
                            postData, 10, 10);

                    try {
                        // A missing or non-JSON response, or one without "status", throws here and
                        // is only logged.
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = jsonObject.getInt("status");
                        LogUtil.d(GamesirUtil.LOGTAG, "report usage = " + errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d(GamesirUtil.LOGTAG, e.toString());
                    }
                }
            }).start();
        } catch (Exception ex) {

        }

    }

    // 装载当前app包名
    public static String packageName = "";
    /**
     * Filled by the constructor; each stays empty if its lookup fails.
     */
    public static String versionName = "";
    public static String appName = "";

    /**
     * Looks up the label of this app's package; any exception in the outer block, including one
     * caused by a failed lookup leaving the info null, yields an empty string.
     */
    private String loadAppName() {
        try {
            PackageManager localPackageManager = null;
            ApplicationInfo localApplicationInfo = null;
            try {
                localPackageManager = this.mContext.getApplicationContext().getPackageManager();
                localApplicationInfo = localPackageManager.getApplicationInfo(this.mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

            }
            return (String) localPackageManager
                    .getApplicationLabel(localApplicationInfo);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Only names containing "gamesir" are changed. Example: "xiaoji Gamesir-G2" also contains
     * "xiaoji", so the first whitespace-led word " Gamesir-G2" is kept and trimmed to
     * "Gamesir-G2"; "Gamesir-G3s Pro" keeps the first word followed by whitespace, "Gamesir-G3s".
     * A single word with no whitespace stays as it is.
     */
    private static String cutDeviceName(String deviceName) {
        if (deviceName.toLowerCase().contains("gamesir")) {
            deviceName = deviceName.trim();
            if (deviceName.toLowerCase().contains("xiaoji")) {
                Pattern pattern = Pattern.compile("\\s+[^\\s]+");//\s+ 表示匹配一个或多个空白，[^\s]+ 表示可以给多个非空白字符
                Matcher matcher = pattern.matcher(deviceName);
                if (matcher.find()) {
                    deviceName = matcher.group(0).trim();
                }
            } else {
                Pattern pattern = Pattern.compile("[^\\s]+\\s+");//\s+ 表示匹配一个或多个空白，[^\s]+ 表示可以给多个非空白字符
                Matcher matcher = pattern.matcher(deviceName);
                if (matcher.find()) {
                    deviceName = matcher.group(0).trim();
                }
            }
        }
        return deviceName;
    }


    /**
     * Returns the mode cached under gamesir_forbidden (default 2) and refreshes it in the
     * background on the first run or when the last refresh is older than an hour; otherwise it
     * restores the HID recommendation from the cached flag.
     */
    private int checkSupportMode() {
        // MODE_MULTI_PROCESS is chosen on API levels above 8 so other processes using this file
        // see the server values.
        SharedPreferences sp = this.mContext.getSharedPreferences("gamesir_config", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        int mode = sp.getInt("gamesir_forbidden", 2);
        boolean isFirst = sp.getBoolean("gamesir_isFirst", true);
        long lastTime = sp.getLong("gamesir_lastTime", 0);
        if (isFirst) {
            LogUtil.d(GamesirUtil.LOGTAG, "checkSupport > isFirst");
            requestSupportConfig(sp);
        } else if (System.currentTimeMillis() - lastTime > (1000 * 60 * 60 * 1)) {
            LogUtil.d(GamesirUtil.LOGTAG, "checkSupport > (1000 * 60 * 60 )");
            requestSupportConfig(sp);
        } else {
            LogUtil.d(GamesirUtil.LOGTAG, "checkSupport > from local");
            boolean b = sp.getBoolean("gamesir_supportHID", false);
            if (b) {
                FloatWindowConfig.setRecommendHID(true);
            }
        }
        // The value returned is the one cached before any refresh; a refresh updates the static
        // field later, from its own thread.
        return mode;
    }

    /**
     * Sends an init record and, on status 1, stores the forbidden mode, the HID recommendation,
     * the device list used by CheckIsGamesir and a check limit.
     */
    private void requestSupportConfig(final SharedPreferences sp) {
        // A positive limit saved from an earlier response's limit_reconnect makes this return
        // without any request.
        int check_limit = sp.getInt("GAMESIR_CHECK_LIMIT", 0);
        if (check_limit > 0) {
            LogUtil.d(GamesirUtil.LOGTAG, "reconnect_limit is  " + check_limit + " and not request");
            return;
        }
        final String postData = "platform=SDKStatistics&event=sdkinit&param6=" + android.os.Build.BRAND + "&param5=" + IdentityUtil.getIdentity(mContext) + "&param4=" + MyUtil.getVerName(mContext) + "&param3=" + MyUtil.getVersionCode(mContext) + "&param7=androidSDK&param8=1.9.27";
        Log.d("sdk", "report usage， postData:" + postData);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = HttpUtil.Post(
                        FloatWindowConfig.SERVER_URL,
                        postData, 10, 10);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errorCode = jsonObject.getInt("status");
                    // Any status other than 1 writes nothing, so gamesir_isFirst stays true and
                    // the next construction requests again.
                    if (1 == errorCode) {
                        int mode = jsonObject.getInt("forbidden");
                        JSONArray jsonArray = jsonObject.getJSONArray("connect");
                        // Stops at the first "hid" entry; a response without one leaves the saved
                        // gamesir_supportHID flag unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String connectMode = jsonArray.getString(i);
                            if ("hid".equals(connectMode)) {
                                FloatWindowConfig.setRecommendHID(true);
                                sp.edit().putBoolean("gamesir_supportHID", true).commit();
                                break;
                            }
                        }

                        // Each value is committed separately in this order, so if gamesirList or
                        // limit_reconnect is missing the exception leaves the mode, first-run flag
                        // and time already saved and skips the rest.
                        sp.edit().putInt("gamesir_forbidden", mode).commit();
                        InputInterceptor.packageNameSupprotMode = mode;
                        sp.edit().putBoolean("gamesir_isFirst", false).commit();
                        sp.edit().putLong("gamesir_lastTime", System.currentTimeMillis()).commit();
                        sp.edit().putString("gamesir_gamesirlist", jsonObject.getJSONArray("gamesirList").toString()).commit();
                        int reconnect_limit = jsonObject.getInt("limit_reconnect");
                        sp.edit().putInt("GAMESIR_CHECK_LIMIT", reconnect_limit).commit();
                    }
                    LogUtil.d(GamesirUtil.LOGTAG, "response = " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(GamesirUtil.LOGTAG, e.toString());
                }
            }
        }).start();
        return;
    }


    /**
     * Name and ids the caller supplies for CheckIsGamesir when the event carries no InputDevice.
     */
    public class InputDeviceInfo {
        public String name;
        public int productId, vendorId;
    }

    /**
     * Decides once per device id whether events come from a Gamesir pad and caches the answer in
     * deviceCheckState. Names containing "virtual", "feizhi" or "newgame" are rejected without
     * caching, a name containing "gamesir" is accepted, and other names are compared by name and
     * then by product and vendor id with the stored device list.
     */
    public boolean CheckIsGamesir(InputEvent event, InputDeviceInfo info) {
        try {
            LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent CheckIsGamesir");
            // Only an unchecked id (0) runs the full test; 1 and -1 return the cached result in
            // the branches below.
            if (this.deviceCheckState.get(event.getDeviceId()) == 0) {
                LogUtil.d(GamesirUtil.LOGTAG, "deviceChecked  == 0");
                String name = "";
                if (event.getDevice() != null) {
                    name = event.getDevice().getName();
                } else if (info != null) {
                    name = info.name;
                }

                // Early rejections here are not cached, so the same device is tested again on
                // every event.
                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains("virtual")) { //排除虚拟设备
                    return false;
                }

                if (!TextUtils.isEmpty(name) && (name.toLowerCase().contains("feizhi") || name.toLowerCase().contains("newgame"))) {
                    return false;
                }

                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains("gamesir")) {
                    this.deviceCheckState.put(event.getDeviceId(), 1);
                    return true;
                }

                LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir  name = " + name);
                // The shortened name is only logged; the list comparison below uses the full name.
                String cutName = cutDeviceName(name);
                LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir  cutDeviceName = " + cutName);

                int pid = 0, vid = 0;

                // Below API 19 the ids are looked up from InputInfoUtils' device list by trimmed
                // name, because InputDevice.getProductId and getVendorId need API 19.
                if (Build.VERSION.SDK_INT < 19) {
                    List<DeviceInfo> devInfosList = new InputInfoUtils().getInputDeviceList();
                    for (DeviceInfo deviceInfo : devInfosList) {
                        String _tmpName = deviceInfo.getName().trim();
                        if (name.trim().equals(_tmpName)) {
                            pid = deviceInfo.getProduct();
                            vid = deviceInfo.getVendor();
                            LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir get pid = " + pid);
                            break;
                        }
                    }
                } else {
                    if (event.getDevice() != null) {
                        pid = event.getDevice().getProductId();
                        vid = event.getDevice().getVendorId();
                    } else if (info != null) {
                        pid = info.productId;
                        vid = info.vendorId;
                    }
                    LogUtil.d(GamesirUtil.LOGTAG, "pid:" + pid + " vid:" + vid);
                }




                SharedPreferences sp = this.mContext.getSharedPreferences("gamesir_config", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
                String defGamesirList = "[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"小鸡手柄-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"033c\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"022c\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄蓝牙\",\"vid\":\"ffff\",\"pid\":\"046e\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄(2.4G)\",\"vid\":\"05ac\",\"pid\":\"022d\"},{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055a\"},{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055b\"},{\"driveName\":\"GameSir-G3\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]";
                // The list stored by requestSupportConfig is used when present; otherwise the
                // built-in JSON array of driveName, keyName, vid and pid entries.
                String gamesirList = sp.getString("gamesir_gamesirlist", defGamesirList);

                LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir  gamesirList = " + gamesirList);
                try {
                    JSONArray jsonArray = new JSONArray(gamesirList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String driveName = jsonArray.getJSONObject(i).getString("driveName");
                        // Name match ignores case and takes priority over the id match.
                        if (name.equalsIgnoreCase(driveName)) {
                            LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir same driveName = " + name);
                            this.deviceCheckState.put(event.getDeviceId(), 1);
                            return true;
                        }
                    }

                    LogUtil.d(GamesirUtil.LOGTAG, "pid:" + pid + " vid:" + vid);

                    // Ids are turned into four lowercase hex digits and searched for in the entry
                    // strings. Example: pid 211 becomes "00d3" and vid 9048 becomes "2358", which
                    // match the first built-in entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pid_vid = jsonArray.getJSONObject(i).getString("pid");
                        if (pid_vid.indexOf(String.format("%04x", pid)) != -1) {
                            String vid_vid = jsonArray.getJSONObject(i).getString("vid");
                            if (vid_vid.indexOf(String.format("%04x", vid)) != -1) {
                                LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir same pid = " + pid_vid);
                                this.deviceCheckState.put(event.getDeviceId(), 1);
                                return true;
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir  JSONException = " + e.toString());
                    // A malformed list marks the device as rejected, so it is not retried until a
                    // new instance is created.
                    this.deviceCheckState.put(event.getDeviceId(), -1);
                    return false;
                }
                this.deviceCheckState.put(event.getDeviceId(), -1);
                return false;
            } else if (1 == this.deviceCheckState.get(event.getDeviceId())) {
                LogUtil.d(GamesirUtil.LOGTAG, "deviceChecked  == 1 ");
                return true;
            } else if (-1 == this.deviceCheckState.get(event.getDeviceId())) {
                LogUtil.d(GamesirUtil.LOGTAG, "deviceChecked  == -1 ");
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.d(GamesirUtil.LOGTAG, "CheckIsGamesir:" + e.toString());
        }
        return false;
    }

    private boolean showKeyEventLog = true;
    private boolean showMotionEventLog = true;

    /**
     * Overload used with caller-supplied device info; the mode decides whether handleKeyEvent
     * runs.
     */
    public boolean dispatchKeyEvent(KeyEvent event, InputDeviceInfo info) {
        if (!configLoaded) {
            initPackageSupportMode();
        }
        if (isDebug && showKeyEventLog) {
            LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent packageNameSupprotMode = " + packageNameSupprotMode);
            GamesirUtil.printCallStack();
            showKeyEventLog = false;
        }


        switch (packageNameSupprotMode) {
            case 0:
                return handleKeyEvent(event);
            case 1:
                // Android key codes 4, 82, 25 and 24 (back, menu, volume down, volume up) return
                // false in modes 1 and 2 and are never passed to handleKeyEvent there.
                if (event.getKeyCode() == 4 || event.getKeyCode() == 82 || event.getKeyCode() == 25 || event.getKeyCode() == 24) {
                    return false;
                }
                return true;
            case 2:
                if (event.getKeyCode() == 4 || event.getKeyCode() == 82 || event.getKeyCode() == 25 || event.getKeyCode() == 24) {
                    return false;
                }
                // In mode 2 a non-Gamesir device returns true without any listener call.
                if (CheckIsGamesir(event, info)) {
                    return handleKeyEvent(event);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Same as the overload above with no device info, except that in mode 2 a device named
     * "virtual" returns false before the key-code checks, and modes outside 0 to 2 fall out of the
     * switch to return true.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!configLoaded) {
            initPackageSupportMode();
        }
        if (isDebug && showKeyEventLog) {
            LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent packageNameSupprotMode = " + packageNameSupprotMode);
            GamesirUtil.printCallStack();
            showKeyEventLog = false;
        }
        LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent packageNameSupprotMode:" + packageNameSupprotMode);
        switch (packageNameSupprotMode) {
            case 0:
                return handleKeyEvent(event);
            case 1:
                if (event.getKeyCode() == 4 || event.getKeyCode() == 82 || event.getKeyCode() == 25 || event.getKeyCode() == 24) {
                    return false;
                }
                return true;
            case 2:
                if (event.getDevice() != null) {
                    String name = event.getDevice().getName();
                    if (!TextUtils.isEmpty(name) && name.toLowerCase().contains("virtual")) { //排除虚拟设备
                        LogUtil.d(GamesirUtil.LOGTAG, "Virtual device event");
                        return false;
                    }
                }

                if (event.getKeyCode() == 4 || event.getKeyCode() == 82 || event.getKeyCode() == 25 || event.getKeyCode() == 24) {
                    return false;
                }

                if (CheckIsGamesir(event, null)) {
                    LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent is gamesir keycode");
                    return handleKeyEvent(event);
                } else {
                    LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent is not gamesir keycode");
                }
                return true;
        }
        return true;
    }

    /**
     * Mode 1 returns true for motion events without handling them, unlike keys, which have no
     * system-key exception here.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent event, InputDeviceInfo info) {
        if (!configLoaded) {
            initPackageSupportMode();
        }
        if (isDebug && showMotionEventLog) {
            LogUtil.d(GamesirUtil.LOGTAG, "dispatchGenericMotionEvent packageNameSupprotMode = " + packageNameSupprotMode);
            GamesirUtil.printCallStack();
            showMotionEventLog = false;
        }
        // MotionEvent actions 9, 7, 10 and 8 (hover enter, hover move, hover exit, scroll) return
        // false before the mode is considered.
        if (event.getAction() == 9 || event.getAction() == 7 || event.getAction() == 10 || event.getAction() == 8) {
            return false;
        }
        switch (packageNameSupprotMode) {
            case 0:
                return handleMotionEvent(event);
            case 1:
                return true;
            case 2:
                if (CheckIsGamesir(event, info)) {
                    return handleMotionEvent(event);
                } else {
                    LogUtil.d(GamesirUtil.LOGTAG, "dispatchKeyEvent is not gamesir keycode");
                }
                return true;
            default:
                return true;
        }
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (!configLoaded) {
            initPackageSupportMode();
        }
        if (isDebug && showMotionEventLog) {
            LogUtil.d(GamesirUtil.LOGTAG, "dispatchGenericMotionEvent packageNameSupprotMode = " + packageNameSupprotMode);
            GamesirUtil.printCallStack();
            showMotionEventLog = false;
        }
        if (event.getAction() == 9 || event.getAction() == 7 || event.getAction() == 10 || event.getAction() == 8) {
            return false;
        }
        switch (packageNameSupprotMode) {
            case 0:
                return handleMotionEvent(event);
            case 1:
                return true;
            case 2:
                if (CheckIsGamesir(event, null)) {
                    return handleMotionEvent(event);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * True when both hat bits or only hatBitOne are set. Example: hatState 1 gives 1 & 3 = 1,
     * equal to hatBitOne, so true; hatState 2 gives 2, so false.
     */
    private boolean isHatModeOne() {
        int compareExpress1 = this.hatState & this.hatMask;
        if (compareExpress1 == this.hatMask) {
            return true;
        }
        if (compareExpress1 == this.hatBitOne) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of isHatModeOne for hatBitTwo: true for hatState 3 or 2.
     */
    private boolean isHatModeTwo() {
        int compareExpress1 = this.hatState & this.hatMask;
        if (compareExpress1 == this.hatMask) {
            return true;
        }
        if (compareExpress1 == this.hatBitTwo) {
            return true;
        }
        return false;
    }

    private boolean isHatMaskFull() {
        int compareExpress1 = this.hatState & this.hatMask;
        if (compareExpress1 == this.hatMask) {
            return true;
        }
        return false;
    }

    /**
     * Makes sure maps exist for pads 1..maxSupportGamepadNumber, then appends one composite for
     * the given pad only. An index outside that range, or a null name, adds nothing but still
     * returns true; duplicate names are stored as separate entries.
     */
    public boolean registerCompositeButtons(GamePadIndex gamepadIndex, String compositeName, GamesirButton... buttons) {
        for (int i = 1; i <= maxSupportGamepadNumber; i++) {
            Map<Integer, List<String>> btnMap = allComButtonMap.get(i);
            if (btnMap == null) {
                btnMap = new LinkedHashMap<Integer, List<String>>();
                allComButtonMap.put(i, btnMap);
            }
        }

        int index = gamepadIndex.value();
        if (compositeName != null && allComButtonMap.get(index) != null) {
            List<String> list = new ArrayList<String>();
            list.add(compositeName);
            for (GamesirButton button : buttons) {
                list.add(String.valueOf(button.value()));
            }
            // Using the size as the new key relies on keys being 0..n-1;
            // unregisterCompositeButtons renumbers to keep that true, so this never overwrites an
            // entry.
            int size = allComButtonMap.get(index).size();
            allComButtonMap.get(index).put(size, list);
            // The whole map is pushed to CodeReceiverHelper after each change, since composite
            // detection in handleButtonEvent goes through that helper.
            codeReceiverHelper.setAllCompositeButton(allComButtonMap);
        }
        return true;
    }

    /**
     * 注册组合键，对所有手柄都有效
     *
     * @param compositeName
     * @param buttons
     * @return
     */
    public boolean registerCompositeButtons(String compositeName, GamesirButton... buttons) {
        // Same as the per-pad overload but appends the composite to every pad
        // 1..maxSupportGamepadNumber and pushes the map once at the end.
        for (int i = 1; i <= maxSupportGamepadNumber; i++) {
            Map<Integer, List<String>> btnMap = allComButtonMap.get(i);
            if (btnMap == null) {
                btnMap = new LinkedHashMap<Integer, List<String>>();
                allComButtonMap.put(i, btnMap);
            }

            if (compositeName != null && allComButtonMap.get(i) != null) {
                List<String> list = new ArrayList<String>();
                list.add(compositeName);
                for (GamesirButton button : buttons) {
                    list.add(String.valueOf(button.value()));
                }
                int size = allComButtonMap.get(i).size();
                allComButtonMap.get(i).put(size, list);
            }
        }
        codeReceiverHelper.setAllCompositeButton(allComButtonMap);
        return true;
    }

    /**
     * Replaces the buttons of the first composite on that pad whose name matches and returns true;
     * false if the name is null, the pad has no map or no entry matches.
     */
    public boolean modifyCompositeButtons(GamePadIndex gamepadIndex, String compositeName, GamesirButton... buttons) {
        Map<Integer, List<String>> btnMap = allComButtonMap.get(gamepadIndex.value());
        if (compositeName == null || btnMap == null) {
            return false;
        }
        for (List<String> list : btnMap.values()) {
            if (compositeName.equals(list.get(0))) {
                // Clearing the sublist from index 1 keeps the name at index 0 and drops only the
                // old buttons.
                list.subList(1, list.size()).clear();
                for (GamesirButton button : buttons) {
                    list.add(String.valueOf(button.value()));
                }
                codeReceiverHelper.setAllCompositeButton(allComButtonMap);
                return true;
            }
        }
        return false;
    }

    /**
     * 取消注册，已注册组合键
     *
     * @param gamepadIndex
     * @param compositeName
     */
    public void unregisterCompositeButtons(GamePadIndex gamepadIndex, String compositeName) {
        // Removes every composite with that name from one pad, keeping the others in their
        // previous order.
        Map<Integer, List<String>> btnMap = allComButtonMap.get(gamepadIndex.value());
        if (compositeName == null || btnMap == null) {
            return;
        }
        List<List<String>> kept = new ArrayList<List<String>>();
        for (List<String> list : btnMap.values()) {
            if (!compositeName.equals(list.get(0))) {
                kept.add(list);
            }
        }
        // Same size means nothing matched, so the map is left as is and nothing is pushed.
        if (kept.size() == btnMap.size()) {
            return;
        }
        // Re-inserting under keys 0..n-1 keeps the keys contiguous for the size-based insert in
        // registerCompositeButtons.
        btnMap.clear();
        for (int i = 0; i < kept.size(); i++) {
            btnMap.put(i, kept.get(i));
        }
        codeReceiverHelper.setAllCompositeButton(allComButtonMap);
    }

    /**
     * Wraps one mapped button in a ButtonEvent, asks codeReceiverHelper whether the press or
     * release completes or ends a composite, and sends any composite event before the plain button
     * event.
     */
    private boolean handleButtonEvent(GamesirButton keyCode, KeyEvent event) {
        ButtonEvent bEvent = new ButtonEvent();
        bEvent.setAction(event.getAction());
        bEvent.setKeyCode(keyCode.value());
        bEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(event.getDeviceId()));
        bEvent.setKeyEvent(event);
        if (isDebug) {
            LogUtil.d(GamesirUtil.LOGTAG, "handleKeyEventCallback  code:" + bEvent.getKeyCode() + ", action:" + bEvent.getAction());
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any action other than ACTION_DOWN, including ACTION_UP, is treated as a release and
            // goes to onKeyUp.
            String compositeName = codeReceiverHelper.onKeyDown(GamesirIndex.getGamapadIndex(event.getDeviceId()), keyCode.value());
            if (compositeName != null) {
                CompositeButtonEvent cEvent = new CompositeButtonEvent();
                cEvent.setCompositeName(compositeName);
                cEvent.setEventTime(event.getEventTime());
                // Composite events use action 0 for the press that completes a combination and 1
                // for the release.
                cEvent.setAction(0);
                cEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(event.getDeviceId()));
                this.eventListener.onGamesirCompositeButtonEvent(cEvent);
            }
        } else {
            String compositeName = codeReceiverHelper.onKeyUp(GamesirIndex.getGamapadIndex(event.getDeviceId()), keyCode.value());
            if (compositeName != null) {
                CompositeButtonEvent cEvent = new CompositeButtonEvent();
                cEvent.setCompositeName(compositeName);
                cEvent.setEventTime(event.getEventTime());
                cEvent.setAction(1);
                cEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(event.getDeviceId()));
                this.eventListener.onGamesirCompositeButtonEvent(cEvent);
            }
        }
        // With custom mapping off the listener gets the event directly; with it on
        // keyEventInterceptor decides what the listener receives.
        if (enableKeyCustMap == false) {
            this.eventListener.onGamesirButtonEvent(bEvent);
        } else {
            CodeReceiverHelper.keyEventInterceptor(bEvent, true, eventListener);
        }
        // Returns true for every mapped button, whichever path delivered it.
        return true;
    }

    /**
     * Only the listed gamepad buttons and D-pad keys reach the listener; any other key code
     * returns false with no callback.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BUTTON_A:
                return handleButtonEvent(GamesirButton.BUTTON_A, event);
            case KeyEvent.KEYCODE_BUTTON_B:
                return handleButtonEvent(GamesirButton.BUTTON_B, event);
            case KeyEvent.KEYCODE_BUTTON_C:
                return handleButtonEvent(GamesirButton.BUTTON_C, event);
            case KeyEvent.KEYCODE_BUTTON_X:
                return handleButtonEvent(GamesirButton.BUTTON_X, event);
            case KeyEvent.KEYCODE_BUTTON_Y:
                return handleButtonEvent(GamesirButton.BUTTON_Y, event);
            case KeyEvent.KEYCODE_BUTTON_Z:
                return handleButtonEvent(GamesirButton.BUTTON_Z, event);
            case KeyEvent.KEYCODE_BUTTON_L1:
                return handleButtonEvent(GamesirButton.BUTTON_L1, event);
            case KeyEvent.KEYCODE_BUTTON_R1:
                return handleButtonEvent(GamesirButton.BUTTON_R1, event);
            case KeyEvent.KEYCODE_BUTTON_L2:
                return handleButtonEvent(GamesirButton.BUTTON_L2, event);
            case KeyEvent.KEYCODE_BUTTON_R2:
                return handleButtonEvent(GamesirButton.BUTTON_R2, event);
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                return handleButtonEvent(GamesirButton.BUTTON_THUMBL, event);
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                return handleButtonEvent(GamesirButton.BUTTON_THUMBR, event);
            case KeyEvent.KEYCODE_BUTTON_START:
                return handleButtonEvent(GamesirButton.BUTTON_START, event);
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                return handleButtonEvent(GamesirButton.BUTTON_SELECT, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return handleButtonEvent(GamesirButton.BUTTON_DOWN, event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return handleButtonEvent(GamesirButton.BUTTON_LEFT, event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleButtonEvent(GamesirButton.BUTTON_RIGHT, event);
            case KeyEvent.KEYCODE_DPAD_UP:
                return handleButtonEvent(GamesirButton.BUTTON_UP, event);
            default:
                return false;
        }
    }

    /**
     * Builds an AxisEvent from sticks, triggers and hat, sends it to the listener or the axis
     * interceptor, and returns a value that depends on the hat state and axis_key_event.
     */
    private boolean handleMotionEvent(MotionEvent event) {
        AxisEvent axisEvent = new AxisEvent();
        axisEvent.setEventTime(event.getEventTime());
        axisEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(event.getDeviceId()));
        // Axis 0, 1, 11 and 14 are AXIS_X, AXIS_Y, AXIS_Z and AXIS_RZ; values whose magnitude is
        // 0.004 or less are reported as 0, so 0.003 becomes 0 while 0.005 passes through.
        if (Math.abs(event.getAxisValue(0)) > 0.004F) {
            axisEvent.setLeft3DX(event.getAxisValue(MotionEvent.AXIS_X));
        } else {
            axisEvent.setLeft3DX(0);
        }
        if (Math.abs(event.getAxisValue(1)) > 0.004F) {
            axisEvent.setLeft3DY(event.getAxisValue(MotionEvent.AXIS_Y));
        } else {
            axisEvent.setLeft3DY(0);
        }
        if (Math.abs(event.getAxisValue(11)) > 0.004F) {
            axisEvent.setRight3DZ(event.getAxisValue(MotionEvent.AXIS_Z));
        } else {
            axisEvent.setRight3DZ(0);
        }
        if (Math.abs(event.getAxisValue(14)) > 0.004F) {
            axisEvent.setRight3DRZ(event.getAxisValue(MotionEvent.AXIS_RZ));
        } else {
            axisEvent.setRight3DRZ(0);
        }

        // >> 对扳机轴的值 进行部分规范
        float l2 = event.getAxisValue(MotionEvent.AXIS_BRAKE);
        // A zero reading on the standard axis falls back to the other axis, so a pad that reports
        // only LTRIGGER still fills l2.
        if (l2 == 0) { // 部分产品 不按规范 使用非规范的 值
            l2 = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
        }
        float r2 = event.getAxisValue(MotionEvent.AXIS_GAS);
        if (r2 == 0) { // 部分产品 不按规范 使用非规范的 值
            r2 = event.getAxisValue(MotionEvent.AXIS_THROTTLE);
        }
        if (r2 == 0) { // 部分产品 不按规范 使用非规范的 值
            // Axis 18 is AXIS_RTRIGGER, tried last after AXIS_GAS and AXIS_THROTTLE both read 0.
            r2 = event.getAxisValue(18);
        }
        axisEvent.setL2(l2);
        axisEvent.setR2(r2);
        // <<<<<<<<<<<<<<<<<<<

        axisEvent.setMontionEvent(event);

        // Axes 15 and 16 are AXIS_HAT_X and AXIS_HAT_Y; this branch runs when the hat is idle and
        // does not set the hat fields on the event.
        if ((event.getAxisValue(15) == 0) && (event.getAxisValue(16) == 0)) {
            if (Math.abs(event.getAxisValue(0)) > 0.004F || Math.abs(event.getAxisValue(1)) > 0.004F) {

                if (enableKeyCustMap == false) {
                    this.eventListener.onGamesirAxisEvent(axisEvent);
                } else {
                    CodeReceiverHelper.axisEventInterceptor(axisEvent, eventListener);
                }
                // Stick movement past the dead zone returns true only after disableRockerWithDpad;
                // an idle stick falls through to return false.
                if (!this.axis_key_event) {
                    return true;
                }
                return false;
            }
            if (enableKeyCustMap == false) {
                this.eventListener.onGamesirAxisEvent(axisEvent);
            } else {
                CodeReceiverHelper.axisEventInterceptor(axisEvent, eventListener);
            }
            return false;
        }

        // With both hat bits set the real hat values are sent and false is returned; the two
        // branches below run only when the mask is not full.
        if (isHatMaskFull()) {
            axisEvent.setHatX(event.getAxisValue(15));
            axisEvent.setHatY(event.getAxisValue(16));
            if (enableKeyCustMap == false) {
                this.eventListener.onGamesirAxisEvent(axisEvent);
            } else {
                CodeReceiverHelper.axisEventInterceptor(axisEvent, eventListener);
            }
            return false;
        }

        // With only hatBitOne set the real hat values are sent and true is returned.
        if (isHatModeOne() && !isHatMaskFull()) {
            axisEvent.setHatX(event.getAxisValue(15));
            axisEvent.setHatY(event.getAxisValue(16));
            if (enableKeyCustMap == false) {
                this.eventListener.onGamesirAxisEvent(axisEvent);
            } else {
                CodeReceiverHelper.axisEventInterceptor(axisEvent, eventListener);
            }
            return true;
        }

        // With only hatBitTwo set the hat is reported as 0, 0 and false is returned.
        if (isHatModeTwo() && !isHatMaskFull()) {
            axisEvent.setHatX(0);
            axisEvent.setHatY(0);
            if (enableKeyCustMap == false) {
                this.eventListener.onGamesirAxisEvent(axisEvent);
            } else {
                CodeReceiverHelper.axisEventInterceptor(axisEvent, eventListener);
            }
            return false;
        }

        //正常十字键事件
        axisEvent.setHatX(event.getAxisValue(15));
        axisEvent.setHatY(event.getAxisValue(16));
        // Reached only when hatState has neither hat bit; the real hat values are sent.
        if (enableKeyCustMap == false) {
            this.eventListener.onGamesirAxisEvent(axisEvent);
        } else {
            CodeReceiverHelper.axisEventInterceptor(axisEvent, eventListener);
        }
        return false;
    }

    /**
     * Converts an axis value to an int. Below mask 2 the value is shifted by 1 and multiplied by
     * 256, so -1..1 maps to 0..512 (0.5 gives 384); otherwise it is multiplied by 512 (-0.5 gives
     * -256).
     */
    private int scaleAxis(float value, int mask) {
        float factor;
        if (mask < 2) {
            value += 1;
            factor = 256;
        } else {
            factor = 512;
        }
        return (int) (value * factor);
    }

    /**
     * ORs the button bit into the pad's slot, (gamepadIndex - 1) % 3, and looks up a composite by
     * the whole bitmask. Example: buttons with values 1 and 2 held on pad 1 give slot 0 state 3,
     * so the name stored under 3 is returned.
     */
    public String onKeyDown(int gamepadIndex, GamesirButton button) {
        padButtonState[(gamepadIndex - 1) % 3] |= button.value();
        if (this.compositeButtonsByPad.get(gamepadIndex) != null) {
            return this.compositeButtonsByPad.get(gamepadIndex).get(padButtonState[(gamepadIndex - 1) % 3]);
        }
        return null;
    }


    /**
     * Looks up the composite with the bitmask from before the release, taken from a clone, then
     * XORs the button bit out of the slot, so releasing one key of a held combination returns its
     * name. The bit is toggled even when the pad has no table.
     */
    public String onKeyUp(int gamepadIndex, GamesirButton button) {
        if (this.compositeButtonsByPad.get(gamepadIndex) != null) {
            int[] tmpPadButtonState = padButtonState.clone();
            padButtonState[(gamepadIndex - 1) % 3] ^= button.value();
            return this.compositeButtonsByPad.get(gamepadIndex).get(tmpPadButtonState[(gamepadIndex - 1) % 3]);
        }
        padButtonState[(gamepadIndex - 1) % 3] ^= button.value();
        return null;
    }

    /**
     * hid相关回调
     **/

    @Override
    public void onSearchStart() {
        // Reports state 1 with no device to the listener after logging the search start in the
        // floating window.
        LogUtil.e(GamesirUtil.LOGTAG, "InputInterceptor-->onSearchStart");
        MyWindowManager.updateConnLog("搜索设备开始...");
        StateEvent event = new StateEvent();
        event.setState(1);
        event.setFoundDevice(null);
        this.eventListener.onGamesirStateEvent(event);
    }

    @Override
    public void onSearchOver() {
        // Reports state 2 with no device when the search ends.
        LogUtil.e(GamesirUtil.LOGTAG, "InputInterceptor-->onSearchOver ");
        MyWindowManager.updateConnLog("搜索设备结束...");
        StateEvent stateEvent = new StateEvent();
        stateEvent.setState(2);
        stateEvent.setFoundDevice(null);
        this.eventListener.onGamesirStateEvent(stateEvent);
    }

    @Override
    public void onDeviceFound(BluetoothDevice dev) {
        // Only devices that pass checkHidDeviceName are handled: an unbonded one starts pairing, a
        // bonded one goes straight to onBondedSuccess, and one still bonding is ignored here.
        LogUtil.d(GamesirUtil.LOGTAG, "InputInterceptor onDeviceFound " + dev.getName() + "  bondState = " + dev.getBondState());
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.updateConnLog("发现设备 " + dev.getName());
            if (BluetoothDevice.BOND_NONE == dev.getBondState()) {
                LogUtil.d(GamesirUtil.LOGTAG, "InputInterceptor onDeviceFound --> hidConncetUtil.pair");
                MyWindowManager.updateConnLog(dev.getName() + " 正在绑定...");
                this.hidConnectUtil.pair(dev);
            } else if (BluetoothDevice.BOND_BONDED == dev.getBondState()) {
                LogUtil.d(GamesirUtil.LOGTAG, "InputInterceptor onDeviceFound --> onBonded(bluetoothdevice)");
                MyWindowManager.updateConnLog(dev.getName() + " 绑定成功");
                onBondedSuccess(dev);
            }
        }
    }

    @Override
    public void onBondedSuccess(BluetoothDevice dev) {
        // Starts either an SPP or a HID connection to a bonded Gamesir device, depending on
        // BluetoothInstance.isConnSPP.
        LogUtil.d(GamesirUtil.LOGTAG, "InputInterceptor-->onBondedSuccess  " + dev.getName());
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            StateEvent stateEvent = new StateEvent();
            // The state 4 event only carries the FoundDevice to the connect call; it is not sent
            // to the listener here.
            stateEvent.setState(4);
            stateEvent.setFoundDevice(new FoundDevice(dev.getName(), dev));
            if (BluetoothInstance.getInstance().isConnSPP()) {
                BluetoothInstance.getInstance().startServiceConnectToSPP(mContext, stateEvent.getFoundDevice());
            } else {
                BluetoothInstance.getInstance().connectToHid(mContext, stateEvent.getFoundDevice());
            }
        }
    }

    @Override
    public void onBondedFaild(BluetoothDevice dev) {
        // Failure is only logged in the floating window; no state event reaches the listener.
        LogUtil.e(GamesirUtil.LOGTAG, "InputInterceptor-->onBondedFaild  " + dev.getName());
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.updateConnLog(dev.getName() + " 绑定失败");
        }
    }

    @Override
    public void onUnBonded(BluetoothDevice dev) {
        LogUtil.e(GamesirUtil.LOGTAG, "InputInterceptor-->onUnBonded   " + dev.getName());
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.updateConnLog(dev.getName() + " 解绑成功");
        }
    }

    @Override
    public void onHidConnected(BluetoothDevice dev) {
        // Marks HID as connected in MyWindowManager and the static flag, sets the HID button label
        // to "断开" (disconnect), reports state 7 to the listener and posts a usage record tagged
        // HID_CONNECT_MODEL.
        LogUtil.d(GamesirUtil.LOGTAG, "InputInterceptor-->onHidConnected STATE_HID_CONNECTED ");
        LogUtil.o("onHidConnected name:" + dev.getName() + ",mac:" + dev.getAddress() + ",others:" + dev.getType());
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.isHIDConnnected = true;
            MyWindowManager.conn_dev_name = dev.getName();
            MyWindowManager.updateHidStatus("断开");
            MyWindowManager.updateConnLog(dev.getName() + " HID模式连接成功");
            MyWindowManager.updateConnIcon();
            gamesirHidConnected = true;
            StateEvent stateEvent = new StateEvent();
            stateEvent.setState(7);
            this.eventListener.onGamesirStateEvent(stateEvent);
            LogUtil.o("onHidConnected hid connect dev  " + dev.getName() + dev.getAddress());
            report_usage(mContext, dev.getName(), android.os.Build.MODEL, HID_CONNECT_MODEL);
        }
    }

    @Override
    public void onHidDisConnected(BluetoothDevice dev) {
        // Reverses onHidConnected: clears the flags, sets the label back to "连接" (connect) and
        // reports state 8; conn_dev_name still holds the device name afterwards.
        LogUtil.e(GamesirUtil.LOGTAG, "InputInterceptor-->onHidDisConnected STATE_HID_DISCONNECTED ");
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.updateConnLog(dev.getName() + " HID模式断开连接");
            MyWindowManager.isHIDConnnected = false;
            MyWindowManager.conn_dev_name = dev.getName();
            MyWindowManager.updateHidStatus("连接");
            MyWindowManager.updateConnIcon();
            gamesirHidConnected = false;
            StateEvent stateEvent = new StateEvent();
            stateEvent.setState(8);
            this.eventListener.onGamesirStateEvent(stateEvent);
        }
    }


    /**
     * spp 回调
     */

    @Override
    public void onSPPConnected(BluetoothDevice dev) {
        // SPP counterpart of onHidConnected: sets the SPP flags and label, reports state 9 and
        // posts a usage record tagged SPP_CONNECT_MODEL.
        LogUtil.d(GamesirUtil.LOGTAG, "6--> InputInterceptor-->onSPPConnected");
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.updateConnLog(dev.getName() + " SPP模式连接成功");
            MyWindowManager.isSPPConnnected = true;
            MyWindowManager.conn_dev_name = dev.getName();
            MyWindowManager.updateSppStatus("断开");
            MyWindowManager.updateConnIcon();
            gamesirSppConnected = true;
            StateEvent stateEvent = new StateEvent();
            stateEvent.setState(9);
            this.eventListener.onGamesirStateEvent(stateEvent);
            report_usage(mContext, dev.getName(), android.os.Build.MODEL, SPP_CONNECT_MODEL);
        }
    }

    @Override
    public void onSPPDisConnected(BluetoothDevice dev) {
        // SPP counterpart of onHidDisConnected: clears the SPP flags, resets the label and reports
        // state 10.
        LogUtil.e(GamesirUtil.LOGTAG, "dis--> 7--> InputInterceptor-->onSPPDisConnected");
        if (GamesirUtil.checkHidDeviceName(dev.getName())) {
            MyWindowManager.updateConnLog(dev.getName() + " SPP模式断开连接");
            MyWindowManager.isSPPConnnected = false;
            MyWindowManager.conn_dev_name = dev.getName();
            MyWindowManager.updateSppStatus("连接");
            MyWindowManager.updateConnIcon();
            gamesirSppConnected = false;
            StateEvent stateEvent = new StateEvent();
            stateEvent.setState(10);
            this.eventListener.onGamesirStateEvent(stateEvent);
        }
    }

    /**
     * 发送 震动指令
     *
     * @param vibrateStrengthLeft
     * @param vibrateStrengthRight
     * @param VibrateTime
     */
    public void Vibrate(int vibrateStrengthLeft, int vibrateStrengthRight, int VibrateTime) {
        Log.e("dev", "Vibrate");
        // Forwarded unchanged to the BluetoothInstance singleton, which decides whether any
        // connected pad receives it.
        BluetoothInstance.getInstance().Vibrate(vibrateStrengthLeft, vibrateStrengthRight, VibrateTime);
    }

    /**
     * 发送 LED指令
     *
     * @param times
     * @param on
     */
    public void ControlLED(int times, boolean on) {
        Log.e("dev", "ControlLED");
        // Forwarded unchanged to the BluetoothInstance singleton.
        BluetoothInstance.getInstance().ControlLED(times, on);
    }


    /**
     * touch
     */
    // set mode
    public void SetTouchMode(TouchMode mode) {
        G5TouchBtnsManager.setMode(mode);
    }

    public void SetTouchMode(int mode) {
        // The int is used as an index into TouchMode.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        G5TouchBtnsManager.setMode(TouchMode.values()[mode]);
    }

    // g5 btn info
    public void addG5Btn(G5TouchBtnsManager.G5BtnID bid, int x, int y, int r, int jr, int j) {
        // Adds the button to the singleton manager and then sets its position and radius, joystick
        // ratio and the j value in that order.
        G5TouchBtnsManager mgr = G5TouchBtnsManager.getInstance();
        mgr.addBtn(bid);
        mgr.setXYR(bid, x, y, r);
        mgr.setRightjoystickratio(bid, jr);
        mgr.setJit(bid, j);
    }

    public void addG5Btn(int id, int x, int y, int r, int jr, int j) {
        // The int is used as an index into G5BtnID.values(), with the same range rule as
        // SetTouchMode(int).
        addG5Btn(G5TouchBtnsManager.G5BtnID.values()[id], x, y, r, jr, j);
    }

    /**
     * Clears every button held by the singleton manager.
     */
    public void clearAllG5Btn() {
        G5TouchBtnsManager mgr = G5TouchBtnsManager.getInstance();
        mgr.removeAll();
    }

    public void init() {
        // Hands the singleton touch-button manager to CodeReceiverHelper, which has no manager
        // from this class until this is called.
        CodeReceiverHelper.setG5TouchBtnsManager(G5TouchBtnsManager.getInstance());
    }
}
