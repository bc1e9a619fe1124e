/*
 * A plain mutable holder that pairs a stick position with the time it was recorded.
 */
package com.xj.gamesir.sdk;

/** 触摸板上一点换算出的右摇杆值和记录时间 */
public class TouchData {

    public float x;
    public float y;
    public long time;

    public TouchData(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
