// Stand-in for Google sign-in: the sign-in answers with the account a caller set, cancelled when none is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static volatile GoogleSignInAccount account;

    /** The account the user picks at the next sign-in; a null id: the user cancels. */
    public static void setAccount(String id, String serverAuthCode) {
        account = id == null ? null : new GoogleSignInAccount(id, serverAuthCode);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Ignores the intent, unlike Play services; answers from setAccount.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount picked = account;
        return picked != null ? new Task<>(picked, null)
                : new Task<GoogleSignInAccount>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }
}
