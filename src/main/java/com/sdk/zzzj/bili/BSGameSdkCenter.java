/*
 * Connects a Unity game to GameSDK and to Android services: Unity calls the static methods here,
 * which log, reshape their arguments and forward them to GameSDK.getInstance(), Firebase Messaging
 * or Android APIs. Results go back to the game as JSON strings through
 * BSGameSdkCallBack.callback(name, code, json), with code 10010, or 200 on the permission-missing
 * and recaptcha-failure branches. init must run first: it builds the shared instance with its
 * toast Handler and preferences, initialises GameSDK, raises the sdk_Init flag that event tracking
 * checks, and starts the push-token fetch. Nearly every call uses UnityPlayer.currentActivity as
 * its Activity or Context, so a current activity must exist.
 */
package com.sdk.zzzj.bili;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.vending.expansion.zipfile.APKExpansionSupport;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.GameSDK;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.pay.GpPayType;
import com.komoe.fgusgp.AppContext;
import com.komoe.fgusgp.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.ralvozo.shanyicrash.ScreenMatch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mostly a set of static entry points; its single instance, kept in sharedInstance, holds the
 * configuration passed to init and the Handler used for toasts.
 */
public class BSGameSdkCenter {

    /**
     * Both constants equal 1, and the toast Handler checks only what == OK, so a message sent with
     * MSGTYPE_UNZIPOBB would also be shown as a toast.
     */
    public static final int MSGTYPE_UNZIPOBB = 1;
    public static final int OK = 1;

    public static String LOG_TAG = "Finalgear";
    static String height;
    public String merchant_id;
    public String app_id;
    public String server_id;
    public String app_key;
    /**
     * Assigned by init and replaced on every init call; showToast dereferences it, so showToast
     * must not run before init.
     */
    public static BSGameSdkCenter sharedInstance;
    public boolean islogin = true;
    /**
     * Opened by init as the private preferences file "demouser"; no method in this class reads or
     * writes it afterwards.
     */
    public SharedPreferences preferences;
    /**
     * Gates showToast, which does nothing when this is false; init overwrites the default true
     * with its own argument.
     */
    public boolean debug = true;
    public Handler mHandler;
    private static final String TAG = "Finalgear";
    public AlertCustomDialog mDialog;
    /**
     * Becomes true only at the end of init, after GameSDK.init has returned; trackEvent and
     * trackEventParams silently drop every call while it is false.
     */
    private static boolean sdk_Init = false;
    private static final String DATA_PATH = "/Android/data/";
    private static final String OBB_PATH = "/Android/obb/";

    /**
     * Raised by turnToSetting just before the settings screen opens; nothing in this class sets it
     * back to false.
     */
    public static boolean turnToSettingFlag = false;
    /**
     * Stored by setLanguage as given, with no range check; it starts at 3.
     */
    public static int languageType = 3;


