package com.gs.android.base.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When a tourist is offered the account upgrade: never on the first tourist login, and at most
 * once a day after it.
 */
public class TouristLoginModel extends Model {
    private static final String KEY_FIRST_LOGIN = "tourist_first_login";
    private static final String KEY_SECOND_LOGIN_DAY = "second_login_day";

    public TouristLoginModel(Context context) {
        super(context, "gs_tourist_login", false);
    }

    public void setTouristFirstLogin() {
        // Once set it stays set, since nothing here clears it.
        put(KEY_FIRST_LOGIN, "1");
    }

    /**
     * Today counts as a day the upgrade was offered.
     */
    public void setHasShowSecondLogin() {
        put(KEY_SECOND_LOGIN_DAY, today());
    }

    public boolean shouldShowTouristUpgrade() {
        // Both must hold: a first login has been recorded, and no offer carries today's yyyyMMdd
        // stamp yet.
        return "1".equals(get(KEY_FIRST_LOGIN)) && !today().equals(get(KEY_SECOND_LOGIN_DAY));
    }

    private static String today() {
        // Uses the local time zone, so the day turns at local midnight. Locale.US keeps the digits
        // ASCII, so stamps compare equal.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
