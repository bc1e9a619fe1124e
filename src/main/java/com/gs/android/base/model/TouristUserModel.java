package com.gs.android.base.model;

import android.content.Context;

import com.gs.android.base.utils.SerializeUtils;
import com.peltatia.base.api.model.TouristUserParceable;

/**
 * The tourist account record that the older package of the game left on this device.
 */
public class TouristUserModel extends Model {
    private static final String KEY = "tourist_userinfo";

    public TouristUserModel(Context context) {
        // Shares gs_old_user with OldUserModel, under its own key.
        super(context, "gs_old_user", false);
    }

    public TouristUserParceable getTouristUserinfo() {
        return SerializeUtils.deSerialization(get(KEY));
    }

    /**
     * null removes the record.
     */
    public void putTouristUserinfo(TouristUserParceable info) {
        put(KEY, SerializeUtils.serialize(info));
    }
}