    /**
     * trackEventParams uses the ordinal as its int type: 0 EventType_AF, 1 EventTYpe_FireBase, 2
     * EventType_GameEvent, 3 EvetnType_Adjust, so reordering these constants changes which tracker
     * a given number reaches.
     */
    public enum EventType {
        EventType_AF, // AppsFlyer
        EventTYpe_FireBase,
        EventType_GameEvent, EvetnType_Adjust//Adjust事件
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that calls init, so queued toasts
     * are shown on that thread's loop; creating it throws when that thread has no Looper.
     */
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Messages with any other what are ignored; obj is cast to String, which is what
                // showToast and makeToast always put there.
                if (msg.what == OK) {
                    Toast.makeText(UnityPlayer.currentActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * 初始化 调用sdk SDK初始化
     *
     * @param debug       是否调试模式
     * @param merchant_id 商户id
     * @param app_id      应用id
     * @param server_id   渠道id
     * @param app_key     应用key
     */
    public static void init(boolean debug, String merchant_id, String app_id, String server_id,
                            String app_key) {
        // The order of steps matters: the screen-match result goes out first, the shared instance
        // and its Handler exist before anything can post a toast, GameSDK is initialised before
        // its UDID is read, and sdk_Init is raised only after that, so tracking calls made earlier
        // are dropped.
        Log.i(LOG_TAG, "BSGameSdkCenter init");
        Log.d(TAG, "init:  merchant_id " + merchant_id);
        Log.d(TAG, "init: app_id " + app_id);
        Log.d(TAG, "init: server_id " + server_id);
        Log.d(TAG, "init: app_key " + (app_key == null ? null : "***"));
        // ScreenMatch.Match's result is reported under "match" before GameSDK is set up and before
        // sharedInstance exists.
        BSGameSdkCallBack.callback("match", 10010, ScreenMatch.Match(UnityPlayer.currentActivity));
        // A repeated init builds a fresh instance, discarding the previous Handler and
        // configuration.
        sharedInstance = new BSGameSdkCenter();
        sharedInstance.initHandler();
        sharedInstance.preferences = UnityPlayer.currentActivity.getSharedPreferences("demouser", Context.MODE_PRIVATE);
        sharedInstance.merchant_id = merchant_id;
        sharedInstance.app_id = app_id;
        sharedInstance.server_id = server_id;
        sharedInstance.app_key = app_key;
        sharedInstance.debug = debug;
        // GameSDK receives the same five values stored above, with a new GameCallBack as its
        // listener.
        GameSDK.getInstance().init(UnityPlayer.currentActivity, merchant_id, app_id, server_id, app_key, new GameCallBack());
        String sdk_udid = GameSDK.getInstance().getUDID();
        JSONObject json = new JSONObject();
        try {
            // The Init payload carries obbVersion (0 when no expansion file could be opened, see
            // getCurrentObbVersion) and sdk_udid, for example {"obbVersion":12,"sdk_udid":"..."};
            // a JSONException only leaves keys out, and the callback still fires.
            json.put("obbVersion", BSGameSdkCenter.getCurrentObbVersion());
            json.put("sdk_udid", sdk_udid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sdk_Init = true;
        BSGameSdkCallBack.callback("Init", 10010, json.toString());
        // The token fetch is asynchronous, so the firebaseToken callback arrives after Init, or
        // never when MainActivity.firebaseApp is null or the fetch fails.
        getPushNotificationsToken();
    }

    /**
     * 弹出游戏协议
     */
    public static void showGameTerms() {
        Log.d(TAG, "showGameTerms:  弹出游戏协议");
        GameSDK.getInstance().showGameTerms();
    }


    /**
     * 显示公告
     *
     * @param boardType    公告类型
     */
    public static void showNotice(String boardType) {
        GameSDK.getInstance().showNotice(boardType);
    }


    /**
     * 退出游戏，展示退出弹框界面
     */
    public static void exit() {
        Log.d(LOG_TAG,"BSGameSdkCenter: exit");
        // Builds the quit-confirmation dialog; the negative listener's body is empty, so that
        // choice leaves the game running.
        AlertCustomDialog.Builder builder = new AlertCustomDialog.Builder(UnityPlayer.currentActivity);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {

                                      }
                                  }
        ).setPositiveButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.log(LOG_TAG, "关闭游戏进程");
                                            JSONObject json_handle = new JSONObject();
                                            try {
                                                json_handle.put("id", 2);
                                            } catch (Exception e) {
                                            }
                                            // The game is told with {"id":2} before the Activity
                                            // finishes, and killProcess then ends the whole
                                            // process.
                                            BSGameSdkCallBack.trigger(json_handle.toString());
                                            UnityPlayer.currentActivity.finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }
        );
        AlertCustomDialog mDialog = builder.create();
        Window window = mDialog.getWindow();
        if (mDialog != null && window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
            }
        }
        mDialog.show();
    }

    /**
     * 登录弹出登录界面
     *
     */
    public static void login() {
        Log.d(TAG, "BSGameSdkCenter: login");
        GameSDK.getInstance().login();
    }

    public static void checkLogin() {

    }

    /**
     * 注册
     * *
     */
    public static void register() {

    }

    /**
     * 注销
     */
    public static void logout() {
        Log.d(TAG, "logout: ");
        GameSDK.getInstance().logout();
    }


    public static void isRealNameAuth(){

    }
    /**
     * 显式用户信息
     */
    public static void getUserInfo() {
        GameSDK.getInstance().userInfo();
    }


    /**
     * 创建角色
     */
    public static void createRole(String aServerID, String aServerName, String aRoleName, String aRoleID) {
        GameSDK.getInstance().createRole(aServerID,aServerName, aRoleName, aRoleID);
    }


