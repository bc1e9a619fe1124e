/*
 * Shows toasts built from a rounded TextView whose colors, gravity, corner radius, text size and
 * padding come from static settings. Every call rebuilds the view from those settings, so a Config
 * applied through init(...).apply() affects all later toasts in the process. The context passed to
 * showToast or init is kept in a static field and reused by the overloads without a context;
 * before any context is given they show nothing. With queuing turned off, each new toast cancels
 * the one built before it.
 */
package com.base.commonlib.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义Toast，高度自由
 * <p>
 * 支持方式:
 * <p>
 * 1、链式方式修改样式：ToastUtils.init(Activity.this).setBgColor(0xff11ff).setTextColor(0xffffff).apply();
 * <p>
 * 2、默认使用灰色样式，居中显示
 */
public class ToastUtils {
    private static Context mContext;
    private static ToastStyle mToastStyle = ToastStyle.DEFAULT;

    private static float cornerRadius = 15f;
    private static float textSize = 12f;

    private static int paddingTop = 20;
    private static int paddingBottom = 20;
    private static int paddingLeft = 20;
    private static int paddingRight = 20;

    /**
     * Only updated while queuing is off; holds the last toast built so the next one can cancel it.
     */
    private static Toast lastToast = null;

    private static boolean allowQueue = true;


    public static void showToast(CharSequence content) {
        showToast(content, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence content) {
        showToast(context, content, Toast.LENGTH_LONG);
    }


    public static void showToast(CharSequence content, int duration) {
        showToast(mContext, content, duration);
    }

    /**
     * The context is stored even when nothing is shown, so later context-free calls use it.
     */
    public static void showToast(Context context, CharSequence content, int duration) {
        mContext = context;
        Toast toast = getToast(content, duration);
        if (toast != null) {
            toast.show();
        }
    }

    private static Toast getToast(CharSequence content, int duration) {
        // A null context or empty content returns null, and the caller then skips show().
        if (mContext == null || TextUtils.isEmpty(content)) {
            return null;
        }

        Toast toast = new Toast(mContext);
        TextView textView = new TextView(mContext);
        // Padding and corner radius are raw pixels, while the text size below is in sp.
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mToastStyle.getBackgroundColor());
        gradientDrawable.setCornerRadius(cornerRadius);

        textView.setBackground(gradientDrawable);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(mToastStyle.getTextColor());
        toast.setView(textView);
        toast.setGravity(mToastStyle.getGravity(), 0, 0);
        toast.setDuration(duration);

        // Cancelling happens while building, before show(), so the old toast is removed as the new
        // one appears.
        if (!allowQueue) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = toast;
        }

        return toast;
    }

    /**
     * 提供链式调用方式的初始化，方便临时修改样式
     */
    public static ToastUtils.Config init(Context context) {
        mContext = context;
        return new ToastUtils.Config();
    }


    /**
     * Collects settings that only take effect when apply() copies them into the static fields. An
     * unset color or gravity stays 0 and falls back to DEFAULT, while unset padding, radius and
     * text size leave the current values unchanged.
     */
    public static class Config {
        private ToastStyle style;
        private int bgColor;
        private int textColor;
        private int gravity;
        private float radius;
        private float textSize;
        private boolean allowQueue = true;
        private int paddingTop;
        private int paddingBottom;
        private int paddingLeft;
        private int paddingRight;
        private boolean setPadding = false;

        private Config() {

        }

        /**
         * 自定义Toast样式
         *
         * @param style Toast样式
         * @return this
         */
        public Config setStyle(ToastStyle style) {
            this.style = style;
            return this;
        }

        public Config setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Config setCornerRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * 字号 默认 12
         *
         * @param textSize 字号
         * @return this
         */
        public Config setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Config setPadding(int top, int bottom, int left, int right) {
            this.paddingTop = top;
            this.paddingBottom = bottom;
            this.paddingLeft = left;
            this.paddingRight = right;
            this.setPadding = true;
            return this;
        }

        public Config setAllowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            // Always written, so an apply() without setAllowQueue turns queuing back on.
            ToastUtils.allowQueue = allowQueue;

            if (setPadding) {
                ToastUtils.paddingBottom = paddingBottom;
                ToastUtils.paddingTop = paddingTop;
                ToastUtils.paddingLeft = paddingLeft;
                ToastUtils.paddingRight = paddingRight;
            }

            // A zero or negative radius or text size keeps the current value, so settings from an
            // earlier apply() survive.
            if (radius > 0) {
                cornerRadius = radius;
            }

            if (textSize > 0) {
                ToastUtils.textSize = textSize;
            }

            // A style given to setStyle wins over the separate colors and gravity. Otherwise each
            // 0 falls back to DEFAULT: calling only setBgColor(0xff11ff) gives that background
            // with DEFAULT's white text and centered gravity. The previous style is replaced, not
            // merged.
            if (style != null) {
                mToastStyle = style;
            } else {
                mToastStyle = new ToastStyle(
                        bgColor == 0 ? ToastStyle.DEFAULT.getBackgroundColor() : bgColor,
                        textColor == 0 ? ToastStyle.DEFAULT.getTextColor() : textColor,
                        gravity == 0 ? ToastStyle.DEFAULT.getGravity() : gravity);
            }
        }
    }
}
