/*
 * Enumerates three constants, MAIN, CALLER and EXECUTOR, with no behavior.
 */
package com.gs.android.dc.domain.model;

public enum RuntimeThread {
    MAIN,
    CALLER,
    EXECUTOR
}
