/*
 * Central table of page and service route paths, kept as string constants. Each value is a leading
 * slash, a group segment and a page or service name, and related screens share a group: loginMenu,
 * emailLogin, forgetPwd, pay, web and userCenter each hold several routes. Service routes use the
 * same form as page routes but end in a service name. Because the values are compile-time
 * constants, changing a path means recompiling every class that refers to it.
 */
package com.gs.android.base.constant;

/**
 *  路由表,注意所有路由地址都只能写在此类下
 */
public class RouterTable {
    /**
     * Shares the loginMenu group with ROUTER_LOGIN_MENU_HOME and ROUTER_LOGIN_WELCOME, declared
     * further down.
     */
    public static final String ROUTER_PRE_LOGIN_CONTRACTS = "/loginMenu/PreLoginContractsActivity";
    /**
     * ROUTER_CACHE_LOGIN_ACTIVITY below is in the same emailLogin group, so both paths differ only
     * in their last segment.
     */
    public static final String ROUTER_EMAIL_LOGIN_HOME = "/emailLogin/EmailLoginActivity";
    /**
     * This is the only route in the touristLogin group.
     */
    public static final String ROUTER_TOURIST_LOGIN_SECOND = "/touristLogin/TouristSecondLoginActivity";
    /**
     * The three emailRegistration routes that follow, home, confirm and success, sit in one group
     * and differ only in their final segment.
     */
    public static final String ROUTER_EMAIL_REGISTER_HOME = "/emailRegistration/EmailRegistrationActivity";
    public static final String ROUTER_EMAIL_REGISTER_CONFIRM = "/emailRegistration/EmailRegConfirmActivity";
    public static final String ROUTER_EMAIL_REGISTER_SUCCESS = "/emailRegistration/EmailRegSuccess";
    /**
     * The forgetPwd group continues below with the reset-password and reset-success routes, so
     * four paths share this prefix.
     */
    public static final String ROUTER_FORGET_EMAIL_PWD_HOME = "/forgetPwd/ForgetPwdActivity";
    public static final String ROUTER_FORGET_EMAIL_PWD_CAPTCHA_CONFIRM = "/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity";
    /**
     * The googleLogin and appleLogin groups each hold a single route.
     */
    public static final String ROUTER_GOOGLE_LOGIN = "/googleLogin/GoogleLoginActivity";
    public static final String ROUTER_APPLE_LOGIN = "/appleLogin/AppleLoginActivity";

    /**
     * Preference登录
     */
    public static final String ROUTER_CACHE_LOGIN_ACTIVITY = "/emailLogin/CacheLoginActivity";

    /**
     * 登录第二步: 菜单界面
     */
    public static final String ROUTER_LOGIN_MENU_HOME = "/loginMenu/LoginMenuActivity";

    /**
     * GPay 相关
     */
    public static final String ROUTER_GPAY_ACTIVITY = "/pay/GPayActivity";

    /**
     * HPay 相关
     */
    public static final String ROUTER_HPAY_ACTIVITY = "/pay/HPayActivity";

    /**
     * MPay 相关
     */
    public static final String ROUTER_MY_CARD_ACTIVITY = "/pay/MPayActivity";

    /**
     * OPay 相关
     */
    public static final String ROUTER_OPAY_ACTIVITY = "/pay/OPayActivity";

    /**
     * pay相关
     */
    public static final String ROUTER_WEB_PAY_ACTIVITY = "/webPay/webPayActivity";

    /**
     * welcome页
     */
    public static final String ROUTER_LOGIN_WELCOME = "/loginMenu/WelcomeActivity";

    /**
     * 用户中心服务
     */
    public static final String ROUTER_USER_CENTER_SERVICE = "/userCenter/service";

    /**
     * 用户中心首页
     */
    public static final String ROUTER_USER_CENTER_HOME = "/userCenter/UserCenterActivity";

    /**
     * 用户中心-绑定邮箱
     */
    public static final String ROUTER_USER_CENTER_BIND_EMAIL = "/userCenter/UserCenterBindEmailActivity";

    /**
     * 用户中心-绑定成功
     */
    public static final String ROUTER_USER_CENTER_BIND_SUCCESS = "/userCenter/UserCenterBindSuccessActivity";

    /**
     * 用户中心-游客升级
     */
    public static final String ROUTER_USER_CENTER_TOURIST_UPGRADE = "/userCenter/UserCenterTouristUpgradeActivity";

    /**
     * 用户中心-删除role
     */
    public static final String ROUTER_USER_CENTER_DELETE_ROLE = "/userCenter/UserCenterDeleteRoleActivity";

    /**
     * 用户中心-重置密码
     */
    public static final String ROUTER_USER_CENTER_RESET_PWD = "/userCenter/UserCenterResetPwdActivity";

    /**
     * 用户中心-重置密码成功页
     */
    public static final String ROUTER_USER_CENTER_RESET_SUCCESS = "/userCenter/UserCenterResetPwdSuccessActivity";

    /**
     * 忘记密码：重置密码页面
     */
    public static final String ROUTER_FORGET_PWD_RESET_PWD = "/forgetPwd/ForgetPwdResetPwdActivity";

    /**
     * 忘记密码：重置密码成功页面
     */
    public static final String ROUTER_FORGET_PWD_RESET_SUCCESS = "/forgetPwd/ForgetPwdResetSuccessActivity";

    /**
     * 问卷页面
     */
    public static final String ROUTER_WEB_QUESTIONNAIRE = "/web/QuestionnaireActivity";

    /**
     * AI客服页面
     */
    public static final String ROUTER_WEB_CUSTOMER_SERVICE = "/web/CustomerServiceActivity";

    /**
     * 公告页面
     */
    public static final String ROUTER_WEB_NOTIFICATION = "/web/NotificationActivity";

    /**
     * aiHelp服务
     */
    public static final String ROUTER_AI_HELP_SERVICE = "/aiHelp/aiHelpService";

    /**
     * Firebase服务
     */
    public static final String ROUTER_FIRE_BASE_SERVICE = "/firebase/firebaseService";

    /**
     * Google支付服务
     */
    public static final String ROUTER_GOOGLE_PAY_SERVICE = "/pay/googlePayService";

    /**
     * 华为支付服务
     */
    public static final String ROUTER_HUA_WEI_PAY_SERVICE = "/pay/huaWeiPayService";

    /**
     * MyCard 支付服务
     */
    public static final String ROUTER_MY_CARD_PAY_SERVICE = "/pay/MyCardPayService";

    /**
     * OneStore 支付服务
     */
    public static final String ROUTER_ONE_STORE_PAY_SERVICE = "/pay/oneStorePayService";

    /**
     * adJust 广告服务
     */
    public static final String ROUTER_AD_JUST_SERVICE = "/adjust/service";

    /**
     * dc 服务
     */
    public static final String ROUTER_DC_SERVICE = "/dc/service";


    /**
     * Recaptcha 大页面
     */
    public static final String ROUTER_WEB_RECAPTCHA_MAX = "/web/RecaptchaActivityMax";

    /**
     * 强弹框页面
     */
    public static final String ROUTER_WEB_RECAPTCHA_MIDDLE = "/web/RecaptchaActivityMiddle";

    /**
     * 小弹框页面
     */
    public static final String ROUTER_WEB_RECAPTCHA_SMALL = "/web/RecaptchaActivitySmall";

    /**
     * 协议页面
     */
    public static final String ROUTER_WEB_AGREEMENT = "/web/AgreementActivity";

    /**
     * 协议页面
     */
    public static final String ROUTER_WEB_AGREEMENT_FULL = "/web/AgreementFullActivity";
}
