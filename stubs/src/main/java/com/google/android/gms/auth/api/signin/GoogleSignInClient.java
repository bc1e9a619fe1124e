// Stand-in for Google sign-in's client: its intent opens nothing; the result comes from GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("server_client_id", options.serverClientId);
    }

    /** Nothing is kept signed in here, so there is nothing to sign out of. */
    public void signOut() {
    }
}
