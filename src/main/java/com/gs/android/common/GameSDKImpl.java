/*
 * Implements the SDK's public entry points and routes each call to a screen, network task,
 * analytics helper or customer-service helper, all reached through the singleton from getInstance.
 * init must run first: it sets up routing, hosts, game model, toast, callbacks, HTTP client, ads,
 * config, activation, collection and sharing, and it stores the application context that later
 * methods read. Most user-facing methods read the current User from UserModel and do nothing, or
 * report a failure through GSCallbackHelper, when nobody is logged in. Role data set by notifyZone
 * is shared state that pay, manageSub and receiveExchangeProduct check before they proceed, and
 * logout and switchAccount clear it.
 */
package com.gs.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.peltatia.base.api.model.TouristUserParceable;
import com.peltatia.base.api.model.UserParcelable;
import com.gs.android.ShareHelper;
import com.gs.android.ad.AdHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.LanguageUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.collection.CollectionTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfigTask;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.OldUserModel;
import com.gs.android.base.model.TouristUserModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.CustomHttpEventListener;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.AiHelpService;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.task.ActivateTask;
import com.gs.android.base.task.CreateRoleTask;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.base.commonlib.buvid.HwIdHelper;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.dc.DataCollect;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.pay.GoogleExchangeHelper;
import com.gs.android.pay.GpPayType;
import com.gs.android.pay.NotifyZoneTask;
import com.gs.android.pay.PayHelper;
import com.gs.android.pay.payHistory.HistoryOrderListener;
import com.gs.android.pay.payHistory.PayHistoryTask;
import com.gs.android.usercenterlib.UserCenterActivity;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.cookie.store.MemoryCookieStore;

import copy.google.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Process-wide singleton behind IGameSDK; the constructor is private and the only instance lives
 * in the Inner holder.
 */
public class GameSDKImpl implements IGameSDK {

    /**
     * Shared value for the connect, read and write timeouts passed to HttpConfig in init.
     */
    private static final int DEFAULT_TIME = 10;
    /**
     * Application context captured in init; methods such as userInfo, pay and getUDID read it, so
     * they require init to have run first.
     */
    private Context mContext;
    /**
     * Set once by the first init call so the heavy one-time setup is skipped on later calls.
     */
    private boolean isInit = false;

    private GameSDKImpl() {
    }

