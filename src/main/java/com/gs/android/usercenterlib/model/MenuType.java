/*
 * Integer ids 0 to 4 for account-center menu entries; AccountMenuAdapter compares item ids against
 * MEME_TYPE_DELETE_ROLE.
 */
package com.gs.android.usercenterlib.model;

/**
 * <p>描述：菜单类型</p>
 */
public class MenuType {
    public static final int MEME_TYPE_UPGRADE = 0; //转正
    public static final int MEME_TYPE_RESET_PWD = 1; //修改密码
    public static final int MEME_TYPE_CUSTOMER_SERVICE = 2;
    public static final int MEME_TYPE_DELETE_ROLE = 3;
    public static final int MEME_TYPE_LOGOUT = 4;
}
