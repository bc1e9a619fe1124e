/*
 * Integer result codes for a payment attempt, numbered 0 through 11 with no gaps or repeats; only
 * 0 means success.
 */
package com.gs.android.base.constant;

public class PayConstants {
    /**
     * 购买成功
     */
    public static final int PAY_RESULT_SUCCESS = 0;

    /**
     * 用户取消
     */
    public static final int PAY_RESULT_USER_CANCEL = 1;

    /**
     * 其他原因导致购买失败
     */
    public static final int PAY_RESULT_FAILED = 2;

    /**
     * 建议再次尝试（或稍后再尝试）
     */
    public static final int PAY_RESULT_TYR_AGAIN = 3;

    //用户未登录
    public static final int PAY_RESULT_NOT_LOGIN = 4;
    //需要先到选区
    public static final int PAY_RESULT_NOTIFY_ZONE_FIRST = 5;
    //游客需要补完账户信息
    public static final int PAY_RESULT_TOURIST_NEED_UPGRADE = 6;
    // 上传订单失败
    public static final int PAY_RESULT_ADD_ORDER_FAILED = 7;
    //上报google service error
    public static final int PAY_RESULT_GOOGLE_SERVICE_ERROR = 8;
    /**
     * These are compile-time constants, so Java inlines their values into the classes that use
     * them; renumbering one means recompiling every user.
     */
    public static final int PAY_RESULT_JSON_ERROR = 9;
    //发货或针对消耗性商品进行消耗
    public static final int PAY_RESULT_DELIVER_GOODS = 10;
    //商店未开启
    public static final int PAY_RESULT_STORE_NOT_OPEN = 11;
}
