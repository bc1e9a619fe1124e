package com.gs.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ActivityManager;

/**
 * Base of the SDK screens: each one is kept on the ActivityManager stack while it lives, so
 * finishAll can close them together.
 */
public class BaseActivity extends Activity {

    protected Context mContext = this;

    /**
     * Set in onDestroy: true when the screen goes without having been finished, i.e. the system
     * killed it.
     */
    protected boolean isPassiveKill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the stack holds only screens that are not yet
        // destroyed.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPassiveKill = !isFinishing();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Closes every SDK screen on the stack, this one included.
     */
    public void finishAll() {
        ActivityManager.getInstance().finishAllActivity();
    }
}
