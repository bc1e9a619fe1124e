// Stand-in for Google Play services' advertising id: a random id made once on this device and kept in its preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Play services throws on the main thread; this does not.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            if (!preferences.contains("id")) {
                preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
            }
        }
        return new Info(preferences.getString("id", null));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
