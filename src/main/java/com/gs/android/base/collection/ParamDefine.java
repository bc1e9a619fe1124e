/*
 * Holds the string constants shared by the collection classes: the keys of report maps, the values
 * written under actionname and pay_type, ad-platform names, and the cache file name. Report maps
 * carry these as plain strings, so changing a value here changes what the server receives and how
 * existing cached entries read. CollectionApi and CollectionTask both depend on
 * COLLECTION_API_CACHE naming the same file.
 */
package com.gs.android.base.collection;

public final class ParamDefine {
    /**
     * Key that every CollectionApi reporter sets; the ACTION_* constants and several others below
     * are its values.
     */
    public static final String ACTION_NAME = "actionname";
    public static final String LOGIN_TYPE = "login_type";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_REG = "reg";
    public static final String ACTION_BIND = "bind";
    public static final String ACTION_CREATE_ROLE = "create_role";
    public static final String HEART_BEAT = "heartbeat";
    public static final String TRACK_EVENT = "track_event";
    public static final String ACTION_TRACK_REVENUE = "track_revenue";
    public static final String ACTION_ERROR_LOCATION = "error_location";

    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String ERROR_LOG = "error_log";
    public static final String LOCATION = "location";
    public static final String LOG_REQUEST_TIME = "log_request_time";
    public static final String EVENT_TYPE = "event_type";
    public static final String AD_PLATFORM = "advertising_platform";
    public static final String EVENT_PARAMS = "event_params";
    public static final String REVENUE = "revenue";
    public static final String CURRENCY ="currency" ;
    public static final String ORDER_ID ="order_id" ;
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    /**
     * Sent by login: "0" when the login came from cache, "1" otherwise.
     */
    public static final String IS_CACHE = "cache";

    /**
     * Key for the outcome: CollectionApi writes "0" for success and "1" for failure.
     */
    public static final String RESULT = "res";
    /**
     * Platform names; CollectionApi sends the adPlatform argument as given and does not compare it
     * with these.
     */
    public static final String AD_PLATFORM_ADJUST = "adjust";
    public static final String AD_PLATFORM_FIREBASE = "firebase";
    public static final String AD_PLATFORM_APPSFLYER = "appsflyer";

    public static final String FROM_USER_CENTER = "from_user_center";
    public static final String FROM_UPGRADE = "from_upgrade";
    public static final String FROM_PAY= "from_pay";
    public static final String FROM_RETRIEVE_USERS= "fromRetrieveUsers";

    public static final String SDCARD = "sdcard";
    public static final String ACTIVATE = "activate";
    public static final String USER = "user";

    /**
     * The only int constant in this class; CollectionApi passes origin codes through unchanged and
     * does not refer to it.
     */
    public static final int ORIGIN_CODE_NONE = -9999;

    public static final String PRODUCT_ID = "product_id";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String BS_ORDER_NO = "bs_order_no";
    public static final String GOOGLE_ORDER_NO = "google_order_no";
    public static final String HUA_WEI_ORDER_NO = "hua_wei_order_no";
    public static final String ONESTORE_ORDER_NO = "onestore_order_no";
    /**
     * Action shared by gPay, hPay, oPay and commonPay; the PAY_TYPE value is what tells these
     * payment reports apart.
     */
    public static final String ACTION_PAY = "pay";
    public static final String PAY_INFO = "payInfo";
    public static final String THIRD_ORDER_NO = "third_order_no";
    /**
     * Key whose values are the PAY_TYPE_* constants below, or any string passed to commonPay.
     */
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_TYPE_GOOGLE = "google";
    public static final String PAY_TYPE_HUA_WEI = "hua_wei";
    public static final String PAY_TYPE_ONESTORE = "onestore";
    public static final String PAY_TYPE_MY_CARD = "my_card";
    /**
     * ORIGIN_CODE and ORIGIN_MESSAGE carry the app's own error, kept apart from the provider's
     * error under CODE and MESSAGE.
     */
    public static final String ORIGIN_CODE = "origin_code";
    public static final String ORIGIN_MESSAGE = "origin_message";
    public static final String ACTION_MANAGE_SUB = "manage_sub";
    public static final String ACTION_PUSH_TOKEN = "push_token";
    public static final String ACTION_HEARTBEAT_CONFIG = "heartbeat_config";
    public static final String ACTION_UPGRADE = "upgrade";
    /**
     * File name of the local retry queue; saveLog writes it and CollectionTask.upload drains it,
     * so both must use this same value.
     */
    public static final String COLLECTION_API_CACHE = "collectApi_cache";
    public static final String AI_HELP_CONFIG = "aiHelpConfig";
    /**
     * Same text as ERROR_LOG, so an errorLog report uses one string as both action name and key.
     */
    public static final String ACTION_ERROR_LOG = "error_log";
    public static final String ACTION_CONFIG = "config";
    public static final String ACTION_RESET = "reset";
    public static final String ACTION_FORGET_PWD = "forget";
    public static final String HOST_COST_TIME = "host_cost_time";
    public static final String URL = "url";
    public static final String INTERVAL = "interval";
    /**
     * Action names that simpleLogWithAction documents as valid actionName arguments.
     */
    public static final String ACTION_NOTIFY_ZONE = "notify_zone";
    public static final String ACTION_QUERY_EXCHANGE = "query_exchange";
    public static final String ACTION_AGREEMENT = "agreement";
    public static final String GAME_TERMS = "game_terms";
    public static final String TOURIST_USER = "tourist_user";
    public static final String CP_SERVER_ID = "cp_server_id";
    public static final String ACTION_RECEIVE = "receive";
    /**
     * PAGE_SIZE, START_TIME and END_TIME are set only by queryOrders, as decimal text.
     */
    public static final String PAGE_SIZE = "page_size";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String ACTION_QUERY_ORDERS = "query_orders";
    public static final String AF_CREATE_ROLE = "af_create_role";
    public static final String AF_INITIATED_CHECKOUT = "af_initiated_checkout";
}
