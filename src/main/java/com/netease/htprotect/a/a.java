package com.netease.htprotect.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id: a random UUID made on the first call and kept in the app's preferences.
 */
public class a {

    /**
     * synchronized so two first calls cannot create and store two different ids. commit writes
     * synchronously before the id is returned. Clearing app data produces a new id.
     */
    public static synchronized String a(Context context) {
        SharedPreferences sp = context.getSharedPreferences("htprotect", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
