/*
 * Entry point for callers. initTwitter configures the Twitter SDK once with the given consumer key
 * and secret. The lazily created singleton hands text or image shares to TwitterShareActivity,
 * which handles login and opens the composer. initTwitter has to run before a share so the SDK is
 * set up.
 */
package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class TwitterShare {

    public static TwitterShare TWITTERSHARE;
    private static boolean isInit = false;

    public static void initTwitter(Application application, String consumerKey, String consumerSecret) {
        if (!isInit) {
            TwitterConfig config = new TwitterConfig
                    .Builder(application)
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .build();
            Twitter.initialize(config);
        }
        // Set even when already initialised, so later calls with different keys are ignored.
        isInit = true;

    }
    public static TwitterShare getInstance() {
        synchronized (TwitterShare.class){
            // The lock makes the null check and the creation one step, so concurrent callers get
            // the same instance.
            if (TWITTERSHARE==null){
                TWITTERSHARE = new TwitterShare();
            }
        }
        return TWITTERSHARE;
    }

    /**
     * Share ：Twitter文字内容的分享
     *  @param activity  分享使用的Activity
     *   @param content   分享的内容
     *   @param iShare 分享结果的监听
     */
    public  void shareTwitterContent(Activity activity,String content,IShare iShare){
        TwitterShareActivity.startShare(activity,content,iShare);
    }

    /**
     * Share ：Twitter图片的分享
     *  @param activity  分享使用的Activity,
     *   @param content   分享图片的内容
     *   @param image     分享的图片Uri
     *   @param iShare    分享结果的监听
     */
    public  void shareTwitterImage(final Activity activity,String content,Uri image,IShare iShare){
        TwitterShareActivity.startShare(activity,content,image,iShare);
    }
}
