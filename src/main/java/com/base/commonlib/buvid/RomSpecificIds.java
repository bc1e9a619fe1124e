/*
 * Rejects two hard-coded IMEI strings compared case-insensitively; every other input, null
 * included, counts as valid.
 */
package com.base.commonlib.buvid;

public final class RomSpecificIds {

    private static final String[] KNOWN_FAKE_IMEI = {"012345678912345", "812345678912345"};

    public static boolean isValidImei(String imei) {
        for (String knownFake : KNOWN_FAKE_IMEI) {
            if (knownFake.equalsIgnoreCase(imei)) {
                return false;
            }
        }
        return true;
    }
}
