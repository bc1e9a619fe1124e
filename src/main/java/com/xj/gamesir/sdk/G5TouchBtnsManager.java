package com.xj.gamesir.sdk;

import com.xj.gamesir.sdk.bluetooth.ble.Gamesir;
import com.xj.gamesir.sdk.model.TouchMode;

import java.util.EnumMap;
import java.util.Map;

/**
 * Touch buttons laid on the G5 touchpad (coordinates 0..512). TouchpadA..TouchpadY report as the
 * A, B, X and Y buttons, TouchpadTouchE1..E6 as their own codes. Each button is a circle (x, y, r)
 * with a right-stick ratio in percent and a jitter radius the finger must leave before the stick
 * follows it. The touch mode decides the rest: in ABXY mode a button is caught only while the pad
 * is pressed down, and in MOBA mode a released button replays its last slide on the right stick.
 */
public class G5TouchBtnsManager {

    public enum G5BtnID {
        TouchpadA, TouchpadB, TouchpadX, TouchpadY,
        TouchpadTouchE1, TouchpadTouchE2, TouchpadTouchE3, TouchpadTouchE4, TouchpadTouchE5, TouchpadTouchE6;

        /** null for ids outside the table, such as -1 for no button */
        public static G5BtnID valueOf(int id) {
            // Ids follow declaration order, which is also the touchpad hit-test index, so
            // reordering the constants changes every id.
            return id >= 0 && id < values().length ? values()[id] : null;
        }
    }

    // replay window and length of a nailed button's slide
    private static final int NAIL_TIME = 300;
    private static final int NAIL_COUNT = 20;

    private static G5TouchBtnsManager instance = new G5TouchBtnsManager();
    /**
     * The mode is static and shared by every caller.
     */
    private static TouchMode mode = TouchMode.OriginalMode;
    private Map<G5BtnID, int[]> buttons = new EnumMap<>(G5BtnID.class); // x, y, r, ratio, jit

    public static G5TouchBtnsManager getInstance() {
        return instance;
    }

    public static void setMode(TouchMode touchMode) {
        mode = touchMode;
    }

    public TouchMode getMode() {
        return mode;
    }

    public void addBtn(G5BtnID bid) {
        // Ratio 100 gives full stick travel at the radius. Radius 0 keeps the button off the
        // touchpad.
        buttons.put(bid, new int[]{0, 0, 0, 100, 0});
    }

    /**
     * addBtn must come first. For a button never added, get returns null and this throws.
     */
    public void setXYR(G5BtnID bid, int x, int y, int r) {
        buttons.get(bid)[0] = x;
        buttons.get(bid)[1] = y;
        buttons.get(bid)[2] = r;
    }

    public void setRightjoystickratio(G5BtnID bid, int ratio) {
        buttons.get(bid)[3] = ratio;
    }

    public void setJit(G5BtnID bid, int jit) {
        buttons.get(bid)[4] = jit;
    }

    public void removeAll() {
        // The touchpad keeps its circles until applyButtonData runs again.
        buttons.clear();
    }

    /** Hands the button circles to the touchpad hit test. */
    public void applyButtonData() {
        for (G5BtnID bid : G5BtnID.values()) {
            int[] b = buttons.get(bid);
            // Every id is sent. Ones not in the map go with radius 0, which clears them on the
            // touchpad.
            Gamesir.setButton(bid.ordinal(), b == null ? 0 : b[0], b == null ? 0 : b[1], b == null ? 0 : b[2]);
        }
    }

    /** Makes bid the button that drives the right stick. */
    public void apply(G5BtnID bid) {
        int[] b = buttons.get(bid);
        // Touchpad settings are global, so the last apply wins. A button never added leaves them
        // as they were.
        if (b != null) {
            Gamesir.setButtonParams(b[3], b[4]);
        }
    }

    public boolean isNeedDown(G5BtnID bid) {
        return mode == TouchMode.ABXYMode;
    }

    public boolean isIsnail(G5BtnID bid) {
        // Only buttons in the map replay in MOBA mode.
        return mode == TouchMode.MOBAMode && buttons.containsKey(bid);
    }

    public int getNailtime(G5BtnID bid) {
        return NAIL_TIME;
    }

    public int getNailcount(G5BtnID bid) {
        return NAIL_COUNT;
    }
}
