package com.gs.android.base.model;

import android.content.Context;

import com.gs.android.base.utils.JsonUtils;

/**
 * The logged-in user, kept as JSON so that the next launch starts logged in.
 */
public class UserModel {
    private static final String KEY_USER = "user";
    private static final UserModel INSTANCE = new UserModel();

    private Model store;
    private User user;

    public static UserModel getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the user kept by an earlier launch. Until this runs, users are held in memory only.
     */
    public synchronized void load(Context context) {
        // The application context keeps the store from holding on to an activity.
        store = new Model(context.getApplicationContext(), "gs_user", false);
        // With no saved user, or text that does not parse, user stays null.
        user = JsonUtils.fromJson(store.get(KEY_USER), User.class);
    }

    public synchronized User getUser() {
        return user;
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        // Before load, store is null: the user changes in memory but is not written.
        if (store != null) {
            // null removes the key, so the next load finds no user.
            store.put(KEY_USER, user == null ? null : JsonUtils.toJson(user));
        }
    }

    public synchronized void clearUser() {
        saveUser(null);
    }
}
