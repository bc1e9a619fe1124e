package com.gs.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.common.GameSDKImpl;
import com.gs.android.pay.GpPayType;

import java.util.ArrayList;
import java.util.Map;

/**
 * Public entry point of the SDK. Every method forwards unchanged to the single GameSDKImpl
 * instance, so behaviour, threading and argument checks all live there and this class holds no
 * state of its own.
 */
public class GameSDK {

    /**
     * Volatile is required for the double-checked locking in getInstance: without it another
     * thread could see a non-null reference to an instance whose constructor has not finished.
     */
    private volatile static GameSDK sInstance;

    private GameSDKImpl mGameSDKImpl;

    private GameSDK() {
        // The impl is fetched once at construction, so every call on this facade reaches the same
        // impl object for the life of the process.
        mGameSDKImpl = GameSDKImpl.getInstance();
    }

    /**
     * Lazily creates the single instance. The first null check skips locking once the instance
     * exists; the second, under the class lock, stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static GameSDK getInstance() {
        if (sInstance == null) {
            synchronized (GameSDK.class) {
                if (sInstance == null) {
                    sInstance = new GameSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * Game Services SDK init
     *
     * @param activity
     * @param gameId
     * @param gsAppId
     * @param gsUsId
     * @param gsAppKey
     * @param gsCallback
     */
    public void init(Activity activity, String gameId, String gsAppId, String gsUsId,
                     String gsAppKey, GSCallback gsCallback) {
        // Must run before the other calls, because they all go to the impl that this call sets up.
        // The callback given here is the one results are reported to; addCallback can register
        // more.
        mGameSDKImpl.init(activity, gameId, gsAppId, gsUsId, gsAppKey, gsCallback);
    }

    /**
     * Game Services login.
     */
    public void login() {
        mGameSDKImpl.login();
    }

    public void logout() {
        mGameSDKImpl.logout();
    }

    public boolean isLogin() {
        return mGameSDKImpl.isLogin();
    }

    /**
     * Game Services show usercenter.
     *
     * @param serverId
     * @param roleId
     * @param roleName
     * @param roleLevel
     */
    public void userCenter(String serverId, String roleId, String roleName, String roleLevel) {
        mGameSDKImpl.userCenter(serverId, roleId, roleName, roleLevel);
    }

    /**
     * Game Services show usercenter
     */
    public void userCenter() {
        mGameSDKImpl.userCenter();
    }

    /**
     * Game Services show notice .
     * @param userId
     */
    public void showNotice(String userId) {
        mGameSDKImpl.showNotice(userId);
    }

    /**
     * Game Services show questionnaire.
     * @param roleId
     * @param lastServer
     */
    public void questionnaire(String roleId, String lastServer) {
        mGameSDKImpl.questionnaire(roleId, lastServer);
    }

    /**
     * Game Services user info.
     */
    public void userInfo() {
        mGameSDKImpl.userInfo();
    }

    /**
     * Game Services role active.
     *
     * @param serverId
     * @param roleId
     */
    public void notifyZone(String serverId, String roleId, String roleGuid, String roleName, String roleVip) {
        mGameSDKImpl.notifyZone(serverId, roleId, roleGuid, roleName, roleVip);
    }

    /**
     * Game Services create role
     * @param serverId
     * @param roleId
     * @param roleGuid
     * @param roleName
     */
    public void createRole(String serverId, String roleId, String roleGuid, String roleName) {
        mGameSDKImpl.createRole(serverId, roleId, roleGuid, roleName);
    }

    /**
     * Game Services pay.
     *
     * @param appItemId
     * @param orderId
     * @param serverId
     * @param roleId
     * @param price
     * @param selfdefine
     */
    public void pay(String appItemId, String orderId, String serverId, String roleId,
                    String price, String selfdefine) {
        // This overload always charges as an in-app purchase. Use the overload that takes a
        // GpPayType for any other kind of product.
        mGameSDKImpl.pay(appItemId, orderId, serverId, roleId, price, selfdefine, GpPayType.INAPP);
    }

    /**
     * Game Services manager subscription.
     * @param activity
     * @param subscriptionId
     */
    public void manageSub(Activity activity, String subscriptionId) {
        mGameSDKImpl.manageSub(activity, subscriptionId);
    }

    /**
     * Game Services pay.
     *
     * @param appItemId
     * @param orderId
     * @param serverId
     * @param roleId
     * @param price
     * @param selfdefine
     */
    public void pay(String appItemId, String orderId, String serverId, String roleId,
                    String price, String selfdefine, GpPayType gpPayType) {
        // Same as the six-argument pay, but the caller picks the purchase type instead of the
        // fixed INAPP.
        mGameSDKImpl.pay(appItemId, orderId, serverId, roleId, price, selfdefine, gpPayType);
    }

    /**
     * show UserAgreement
     */
    public void showUserAgreement(int type) {
        mGameSDKImpl.showUserAgreement(type);
    }

    /**
     * show PrivacyPolicy
     */
    public void showPrivacyPolicy(int type) {
        mGameSDKImpl.showPrivacyPolicy(type);
    }

    /**
     * show GameTerms
     */
    public void showGameTerms() {
        mGameSDKImpl.showGameTerms();
    }

    /**
     * Game Services query history orders.
     * @param startTime
     * @param endTime
     * @param size
     * @param token
     */
    public void queryHistoryOrders(long startTime, long endTime, int size, String token) {
        // The time values are longs and size is an int. They are passed through unchanged, so any
        // range checks happen in the impl.
        mGameSDKImpl.queryHistoryOrders(startTime, endTime, size, token);
    }