    /**
     * Only the first call performs global setup. dcInit runs on every call, so each call registers
     * the "login" data callback again.
     */
    @Override
    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey, GSCallback gsCallback) {
        if (!isInit) {
            isInit = true;
            // Uses the application context rather than the Activity so the stored context does not
            // hold on to a screen after it closes.
            SDKLoader.applicationContext = mContext = activity.getApplicationContext();
            Router.init(activity.getApplication());
            Host.init(mContext);
            // GameModel receives the merchant, app, server ids and key that later calls read back,
            // such as getAppId in the agreement URLs and getMerchantId in dcInit.
            GameModel.init(mContext, activity, merchantId, appId, serverId, appKey);
            //解决程序在运行时，多国语言切换
            LanguageUtils.translateLang(mContext);
            ToastUtils.init(activity.getApplicationContext())
                    .setBgColor(Color.BLACK)
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .setAllowQueue(false)
                    .apply();
            // Registers the game's main callback before any task below that may report results
            // through GSCallbackHelper.
            GSCallbackHelper.init(gsCallback);

            // The HTTP client is configured before SDKLoader, the config fetch and activation,
            // which issue network requests. Every request passes through CommonParamsInterceptor,
            // cookies are kept only in memory, and retry is on.
            HttpClientUtils.getInstance().init(mContext)
                    .config()
                    .setHttpClient(new HttpConfig.Builder(mContext)
                            .setProbePath("/gapi/client/config")
                            .setCookieStore(new MemoryCookieStore())
                            .setConnectTimeout(DEFAULT_TIME)
                            .setReadTimeout(DEFAULT_TIME)
                            .setWriteTimeout(DEFAULT_TIME)
                            .setDebug(false)
                            .setRetry(true)
                            .setFactory(CustomHttpEventListener.FACTORY)
                            .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()})
                            .build()
                    );
            AdHelper.init(activity);
            SDKLoader.init(mContext);
            // Fills GameModel.sdkConfig asynchronously; until it arrives, login skips the
            // cache-login branch because sdkConfig is null.
            new SDKConfigTask().doGetConfig(mContext);//获取配置

            new ActivateTask().activate(mContext);

            // 启动数据收集
            new CollectionTask().start();

            //初始化分享
            ShareHelper.init(activity, activity.getApplication());

            AiHelpService.INSTANCE.init(activity);


        }
        // Outside the isInit guard, so analytics registration is repeated on every init call.
        dcInit(activity);//大数据
    }

    /**
     * Chooses between cache login and the login menu. When the config enables cache login, it
     * tries in order the current user, then on the 9626 platform a stored old-package user and
     * then a stored tourist. The first usable token opens CacheLoginActivity and returns;
     * otherwise the login menu opens.
     */
    @Override
    public void login() {
        // Skips every cache path both when the config has not loaded yet and when the switch is
        // off.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigCacheLoginSwitch()) {
            User user = UserModel.getInstance().getUser();
            if (user != null) {//缓存登录
                Router.getInstance().build("/emailLogin/CacheLoginActivity")
                        .withString("access_key", user.getAccessKey())
                        .withInt("login_type", user.getLoginType())
                        .navigation();
                return;
            }
            if (GameModel.getCurrentPlatform().is9626PlatForm()) {
                OldUserModel oldUserModel = new OldUserModel(mContext);
                TouristUserModel touristUserModel = new TouristUserModel(mContext);
                UserParcelable userParcelable = oldUserModel.getUserinfo(); //老用户信息
                TouristUserParceable touristUserParceable = touristUserModel.getTouristUserinfo();//游客信息
                // An old-package user is used only if its access_token is non-empty.
                if (userParcelable != null && !TextUtils.isEmpty(userParcelable.access_token)) {//老用户包-缓存登录
                    String accessToken = userParcelable.access_token;
                    LogUtils.d("login", "user_recover_success");
                    // 只接受已知的平台值，其余为 -1
                    int loginType = -1;
                    if (userParcelable.platform == 0) {
                        loginType = 0;
                    } else if (userParcelable.platform == 1) {
                        loginType = 1;
                    } else if (userParcelable.platform == 2) {
                        loginType = 2;
                    } else if (userParcelable.platform == 5) {
                        loginType = 5;
                    }
                    Router.getInstance().build("/emailLogin/CacheLoginActivity")
                            .withString("access_key", accessToken)
                            .withInt("login_type", loginType)
                            .navigation();
                    return;
                }
                // The uid check concatenates uid with an empty string, which never yields an empty
                // string, so in practice the check depends on the token and is_login.
                if (touristUserParceable != null && !TextUtils.isEmpty(touristUserParceable.access_token)
                        && !TextUtils.isEmpty(touristUserParceable.uid + "") && touristUserParceable.is_login) {//老包游客账号信息-缓存登录
                    String accessToken = touristUserParceable.access_token;
                    LogUtils.d("login", "tourist_recover_success");
                    // Clears the stored tourist info before navigating, so this tourist recovery
                    // path is taken at most once.
                    touristUserModel.putTouristUserinfo(null);
                    Router.getInstance().build("/emailLogin/CacheLoginActivity")
                            .withString("access_key", accessToken)
                            .withInt("login_type", 3)
                            .navigation();
                    return;
                }
            }
        }
        //正常进入登录选项界面
        Router.getInstance().build("/loginMenu/LoginMenuActivity")
                .navigation();
    }

    /**
     * Does nothing when no user is logged in. It otherwise clears the cached role id and name, so
     * pay and similar calls fail until notifyZone runs again, then starts the logout task and
     * notifies the game.
     */
    @Override
    public void logout() {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            GameModel.setRoleId(null);
            GameModel.setRoleName(null);
            new LogoutTask().logout();
            GSCallbackHelper.onLogout();//通知游戏已登出
        }
    }

    /**
     * Login state is simply whether UserModel currently holds a User.
     */
    @Override
    public boolean isLogin() {
        User user = UserModel.getInstance().getUser();
        return user != null;
    }

    /**
     * The no-argument user center is available only on the 9966 platform and only for a logged-in
     * user. The overload below covers the other platforms.
     */
    @Override
    public void userCenter() {
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            Router.getInstance()
                    .build("/userCenter/UserCenterActivity")
                    .withBoolean("isTourist", user.getLoginType() == 3) // 设置是否为游客
                    .navigation();

        }
    }

    /**
     * Runs on every platform except 9966. The role data is handed to UserCenterActivity through
     * static fields set before navigation, so the screen reads whatever the latest call stored.
     */
    @Override
    public void userCenter(String roleId, String roleName, String cpServerId, String customData) {
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            UserCenterActivity.mRoleId = roleId;
            // Falls back to the value "udid:adid" when no role id is given, the same composite
            // that customerService and updateCSUserInfo use.
            if (TextUtils.isEmpty(roleId)) {
                UserCenterActivity.mRoleId = GameModel.getUdid() + ":" + GameModel.getAdid();
            }
            UserCenterActivity.mRoleName = roleName;
            UserCenterActivity.mCpServerId = cpServerId;
            UserCenterActivity.mCustomData = customData;
            Router.getInstance()
                    .build("/userCenter/UserCenterActivity")
                    .withBoolean("isTourist", user.getLoginType() == 3) // 设置是否为游客
                    .navigation();
        }
    }

    @Override
    public void showNotice(String url) {
        // Opens the notification web page for any URL without checking login.
        Router.getInstance().build("/web/NotificationActivity")
                .withString("url", url).navigation();
    }

    @Override
    public void recaptcha(String business_key, RecaptchaWindType type, RecaptchaResultCallBack callBack) {
        RecaptchaManager.recaptcha(business_key, type, callBack);
    }

    /**
     * Silently ignored when not logged in; otherwise it passes the role and server ids to the
     * questionnaire page.
     */
    @Override
    public void questionnaire(String roleId, String serverId) {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            Router.getInstance().build("/web/QuestionnaireActivity")
                    .withString("role_id", roleId)
                    .withString("cp_server_id", serverId)
                    .navigation();
        }
    }

    /**
     * Reports the outcome only through GSCallbackHelper: failure code 10 when no user is logged
     * in, otherwise a Bundle with the user's fields. Every value is a string except login_type,
     * which is an int. The expiry is converted with String.valueOf.
     */
    @Override
    public void userInfo() {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            GSCallbackHelper.onGetUserInfoFailed(10,
                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout")));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUid());
            bundle.putString("username", user.getuName());
            bundle.putString("access_token", user.getAccessKey());
            bundle.putString("expire_times", String.valueOf(user.getExpires()));
            bundle.putString("refresh_token", user.getRefreshToken());
            bundle.putString("avatar", user.getFace());
            bundle.putString("s_avatar", user.getsFace());
            bundle.putInt("login_type", user.getLoginType());
            GSCallbackHelper.onGetUserInfoSuccess(bundle);
        }
    }

    /**
     * Stores server name, role id and role name in GameModel before reporting the zone. A stored
     * role name is the condition that pay, manageSub and receiveExchangeProduct check.
     */
    @Override
    public void notifyZone(String serverName, String roleId, String roleName, String zoneId, String zoneName) {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            GameModel.setServerName(serverName);
            GameModel.setRoleId(roleId);
            GameModel.setRoleName(roleName);
            new NotifyZoneTask().notifyZone(serverName, roleId, roleName, zoneId, zoneName, user.getAccessKey());
        }
    }

    /**
     * Reports role creation to the server task and to the ad helper, only for a logged-in user.
     */
    @Override
    public void createRole(String serverName, String roleId, String roleName, String zoneId) {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            new CreateRoleTask().createRole(serverName, roleId, roleName, zoneId);
            AdHelper.createRole(mContext);
        }
    }

    /**
     * Two preconditions are checked in order. A missing user fails with code 4, and an empty role
     * name, meaning notifyZone was not called, fails with code 5. Each failure is logged to
     * CollectionApi with -9999 and the same message and is reported to the game. Only when both
     * pass do the ad event and PayHelper run.
     */
    @Override
    public void pay(String productId, String productType, String productName, String productDesc, String productPrice,
                    String priceCurrencyCode, GpPayType payType) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.gPay(productDesc, productName, "", "", 4, message, -9999, "");
            GSCallbackHelper.onPayFailed(4, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.gPay(productDesc, productName, "", "", 5, message, -9999, "");
            GSCallbackHelper.onPayFailed(5, message);
        } else {
            AdHelper.startPay(mContext);

            new PayHelper().pay(user.getUid(), user.getuName(),
                    productId, productType, productName, productDesc, productPrice, priceCurrencyCode, payType);
        }
    }

    /**
     * Uses the same login and role-name checks and the same codes 4 and 5 as pay, and failures go
     * to onPayFailed as well.
     */
    @Override
    public void manageSub(Activity activity, String subId) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.gManageSub(subId, 4, message, -9999, "");
            GSCallbackHelper.onPayFailed(4, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.gManageSub(subId, 5, message, -9999, "");
            GSCallbackHelper.onPayFailed(5, message);
        } else {
            new PayHelper().manageSub(activity, subId);
        }
    }

    /**
     * Builds the agreement page URL with type=3. For example, app id A and area 2 give
     * loginContractHost plus "/userAgreement.html?game_id=A&type=3&cp_server_area=2".
     */
    @Override
    public void showUserAgreement(int serverArea) {
        String url = Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId()
                + "&type=3&cp_server_area=" + serverArea;
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();
    }

    /**
     * Same page as showUserAgreement but with type=4 for the privacy policy.
     */
    @Override
    public void showPrivacyPolicy(int serverArea) {
        String url = Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId()
                + "&type=4&cp_server_area=" + serverArea;
        Router.getInstance().build("/web/AgreementFullActivity").withString("url", url).navigation();

    }

    /**
     * Ignored until init has run.
     */
    @Override
    public void showGameTerms() {
        if (isInit) {
            Router.getInstance().build("/loginMenu/PreLoginContractsActivity").navigation();
        }
    }

    /**
     * Not logged in fails at once with code 4. Otherwise PayHistoryTask runs with a listener that
     * logs the result to CollectionApi and forwards it to the game.
     */
    @Override
    public void queryHistoryOrders(long startTime, long endTime, int pageSize, String pageToken) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.queryOrders(false, 4, message, startTime, endTime, pageSize, pageToken);
            GSCallbackHelper.onQueryHistoryOrdersFail(4, message);
        } else {
            PayHistoryTask payHistoryTask = new PayHistoryTask();
            payHistoryTask.execute(startTime, endTime, pageSize, pageToken, new HistoryOrderListener() {

                @Override
                public void onSuccess(String data, String nextPageToken) {
                    // On success the log records the token for the next page, while the failure
                    // branch logs the token that was requested.
                    CollectionApi.queryOrders(true, 0, "", startTime, endTime, pageSize, nextPageToken);
                    GSCallbackHelper.onQueryHistoryOrdersSuccess(data, nextPageToken);
                }

                @Override
                public void onFailed(int code, String msg) {
                    CollectionApi.queryOrders(false, code, msg, startTime, endTime, pageSize, pageToken);
                    GSCallbackHelper.onQueryHistoryOrdersFail(code, msg);
                }
            });
        }
    }

    @Override
    public void queryExchangeProducts() {
        // Needs no login and only forwards the stored context.
        new GoogleExchangeHelper().queryExchangeProducts(mContext);
    }

    /**
     * A missing user and a missing role name both report code 3 to the game. The log records 3 or
     * 5 to tell the cases apart.
     */
    @Override
    public void receiveExchangeProduct(String productId, String productType, String productName, String productDesc, String cpRoleId, String cpServerId) {
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            CollectionApi.receive(productDesc, productName, "", "", 3, message, -9999, "");
            GSCallbackHelper.onReceiveExchangeProductFail(3, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.receive(productDesc, productName, "", "", 5, message, -9999, "");
            GSCallbackHelper.onReceiveExchangeProductFail(3, message);
        } else {
            new GoogleExchangeHelper().receiveExchangeProduct(mContext, productId, productType, productName, productDesc, cpRoleId, cpServerId);
        }
    }

    /**
     * The token always reaches the ad helper, and only a non-empty token is also logged as a
     * push_token action.
     */
    @Override
    public void setPushToken(String pushToken) {
        AdHelper.setPushToken(pushToken);
        if (!TextUtils.isEmpty(pushToken)) {
            CollectionApi.simpleLogWithAction("push_token", true, 0, "");
        }
    }

    /**
     * This method and the two track methods below forward unchanged to AdHelper, with no login
     * check.
     */
    @Override
    public void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> extendDatas) {
        AdHelper.appsflyerTrackEvent(context, eventName, extendDatas);
    }

    @Override
    public void adjustTrackEvent(String eventId, Map<String, Object> eventCustomParams, Map<String, String> eventCallbackParams) {
        AdHelper.adjustTrackEvent(eventId, eventCustomParams, eventCallbackParams);
    }

    @Override
    public void firebaseTrackEvent(Context context, String eventName, Map<String, Object> extendDatas) {
        AdHelper.firebaseTrackEvent(context, eventName, extendDatas);
    }

    /**
     * 启动客服
     *
     * @param activity Activity
     * @param userId   cp user id
     * @param zoneId   cp zone id
     * @param vipLevel vip等级
     * @param extra    cp extra custom data
     */
    @Override
    public void customerService(Activity activity, String userId, String zoneId, String vipLevel, String extra) {
        // Runs on every platform except 9966, the reverse of the web customerService below. An
        // empty user id falls back to "udid:adid".
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = GameModel.getUdid() + ":" + GameModel.getAdid();
        }
        AiHelpService.INSTANCE.showAllFAQSections(activity, userId, zoneId, vipLevel, extra);
    }

    /**
     * Opens the web customer-service page only on the 9966 platform.
     */
    @Override
    public void customerService() {
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        Router.getInstance().build("/web/CustomerServiceActivity")
                .navigation();
    }

    /**
     * Adds an extra listener next to the one registered in init.
     */
    @Override
    public void addCallback(GSCallback gsCallback) {
        GSCallbackHelper.addCallback(gsCallback);
    }

    /**
     * The three lifecycle methods forward to DataCollect. appDestroy also unregisters the "login"
     * data callback that dcInit set up.
     */
    @Override
    public void appOnline(Activity activity) {
        DataCollect.getInstance().appOnline(activity);
    }

    @Override
    public void appOffline(Activity activity) {
        DataCollect.getInstance().appOffline(activity);
    }

    @Override
    public void appDestroy(Activity activity) {
        DataCollect.getInstance().appDestroy(activity);
        dcDestroy(activity);//大数据
    }

    /**
     * The share overloads forward to ShareHelper; the image-Uri Twitter variant uses
     * twitterShareImage.
     */
    @Override
    public void facebookShare(Activity activity, String imageUrl) {
        ShareHelper.facebookShare(activity, imageUrl);
    }

    @Override
    public void facebookShare(Activity activity, Uri imageUri) {
        ShareHelper.facebookShare(activity, imageUri);
    }

    @Override
    public void twitterShare(Activity activity, String status) {
        ShareHelper.twitterShare(activity, status);
    }

    @Override
    public void twitterShare(Activity activity, String status, Uri imageUri) {
        ShareHelper.twitterShareImage(activity, status, imageUri);
    }

    /**
     * Prefers the UDID held in GameModel. If that is empty, it computes one from the stored
     * context through HwIdHelper.
     */
    @Override
    public String getUDID() {
        String udid = GameModel.getUdid();
        if (TextUtils.isEmpty(udid)) {
            udid = HwIdHelper.getUdid(mContext);
        }
        return udid;
    }

    /**
     * The holder class is loaded, and the instance created, on the first call.
     */
    public static GameSDKImpl getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Does nothing without a user. Unlike logout, it clears only local account data, notifies the
     * game of the switch, then calls login, which can take the cache path or open the menu.
     */
    @Override
    public void switchAccount() {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            GameModel.setRoleId(null);
            GameModel.setRoleName(null);
            new LogoutTask().logoutLocal();//清理本地账号数据
            GSCallbackHelper.onSwitchAccount();
            login();
        }
    }

    private static class Inner {
        private static GameSDKImpl INSTANCE = new GameSDKImpl();
    }

    /**
     * Polling of unread messages is left entirely to AiHelpService.
     */
    @Override
    public void startUnreadMessageCountPolling(MessageCountArrivedCallback messageListener) {
        AiHelpService.INSTANCE.startUnreadMessageCountPolling(messageListener);
    }

    /**
     * Skipped on the 9966 platform. An empty user id falls back to "udid:adid", and the last two
     * fields are passed as empty strings.
     */
    @Override
    public void updateCSUserInfo(String cpUserId, String cpUserName, String cpUserLevel, String contacts) {
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        if (TextUtils.isEmpty(cpUserId)) {
            cpUserId = GameModel.getUdid() + ":" + GameModel.getAdid();
        }
        AiHelpService.INSTANCE.updateUserInfo(cpUserId, cpUserName, cpUserLevel, contacts, "", "");
    }

    @Override
    public boolean getNightPushEnabled() {
        // Reads the shared status where 1 means enabled; any other value reads as disabled.
        return AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS == 1;
    }

    /**
     * Updates the night-push status in AgreementConstant first, then sends it to the server
     * together with the current user, privacy and third-party statuses as one JSON string. A
     * millisecond timestamp is included as ts.
     */
    @Override
    public void setNightPushEnabled(boolean enable) {
        Map<String, String> map = new HashMap<>(2);
        JsonObject agreementJson = new JsonObject();
        AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS = enable ? 1 : 0;
        agreementJson.addProperty("night_agreement_status", AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS);
        agreementJson.addProperty("user_agreement_status", AgreementConstant.ENABLE__USER_AGREEMENT_STATUS);
        agreementJson.addProperty("privacy_agreement_status", AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS);
        agreementJson.addProperty("third_agreement_status", AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS);
        map.put("agreement_data", agreementJson.toString());
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        // The server reply goes to a plain StringCallback, so the local status stays changed
        // whatever the result.
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/sync_agreement_status", map, new StringCallback());
    }

    @Override
    public void queryProductSkuDetails(Context activity, ArrayList<String> skuIds, GpPayType type) {
        // The pay type becomes a flag that is true only for subscriptions.
        GooglePayService.INSTANCE.queryProductSkuDetails(activity, skuIds, type == GpPayType.SUBS);
    }

    /**
     * Defers analytics setup until a login event arrives, because the data model needs the uid and
     * mid that the login extras carry.
     */
    private void dcInit(Activity activity) {
        //首次配置，需要登录成功后调用dc_init
        GlobalCallbackManager.getInstance().registerCallback("login", new GlobalCallbackManager.DataCallback() {
            @Override
            public void callback(Bundle extras) {
                LogUtils.d("dcInit", "start dcInit");
                // The merchant, app and server ids come from values stored in GameModel by init.
                DataParamsModel model = new DataParamsModel();
                model.setMerchant_id(GameModel.getMerchantId());
                model.setApp_id(GameModel.getAppId());
                model.setServer_id(GameModel.getServerId());
                String uid = extras.getString("uid");
                String mid = extras.getString("mid");
                model.setUid(uid);
                model.setMid(mid);
                DataCollect.getInstance().dCInit(activity, model);
                LogUtils.d("dcInit", "dcInit success");
            }
        });

    }

    /**
     * Removes the "login" callback so a later login no longer triggers dcInit for this activity.
     */
    private void dcDestroy(Activity activity) {
        GlobalCallbackManager.getInstance().removeCallback("login");
    }
}
