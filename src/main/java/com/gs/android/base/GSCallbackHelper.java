/*
 * Fans SDK results out to one main GSCallback, set by init, and to any number of extra callbacks
 * registered with addCallback. Both are held in static state, so each dispatch method reaches
 * whatever was registered before it runs. Most dispatchers call the main callback first when it is
 * set, then each extra callback in registration order regardless of the main one. Login success
 * and user upgrade reach the extras only when a main callback exists, and SKU-detail results go to
 * the main callback alone. Logout, account invalidation and account switching reset AiHelp user
 * info and stop DC before notifying anyone.
 */
package com.gs.android.base;

import android.os.Bundle;

import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.model.User;
import com.gs.android.base.service.AiHelpService;
import com.gs.android.base.service.DcService;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GlobalCallbackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 将SDK回调分发给主回调和额外添加的回调
 */

public class GSCallbackHelper {
    /**
     * Main callback; null until init runs, and each later init replaces it rather than adding
     * another.
     */
    private static GSCallback gsCallback;
    /**
     * Extra listeners in the order they were added; the list is created once and never reassigned.
     */
    private static final List<GSCallback> extraCallbackList = new ArrayList<>();

    public static void init(GSCallback l) {
        // Passing null here stops delivery to the main callback while extras registered earlier
        // stay in place.
        GSCallbackHelper.gsCallback = l;
    }

