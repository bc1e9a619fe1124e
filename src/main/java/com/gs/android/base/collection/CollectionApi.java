/*
 * Builds one flat string map per SDK event and hands it to NetworkUtil.executeForLog for upload.
 * The events are login, registration, binding, role creation, heartbeat, payments, ad tracking,
 * host timings and errors. Every report starts from getParams, which stamps a request time and,
 * when a user is present, the uid and mid. On an HTTP error, every reporter except heartbeat
 * submits saveLog to the shared three-thread pool. saveLog appends the map to a JSON queue in a
 * local cache file, dropping the oldest entries while FileUtils reports too little space.
 * CollectionTask later drains that file and posts the entries again, calling back into saveLog for
 * those that fail again.
 */
package com.gs.android.base.collection;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

import static com.gs.android.base.collection.ParamDefine.*;

/**
 * 数据收集
 */
public class CollectionApi {
    /**
     * Log tag, taken from the simple class name.
     */
    private static String TAG = CollectionApi.class.getSimpleName();
    /**
     * Also used by CollectionTask for its own re-saves. In the shown code the pool only runs
     * saveLog jobs, and saveLog's class lock makes those jobs take turns on the cache file.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Pattern is month-day-hour.minute.second.millis with no year, formatted in the device's
     * default time zone; only getParams uses it, for LOG_REQUEST_TIME.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-HH.mm.ss.SSS");

    /**
     * 登录回调
     *
     * @param isSuccess 是否成功
     * @param loginType 登录类型
     * @param isCache   是否走缓存
     * @param errorCode
     * @param message
     */
    public static void login(boolean isSuccess, int loginType, boolean isCache, int errorCode, String message) {
        // Each call gets a fresh map from getParams, so the callback below captures this report's
        // own entries and no state is shared between reports.
        Map<String, String> params = getParams();
        params.put(ACTION_NAME, ACTION_LOGIN);
        // RESULT is inverted relative to the flag: success sends "0" and failure "1". Every
        // reporter here that takes isSuccess uses this encoding.
        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }
        // Same inverted encoding: a login served from cache sends IS_CACHE "0", a fresh one sends
        // "1".
        if (isCache) {
            params.put(IS_CACHE, "0");
        } else {
            params.put(IS_CACHE, "1");
        }

        params.put(LOGIN_TYPE, String.valueOf(loginType));
        params.put(CODE, String.valueOf(errorCode));
        // message is stored as given, so a null stays a null map value, unlike the String.valueOf
        // fields above which always produce text.
        params.put(MESSAGE, message);

