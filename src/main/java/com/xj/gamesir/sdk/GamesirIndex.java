package com.xj.gamesir.sdk;

import android.util.SparseIntArray;

/**
 * Gives each input source (an Android device id, an SPP stream hash or the BLE index) a gamepad
 * number from 1 to InputInterceptor.maxSupportGamepadNumber, in the order they first send input.
 * When every number is taken, later sources share the last one.
 */
public class GamesirIndex {

    private static SparseIntArray gamepadIndexes = new SparseIntArray();

    public static synchronized int getGamapadIndex(int id) {
        // A missing id reads as 0. Since 0 is never handed out, 0 means a new source.
        int index = gamepadIndexes.get(id);
        if (index > 0) {
            return index;
        }
        // If 1..max-1 are all taken, the loop ends at max. For example, with max 4 and sources
        // A..E you get A1 B2 C3 D4 E4.
        for (index = 1; index < InputInterceptor.maxSupportGamepadNumber; index++) {
            if (gamepadIndexes.indexOfValue(index) < 0) {
                break;
            }
        }
        gamepadIndexes.put(id, index);
        return index;
    }

    public static synchronized void removeGamapadIndex(int id) {
        // Frees the number for the next new source.
        gamepadIndexes.delete(id);
    }
}