    /**
     * 通知游戏区服信息
     *
     * @param aServerID    服务器ID
     * @param aServerName  服务器名称
     * @param aRoleID      角色ID
     * @param aRoleName    角色名称
     * @param aExtra
     *
     *
     */
    public static void notifyZone(String event, String aServerID, String aServerName, String aRoleID, String aRoleName, String aExtra) {
        // Only the five zone fields reach GameSDK.notifyZone; the event argument is not passed on.
        GameSDK.getInstance().notifyZone(aServerID, aServerName, aRoleID, aRoleName, aExtra);
    }


    /**
     * 加载客服页面
     *
     * @param serverId    服务器ID
     * @param roleId      角色ID
     * @param roleName    角色名称
     */
    public static void loadCustomerServicePage(String serverId, String roleId, String roleName) {
        Log.d(LOG_TAG, "loadCustomerServicePage");
        GameSDK.getInstance().customerService(UnityPlayer.currentActivity, serverId, roleId, roleName, null);
    }


    /**
     * 内购
     *
     * @param json :
     *             productID        商品id
     *             productName      商品名称
     *             total_fee        商品价格
     *             productCount     购买数量
     *             game_money       游戏币
     *             out_trade_no     游戏订单号
     *             body             商品描述
     *             extension_info   游戏订单扩展参数
     *             notify_url       游戏充值服务器回调地址
     *             order_sign       服务器生成校验参数
     *             subject          商品名称
     *             cpServerId       服务器ID
     *             cpServerName     服务器名称
     */
    public static void pay(String json) {
        Log.d(LOG_TAG, json);
        try {
            // Each getString throws JSONException when its key is absent or null, and the empty
            // catch swallows it, so a payload missing any of the thirteen keys opens no pay screen
            // and reports nothing. Non-string values are coerced, so "total_fee":100 reads as
            // "100". Only six values are forwarded, with the server fields first, then order
            // number, product, notify URL and extension info.
            JSONObject mJSONObject = new JSONObject(json);
            String productID = mJSONObject.getString("productID");                        //商品id
            String productName = mJSONObject.getString("productName");                    //商品名称
            String total_fee = mJSONObject.getString("total_fee");                        //商品价格
            String productCount = mJSONObject.getString("productCount");                  //购买数量
            String game_money = mJSONObject.getString("game_money");                      //游戏金额
            String out_trade_no = mJSONObject.getString("out_trade_no");                  //游戏订单号
            String body = mJSONObject.getString("body");                                  //商品描述
            String extension_info = mJSONObject.getString("extension_info");              //游戏订单扩展参数
            String notify_url = mJSONObject.getString("notify_url");                      //游戏充值服务器回调地址
            String order_sign = mJSONObject.getString("order_sign");                      //服务器生成校验参数
            String subject = mJSONObject.getString("subject");                            //商品名称
            String cpServerId = mJSONObject.getString("cpServerId");                      //服务器ID
            String cpServerName = mJSONObject.getString("cpServerName");                  //服务器名称
            /*弹出支付界面*/
            GameSDK.getInstance().pay(cpServerId, cpServerName, out_trade_no, productID, notify_url, extension_info);
        } catch (JSONException e) {

        }
    }

    /**
     * 内购
     *
     * @param uid            用户ID（仅打印日志）
     * @param out_trade_no   游戏订单号
     * @param extension_info 游戏订单扩展参数
     * @param notify_url     游戏充值服务器回调地址
     * @param product_id     游戏商品ID
     * @param cpServerId     服务器ID
     * @param cpServerName   服务器名称
     */
    public static void pay(String uid, String out_trade_no, String extension_info, String notify_url, String product_id, String cpServerId, String cpServerName) {
        // uid is only logged; cpServerId and cpServerName are forwarded without being logged.
        Log.e(LOG_TAG, "uid=" + uid);
        Log.e(LOG_TAG, "out_trade_no=" + out_trade_no);
        Log.e(LOG_TAG, "extension_info=" + extension_info);
        Log.e(LOG_TAG, "notify_url=" + notify_url);
        Log.e(LOG_TAG, "product_id=" + product_id);
        GameSDK.getInstance().pay(cpServerId, cpServerName, out_trade_no, product_id, notify_url, extension_info);
    }

