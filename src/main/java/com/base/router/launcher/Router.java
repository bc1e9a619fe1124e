/*
 * Maps route paths to class names and resolves a Postcard by loading the named class at run time.
 * A class implementing IProvider is created once, initialised with the Application and returned;
 * any other class is started as an Activity with the card's extras, and null is returned. Paths
 * with no entry, and classes that cannot be loaded or created, also give null. init should run
 * first, because both the default context for pages and the context handed to services come from
 * it.
 */
package com.base.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.base.router.facade.Postcard;
import com.base.router.facade.template.IProvider;
import com.gs.android.base.constant.RouterTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由：按 RouterTable 中的路径启动页面或取得服务
 */
public final class Router {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final Router INSTANCE = new Router();

    /**
     * 路由表：RouterTable 中有对应类的路径 -> 类名（按名字加载，没有打包进来的模块导航为 null）
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // Each entry maps a RouterTable constant to a fully qualified class name; if two constants
        // had the same value, the later entry would win.
        ROUTES.put(RouterTable.ROUTER_PRE_LOGIN_CONTRACTS, "com.gs.android.menu.PreLoginContractsActivity");
        ROUTES.put(RouterTable.ROUTER_LOGIN_MENU_HOME, "com.gs.android.menu.LoginMenuActivity");
        ROUTES.put(RouterTable.ROUTER_LOGIN_WELCOME, "com.gs.android.menu.WelcomeActivity");
        ROUTES.put(RouterTable.ROUTER_EMAIL_LOGIN_HOME, "com.gs.android.accountloginlib.activity.EmailLoginActivity");
        ROUTES.put(RouterTable.ROUTER_CACHE_LOGIN_ACTIVITY, "com.gs.android.accountloginlib.activity.CacheLoginActivity");
        ROUTES.put(RouterTable.ROUTER_TOURIST_LOGIN_SECOND, "com.gs.android.accountloginlib.activity.TouristSecondLoginActivity");
        ROUTES.put(RouterTable.ROUTER_EMAIL_REGISTER_HOME, "com.gs.android.accountreg.activity.EmailRegistrationActivity");
        ROUTES.put(RouterTable.ROUTER_EMAIL_REGISTER_CONFIRM, "com.gs.android.accountreg.activity.EmailRegConfirmActivity");
        ROUTES.put(RouterTable.ROUTER_EMAIL_REGISTER_SUCCESS, "com.gs.android.accountreg.activity.EmailRegSuccessActivity");
        ROUTES.put(RouterTable.ROUTER_FORGET_EMAIL_PWD_HOME, "com.gs.android.forgetpwdlib.activity.ForgetEmailPwdActivity");
        ROUTES.put(RouterTable.ROUTER_FORGET_EMAIL_PWD_CAPTCHA_CONFIRM, "com.gs.android.forgetpwdlib.activity.ForgetEmailPwdCaptchaConfirmActivity");
        ROUTES.put(RouterTable.ROUTER_FORGET_PWD_RESET_PWD, "com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdActivity");
        ROUTES.put(RouterTable.ROUTER_FORGET_PWD_RESET_SUCCESS, "com.gs.android.forgetpwdlib.activity.ForgetPwdResetSuccessActivity");
        ROUTES.put(RouterTable.ROUTER_GOOGLE_LOGIN, "com.gs.android.googlelogin.GoogleLoginActivity");
        ROUTES.put(RouterTable.ROUTER_APPLE_LOGIN, "com.gs.android.appleloginlib.AppleLoginActivity");
        ROUTES.put(RouterTable.ROUTER_GPAY_ACTIVITY, "com.gs.android.googlepaylib.ForeignPayActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_HOME, "com.gs.android.usercenterlib.UserCenterActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_BIND_EMAIL, "com.gs.android.usercenterlib.UserCenterBindEmailActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_BIND_SUCCESS, "com.gs.android.usercenterlib.UserCenterBindSuccessActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_TOURIST_UPGRADE, "com.gs.android.usercenterlib.UserCenterTouristUpgradeMenuActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_DELETE_ROLE, "com.gs.android.usercenterlib.UserCenterDeleteRoleActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_RESET_PWD, "com.gs.android.usercenterlib.UserCenterResetPwdActivity");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_RESET_SUCCESS, "com.gs.android.usercenterlib.UserCenterResetPwdSuccessActivity");
        ROUTES.put(RouterTable.ROUTER_WEB_QUESTIONNAIRE, "com.gs.android.weblib.QuestionnaireActivity");
        ROUTES.put(RouterTable.ROUTER_WEB_CUSTOMER_SERVICE, "com.gs.android.weblib.CustomerServiceActivity");
        ROUTES.put(RouterTable.ROUTER_WEB_NOTIFICATION, "com.gs.android.weblib.NotificationActivity");
        ROUTES.put(RouterTable.ROUTER_WEB_AGREEMENT, "com.gs.android.weblib.AgreementTipActivity");
        ROUTES.put(RouterTable.ROUTER_WEB_AGREEMENT_FULL, "com.gs.android.weblib.AgreementFullActivity");
        ROUTES.put(RouterTable.ROUTER_WEB_RECAPTCHA_MAX, "com.gs.android.weblib.recaptcha.RecaptchaActivityMax");
        ROUTES.put(RouterTable.ROUTER_WEB_RECAPTCHA_MIDDLE, "com.gs.android.weblib.recaptcha.RecaptchaActivityMiddle");
        ROUTES.put(RouterTable.ROUTER_WEB_RECAPTCHA_SMALL, "com.gs.android.weblib.recaptcha.RecaptchaActivitySmall");
        ROUTES.put(RouterTable.ROUTER_USER_CENTER_SERVICE, "com.gs.android.usercenterlib.service.UserCenterServiceImpl");
        ROUTES.put(RouterTable.ROUTER_AI_HELP_SERVICE, "com.gs.android.aihelplib.AiHelpServiceImpl");
        ROUTES.put(RouterTable.ROUTER_FIRE_BASE_SERVICE, "com.gs.android.firebaselib.FirebaseServiceImpl");
        ROUTES.put(RouterTable.ROUTER_AD_JUST_SERVICE, "com.gs.android.adjustlib.AdjustServiceImpl");
        ROUTES.put(RouterTable.ROUTER_GOOGLE_PAY_SERVICE, "com.gs.android.anonymous.GooglePayServiceImpl");
        ROUTES.put(RouterTable.ROUTER_DC_SERVICE, "com.gs.android.dc.DcServiceImpl");
    }

    /**
     * Set by init; used when navigation gets no context, and as the Context each service's init
     * receives.
     */
    private static Context sContext;

