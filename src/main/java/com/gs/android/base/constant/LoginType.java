package com.gs.android.base.constant;

/**
 * 用户几种登录方式（邮箱、游客、google account）
 */
public class LoginType {
    //7
    public static final int LOGIN_TYPE_PLATFORM = 7;
    //6
    public static final int LOGIN_TYPE_TEL = 6;
    //5
    public static final int LOGIN_TYPE_APPLE = 5;
    //4
    public static final int LOGIN_TYPE_TWITTER = 4;
    //3
    public static final int LOGIN_TYPE_TOURIST = 3;
    //2
    public static final int LOGIN_TYPE_FACEBOOK = 2;
    //1
    public static final int LOGIN_TYPE_GOOGLE = 1;
    // 0
    public static final int LOGIN_TYPE_EMAIL = 0;
    // -1
    public static final int LOGIN_TYPE_UNKNOWN = -1;
}
