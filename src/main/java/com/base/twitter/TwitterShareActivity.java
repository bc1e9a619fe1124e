/*
 * Screen with no transition animation that runs one share. A static startShare stores the content,
 * image, listener and share type in static fields and launches it, and onCreate then picks the
 * text or image flow. Each flow authorizes with Twitter, whose result returns through
 * onActivityResult, and then opens the SDK tweet composer. The composer's outcome arrives as a
 * broadcast that TwitterObserver relays to update. update tells the listener, closes the screen
 * and unregisters it. A second startShare before onCreate overwrites the first request's data.
 */
package com.base.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.Observable;
import java.util.Observer;

public class TwitterShareActivity extends Activity implements Observer {

    /**
     * Created on first use by getTwitterAuthClient; volatile so the double-checked lock sees a
     * fully built client.
     */
    private volatile TwitterAuthClient authClient;
    private TwitterSession twitterSession;
    /**
     * Static so that startShare, which runs before the activity exists, can hand the request to
     * onCreate and update.
     */
    private static IShare mIShare;
    private static String mContent;
    /**
     * Only the image overload sets this; a text share leaves the previous value in place.
     */
    private static Uri image;

    /**
     * Stays empty until a startShare runs; onCreate then matches neither case and starts no share.
     */
    private static String shareType = "";

    /**
     * Creates the client under a class lock with a second null check, so two threads cannot both
     * build one.
     */
    public TwitterAuthClient getTwitterAuthClient() {
        if (authClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;
    }

    @Override
    public void finish() {
        super.finish();
        // 取消窗口动画
        overridePendingTransition(0, 0);
    }

    public static void startShare(Activity tempActivity, String content, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(tempActivity, TwitterShareActivity.class);
        tempActivity.startActivity(intent);
        // 取消窗口动画
        tempActivity.overridePendingTransition(0, 0);
        // startActivity only queues the launch; onCreate runs later and reads these fields.
        mIShare = iShare;
        mContent = content;
        shareType = ShareType.CONTENT;

    }

    public static void startShare(Activity tempActivity, String content, Uri uri, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(tempActivity, TwitterShareActivity.class);
        tempActivity.startActivity(intent);
        // 取消窗口动画
        tempActivity.overridePendingTransition(0, 0);
        mIShare = iShare;
        image = uri;
        mContent = content;
        shareType = ShareType.IMAGE_CONTENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the share starts so the composer's result broadcast reaches update,
        // which removes this observer again.
        TwitterObserver.getInstance().addObserver(this);
        switch (shareType) {
            case ShareType.IMAGE_CONTENT:
                shareTwitterImage(this, image, mContent, mIShare);
                break;
            case ShareType.CONTENT:
                shareTwitterContent(this, mContent, mIShare);
                break;
        }
    }

    /**
     * Share ：Twitter文字内容的分享
     *  @param activity  分享使用的Activity
     *   @param content   分享的内容
     *   @param iShare 分享结果的监听
     */
    public void shareTwitterContent(final Activity activity, final String content, final IShare iShare) {
        try {
            // Login runs outside this activity; its result comes back through onActivityResult,
            // which lets this callback fire.
            getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    if (twitterSessionResult != null) {
                        twitterSession = twitterSessionResult.data;
                        shareToTwitter(activity, twitterSession, content, iShare);
                    } else {
                        // A null result counts as an authorization failure; the screen closes
                        // before the listener is told.
                        finish();
                        iShare.authFailure();
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    finish();
                    iShare.authFailure();
                }
            });
        } catch (Exception e) {
            // An exception thrown by authorize is only printed; no listener method runs for it.
            e.printStackTrace();
        }
    }

    /**
     * Share ：Twitter图片的分享
     *  @param activity  分享使用的Activity,
     *   @param content   分享图片所携带的内容
     *   @param image     分享的图片Uri
     *   @param iShare    分享结果的监听
     */
    public void shareTwitterImage(final Activity activity, final Uri image, final String content, final IShare iShare) {
        try {
            getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    if (twitterSessionResult != null) {
                        twitterSession = twitterSessionResult.data;
                        shareToTwitter(activity, twitterSession, image, content, iShare);
                    } else {
                        // Unlike the text flow, a failed login here reports failure rather than
                        // authFailure, and notifies before finishing.
                        iShare.failure();
                        finish();
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    iShare.failure();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到Twitter  包含图片
     *
     * @param activity
     * @param session
     * @param uri
     * @param text
     * @param iShare
     */
    private void shareToTwitter(Activity activity, TwitterSession session, Uri uri, String text, IShare iShare) {
        checkParams(activity, uri, text, iShare);
        // The composer opens as a separate activity; its outcome arrives later as a broadcast, not
        // as a return value.
        Intent intent = new ComposerActivity.Builder(activity)
                .session(session)
                .image(uri)
                .text(text)
                .createIntent();
        activity.startActivity(intent);

    }

    /**
     * 分享到Twitter  文字
     *
     * @param activity
     * @param session
     * @param text
     * @param iShare
     */
    private void shareToTwitter(Activity activity, TwitterSession session, String text, IShare iShare) {
        checkParams(activity, text, iShare);
        Intent intent = new ComposerActivity.Builder(activity)
                .session(session)
                .text(text)
                .createIntent();
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auth client's request code is forwarded, and that call completes the authorize
        // callbacks above.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享结果回调
     *
     * @param observable
     * @param data
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            // A null or non-Intent value throws here and is reported as failure by the catch.
            Intent intent = (Intent) data;
            // Actions are compared by calling equals on the constant, so an Intent without an
            // action falls through with no listener call.
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                if (null != mIShare) {
                    mIShare.success();
                    finish();
                }
            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
                if (null != mIShare) {
                    mIShare.failure();
                    finish();
                }
            } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
                if (null != mIShare) {
                    mIShare.cancle();
                    finish();
                }
            }
        } catch (Exception e) {
            if (null != mIShare) {
                mIShare.failure();
                finish();
            }
        }
        // Runs for every notification, even one with an unknown action, so the screen closes and
        // stops observing after the first broadcast.
        finish();
        TwitterObserver.getInstance().deleteObserver(this);
    }

    private void checkParams(Activity activity, Uri uri, String text, IShare iShare) {
        if (uri == null) return;
        if (activity == null) return;
        if (text == null) return;
    }


    private void checkParams(Activity activity, String text, IShare iShare) {
        if (activity == null) return;
        if (text == null) return;
    }

}
