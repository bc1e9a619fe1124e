/*
 * Keeps GameModel's advertising id current. It first publishes the value last cached in
 * GameSpUtils, then refreshes it from Google Play services on a pool thread, so the caller returns
 * immediately. The new id replaces the cached one in GameModel and in storage once the lookup
 * finishes.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;

public class GoogleAdIdClient {

    private static final String GOOGLE_ADID_CLIENT_KEY = "GoogleAdIdClientKey";

    public void getAdvertisingId(Context context) {
        if (context == null) return;

        String cacheAdid = GameSpUtils.getInstance().getString(GOOGLE_ADID_CLIENT_KEY, "");
        // Set right away, so GameModel holds the previously cached id, or the default when none is
        // stored, before the slower lookup completes.
        GameModel.setAdid(cacheAdid);

        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks while it talks to Play services, so it runs on
                    // the pool thread. If it throws, the cached id stays in place.
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                    if (info != null) {
                        String adid = info.getId();
                        LogUtils.d("GoogleAdIdClient", "adid is:" + adid);
                        GameModel.setAdid(adid);
                        GameSpUtils.getInstance().putString(GOOGLE_ADID_CLIENT_KEY, adid);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
