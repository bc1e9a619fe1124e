/*
 * Sends SDK results back to Unity as string messages through UnityPlayer.UnitySendMessage.
 * callback(type, code, data) packs a JSON object and sends it to the OnBSGameSdkCallback method on
 * the Main Camera object, callback(String) forwards an already built string to that same target,
 * and trigger sends to the toTrigger method on SingleMonoTools. The string and int constants are
 * names and codes a caller can pass as callbackType and statusCode.
 */
package com.sdk.zzzj.bili;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class BSGameSdkCallBack {


    /**
     * The Unity GameObject that receives trigger messages; the method name toTrigger is fixed
     * inside trigger.
     */
    private final static String U3DNAME = "SingleMonoTools";
    private final static String TAG = "Unity3DCallback";

    public static final String CALLBACK_DeviceInfo = "devicesInfo";



    public static final String CALLBACK_HasPermision = "hasPermison";
    public static final String CALLBACK_ReqPermision = "reqPermision";


    public static final String CALLBACKTYPE_AccountInvalid = "AccountInvalid";
    //初始化回调
    public static final String CALLBACKTYPE_Init = "Init";
    //用户登录回调
    public static final String CALLBACKTYPE_Login = "Login";
    public static final String CALLBACKTYPE_Logout = "Logout";
    //支付回调
    public static final String CALLBACKTYPE_Pay = "Pay";
    //用户退登录回调
    public static final String CALLBACKTYPE_Exit = "Exit";
    //免支付退出回调
    public static final String CALLBACKTYPE_NotPayExit = "NotPayExit";
    //注册回调
    public static final String CALLBACKTYPE_Register = "Register";
    //绑定账号回调
    public static final String CALLBACKTYPE_Bind = "bind";
    //获取当前用户信息回调
    public static final String CALLBACKTYPE_GetUserInfo = "GetUserInfo";
    //获取是否登录回调
    public static final String CALLBACKTYPE_IsLogin = "IsLogin";
    //获取是否实名认证回调
    public static final String CALLBACKTYPE_IsRealNameAuth = "IsRealNameAuth";
    //设置通知开关
    public static final String CALLBACKTYPE_setNotification = "setNotification";
    public static final String CALLBACKTYPE_twitterShare = "twitterShare";
    //游戏协议
    public static final String CALLBACKTYPE_ShowGameTerms = "showGameTerms";
    //账号管理
    public static final String CALLBACKTYPE_accountManagement = "accountManagement";
    public static final String CALLBACKTYPE_QueryExchangeProducts = "queryExchangeProducts";
    public static final String CALLBACKTYPE_ReceiveExchangeProduct = "receiveExchangeProduct";
    public static final String CALLBACKTYPE_queryHistoryOrders = "queryHistoryOrders";
    //用户中心
    public static final String CALLBACKTYPE_UserCenter = "UserCenter";


    public static final String CALLBACK_SETAIHELPCOUNT = "setAiHelpCount";
    public static final String CANCELL_LOGIN = "nologin";
    public static final String SCREEN_MATCH = "match";
    public static final String CALLBACK_GETNIGHTPUSHENABLED = "setNightPushEnabled";
    public static final String CALLBACK_RESTARTAPP = "restartApp";
    public static final String CALLBACK_FIREBASE_TOKEN = "firebaseToken";
    public static final String CALLBACK_FIREBASE_PUSH = "firebasePush";
    //产品信息
    public static final String CALLBACK_PRODUCTS = "products";
    //人机验证
    public static final String CALLBACK_RECAPTCHA = "recaptcha";
    //解压包
    public static final String CALLBACK_UNZIP = "unZip";

    /**
     * The Unity GameObject that receives every callback message; UnitySendMessage finds it by this
     * exact name, space included.
     */
    public static final String Target_Camera = "Main Camera";
    public static final String OnBSGameSdkCallback = "OnBSGameSdkCallback";//unity callback name
    public static final int REQ_CODE_CUSTOMSERVICE = 0x01;//自定义请求的requestCode，此用于客服中心

    public static final int StatusCode_Success = 10010;//成功
    public static final int StatusCode_Failed = 200;//失败

    /**
     * There is no exception handling here, so a failure in UnitySendMessage reaches the caller of
     * callback(String), while callback(type, code, data) catches it.
     */
    public static void unity3dSendMessage(String data) {
        UnityPlayer.UnitySendMessage(Target_Camera, OnBSGameSdkCallback, data);
    }

    public static void callback(String callbackType, int statusCode, Object data){
        try{
            // Example: callback("Login", 10010, "abc") sends
            // {"callbackType":"Login","code":10010,"data":"abc"}; a null data leaves the data key
            // out.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("callbackType", callbackType);
            jsonObj.put("code", statusCode);
            jsonObj.put("data", data);

            unity3dSendMessage(jsonObj.toString());
        }catch (Throwable e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void callback(String data) {

        unity3dSendMessage(data);
    }

    /**
     * Unlike callback, this catches only Exception from the send and logs it through Logger rather
     * than Log.
     */
    public static void trigger(String data) {
        Logger.log(TAG, "传入u3d" + data);
        try {
            UnityPlayer.UnitySendMessage(U3DNAME, "toTrigger", data);
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
    }
}
