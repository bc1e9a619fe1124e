/*
 * One menu entry: the id is fixed at construction, while the icon resource and title are set
 * afterwards and stay 0 and null until then.
 */
package com.gs.android.usercenterlib.model;

/**
 * <p>描述：个人账户中心菜单项，id 为 MenuType 中的类型</p>
 */
public class AccountMenuItem {
    private final int id;
    private int iconRes;
    private String title;

    public AccountMenuItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
