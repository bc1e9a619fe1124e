/*
 * Derives and caches a per-process device identifier. The identifier is a three-character salt
 * followed by a hex digest of the first usable source among IMEI, Wi-Fi MAC and Android ID, or a
 * random UUID when none of them qualifies. getBuvidV2 returns the cached value or computes a new
 * one through HandlerThreads.runOnBlocking. The shared field is guarded by the class lock.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public final class BuvidV2Helper {

    /**
     * An empty string means not yet computed; only the runnable in getBuvidV2 assigns it.
     */
    private String mBuvid2 = "";

    private BuvidV2Helper() {}

    public static final BuvidV2Helper getInstance() {
        return Holder.INSTANCE;
    }

    public String getBuvidV2(final Context context) {
        synchronized (BuvidV2Helper.class) {
            if (!TextUtils.isEmpty(mBuvid2)) {
                return mBuvid2;
            }
        }
        // The lock is released before this call because the runnable takes the same class lock to
        // store its result.
        HandlerThreads.runOnBlocking(2, new Runnable() {
            @Override
            public void run() {
                // Upper-cased, so the salt and digest hex letters come back in capitals.
                final String buvid2 = calculateAtLocal(context).toUpperCase();
                synchronized (BuvidV2Helper.class) {
                    mBuvid2 = buvid2;
                }
            }
        });
        // Read again under the lock; if the runnable has not stored a value yet, this still
        // returns the empty string.
        synchronized (BuvidV2Helper.class) {
            return mBuvid2;
        }
    }

    public static String calculateAtLocal(Context context) {
        try {
            String imei = PhoneIdHelper.getImei(context);
            if (!TextUtils.isEmpty(imei) && RomSpecificIds.isValidImei(imei)) {
                String md5 = DigestUtils.md5(imei);
                return salt(md5) + md5;
            }
        } catch (Throwable e) {
        }

        String wifiMac = HwIdHelper.getWifiMacAddrBuvid(context);
        if (!TextUtils.isEmpty(wifiMac) && HwIdHelper.isValidWifiMac(wifiMac)) {
            String md5 = DigestUtils.md5(wifiMac);
            return salt(md5) + md5;
        }

        String androidId = PhoneIdHelper.getAndroidId(context);
        if (!TextUtils.isEmpty(androidId) && HwIdHelper.isValidAndroidId(androidId)) {
            String md5 = DigestUtils.md5(androidId);
            // Android ID results get an extra two-character prefix, so they are two characters
            // longer than the IMEI and MAC forms.
            return "XX" + salt(md5) + md5;
        }

        // With the dashes removed, a UUID string leaves 32 hex characters, enough for salt to pick
        // indexes 2, 12 and 22.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return salt(uuid) + uuid;
    }

    private static final int SALT_P1 = 2;
    private static final int SALT_P2 = 12;
    private static final int SALT_P3 = 22;

    /**
     * Concatenates the characters at indexes 2, 12 and 22 of base; any input shorter than 23
     * characters gives the fixed "000" instead.
     */
    private static String salt(String base) {
        try {
            return "" + base.charAt(SALT_P1) + base.charAt(SALT_P2) + base.charAt(SALT_P3);
        } catch (IndexOutOfBoundsException e) {
            return "000";
        }
    }

    /**
     * Lazy holder: the instance is created when getInstance first touches this class, and class
     * initialisation runs only once.
     */
    private static class Holder {
        private static final BuvidV2Helper INSTANCE = new BuvidV2Helper();
    }
}
