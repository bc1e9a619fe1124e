/*
 * Entry point for sharing to Facebook. init configures the SDK with an app ID once per process,
 * and a lazily created shared instance turns each share request into a launch of the share
 * activity, passing a photo URI or a link URL together with a result callback.
 */
package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookSdk;

/**
 * facebook分享
 */

public class FaceBookShare {

    private static boolean isInit = false;

    public static void init(Application application, String facebookAppID) {
        if (!isInit) {
            FacebookSdk.setApplicationId(facebookAppID);
            FacebookSdk.sdkInitialize(application);
            isInit = true;
        }
    }

    public static FaceBookShare FACEBOOKSHARE;

    public static FaceBookShare getInstance() {
        synchronized (FaceBookShare.class) {
            if (FACEBOOKSHARE == null) {
                FACEBOOKSHARE = new FaceBookShare();
            }
        }
        return FACEBOOKSHARE;
    }

    public void shareImageToFaceBook(Context context, Uri uri, IShare iShare){
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity)context;
        FaceBookShareActivity.startShare(activity, uri, iShare);
    }
    public void shareToFaceBook(Context context, String url, IShare iShare) {
        Activity activity = (Activity)context;
        FaceBookShareActivity.startShare(activity, url, iShare);
    }
}