    /**
     * 服务只创建一次
     */
    private final Map<String, IProvider> providers = new HashMap<>();

    private Router() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /**
     * Only wraps the path; nothing is checked until navigation runs.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * 页面：以 context（为空时用 init 的 Application）启动，非 Activity 时加 FLAG_ACTIVITY_NEW_TASK；
     * 服务：返回唯一实例
     */
    public Object navigation(Context context, Postcard postcard) {
        // Example: a path not present in ROUTES returns null at once, before any class loading.
        String className = ROUTES.get(postcard.getPath());
        if (className == null) {
            return null;
        }
        try {
            // Loading by name keeps the router free of compile-time links to the target modules;
            // ClassNotFoundException is caught below.
            Class<?> destination = Class.forName(className);
            // True for any class implementing IProvider, directly or through a supertype.
            if (IProvider.class.isAssignableFrom(destination)) {
                return getProvider(className, destination);
            }
            Context current = context == null ? sContext : context;
            Intent intent = new Intent(current, destination).putExtras(postcard.getExtras());
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
            // non-Activity context such as the Application.
            if (!(current instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A started page always leads to null; only services return an object.
            current.startActivity(intent);
        } catch (ReflectiveOperationException e) {
            // 该模块没有打包进来
        }
        return null;
    }

    /**
     * Synchronized so concurrent first requests still create a single instance per class name; the
     * class needs a no-argument constructor, and a reflection failure propagates to navigation,
     * which returns null.
     */
    private synchronized IProvider getProvider(String className, Class<?> type) throws ReflectiveOperationException {
        IProvider provider = providers.get(className);
        if (provider == null) {
            provider = (IProvider) type.getDeclaredConstructor().newInstance();
            // init runs before the instance is cached, so a service is never handed out
            // uninitialised, and it always gets the Application rather than the navigation
            // context.
            provider.init(sContext);
            providers.put(className, provider);
        }
        return provider;
    }
}
