package com.gs.android.base.model;

import android.content.Context;

/**
 * Joins the SDK to the account kept on this device, at start.
 */
public class UserCompatibleHelper {

    public void load(Context context) {
        // Run this before relying on getUser; until then UserModel keeps users in memory only.
        UserModel.getInstance().load(context);
    }
}