    public static void addCallback(GSCallback l) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and it is notified once per event.
        if (!extraCallbackList.contains(l)) {
            extraCallbackList.add(l);
        }
    }

    public static void onLoginSuccess(final User user) {
        if (gsCallback != null) {
            // The same Bundle instance goes to the main callback and to every extra one, so a
            // listener that modifies it changes what later listeners receive.
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUid());
            bundle.putString("username", user.getuName());
            bundle.putString("access_token", user.getAccessKey());
            // Expiry is sent as decimal text, e.g. an expires value of 7200 becomes "7200".
            bundle.putString("expire_times", String.valueOf(user.getExpires()));
            bundle.putString("refresh_token", user.getRefreshToken());
            bundle.putString("avatar", user.getFace());
            bundle.putString("s_avatar", user.getsFace());
            // login_type is the only int entry; every other key holds a string.
            bundle.putInt("login_type", user.getLoginType());
            gsCallback.onLoginSuccess(bundle);

            // The extras loop sits inside the main-callback check, so without a main callback the
            // extras are not told about the login.
            if (extraCallbackList != null) {
                for (GSCallback extra : extraCallbackList) {
                    extra.onLoginSuccess(bundle);
                }
            }
        }

        /**
         * 将登录的uid和mid通知给全局回调
         */
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Queued after the listeners above return and run on the pool whether or not a
                // main callback is set, sending only uid and mid under the "login" event.
                Bundle bundle = new Bundle();
                bundle.putString("uid", user.getUid());
                bundle.putString("mid", user.getMid());
                GlobalCallbackManager.getInstance().getCallback().callback("login", bundle);
            }
        });
    }

    /**
     * Failure reaches the main callback and the extras independently, so extras hear it even when
     * no main callback is set.
     */
    public static void onLoginFailed(int code, String error) {
        if (gsCallback != null) {
            gsCallback.onLoginFailure(code, error);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onLoginFailure(code, error);
            }
        }
    }

    public static void onPaySuccess(String orderId, String token) {
        if (gsCallback != null) {
            gsCallback.onPaySuccess(orderId, token);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onPaySuccess(orderId, token);
            }
        }
    }

    public static void onPayFailed(int code, String error) {
        if (gsCallback != null) {
            gsCallback.onPayFailure(code, error);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onPayFailure(code, error);
            }
        }
    }

    public static void onGetUserInfoSuccess(Bundle bundle) {
        if (gsCallback != null) {
            gsCallback.onGetUserInfoSuccess(bundle);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onGetUserInfoSuccess(bundle);
            }
        }
    }

    public static void onGetUserInfoFailed(int code, String error) {
        if (gsCallback != null) {
            gsCallback.onGetUserInfoFailure(code, error);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onGetUserInfoFailure(code, error);
            }
        }
    }

    /**
     * Order ids and tokens arrive as single strings and are passed on as received, without
     * splitting.
     */
    public static void onQueryHistoryOrdersSuccess(String orderIdList, String tokenList) {
        if (gsCallback != null) {
            gsCallback.onQueryHistoryOrdersSuccess(orderIdList, tokenList);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onQueryHistoryOrdersSuccess(orderIdList, tokenList);
            }
        }
    }

    public static void onQueryHistoryOrdersFail(int code, String error) {
        if (gsCallback != null) {
            gsCallback.onQueryHistoryOrdersFailure(code, error);
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onQueryHistoryOrdersFailure(code, error);
            }
        }
    }

    /**
     * AiHelp reset and DC stop happen before any listener runs and happen even when no callback is
     * registered.
     */
    public static void onLogout() {
        //重置AiHelp用户信息
        AiHelpService.INSTANCE.resetUserInfo();
        //DC结束流程
        DcService.INSTANCE.dcStop();

        if (gsCallback != null) {
            gsCallback.onLogout();
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onLogout();
            }
        }
    }

    /**
     * A null user still produces an empty Bundle, so listeners get the callback with no keys;
     * unlike login success, the avatar keys are not included.
     */
    public static void onUserUpgrade(User user) {
        if (gsCallback != null) {
            Bundle bundle = new Bundle();
            if (user != null) {
                bundle.putString("uid", user.getUid());
                bundle.putString("username", user.getuName());
                bundle.putString("access_token", user.getAccessKey());
                bundle.putString("expire_times", String.valueOf(user.getExpires()));
                bundle.putString("refresh_token", user.getRefreshToken());
                bundle.putInt("login_type", user.getLoginType());
            }
            gsCallback.onUserUpgrade(bundle);

            // As with login success, extras are reached only when a main callback is set.
            if (extraCallbackList != null) {
                for (GSCallback extra : extraCallbackList) {
                    extra.onUserUpgrade(bundle);
                }
            }
        }
    }

    /**
     * Same AiHelp reset and DC stop as logout, followed by the account-invalid notification.
     */
    public static void onAccountInvalid() {
        //重置AiHelp用户信息
        AiHelpService.INSTANCE.resetUserInfo();
        //DC结束流程
        DcService.INSTANCE.dcStop();

        if (gsCallback != null) {
            gsCallback.onAccountInvalid();
        }

        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onAccountInvalid();
            }
        }
    }

    public static void onShareSuccess(int type, String extraInfo) {
        if (gsCallback != null) {
            gsCallback.onShareSuccess(type, extraInfo);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onShareSuccess(type, extraInfo);
            }
        }
    }

    public static void onShareFailed(int shareChannel, int errorCode, String errorMessage) {
        if (gsCallback != null) {
            gsCallback.onShareFailure(shareChannel, errorCode, errorMessage);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onShareFailure(shareChannel, errorCode, errorMessage);
            }
        }
    }

    /**
     * The same list object is handed to every listener, so changes one listener makes to it are
     * visible to the next.
     */
    public static void onQueryExchangeProductsSuccess(List<String> productIds) {
        if (gsCallback != null) {
            gsCallback.onQueryExchangeProductsSuccess(productIds);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onQueryExchangeProductsSuccess(productIds);
            }
        }
    }

    public static void onQueryExchangeProductsFailure(int error, String errorMessage) {
        if (gsCallback != null) {
            gsCallback.onQueryExchangeProductsFailure(error, errorMessage);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onQueryExchangeProductsFailure(error, errorMessage);
            }
        }
    }

    /**
     * Token and quantity are forwarded as strings exactly as received.
     */
    public static void onReceiveExchangeProductSuccess(String productId, String exchangeToken, String exchangeQuantity) {
        if (gsCallback != null) {
            gsCallback.onReceiveExchangeProductSuccess(productId, exchangeToken, exchangeQuantity);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onReceiveExchangeProductSuccess(productId, exchangeToken, exchangeQuantity);
            }
        }
    }

    public static void onReceiveExchangeProductFail(int error, String errorMessage) {
        if (gsCallback != null) {
            gsCallback.onReceiveExchangeProductFailure(error, errorMessage);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onReceiveExchangeProductFailure(error, errorMessage);
            }
        }
    }

    /**
     * isAllAccept is passed through unchanged; refusal and ignoring the terms have their own
     * dispatchers below.
     */
    public static void onGameTermsSuccess(boolean isAllAccept) {
        if (gsCallback != null) {
            gsCallback.onGameTermsSuccess(isAllAccept);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onGameTermsSuccess(isAllAccept);
            }
        }
    }

    public static void onGameTermsRefuse(int error, String errorMessage) {
        if (gsCallback != null) {
            gsCallback.onGameTermsRefuse(error, errorMessage);
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onGameTermsRefuse(error, errorMessage);
            }
        }
    }

    public static void onGameTermsIgnore() {
        if (gsCallback != null) {
            gsCallback.onGameTermsIgnore();
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onGameTermsIgnore();
            }
        }
    }

    /**
     * Switching accounts runs the same AiHelp reset and DC stop as logout before notifying
     * listeners.
     */
    public static void onSwitchAccount(){
        //重置AiHelp用户信息
        AiHelpService.INSTANCE.resetUserInfo();
        //DC结束流程
        DcService.INSTANCE.dcStop();

        if (gsCallback != null) {
            gsCallback.onSwitchAccount();
        }
        if (extraCallbackList != null) {
            for (GSCallback extra : extraCallbackList) {
                extra.onSwitchAccount();
            }
        }
    }

    //查询商品Sku详情成功，只通知主回调
    public static void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> productSkuList) {
        // With no main callback the SKU list is dropped, since extras are never consulted here.
        if (gsCallback != null) {
            gsCallback.queryProductSkuDetailsSuccess(productSkuList);
        }
    }

    //查询商品Sku详情失败，只通知主回调
    public static void queryProductSkuDetailsFail(int errorCode, String errorMsg) {
        if (gsCallback != null) {
            gsCallback.queryProductSkuDetailsFail(errorCode, errorMsg);
        }
    }
}
