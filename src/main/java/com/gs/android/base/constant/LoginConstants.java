package com.gs.android.base.constant;

/**
 * 登陆常量类
 */
public class LoginConstants {
    //登陆成功标识
    public static final int LOGIN_RESULT_SUCCESS = 0;
    //取消登陆标识
    public static final int LOGIN_RESULT_USER_CANCEL = 1;
    //Tourist未登陆
    public static final int LOGIN_RESULT_USER_NOT_LOGIN = 10;
    //拒绝登录协议，关闭登录界面
    public static final int LOGIN_RESULT_REFUSE_AGREEMENT = 4;
    //登录失败
    public static final int LOGIN_RESULT_LOGIN_FAIL = 3;
}
