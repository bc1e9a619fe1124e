// Stand-in for the Facebook SDK's share dialog: shows and posts nothing; answers the result a caller set (an Activity result code), cancelled by default.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    private static volatile int resultCode = Activity.RESULT_CANCELED;
    private FacebookCallback<Sharer.Result> callback;

    /** How the next shares end: Activity.RESULT_OK shares, RESULT_CANCELED cancels, any other code fails. */
    public static void setResultCode(int code) {
        resultCode = code;
    }

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing, ignoring content and mode, unlike the SDK; answers later on the main thread.
     */
    public void show(ShareContent content, Mode mode) {
        final FacebookCallback<Sharer.Result> shareCallback = callback;
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == Activity.RESULT_OK) {
                    shareCallback.onSuccess(new Sharer.Result());
                } else if (code == Activity.RESULT_CANCELED) {
                    shareCallback.onCancel();
                } else {
                    shareCallback.onError(new FacebookException("Share failed, result code " + code));
                }
            }
        });
    }
}
