/*
 * Declares three callbacks that receive an Activity: online, offline and destroy.
 */
package com.gs.android.dc.domain.interfaces;

import android.app.Activity;

public interface ILifeCycle {
    void appOnline(Activity activity);

    void appOffline(Activity activity);

    void appDestroy(Activity activity);
}