    /**
     * 游戏币兑换
     *
     * @param uid            用户ID（仅打印日志）
     * @param serverId       服务器ID
     * @param serverName     服务器名称
     * @param out_trade_no   游戏订单号
     * @param product_id     游戏商品ID
     * @param notify_url     游戏充值服务器回调地址
     * @param extension_info 游戏订单扩展参数
     */
    public void receiveExchangeProduct(String uid, String serverId, String serverName, String out_trade_no, String product_id, String notify_url, String extension_info) {
        Log.e(LOG_TAG, "uid=" + uid);
                                            /*游戏订单号*/
        Log.e(LOG_TAG, "out_trade_no=" + out_trade_no);
                                            /*游戏订单扩展参数*/
        Log.e(LOG_TAG, "extension_info=" + extension_info);
                                            /*游戏充值服务器回调地址*/
        Log.e(LOG_TAG, "notify_url=" + notify_url);
                                            /*游戏商品ID*/
        Log.e(LOG_TAG, "product_id=" + product_id);
        // Arguments go in the same order as pay: server fields, order number, product, notify URL,
        // extension info. Being an instance method, this needs a BSGameSdkCenter object such as
        // sharedInstance.
        GameSDK.getInstance().receiveExchangeProduct(serverId, serverName, out_trade_no, product_id, notify_url, extension_info);
    }


    /**
     * 查询历史订单
     *
     * @param timeBegin （秒级时间戳）
     * @param timeEnd   （秒级时间戳）
     * @param pageIndex （第几页）
     */
    public void queryHistoryOrders(long timeBegin, long timeEnd, int pageIndex, String pageSize) {
        // pageIndex is an int while pageSize is forwarded as a String, both unchanged.
        GameSDK.getInstance().queryHistoryOrders(timeBegin, timeEnd, pageIndex, pageSize);
    }

    /**
     * 查询可兑换商品列表
     */
    public void queryExchangeProducts() {
        GameSDK.getInstance().queryExchangeProducts();
    }


    /**
     * 是否开启夜间推送
     */
    public static boolean getNightPushState() {
        // Reads the flag straight from GameSDK each time; nothing is cached here.
        return GameSDK.getInstance().getNightPushEnabled();
    }

    /**
     * 设置夜间推送
     */
    public static void setNightPushState(boolean state) {
        GameSDK.getInstance().setNightPushEnabled(state);
    }


