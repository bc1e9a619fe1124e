package com.xj.gamesir.sdk.bluetooth.ble;

import com.xj.gamesir.sdk.G5TouchBtnsManager;

/**
 * Touchpad helpers for the G5 (coordinates 0..512) and the report decoding of the BLE service.
 * The pad's report cipher is not part of this SDK's sources, so the decry methods hand reports on
 * unchanged; setBTMac keeps the MAC that cipher is keyed with.
 */
public class Gamesir {

    private static final int PAD_SIZE = 512;

    private static byte[] btMac;
    /**
     * Indexed by G5BtnID ordinal. An id outside 0..length-1 throws in setButton.
     */
    private static int[][] buttons = new int[G5TouchBtnsManager.G5BtnID.values().length][]; // x, y, r
    private static int ratio = 100;
    private static int jitter;
    /**
     * This state is static, so only one touch is tracked at a time.
     */
    private static int firstX, firstY;
    private static boolean movedOut;
    private static int nowPressedButtonIndex;

    public static void setBTMac(byte[] mac) {
        btMac = mac;
    }

    public static int[] decryJoyData(int[] data) {
        return data;
    }

    public static int[] decryJoytouchData(int[] data) {
        return data;
    }

    public static int[] decryJoytouchDataG5(int[] data) {
        return data;
    }

    /** A radius of 0 removes the button. */
    public static void setButton(int id, int x, int y, int r) {
        buttons[id] = r > 0 ? new int[]{x, y, r} : null;
    }

    public static void setButtonParams(int joystickRatio, int jit) {
        ratio = joystickRatio;
        jitter = jit;
    }

    /** Id of the first button whose circle holds the point, or -1. */
    public static int touchpadTouchPoint(int x, int y) {
        for (int i = 0; i < buttons.length; i++) {
            int[] b = buttons[i];
            // The edge counts as inside, and on overlap the lowest id wins. Sums stay small: two
            // 512 offsets give 524288.
            if (b != null && (x - b[0]) * (x - b[0]) + (y - b[1]) * (y - b[1]) <= b[2] * b[2]) {
                return i;
            }
        }
        return -1;
    }

    public static void setFirstPoint(int x, int y) {
        firstX = x;
        firstY = y;
    }

    /** Once the finger has left the jitter circle around the first point it stays out until reset. */
    public static boolean isMoveOutIgnoredArea(int x, int y) {
        if (!movedOut) {
            // The test is strictly greater, so with jitter 0 any move of one unit counts, but
            // staying on the first point does not.
            movedOut = (x - firstX) * (x - firstX) + (y - firstY) * (y - firstY) > jitter * jitter;
        }
        return movedOut;
    }

    public static void resetIgnoredStatus() {
        movedOut = false;
    }

    /** 1-based, 0 for none */
    public static void setNowPressedButtonIndex(int index) {
        nowPressedButtonIndex = index;
    }

    public static void resetNowPressedStatus() {
        nowPressedButtonIndex = 0;
    }

    /**
     * The slide from the first point as a stick value in -1..1: a slide of the button's radius
     * (a quarter pad without a button) times the ratio gives full travel. Area -1 means the
     * pressed button.
     */
    public static float[] translatePoint(int x, int y, int area) {
        if (area < 0) {
            // With no pressed button this gives -1, and the quarter-pad radius applies.
            area = nowPressedButtonIndex - 1;
        }
        float r = area >= 0 && area < buttons.length && buttons[area] != null ? buttons[area][2] : PAD_SIZE / 4;
        // Example: radius 64, ratio 150 and a slide of 32 give 32*1.5/64 = 0.75. Without a button
        // r is 128, and the same slide gives 0.375.
        float scale = ratio / 100f / r;
        return new float[]{clamp((x - firstX) * scale), clamp((y - firstY) * scale)};
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
