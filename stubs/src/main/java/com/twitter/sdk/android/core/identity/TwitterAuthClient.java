// Stand-in for the Twitter kit's login: opens nothing and answers the result a caller set (an Activity result code), cancelled by default.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 0x7A17;
    private static volatile int resultCode = Activity.RESULT_CANCELED;

    /** How the next logins end: Activity.RESULT_OK logs in, any other code fails (cancelled by default). */
    public static void setResultCode(int code) {
        resultCode = code;
    }

    /**
     * A null activity or callback is not checked here, though Twitter Kit throws on either.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == Activity.RESULT_OK) {
                    callback.success(new Result<>(new TwitterSession()));
                } else {
                    callback.failure(new TwitterException(code == Activity.RESULT_CANCELED ? "Authorization failed, request was canceled." : "Authorization failed, result code " + code));
                }
            }
        });
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** The login answers its callback directly, so no activity result ever comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
