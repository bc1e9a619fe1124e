/*
 * Reads the Facebook app id and the Twitter key and secret from string resources in init, keeps
 * them in static fields, and lets each share method start only when its platform's values are
 * non-empty. Each share method passes the text or image to the platform helper and turns its
 * outcome into one GSCallbackHelper success or failure call, with a message looked up from the
 * activity's resources. init must run before any share call; until then the fields are null and
 * every share call returns early after logging.
 */
package com.gs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.facebook.FaceBookShare;
import com.base.facebook.IShare;
import com.base.twitter.TwitterShare;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;

// Share type passed to callbacks: 0 = Facebook, 1 = Twitter; failure code: 1 = cancel, 2 = error
public class ShareHelper {
    private static String TAG = "ShareHelper";
    /**
     * Set only by init; stays null if the resource lookup throws, and is empty or null when the
     * app defines no usable value.
     */
    private static String facebookAppId;
    private static String twitterAppKey;
    private static String twitterConsumerSecret;

    /**
     * 初始化SDK
     *
     * @param app
     */
    public static void init(Context context, Application app) {
        //Facebook 分享初始化
        try {
            // The lookup is inside its own try block, so an exception here does not skip the
            // Twitter setup below.
            facebookAppId = context.getString(ResourceUtil.getStringId(context, "facebook_app_id"));
            if (!TextUtils.isEmpty(facebookAppId)) {
                // FaceBookShare is initialised only when an id was found, which matches the guard
                // in both facebookShare methods.
                FaceBookShare.init(app, facebookAppId);
                LogUtils.d(TAG,"fb_init_success");
            } else {
                LogUtils.d(TAG,"fb_init_fail facebook_app_id is null");
            }
        } catch (Exception e) {
            // A failure is only logged, so the game gets no callback here and later Facebook
            // shares just return early.
            LogUtils.d(TAG, e.getMessage());
        }

        //Twitter 分享初始化
        try {
            twitterAppKey = context.getString(ResourceUtil.getStringId(context, "consumer_key"));
            // If this lookup throws after the key was read, twitterAppKey stays set while the
            // secret stays null; the share guards check both values, so sharing is still refused.
            twitterConsumerSecret = context.getString(ResourceUtil.getStringId(context, "consumer_secret"));
            if (!TextUtils.isEmpty(twitterAppKey) && !TextUtils.isEmpty(twitterConsumerSecret)) {
                TwitterShare.initTwitter(app, twitterAppKey, twitterConsumerSecret);
                LogUtils.d(TAG,"twitter_init_success");
            } else {
                LogUtils.d(TAG,"twitter_init_failed_params_null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    /**
     * 分享内容
     *
     * @param activity
     * @param content
     */
    public static void facebookShare(final Activity activity, String content) {
        // This early return sends nothing through GSCallbackHelper, so the caller gets no share
        // result at all, only a log line.
        if (TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG, "facebook share can not start,because facebook app id is null");
            return;
        }
        LogUtils.d(TAG,"fb_share_start");

        // The listener runs after the share flow finishes, so it keeps the final activity to
        // resolve the message strings at that time.
        FaceBookShare.getInstance().shareToFaceBook(activity, content, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GSCallbackHelper.onShareSuccess(0,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG,"fb_share_success");
            }

            @Override
            public void onCancel() {
                // Cancel is reported as failure code 1 and not as success.
                GSCallbackHelper.onShareFailed(0, 1,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG,"fb_share_cancel");
            }

            @Override
            public void onError(FacebookException e) {
                // The exception goes only to the stack trace; the game receives the generic
                // failure code 2 and a localized message, not the exception text.
                e.printStackTrace();
                GSCallbackHelper.onShareFailed(0, 2,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG,"fb_share_onError");
            }
        });
    }

    /**
     * 分享图片
     *
     * @param activity
     * @param uri
     */
    public static void facebookShare(final Activity activity, Uri uri) {
        if (TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG, "facebook share can not start,because facebook app id is null");
            return;
        }
        LogUtils.d(TAG,"fb_share_start");

        // Same outcome mapping as the text share; only the helper call differs, sharing the image
        // at the given uri.
        FaceBookShare.getInstance().shareImageToFaceBook(activity, uri, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GSCallbackHelper.onShareSuccess(0,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG,"fb_share_success");
            }

            @Override
            public void onCancel() {
                GSCallbackHelper.onShareFailed(0, 1,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG,"fb_share_cancel");
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                GSCallbackHelper.onShareFailed(0, 2,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG,"fb_share_onError");
            }
        });
    }

    /**
     * 分享文字内容到Tw
     *
     * @param activity
     * @param content
     */
    public static void twitterShare(final Activity activity, String content) {
        // Both the key and the secret are checked because init can leave just one of them set.
        if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            LogUtils.d(TAG, "twitter share can not start,because twitter app id is null");
            return;
        }
        LogUtils.d(TAG,"tw_share_start");

        // The fully qualified com.base.twitter.IShare is needed because the Facebook listener
        // interface, imported as IShare, has the same simple name.
        TwitterShare.getInstance().shareTwitterContent(activity, content, new com.base.twitter.IShare() {
            @Override
            public void success() {
                GSCallbackHelper.onShareSuccess(1,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG,"tw_share_success");
            }

            @Override
            public void cancle() {
                GSCallbackHelper.onShareFailed(1, 1,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG,"tw_share_cancel");
            }

            @Override
            public void failure() {
                GSCallbackHelper.onShareFailed(1, 2,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG,"tw_share_failed");
            }

            @Override
            public void authFailure() {
                // An authorisation failure gets the same code 2 and message as a plain failure, so
                // the game cannot tell the two apart; only the log tag differs.
                GSCallbackHelper.onShareFailed(1, 2,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG,"tw_share_auth_failed");
            }
        });
    }

    /**
     * 分享图片到Tw
     *
     * @param activity
     * @param content
     * @param contentUri
     */
    public static void twitterShareImage(final Activity activity, String content, Uri contentUri) {
        // This is the same guard as in twitterShare, so an image share on an incompletely
        // initialised Twitter setup also ends without a callback.
        if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            LogUtils.d(TAG, "twitter share can not start,because twitter app id is null");
            return;
        }
        LogUtils.d(TAG,"tw_share_start");

        // Both the text and the image uri go to the helper, and the outcome mapping matches the
        // text-only Twitter share.
        TwitterShare.getInstance().shareTwitterImage(activity, content, contentUri, new com.base.twitter.IShare() {
            @Override
            public void success() {
                GSCallbackHelper.onShareSuccess(1,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success")));
                LogUtils.d(TAG,"tw_share_success");
            }

            @Override
            public void cancle() {
                GSCallbackHelper.onShareFailed(1, 1,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel")));
                LogUtils.d(TAG,"tw_share_cancel");
            }

            @Override
            public void failure() {
                GSCallbackHelper.onShareFailed(1, 2,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG,"tw_share_failed");
            }

            @Override
            public void authFailure() {
                GSCallbackHelper.onShareFailed(1, 2,
                        activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed")));
                LogUtils.d(TAG,"tw_share_auth_failed");
            }
        });
    }

}
