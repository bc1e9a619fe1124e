/*
 * Supplies the Firebase Cloud Messaging registration token to the SDK's push-service interface.
 * The token request is asynchronous: getPushToken returns at once, and the Kotlin callback runs
 * later when the task completes. init does nothing, so no setup call is needed before asking for a
 * token.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.base.service.IFireBaseService;
import com.gs.android.base.utils.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FirebaseServiceImpl implements IFireBaseService {

    private static final String TAG = "FirebaseServiceImpl";

    @Override
    public void init(Context context) {
    }

    @Override
    public void getPushToken(Function1<? super String, Unit> callbackFunction) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (callbackFunction == null) {
                            LogUtils.e(TAG, "callbackFunction is null");
                            return;
                        }
                        if (!task.isSuccessful()) {
                            LogUtils.e(TAG, "Fetching FCM registration token failed" + task.getException());
                            callbackFunction.invoke("");
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        LogUtils.e(TAG, "Fetching FCM registration token is " + token);
                        callbackFunction.invoke(token);
                    }
                });
    }


}
