/*
 * User-center service: init does nothing, and syncUserType forwards to the SyncUserTypeHelper
 * singleton.
 */
package com.gs.android.usercenterlib.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.service.IUserCenterService;

public class UserCenterServiceImpl implements IUserCenterService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void syncUserType(String accessKey, Activity activity, boolean isFirst, boolean isManual) {
        // A null or empty access key ends the call here, so the helper runs only with a non-empty
        // key.
        if (TextUtils.isEmpty(accessKey)) {
            return;
        }
        SyncUserTypeHelper.INSTANCE.syncUserType(accessKey, activity, isFirst, isManual);
    }
}
