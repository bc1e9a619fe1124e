/*
 * Each constant wraps one FloatWindowConfig location code, so APIs can take a typed position while
 * the config keeps plain ints.
 */
package com.xj.gamesir.sdk.floatwindow;

/** Where the floating connect icon first appears; value() is the FloatWindowConfig.ICON_LOCATION_* code. */
public enum IconLocation {
    TOP_LEFT(FloatWindowConfig.ICON_LOCATION_TOP_LEFT),
    TOP_CENTER(FloatWindowConfig.ICON_LOCATION_TOP_CENTER),
    TOP_RIGHT(FloatWindowConfig.ICON_LOCATION_TOP_RIGHT),
    CENTER_LEFT(FloatWindowConfig.ICON_LOCATION_CENTER_LEFT),
    CENTER_RIGHT(FloatWindowConfig.ICON_LOCATION_CENTER_RIGHT),
    BOTTOM_LEFT(FloatWindowConfig.ICON_LOCATION_BOTTOM_LEFT),
    BOTTOM_CENTER(FloatWindowConfig.ICON_LOCATION_BOTTOM_CENTER),
    BOTTOM_RIGHT(FloatWindowConfig.ICON_LOCATION_BOTTOM_RIGHT);

    /**
     * Fixed per constant; value() returns it unchanged.
     */
    private final int location;

    IconLocation(int location) {
        this.location = location;
    }

    public int value() {
        return location;
    }
}
