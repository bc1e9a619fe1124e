package com.gs.android.base.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * The UTF-8 text of the Base64 data; empty when the data is not Base64.
     */
    public static String decodeToString(String data) {
        try {
            // DEFAULT accepts line breaks. Bad padding or bad characters throw
            // IllegalArgumentException.
            return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
