/*
 * Declares the operations a game calls on the SDK, implemented by GameSDKImpl. init comes first,
 * then login and role reporting through notifyZone, which pay and exchange calls depend on,
 * followed by payments, web pages, analytics, sharing, customer service and lifecycle hooks. Most
 * results reach the game through the callbacks given to init or addCallback rather than as return
 * values.
 */
package com.gs.android.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.pay.GpPayType;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every method except isLogin, getUDID and getNightPushEnabled returns void and reports
 * asynchronously.
 */
public interface IGameSDK {

    /**
     * Must be called before any other method; the callback given here receives login, pay and
     * query results.
     */
    void init(Activity activity, String merchantId, String appId, String serverId, String appKey, GSCallback gsCallback);

    void login();

    void logout();

    boolean isLogin();

    /**
     * The two userCenter variants serve different platforms, so only one of them has an effect in
     * a given build configuration.
     */
    void userCenter();

    void showNotice(String url);

    void recaptcha(String business_key, RecaptchaWindType type, RecaptchaResultCallBack callBack);

    void questionnaire(String roleId, String serverId);

    void userInfo();

    void notifyZone(String serverName, String roleId, String roleName, String zoneId, String zoneName);

    void createRole(String serverName, String roleId, String roleName, String zoneId);

    void userCenter(String roleId, String roleName, String cpServerId, String customData);

    /**
     * Requires a logged-in user and a prior notifyZone call that set a role name.
     */
    void pay(String productId, String productType, String productName, String productDesc, String productPrice,
             String priceCurrencyCode, GpPayType payType);

    void manageSub(Activity activity, String productId);

    void showUserAgreement(int serverArea);

    void showPrivacyPolicy(int serverArea);

    void showGameTerms();

    /**
     * Results arrive through the query-history callbacks. Pass the returned next-page token to
     * fetch the following page.
     */
    void queryHistoryOrders(long fromDateTs, long toDateTs, int limit, String pageToken);

    void queryExchangeProducts();

    void receiveExchangeProduct(String productId, String productType, String productName, String productDesc, String cpRoleId, String cpServerId);

    void setPushToken(String pushToken);

    void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> extendDatas);

    void adjustTrackEvent(String eventId, Map<String, Object> eventCustomParams, Map<String, String> eventCallbackParams);

    void firebaseTrackEvent(Context context, String eventName, Map<String, Object> extendDatas);

    /**
     * 启动客服
     *
     * @param userId   cp user id
     * @param zoneId   cp zone id
     * @param vipLevel vip等级
     * @param extra    cp extra custom data
     */
    void customerService(Activity activity, String userId, String zoneId, String vipLevel, String extra);

    /**
     * 网页客服服务
     */
    void customerService();

    void addCallback(GSCallback gsCallback);

    void appOnline(Activity activity);

    void appOffline(Activity activity);

    void appDestroy(Activity activity);

    void facebookShare(Activity activity, String imageUrl);

    void facebookShare(Activity activity, Uri imageUri);

    void twitterShare(Activity activity, String status);

    void twitterShare(Activity activity, String status, Uri imageUri);

    /**
     * 获取 UDID
     */
    String getUDID();

    /**
     * Logs out locally and starts login again.
     */
    void switchAccount();

    /**
     * 轮询未读消息数
     */
    void startUnreadMessageCountPolling(MessageCountArrivedCallback messageListener);


    void updateCSUserInfo(String cpUserId, String cpUserName, String cpUserLevel, String contacts);

    /**
     * 获取 深夜推送状态
     */
    boolean getNightPushEnabled();

    /**
     * 修改 深夜推送状态
     */
    void setNightPushEnabled(boolean enablePush);

    /**
     * Results are delivered by the pay service, not returned. The type selects between
     * subscription and one-time products.
     */
    void queryProductSkuDetails(Context activity, ArrayList<String> skuIds, GpPayType type);
}
