/*
 * Declares a static trigger method that takes a type and an action string.
 */
package com.sdk.zzzj.bili;

public class UnityToAndroidCenter {
    private final String TAG = "UnityToAndroidCenter";

    public UnityToAndroidCenter() {
    }

    public static void trigger(String type, String action) {
    }

}
