/*
 * Runs one share without visible transitions. A static starter launches the activity and stores
 * the content and callback in static fields. onCreate logs the user in when needed and then opens
 * the share dialog, and SDK results come back through onActivityResult into one CallbackManager.
 * Each outcome finishes the activity and reports to the stored callback, and a new start replaces
 * the stored values for any share still in progress.
 */
package com.base.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FaceBookShareActivity extends Activity {

    private CallbackManager callbackManager;
    /**
     * These are static so the instance that the system creates can see what startShare stored;
     * they hold only the latest request.
     */
    private static IShare mIShare;
    private static ShareContent shareContent;
    private ShareDialog shareDialog;

    public static void startShare(Activity activity, Uri uri, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, FaceBookShareActivity.class);
        // startActivity only queues the launch, so when this is called on the main thread the
        // content and callback below are set before onCreate reads them.
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
        mIShare = iShare;
    }

    public static void startShare(Activity activity, String url, IShare iShare) {
        Intent intent = new Intent();
        intent.setClass(activity, FaceBookShareActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        mIShare = iShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One manager serves both the login and the share callbacks, so onActivityResult can route
        // either result.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        share();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                        // A cancelled or failed login is reported to the callback as a cancel, not
                        // as an error.
                        mIShare.onCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        finish();
                        mIShare.onCancel();
                    }
                });
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        // Login is needed when there is no token, the token has expired, or no profile is loaded;
        // otherwise sharing starts at once.
        if (accessToken == null || accessToken.isExpired() || profile == null) {
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile, email, user_birthday, user_friends"));
        } else {
            share();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, neither the login callbacks nor the share callbacks would fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void share() {
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
                mIShare.onSuccess(result);
            }

            @Override
            public void onCancel() {
                finish();
                mIShare.onCancel();
            }

            @Override
            public void onError(FacebookException e) {
                finish();
                mIShare.onError(e);
            }
        });
        // AUTOMATIC lets the SDK choose how the dialog is shown.
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }
}
