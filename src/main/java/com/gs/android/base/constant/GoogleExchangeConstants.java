/*
 * Integer result codes for a Google exchange, numbered 1 to 5, with each value used by exactly one
 * constant.
 */
package com.gs.android.base.constant;

/**
 * Google兑换结果常量类
 */
public class GoogleExchangeConstants {
    //上报google service error
    public static final int EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR = 2;
    public static final int EXCHANGE_RESULT_NO_EXCHANGE_ORDERS = 1;
    public static final int EXCHANGE_RESULT_USER_NOT_LOGIN = 3;
    public static final int EXCHANGE_RESULT_FAILED = 4;
    //需要先到选区
    public static final int EXCHANGE_RESULT_NOTIFY_ZONE_FIRST = 5;
}
