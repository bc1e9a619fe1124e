package com.gs.android.base.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of text values kept in the app's SharedPreferences, so they last across launches.
 */
public class Model {
    private final SharedPreferences preferences;

    /**
     * @param multiProcess true when other processes of the app share the store
     */
    protected Model(Context context, String name, boolean multiProcess) {
        // With MODE_MULTI_PROCESS the file is reloaded across the app's processes; MODE_PRIVATE
        // keeps it to this app.
        preferences = context.getSharedPreferences(name, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    /**
     * An absent value reads as "".
     */
    protected String get(String key) {
        return preferences.getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    protected void put(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once in this
        // process.
        preferences.edit().putString(key, value).apply();
    }
}
