package com.gs.android.base.model;

import android.content.Context;

import com.gs.android.base.utils.SerializeUtils;
import com.peltatia.base.api.model.UserParcelable;

/**
 * The account record that the older package of the game left on this device.
 */
public class OldUserModel extends Model {

    public OldUserModel(Context context) {
        // Same file name as TouristUserModel; the two read different keys of it.
        super(context, "gs_old_user", false);
    }

    public UserParcelable getUserinfo() {
        return SerializeUtils.deSerialization(get("userinfo"));
    }
}
