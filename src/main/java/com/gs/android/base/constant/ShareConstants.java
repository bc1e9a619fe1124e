/*
 * Integer constants for sharing: result codes 0 to 2 and target types 0 to 1, so equal numbers in
 * the two sets mean different things.
 */
package com.gs.android.base.constant;

public class ShareConstants {

    /**
     * 分享成功
     */
    public static final int SHARE_RESULT_SUCCESS = 0;

    /**
     * 用户取消
     */
    public static final int SHARE_RESULT_USER_CANCEL = 1;

    /**
     * 分享失败
     */
    public static final int SHARE_RESULT_FAILED = 2;

    /**
     * 分享到FB
     */
    public static final int SHARE_TYPE_FACEBOOK = 0;

    /**
     * 分享到推特
     */
    public static final int SHARE_TYPE_TWITTER = 1;
}
