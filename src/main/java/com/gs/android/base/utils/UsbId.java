/*
 * Finds a device identifier once and caches it in sUsbId. It tries the USB serial file under /sys
 * first, then a fixed list of system properties in order, and keeps the first value that passes
 * isValidId. getMyUsbId is synchronized, so concurrent first calls cannot race on the cache. When
 * nothing qualifies it returns null, caches nothing, and searches again on the next call.
 */
package com.gs.android.base.utils;

import com.base.commonlib.buvid.MiscHelper;

import java.io.File;

public class UsbId {
    private static String sUsbId = null;

    /**
     * A value counts only if it is non-empty and not one repeated character: "A" and "0000" fail,
     * while "0001" passes.
     */
    private static boolean isValidId(String id) {
        if (id == null || id.length() == 0)
            return false;
        char cid = id.charAt(0);
        for (int j = 1; j < id.length(); j++)
            if (cid != id.charAt(j))
                return true;
        return false;
    }

    public static synchronized String getMyUsbId() {
        if (sUsbId != null)
            return sUsbId;

        /* 1. android usb serial */
        String id = MiscHelper.fileGetLine(new File(
                "/sys/class/android_usb/android0/iSerial"));
        if (isValidId(id)) {
            sUsbId = id;
            return sUsbId;
        }

        /* 2. Try ro serialno */
        String[] props = { "ro.serialno", "ro.boot.serialno", "gsm.device.sn",
                "gsm.baseband.imei", "gsm.sim.imei",
                "persist.radio.device.imei", "ro.aliyun.clouduuid",
                "ril.barcode" };
        for (String prop : props) {
            id = MiscHelper.getprop(prop);

            if (id == null || id.length() == 0)
                continue;

            // Surrounding whitespace is removed before validation, and the trimmed form is what
            // gets cached.
            id = id.trim();
            if (isValidId(id)) {
                sUsbId = id;
                return sUsbId;
            }
        }

        return null;
    }
}
