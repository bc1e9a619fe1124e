/*
 * Holds a toast's background color, text color and Gravity value, set once in the constructor,
 * with three preset instances. ToastUtils reads these values each time it builds a toast view. Its
 * Config falls back to DEFAULT's values for any color or gravity left at 0.
 */
package com.base.commonlib.toast;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Toast样式
 */

public class ToastStyle {
    /**
     * 默认Toast样式（灰色背景，白色字体，居中显示）
     */
    public static ToastStyle DEFAULT = new ToastStyle(Color.parseColor("#C0C0C0"), Color.parseColor("#FFFFFF"), Gravity.CENTER);
    /**
     * 预定义的一些Toast样式
     */
    public static ToastStyle PINK = new ToastStyle(Color.parseColor("#FFB3D9"), Color.parseColor("#FFFFFF"), Gravity.CENTER);
    public static ToastStyle BLUE = new ToastStyle(Color.parseColor("#66DAFF"), Color.parseColor("#FFFFFF"), Gravity.CENTER);

    private int mBackgroundColor;
    private int mTextColor;
    private int mGravity;

    public ToastStyle(int backgroundColor, int textColor, int gravity) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mGravity = gravity;
    }

    public int getBackgroundColor() {
        return this.mBackgroundColor;
    }

    public int getTextColor() {
        return this.mTextColor;
    }

    public int getGravity() {
        return this.mGravity;
    }
}
