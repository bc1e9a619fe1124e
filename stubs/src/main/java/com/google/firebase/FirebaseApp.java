// Stand-in for Firebase's app: nothing to connect to, so it only stands for "Firebase is set up".
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