    /**
     * 获取DeviceID
     */
    public static void getUDID() {
        // Reports the UDID alone under "devicesInfo" as {"sdk_udid": ...}, while init sends it
        // together with obbVersion under "Init".
        String sdk_udid = GameSDK.getInstance().getUDID();
        JSONObject json = new JSONObject();
        try {
            json.put("sdk_udid", sdk_udid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("devicesInfo", 10010, json.toString());
    }


    public static void accountManagement(String accountId, String publicKey, String exponent) {
        Log.i(LOG_TAG, "accountManagement");
        // The three arguments reach GameSDK.userCenter unchanged, with null as the fourth.
        GameSDK.getInstance().userCenter(accountId, publicKey, exponent, null);
    }

    /**
     * 返回测试用的可兑换商品列表
     */
    private void queryExchangeProductsTest() {
        // Reports a fixed three-item list under "queryExchangeProducts" without contacting
        // GameSDK.
        List<String> productList = new ArrayList<>();
        productList.add("com.biligamekr.finalgeargp.item1_1200");
        productList.add("com.biligamekr.finalgeargp.item2_5900");
        productList.add("com.biligamekr.finalgeargp.item3_11000");
        JSONObject json = new JSONObject();
        try {
            json.put("Products", productList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("queryExchangeProducts", 10010, json.toString());
    }


    /**
     * 问卷调查
     */
    public static void questionnaire(String url, String params) {
        Log.d(TAG, "questionnaire: 问卷调查");
        GameSDK.getInstance().questionnaire(url, params);
    }


    /**
     * 用户协议/隐私协议 页面
     *
     * @param openWebview
     */
    public static void showUserAgreement(int openWebview) {
        GameSDK.getInstance().showUserAgreement(openWebview);
    }

    public static void showPrivacyPolicy(int openWebview) {
        GameSDK.getInstance().showPrivacyPolicy(openWebview);
    }

    /**
     * 获取FCMtoken
     */
    public static void getPushNotificationsToken() {
        // Without a Firebase app there is no token request and no firebaseToken callback.
        if (MainActivity.firebaseApp == null) {
            Log.d(TAG, "getPushNotificationsToken:  firsbase is null");
            return;
        }
        Log.d(TAG, "getPushNotificationsToken:  get token");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure only a warning is logged; neither GameSDK nor the game is
                        // notified.
                        if (!task.isSuccessful()) {
                            Log.w(LOG_TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        Log.d(TAG, "onComplete:  get token =" + token);
                        // The token reaches GameSDK first and then the game through setPushToken.
                        GameSDK.getInstance().setPushToken(token);
                        setPushToken(token);

                    }
                });
    }

    public static void setPushToken(String token) {
        // Wraps the token as {"Token": token} under "firebaseToken"; because JSONObject.put with a
        // null value removes the key, a null token sends {}.
        JSONObject json = new JSONObject();
        try {
            json.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("firebaseToken", 10010, json.toString());
    }


    /**
     * 事件统计
     *Appsflyer
     * @param type
     * @param eventName
     * @param jsonString
     *firebase
     */
    public static void trackEventParams(int type, String eventName, String jsonString) {
        // Events sent before init finished are dropped without any report.
        if (!sdk_Init) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        JSONObject jsonObject = null;
        try {
            // Every value is flattened to its string form, so {"level":5,"paid":true} becomes
            // level="5" and paid="true", and nested objects become their JSON text. A malformed
            // jsonString is logged and the event is still sent with an empty map.
            jsonObject = new JSONObject(jsonString);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                String value = jsonObject.get(key).toString();
                eventValue.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log(LOG_TAG, "解析错误" + e.getMessage());
        }
        // type is used as an enum ordinal: 0 and 2 both call appsflyerTrackEvent, 1 calls
        // firebaseTrackEvent and 3 calls adjustTrackEvent; a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException here.
        EventType eventType = EventType.values()[type];
        switch (eventType) {
            case EventType_AF:
                GameSDK.getInstance().appsflyerTrackEvent(UnityPlayer.currentActivity, eventName, eventValue);
                break;
            case EventTYpe_FireBase:
                GameSDK.getInstance().firebaseTrackEvent(UnityPlayer.currentActivity, eventName, eventValue);
                break;
            case EventType_GameEvent:
                GameSDK.getInstance().appsflyerTrackEvent(UnityPlayer.currentActivity, eventName, eventValue);
                break;
            case EvetnType_Adjust:
                // Adjust receives the parsed parameters as its callback parameters.
                GameSDK.getInstance().adjustTrackEvent(eventName, eventValue, null);
                break;
        }

    }


    /**
     * 分享
     *
     * @param shareType      0:Facebook 1:推特 2:kaKao
     * @param shareText      分享文本
     * @param shareLink      分享的链接
     * @param shareImageFile 分享的图片路径
     */
    public static void share(int shareType, String shareText, String shareLink, String shareImageFile) {
        Log.i(LOG_TAG, "share");
        Log.i(LOG_TAG, "shareType:" + shareType);
        Log.i(LOG_TAG, "shareText:" + shareText);
        Log.i(LOG_TAG, "shareImageFile:" + shareImageFile);
        Log.i(LOG_TAG, "shareLink:" + shareLink);
        // A path that does not exist, or that fileIsExists cannot check, ends the call before any
        // share; shareLink is only logged, never forwarded.
        if (!fileIsExists(shareImageFile)) {
            Log.i(LOG_TAG, "FileNotExits!");
            return;
        }
        File file = new File((shareImageFile));
        Uri uri = null;
        if (file.exists()) {
            uri = Uri.fromFile(file);
        }
        if (uri != null) {
            // Type 0 sends only the image Uri, while type 1 sends the text together with the
            // image.
            if (shareType == 0) {
                GameSDK.getInstance().facebookShare(UnityPlayer.currentActivity, uri);
            } else if (shareType == 1) {
                GameSDK.getInstance().twitterShare(UnityPlayer.currentActivity, shareText, uri);
            } else if (shareType == 2) {
                List<File> imageFileList = new ArrayList<>();
                imageFileList.add(new File(shareImageFile));

                Log.d(TAG, "share: delete kakao share");
            }
        }
    }

    /**
     * 事件统计
     *
     * @param eventName  AppsFlyer事件
     * @param eventName1 Firebase事件
     * @param eventName2 AppsFlyer事件
     * @param eventName3 Adjust事件
     */
    public static void trackEvent(String eventName, String eventName1, String eventName2, String eventName3) {
        if (!sdk_Init) {
            return;
        }
        // Each non-empty name is sent on its own with no parameters; eventName and eventName2 both
        // go to appsflyerTrackEvent, so the same name in both makes two calls.
        if (eventName != null && !eventName.isEmpty()) {
            GameSDK.getInstance().appsflyerTrackEvent(UnityPlayer.currentActivity, eventName, null);
        }
        if (eventName1 != null && !eventName1.isEmpty()) {
            GameSDK.getInstance().firebaseTrackEvent(UnityPlayer.currentActivity, eventName1, null);
        }
        if (eventName2 != null && !eventName2.isEmpty()) {
            GameSDK.getInstance().appsflyerTrackEvent(UnityPlayer.currentActivity, eventName2, null);
        }
        if (eventName3 != null && !eventName3.isEmpty()) {
            GameSDK.getInstance().adjustTrackEvent(eventName3, null, null);
        }
    }

    /***
     * 跨平台通信
     * @param unityResult
     */
    public static void unityToOrigin(String unityResult) {
        // Expects {"code":...,"message":...} with both keys present; values are coerced to
        // strings, so "code":3 is passed as "3". Any exception, including one thrown by
        // UnityToAndroidCenter.trigger, is caught and only logged.
        if (unityResult == null || unityResult.isEmpty()) {
            Log.d(TAG, "unityToOrigin: error json is null ");
            return;
        }
        try {
            JSONObject json = new JSONObject(unityResult);
            String code = json.getString("code");
            String message = json.getString("message");
            UnityToAndroidCenter.trigger(code, message);
        } catch (Exception e) {
            Log.d(TAG, "unityToOrigin: 传入的参数错误");
        }
    }

    /**
     * 文本提示
     *
     * @param msg
     */
    public static void showToast(final String msg) {
        // Does nothing when init received debug=false; sendMessage only queues the text, so the
        // toast appears later on the Handler's thread whatever thread calls this.
        if (!sharedInstance.debug) {
            return;
        }
        android.os.Message msgObj = new android.os.Message();
        msgObj.what = OK;
        msgObj.obj = msg;
        sharedInstance.mHandler.sendMessage(msgObj);
    }

    public void makeToast(String text) {
        // Unlike showToast, this ignores the debug flag and posts to this instance's own Handler.
        android.os.Message msgObj = new android.os.Message();
        msgObj.what = OK;
        msgObj.obj = text;
        mHandler.sendMessage(msgObj);
    }

    public static boolean fileIsExists(String strFile) {
        // new File(null) throws NullPointerException, which the catch turns into false, so a null
        // path counts as missing; an existing directory counts as present.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    public static void hasPermision(int reqCode) {
        // Below API 23 permissions are granted at install time, so this reports 10010 with the
        // reqCode without checking anything.
        if (Build.VERSION.SDK_INT < 23) {
            JSONObject json = new JSONObject();
            try {
                json.put("reqCode", reqCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BSGameSdkCallBack.callback("hasPermison", 10010, json.toString());
        }
        // Only reqCode 1 is checked: both storage permissions granted gives 10010 and either one
        // missing gives 200, each with {"reqCode":1}; other codes send nothing from this block.
        if (reqCode == 1) {
            if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                JSONObject json = new JSONObject();
                try {
                    json.put("reqCode", reqCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BSGameSdkCallBack.callback("hasPermison", 10010, json.toString());
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("reqCode", reqCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BSGameSdkCallBack.callback("hasPermison", 200, json.toString());
            }
        }
    }

    public static void reqPermision(int reqCode) {
        if (Build.VERSION.SDK_INT < 23) {
            JSONObject json = new JSONObject();
            try {
                json.put("reqCode", reqCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BSGameSdkCallBack.callback("reqPermision", 10010, json.toString());
        }

        // Collects only the storage permissions not yet granted, so the system dialog asks for
        // just those; when both are already granted no request is made and this method sends no
        // callback.
        List<String> permisionList = new ArrayList<String>();
        if (reqCode == 1) {
            if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permisionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permisionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permisionList.size() > 0) {
                String[] permisionStrings = permisionList.toArray(new String[permisionList.size()]);
                // The request code is offset by 1000, so reqCode 1 returns to the Activity's
                // onRequestPermissionsResult as 1001.
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                        permisionStrings,
                        reqCode + 1000);
            }
        }
    }

    public static int getCurrentObbVersion() {
        // The app's versionCode serves as the main expansion version with 0 as the patch version,
        // and it is returned only when the expansion zip opened. For example, versionCode 12 with
        // a main file present yields 12; no file, an unknown package or an IOException yields 0.
        int result = 0;
        ZipResourceFile ouputObb = null;
        String packageName = UnityPlayer.currentActivity.getPackageName();
        try {
            result = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            ouputObb = APKExpansionSupport.getAPKExpansionZipFile(UnityPlayer.currentActivity, result, 0);
        } catch (PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
        }
        return ouputObb == null ? 0 : result;
    }

    /*发送intent跳转到设置
     */
    public static void turnToSetting(int reqcode) {
        // The flag is set before the settings activity starts, so it is already true by the time
        // this Activity leaves the foreground.
        turnToSettingFlag = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: Uri opens the details page of this app; reqcode comes back through
        // onActivityResult.
        Uri uri = Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null);
        intent.setData(uri);
        UnityPlayer.currentActivity.startActivityForResult(intent, reqcode);
    }

    public static void setLanguage(int type) {
        languageType = type;
    }

    public static void restartApp() {
        AppContext.instance.restartApp();
    }


    public static void setNotification() {

    }



    public static boolean IsBackground(Context context) {
        // Looks for the process named exactly like the package and stops at the first match; only
        // IMPORTANCE_BACKGROUND returns true, while any other importance, or no matching process,
        // returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.d(TAG, "IsBackground: 后台 " + appProcess.processName);
                    return true;
                } else {
                    Log.d(TAG, "IsBackground: 前台 " + appProcess.processName);
                }
                break;
            }
        }
        return false;
    }
    public static void registerAiHelp() {
        // The lambda runs for each count GameSDK delivers, forwarding it as {"aiHelpCount": count}
        // under "setAiHelpCount".
        GameSDK.getInstance().startUnreadMessageCountPolling(count -> {
            Log.d(TAG, "startUnreadMessageCountPolling: " + count);
            JSONObject json = new JSONObject();
            try {
                json.put("aiHelpCount", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BSGameSdkCallBack.callback("setAiHelpCount", 10010, json.toString());
        });
    }

    public static void UpdataCSUserInfo(String ServerIdentifier, String ServerName, String RoleName, String RoleId) {
        // RoleName comes before RoleId, in both this signature and the GameSDK call.
        GameSDK.getInstance().updateCSUserInfo(ServerIdentifier, ServerName, RoleName, RoleId);
    }

    public static void testPay() {

    }

    public static void Recaptcha(String realiseName,int windType) {
        // 0 maps to SMALL, 1 to MIDDLE and 2 to MAX; any other value keeps the SMALL default.
        RecaptchaWindType windTypeResult = RecaptchaWindType.SMALL;
        switch (windType){
            case 0:
                windTypeResult=RecaptchaWindType.SMALL;
                break;
            case 1:
                windTypeResult=RecaptchaWindType.MIDDLE;
                break;
            case 2:
                windTypeResult=RecaptchaWindType.MAX;
                break;
        }
        GameSDK.getInstance().recaptcha(realiseName, windTypeResult, new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = new JSONObject();
                try {
                    json.put("recaptcha", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success reports the returned data under "recaptcha" with 10010; failure below
                // sends a fixed failure text under the same name with 200.
                BSGameSdkCallBack.callback("recaptcha", 10010, json.toString());
            }

            @Override
            public void onFail() {
                JSONObject json = new JSONObject();
                try {
                    json.put("recaptcha", "验证失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BSGameSdkCallBack.callback("recaptcha", 200, json.toString());
            }
        });

    }

    public static void QueryProductSkuDetails(String products, int mode) {
        ArrayList<String> list = new ArrayList<>();
        // The split does not trim, so "a, b" gives "a" and " b"; trailing empty parts are dropped,
        // so "a,b," gives two entries, while an empty string gives one empty entry.
        String[] splitArray = products.split(",");
        for (int i = 0; i < splitArray.length; i++) {
            list.add(splitArray[i]);
        }
        // mode 0 queries in-app products; every other value queries subscriptions.
        GpPayType type = mode == 0 ? GpPayType.INAPP : GpPayType.SUBS;
        GameSDK.getInstance().queryProductSkuDetails(UnityPlayer.currentActivity,list,type);
    }


}