        // Only onError is overridden; on success the base StringCallback behaviour applies. On an
        // error the map is kept for the next CollectionTask retry pass.
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                // saveLog reads and rewrites a file and is synchronized, so it is handed to the
                // pool instead of running on the thread that delivers onError.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 注册回调
     *
     * @param isSuccess
     * @param errorCode
     * @param message
     */
    public static void reg(boolean isSuccess, int regType, int errorCode, String message) {
        // Same layout as login but without IS_CACHE; the registration type is sent under the
        // LOGIN_TYPE key.
        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }
        // The action name is set after RESULT here; the order of puts does not matter because
        // HashMap keeps no order.
        params.put(ACTION_NAME, ParamDefine.ACTION_REG);
        params.put(LOGIN_TYPE, String.valueOf(regType));
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * host接口耗时
     *
     * @param isSuccess
     */
    public static void newIntervalTime(boolean isSuccess, String url, long intervalTime) {
        // Reports how long one host request took: RESULT, URL and INTERVAL. The long is sent as
        // decimal text, e.g. 350 becomes "350". No CODE or MESSAGE keys are set for this action.
        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }
        params.put(ACTION_NAME, ParamDefine.HOST_COST_TIME);
        params.put(URL, url);
        params.put(INTERVAL, String.valueOf(intervalTime));

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }


    /**
     * 绑定回调
     * @param loginType
     * @param errorCode
     * @param message
     */
    public static void bind(boolean isSuccess, int loginType, int errorCode, String message) {
        // Binding report; like reg, the bound account type travels under the LOGIN_TYPE key.
        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }


        params.put(ACTION_NAME, ACTION_BIND);
        params.put(LOGIN_TYPE, String.valueOf(loginType));
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }


    /**
     * 创建角色
     * @param roleId 角色id
     * @param roleName 角色名
     * @param errorCode
     * @param message
     */
    public static void createRole(boolean isSuccess, String roleId, String roleName, int errorCode, String message) {

        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }
        //"actionname" 必填
        params.put(ACTION_NAME, ParamDefine.ACTION_CREATE_ROLE);
        // String.valueOf on a String argument turns a null roleId or roleName into the text
        // "null", so both keys always hold a non-null value.
        params.put(ParamDefine.ROLE_ID, String.valueOf(roleId));
        params.put(ParamDefine.ROLE_NAME, String.valueOf(roleName));
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 心跳回调
     * @param errorCode
     * @param message
     */
    public static void heartbeat(boolean isSuccess,boolean isConfig, int errorCode, String message) {
        // Heartbeat report with RESULT, a config flag, CODE and MESSAGE.
        Map<String, String> params = getParams();

        params.put(ACTION_NAME, HEART_BEAT);
        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }

        // The config flag uses the same inverted encoding: isConfig true sends "0", false sends
        // "1".
        if (isConfig) {
            params.put(ParamDefine.ACTION_HEARTBEAT_CONFIG, "0");
        } else {
            params.put(ParamDefine.ACTION_HEARTBEAT_CONFIG, "1");
        }
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        // A plain StringCallback is passed, so a failed heartbeat is not written to the cache and
        // is never retried by CollectionTask.
        NetworkUtil.executeForLog(params, new StringCallback());
    }

    /**
     * 活动数据上报（事件，确认，订单用）
     * @param adPlatform 平台
     * @param eventType 事件
     * @param eventParams 参数
     */
    public static void trackEvent(String adPlatform, String eventType, Map<String, String> eventParams) {
        // Forwards a tracking event; adPlatform and eventType are sent as given and not checked
        // against the AD_PLATFORM_* constants.
        final Map<String, String> params = getParams();

        params.put(ACTION_NAME, ParamDefine.TRACK_EVENT);
        params.put(AD_PLATFORM, adPlatform);
        params.put(EVENT_TYPE, eventType);
        // The extra parameters are flattened into one string with Map.toString. For a HashMap the
        // text reads like {level=3, stage=boss}, in iteration order. A null map becomes the empty
        // string, so the key is always present.
        params.put(EVENT_PARAMS, eventParams != null ? eventParams.toString() : "");

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });

    }

    /**
     * 活动数据统计
     * @param adPlatform 平台
     * @param eventType 事件
     * @param revenue 收入
     * @param currency 货币
     * @param orderId 订单号
     */
    public static void trackRevenue(String adPlatform, String eventType, String revenue, String currency, String orderId) {
        // revenue and currency are strings and are sent unchanged. No RESULT, CODE or MESSAGE keys
        // are set for this action.
        final Map<String, String> params = getParams();

        params.put(ACTION_NAME, ParamDefine.ACTION_TRACK_REVENUE);
        params.put(AD_PLATFORM, adPlatform);
        params.put(ParamDefine.EVENT_TYPE, eventType);
        params.put(REVENUE, revenue);
        params.put(ParamDefine.CURRENCY, currency);
        params.put(ParamDefine.ORDER_ID, orderId);

        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 错误日志
     *
     * @param location 位置
     * @param log
     */
    public static void errorLog(String location, String log) {
        // ERROR_LOG is used both as the action name and as the key for the log text. The map
        // therefore holds actionname=error_log and error_log=<log>, plus LOCATION.
        final Map<String, String> params = getParams();

        params.put(ACTION_NAME, ParamDefine.ERROR_LOG);
        params.put(LOCATION, location);
        params.put(ParamDefine.ERROR_LOG, log);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }


    /**
     * 简易化接口
     * actionName   用户协议弹窗 agreement
     * actionName   游戏内条款弹窗 game_terms
     * actionName   游戏内configArray 拉取耗时 config
     * actionName   发送fcm token push_token
     * actionName   忘记密码 forget
     * actionName   搜索订单号接口 query_exchange
     * actionName   获取升级状态 upgrade
     * actionName   进入服务器接口耗时 notify_zone
     * actionName   重置密码 reset
     */
    public static void simpleLogWithAction(String actionName, boolean isSuccess, int errorCode, String message) {
        // Reporter for actions that carry only a result, code and message. actionName is sent
        // verbatim, so callers choose it, for example from the ACTION_* constants in ParamDefine.
        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }
        params.put(ACTION_NAME, actionName);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    public static void simpleLogWithAction(String actionName, boolean isSuccess, int errorCode, String message, String googleOrderNo, String productId) {
        // Same as the four-argument overload plus PRODUCT_ID and GOOGLE_ORDER_NO, both stored as
        // given, so a null stays null.
        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }
        params.put(ACTION_NAME, actionName);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(PRODUCT_ID, productId);
        params.put(GOOGLE_ORDER_NO, googleOrderNo);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * Google支付收集
     *
     * @param productId
     * @param cpOrderNo
     * @param bsOrderNo
     * @param googleOrderNo
     * @param errorCode     gp错误码
     * @param message       gp错误描述
     * @param originCode    app错误码
     * @param originMessage app错误描述
     */
    public static void gPay(String productId, String cpOrderNo, String bsOrderNo, String googleOrderNo, int errorCode, String message, int originCode, String originMessage) {
        // Payment report with PAY_TYPE fixed to PAY_TYPE_GOOGLE and the store order number under
        // GOOGLE_ORDER_NO. CODE/MESSAGE carry the store's error and ORIGIN_CODE/ORIGIN_MESSAGE the
        // app's own. No RESULT key is set for payments.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ACTION_PAY);
        params.put(PRODUCT_ID, productId);
        params.put(OUT_TRADE_NO, cpOrderNo);
        params.put(BS_ORDER_NO, bsOrderNo);
        params.put(GOOGLE_ORDER_NO, googleOrderNo);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(ORIGIN_CODE, String.valueOf(originCode));
        params.put(ORIGIN_MESSAGE, originMessage);
        params.put(PAY_TYPE, PAY_TYPE_GOOGLE);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * MyCard支付收集
     *
     * @param productId
     * @param cpOrderNo
     * @param bsOrderNo
     * @param thirdOrderNo
     * @param errorCode     错误码
     * @param message       错误描述
     * @param originCode    app错误码
     * @param originMessage app错误描述
     */
    public static void mPay(String productId, String cpOrderNo, String bsOrderNo, String thirdOrderNo, int errorCode, String message, int originCode, String originMessage) {
        // Thin wrapper: commonPay with PAY_TYPE_MY_CARD, so the third-party number lands under
        // THIRD_ORDER_NO.
        commonPay(PAY_TYPE_MY_CARD, productId, cpOrderNo, bsOrderNo, thirdOrderNo, errorCode, message, originCode, originMessage);
    }

    /**
     * 通用支付商收集
     *
     * @param payType
     * @param productId
     * @param cpOrderNo
     * @param bsOrderNo
     * @param thirdOrderNo
     * @param errorCode
     * @param message
     * @param originCode
     * @param originMessage
     */
    public static void commonPay(String payType, String productId, String cpOrderNo, String bsOrderNo, String thirdOrderNo, int errorCode, String message, int originCode, String originMessage) {
        // Same fields as gPay, except the provider's order number goes under THIRD_ORDER_NO and
        // PAY_TYPE comes from the caller. A provider without its own method can report through
        // here.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ACTION_PAY);
        params.put(PRODUCT_ID, productId);
        params.put(OUT_TRADE_NO, cpOrderNo);
        params.put(BS_ORDER_NO, bsOrderNo);
        params.put(ParamDefine.THIRD_ORDER_NO, thirdOrderNo);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(ORIGIN_CODE, String.valueOf(originCode));
        params.put(ORIGIN_MESSAGE, originMessage);
        params.put(PAY_TYPE, payType);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * @param productId
     * @param cpOrderNo
     * @param bsOrderNo
     * @param huaWeiOrderNo
     * @param errorCode     错误码
     * @param message       错误描述
     * @param originCode    原错误码
     * @param originMessage 原错误描述
     */
    public static void hPay(String productId, String cpOrderNo, String bsOrderNo, String huaWeiOrderNo, int errorCode, String message, int originCode, String originMessage) {
        // Differs from commonPay only in the HUA_WEI_ORDER_NO key for the provider number and the
        // fixed PAY_TYPE_HUA_WEI.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ACTION_PAY);
        params.put(PRODUCT_ID, productId);
        params.put(OUT_TRADE_NO, cpOrderNo);
        params.put(BS_ORDER_NO, bsOrderNo);
        params.put(HUA_WEI_ORDER_NO, huaWeiOrderNo);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(ORIGIN_CODE, String.valueOf(originCode));
        params.put(ORIGIN_MESSAGE, originMessage);
        params.put(PAY_TYPE, PAY_TYPE_HUA_WEI);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * Google 管理订阅
     *
     * @param productId
     * @param errorCode     gp错误码
     * @param message       gp错误描述
     * @param originCode    app错误码
     * @param originMessage app错误描述
     */
    public static void gManageSub(String productId, int errorCode, String message, int originCode, String originMessage) {
        // Subscription-management report under ACTION_MANAGE_SUB with PAY_TYPE_GOOGLE and both
        // code/message pairs, but no order numbers.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ParamDefine.ACTION_MANAGE_SUB);
        params.put(PRODUCT_ID, productId);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(ORIGIN_CODE, String.valueOf(originCode));
        params.put(ORIGIN_MESSAGE, originMessage);
        params.put(PAY_TYPE, PAY_TYPE_GOOGLE);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 获取客服配置
     *
     * @param isSuccess
     * @param errorCode
     * @param message
     */
    public static void getAIhelpConfig(boolean isSuccess, int errorCode, String message) {
        // Outcome of fetching the customer-service config, sent as AI_HELP_CONFIG with RESULT,
        // CODE and MESSAGE only.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ParamDefine.AI_HELP_CONFIG);
        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }

        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 收货日志
     * @param productId
     * @param cpOrderNo
     * @param bsOrderNo
     * @param googleOrderNo
     * @param errorCode     gp错误码
     * @param message       gp错误描述
     * @param originCode    app错误码
     * @param originMessage app错误描述
     */
    public static void receive(String productId, String cpOrderNo, String bsOrderNo, String googleOrderNo, int errorCode, String message, int originCode, String originMessage) {
        // Same keys and PAY_TYPE_GOOGLE as gPay, but filed under ACTION_RECEIVE instead of
        // ACTION_PAY, so the server can tell delivery apart from purchase.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ACTION_RECEIVE);
        params.put(PRODUCT_ID, productId);
        params.put(OUT_TRADE_NO, cpOrderNo);
        params.put(BS_ORDER_NO, bsOrderNo);
        params.put(GOOGLE_ORDER_NO, googleOrderNo);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(ORIGIN_CODE, String.valueOf(originCode));
        params.put(ORIGIN_MESSAGE, originMessage);
        params.put(PAY_TYPE, PAY_TYPE_GOOGLE);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * ONE支付
     * @param productId
     * @param cpOrderNo
     * @param bsOrderNo
     * @param oneStoreOrderNo
     * @param errorCode
     * @param message
     * @param originCode
     * @param originMessage
     */
    public static void oPay(String productId, String cpOrderNo, String bsOrderNo, String oneStoreOrderNo, int errorCode, String message, int originCode, String originMessage) {
        // The gPay layout with the order number under ONESTORE_ORDER_NO and PAY_TYPE_ONESTORE.
        final Map<String, String> params = getParams();
        params.put(ACTION_NAME, ACTION_PAY);
        params.put(PRODUCT_ID, productId);
        params.put(OUT_TRADE_NO, cpOrderNo);
        params.put(BS_ORDER_NO, bsOrderNo);
        params.put(ONESTORE_ORDER_NO, oneStoreOrderNo);
        params.put(CODE, String.valueOf(errorCode));
        params.put(MESSAGE, message);
        params.put(ORIGIN_CODE, String.valueOf(originCode));
        params.put(ORIGIN_MESSAGE, originMessage);
        params.put(PAY_TYPE, PAY_TYPE_ONESTORE);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    /**
     * 购买记录
     * @param isSuccess
     * @param errCode
     * @param message
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param pageSize  页码大小
     * @param errStr 错误参数
     */
    public static void queryOrders(boolean isSuccess, int errCode, String message,long startTime, long endTime, int pageSize, String errStr) {
        // Order-history query report. The time range and page size are sent as decimal text; for
        // example, pageSize 20 becomes "20".
        final Map<String, String> params = getParams();

        if (isSuccess) {
            params.put(RESULT, "0");
        } else {
            params.put(RESULT, "1");
        }

        params.put(ACTION_NAME, ParamDefine.ACTION_QUERY_ORDERS);
        params.put(ParamDefine.START_TIME, String.valueOf(startTime));
        params.put(ParamDefine.END_TIME, String.valueOf(endTime));
        params.put(ParamDefine.PAGE_SIZE, String.valueOf(pageSize));
        params.put(CODE, String.valueOf(errCode));
        params.put(MESSAGE, message);
        NetworkUtil.executeForLog(params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException ex) {
                super.onError(request, ex);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveLog(params);
                    }
                });
            }
        });
    }

    //生成带公共参数的参数表
    private static Map<String, String> getParams() {
        // HashMap accepts null values, which the reporters rely on when they put possibly-null
        // messages or order numbers.
        Map<String, String> mapParams = new HashMap<>();
        long time = System.currentTimeMillis();
        //添加所有上报接口都有的参数
        mapParams.put(LOG_REQUEST_TIME, DATE_FORMAT.format(new Date(time)));
        // uid and mid are only added when UserModel holds a user. Reports built before a user
        // exists lack both keys, and the values are stored as returned.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            mapParams.put("uid", user.getUid());
            mapParams.put("mid", user.getMid());
        }
        // The caller owns the returned map and fills it further before sending.
        return mapParams;
    }

    /**
     * 保存数据
     * @param paramsLog
     */
    public synchronized static void saveLog(Map<String, String> paramsLog) {
        //保证数据不为空
        if(paramsLog == null || paramsLog.size() == 0) {
            // Null or empty maps are ignored, so an empty report never creates or grows the cache.
            return;
        }

        //从缓存取出数据队列
        String dataQueue = FileUtils.readFileData(GameModel.getApplicationContext(), COLLECTION_API_CACHE);
        // Entries come back as whatever JsonUtils builds for untyped LinkedList elements, not as
        // the original map objects.
        LinkedList jsonList = JsonUtils.fromJson(dataQueue, LinkedList.class);

        // When fromJson yields null, for example when no cache exists yet, a new queue is started.
        if (jsonList == null) {
            jsonList = new LinkedList();
        }

        //在尾部添加数据
        try {
            // New entries go at the tail, so the head is always the oldest report.
            jsonList.add(paramsLog);
            String newDateQueue = JsonUtils.toJson(jsonList);
            // Trim loop. If a queue of 5 entries does not fit, entry 1 is dropped and the rest are
            // serialized again, then entry 2, and so on until FileUtils accepts the size. If the
            // list runs empty and still does not fit, removeFirst throws NoSuchElementException,
            // which is caught below, and nothing is written.
            while (!FileUtils.isEnoughToStore(GameModel.getApplicationContext(), newDateQueue)) {
                //空间不足时丢弃最旧的数据
                jsonList.removeFirst();

               newDateQueue =  JsonUtils.toJson(jsonList);
            }
            // Overwrites the cache file with the whole trimmed queue.
            FileUtils.writeFileData(GameModel.getApplicationContext(), COLLECTION_API_CACHE, newDateQueue);
            LogUtils.d(TAG, "log save success");
        } catch (Throwable e) {
            LogUtils.d(TAG, "log save exception");
            e.printStackTrace();
        }
    }

}
