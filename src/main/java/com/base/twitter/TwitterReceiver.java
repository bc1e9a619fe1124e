/*
 * Forwards every broadcast Intent it receives to the shared TwitterObserver, so registered
 * observers see it.
 */
package com.base.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TwitterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 收到广播后，把Intent交给TwitterObserver通知所有观察者
        TwitterObserver.getInstance().updateValue(intent);
    }

}
