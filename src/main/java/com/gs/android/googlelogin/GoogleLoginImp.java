/*
 * Wraps the Google Sign-In client for this module: it builds the client once, starts the account
 * picker, and turns the activity result into success or failure calls on a listener. A sign-out
 * runs on a pooled background thread and raises isNeedWait. doGoogleLogin polls that flag for up
 * to about three seconds before launching the sign-in intent, so a cached account is cleared
 * first. init must run before doGoogleLogin, or the login silently does nothing. Failure codes are
 * mapped to localized messages by parseErrorMessage.
 */
package com.gs.android.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.interfaces.IThirdLogin;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;

public class GoogleLoginImp implements IThirdLogin {

    private String TAG = getClass().getSimpleName();
    /**
     * handleLoginResult only handles results that carry this request code.
     */
    private static final int GOOGLE_SIGN_IN_CODE = 10086;
    private Activity mActivity;
    private final int channel_type = 1;
    private GoogleSignInClient mGoogleApiClient;
    /**
     * signOut clears isSignOut and sets it again once signOut has been called on the client. A
     * successful sign-in also clears it.
     */
    private boolean isSignOut = true;
    /**
     * This flag guards init, so the client is built once per instance; later init calls only
     * replace the stored activity.
     */
    private boolean isInit = false;

    private GoogleLoginListener googleLoginListener;

    public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
        this.googleLoginListener = googleLoginListener;
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
        if (!isInit) {
            String client_id = activity.getString(ResourceUtil.getStringId(activity, "server_client_id"));
            // A server auth code is requested with the client id from the server_client_id string
            // resource, and the email and profile scopes are added. The account's server auth code
            // is then what googleLoginSucceed receives as code.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("email"), new Scope("profile"))
                    .requestServerAuthCode(client_id)
                    .requestEmail()
                    .build();
            mGoogleApiClient = GoogleSignIn.getClient(activity, gso);
            isInit = true;
        }
    }

    public void doGoogleLogin() {
        // Without a prior init there is no client, so the call returns without showing progress or
        // calling the listener.
        if (!isInit) {
            return;
        }
        DialogUtils.getInstance().createProgress(mActivity);
        // Google Play services are checked first. On anything other than SUCCESS the listener gets
        // that code and a mapped message, and the default message carries the code after a colon.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (errorCode == ConnectionResult.SUCCESS) {
            // Here isInit is already true, so this init call only reassigns the activity.
            init(mActivity);
            needWait();
            Intent signInIntent = mGoogleApiClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_CODE);
        } else if (googleLoginListener != null) {
            String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));
            LogUtils.d(TAG, "start_auth_errorCode=" + errorCode + ",errorMessage=" + errorMessage);
            googleLoginListener.googleLoginFailed(errorCode, parseErrorMessage(errorCode, errorMessage + ":" + errorCode));
        }
    }

    /**
     * This is true while a sign-out started by signOut is still running. The background task or a
     * successful sign-in clears it.
     */
    private boolean isNeedWait = false;

    // Waits up to 3 seconds for a pending sign-out to finish
    private void needWait() {
        long start = System.currentTimeMillis();
        long diff = 0;
        // The flag is checked every 200 ms and the elapsed time is measured after each sleep. A
        // sign-out that never finishes therefore ends the wait after roughly 15 sleeps, once diff
        // reaches 3000.
        while (isNeedWait && diff < 3000) {
            SystemClock.sleep(200);
            diff = System.currentTimeMillis() - start;
        }
    }

    @Override
    public boolean handleLoginResult(int requestCode, int responseCode, Intent data, boolean isRestart) {
        // The progress dialog is closed before the request code is checked, so it also closes for
        // results that belong to other requests.
        DialogUtils.getInstance().closeProgressDialog();
        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(account);
            return true;
        }
        return false;
    }

    @Override
    public void signOut() {
        // The flag is raised on the calling thread before the task is queued, so a doGoogleLogin
        // that follows at once already sees it.
        isNeedWait = true;
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if(!isInit){
                    init(mActivity);
                }
                isSignOut = false;
                // The loop retries every 300 ms until a client exists. Its exit condition is met
                // after the first signOut call on the client; the returned task is not awaited.
                while (!isSignOut) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.signOut();
                        isSignOut = true;
                    }
                    if (!isSignOut) {
                        SystemClock.sleep(300);
                    }
                }
                isNeedWait = false;
            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask.isSuccessful()) {
            // On success both flags are cleared, so a wait still in progress ends.
            isSignOut = false;
            isNeedWait = false;
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if (account == null) {
                    if (googleLoginListener != null) {
                        String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed"));
                        googleLoginListener.googleLoginFailed(-1, errorMessage);
                    }
                    return;
                }
                LogUtils.d(TAG, "id=" + account.getId());
                if (googleLoginListener != null) {
                    // The listener receives the server auth code and the account id; a null
                    // account is reported instead as failure -1.
                    googleLoginListener.googleLoginSucceed(account.getServerAuthCode(), account.getId());
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else if (googleLoginListener != null) {
            // The failure message is tried as a number after colons are removed and whitespace is
            // trimmed: "10: " becomes 10 and is mapped. Text that does not parse keeps the default
            // message. The listener always gets -1 as the code here.
            String errorMessage = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_auth_failed")) + completedTask.getException().getMessage();
            LogUtils.d(TAG, "finish_auth_errorCode=-1,errorMessage=" + completedTask.getException().getMessage());
            try {
                String strCode = completedTask.getException().getMessage().replace(":", "").trim();
                int errorCode = Integer.parseInt(strCode);
                errorMessage = parseErrorMessage(errorCode, errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            googleLoginListener.googleLoginFailed(-1, errorMessage);
        }
    }


    /**
     * ConnectionResult and GoogleSignInStatusCodes constants share one switch, and unknown codes
     * return the caller's default message unchanged.
     */
    private String parseErrorMessage(int errorCode, String defErrorMessage) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                return mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_unavailable"));
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_upgrade_required"));
            case ConnectionResult.SERVICE_MISSING:
                return mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_play_service_required"));
            case ConnectionResult.NETWORK_ERROR:
                return mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_network_error"));
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                return mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_cancel_auth"));
            case ConnectionResult.DEVELOPER_ERROR:
                return mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_google_login_config_error"));
            default:
                return defErrorMessage;
        }
    }


    /**
     * googleLoginSucceed receives the server auth code and the account id. googleLoginFailed
     * receives either a Play services code or -1, together with a message ready to show.
     */
    public interface GoogleLoginListener {
        void googleLoginSucceed(String code, String id);

        void googleLoginFailed(int errorCode, String errorMessage);
    }

}
