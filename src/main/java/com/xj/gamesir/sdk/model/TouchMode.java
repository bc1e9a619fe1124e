/*
 * Enumerates five constants, MOBAMode through CustomMode, with no extra data.
 */
package com.xj.gamesir.sdk.model;

public enum TouchMode {
    MOBAMode,PUBGMode,ABXYMode,OriginalMode,CustomMode
}