    /**
     * Game Services query exchange products.
     */
    public void queryExchangeProducts() {
        mGameSDKImpl.queryExchangeProducts();
    }

    /**
     * Game Services receive exchange products.
     * @param serverId
     * @param roleId
     * @param unique
     * @param selfdefine
     * @param code
     */
    public void receiveExchangeProduct(String serverId, String roleId, String unique, String selfdefine, String code,
                                       String notify_url) {
        // The notify_url parameter keeps its snake_case name and is forwarded as the last
        // argument, in the same order as received.
        mGameSDKImpl.receiveExchangeProduct(serverId, roleId, unique, selfdefine, code, notify_url);
    }

    /**
     * Game Services set push token.
     * @param token
     */
    public void setPushToken(String token) {
        mGameSDKImpl.setPushToken(token);
    }

    /**
     * Game Services appsflyer track event.
     * @param applicationContext
     * @param eventName
     */
    public void appsflyerTrackEvent(Context applicationContext, String eventName, Map<String, Object> params) {
        mGameSDKImpl.appsflyerTrackEvent(applicationContext, eventName, params);
    }

    /**
     * Game Services adjust track event.
     * @param eventName
     */
    public void adjustTrackEvent(String eventName, Map<String, Object> doubleParams, Map<String, String> stringParams) {
        mGameSDKImpl.adjustTrackEvent(eventName, doubleParams, stringParams);
    }

    /**
     * Game Services firebase track event.
     * @param applicationContext
     * @param eventName
     * @param params
     */
    public void firebaseTrackEvent(Context applicationContext, String eventName, Map<String, Object> params) {
        mGameSDKImpl.firebaseTrackEvent(applicationContext, eventName, params);
    }

    /**
     * Game Services show customer service page.
     * @param activity
     * @param roleId
     */
    public void customerService(Activity activity, String zoneId, String roleId, String roleName, String vip) {
        mGameSDKImpl.customerService(activity, zoneId, roleId, roleName, vip);
    }

    /**
     * Game Services show customer service page.
     */
    public void customerService() {
        mGameSDKImpl.customerService();
    }


    /**
     * start MessageCountArrivedCallback
     *
     * @param callback
     */
    public void startUnreadMessageCountPolling(MessageCountArrivedCallback callback){
        // Results arrive through the given callback rather than a return value. How often polling
        // runs and how it stops are decided in the impl.
        mGameSDKImpl.startUnreadMessageCountPolling(callback);
    }


    /**
     * 更新客服用户信息
     * @param roleId
     * @param roleName
     * @param roleVip
     */
    public void updateCSUserInfo(String zoneId, String roleId, String roleName, String roleVip) {
        mGameSDKImpl.updateCSUserInfo(zoneId, roleId, roleName, roleVip);
    }


    /**
     * Registers one more listener next to the one passed to init.
     */
    public void addCallback(GSCallback callback){
        mGameSDKImpl.addCallback(callback);
    }

    /**
     * appOnline, appOffline and appDestroy hand Activity lifecycle events to the impl, so the host
     * activity has to call them from its own matching lifecycle methods.
     */
    public void appOnline(Activity activity) {
        mGameSDKImpl.appOnline(activity);
    }

    public void appOffline(Activity activity) {
        mGameSDKImpl.appOffline(activity);
    }

    public void appDestroy(Activity activity) {
        mGameSDKImpl.appDestroy(activity);
    }

    public void recaptcha(String roleId, RecaptchaWindType blockType, RecaptchaResultCallBack recaptchaHelper) {
        mGameSDKImpl.recaptcha(roleId, blockType, recaptchaHelper);
    }

    /**
     * 分享内容
     *
     * @param activity
     * @param content
     */
    public void facebookShare(Activity activity, String content) {
        mGameSDKImpl.facebookShare(activity, content);
    }

    /**
     * 分享图片
     *
     * @param activity
     * @param uri
     */
    public void facebookShare(Activity activity, Uri uri) {
        mGameSDKImpl.facebookShare(activity, uri);
    }

    /**
     * 分享文字内容到Tw
     *
     * @param activity
     * @param content
     */
    public void twitterShare(Activity activity, String content) {
        mGameSDKImpl.twitterShare(activity, content);
    }

    /**
     * 分享图片到Tw
     *
     * @param activity
     * @param content
     * @param contentUri
     */
    public void twitterShare(Activity activity, String content, Uri contentUri) {
        // Shares an image URI together with text. The one-argument-shorter overload shares text
        // only.
        mGameSDKImpl.twitterShare(activity, content, contentUri);
    }

    public String getUDID(){
        return mGameSDKImpl.getUDID();
    }

    public void switchAccount(){
        mGameSDKImpl.switchAccount();
    }


    public boolean getNightPushEnabled(){
        return mGameSDKImpl.getNightPushEnabled();
    }

    public void setNightPushEnabled(boolean enable){
        mGameSDKImpl.setNightPushEnabled(enable);
    }

    /**
     * The product ids are passed as a mutable ArrayList, and gpPayType picks which kind of product
     * the ids are looked up as.
     */
    public void queryProductSkuDetails(Context context,ArrayList<String> productIds,GpPayType gpPayType){
        mGameSDKImpl.queryProductSkuDetails(context,productIds,gpPayType);
    }

}
