/*
 * Plain holder for one analog snapshot of a gamepad: the pad index, the event time, two axes per
 * stick, both triggers, the d-pad as two axes and the MotionEvent it came with. It has no logic;
 * each field is set and read through its own getter and setter, and a float left unset stays 0.
 */
package com.xj.gamesir.sdk;

import android.view.MotionEvent;

/** 轴事件：摇杆 -1~1，扳机 0~1，十字键 -1、0、1 */
public class AxisEvent {

    /**
     * Which connected pad produced the values, so events from several pads can be told apart.
     */
    private int gamepadIndex;
    private long eventTime;
    /**
     * Left stick, horizontal then vertical.
     */
    private float left3DX;
    private float left3DY;
    /**
     * Right stick, kept under Z and RZ, the MotionEvent axis names Android gamepads use for a
     * second stick.
     */
    private float right3DZ;
    private float right3DRZ;
    /**
     * Triggers, from released at 0 to fully pressed at 1.
     */
    private float l2;
    private float r2;
    /**
     * D-pad as two axes, where 0 means centred on that axis.
     */
    private float hatX;
    private float hatY;
    private MotionEvent montionEvent;

    public int getGamepadIndex() {
        return gamepadIndex;
    }

    public void setGamepadIndex(int gamepadIndex) {
        this.gamepadIndex = gamepadIndex;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public float getLeft3DX() {
        return left3DX;
    }

    public void setLeft3DX(float left3DX) {
        this.left3DX = left3DX;
    }

    public float getLeft3DY() {
        return left3DY;
    }

    public void setLeft3DY(float left3DY) {
        this.left3DY = left3DY;
    }

    public float getRight3DZ() {
        return right3DZ;
    }

    public void setRight3DZ(float right3DZ) {
        this.right3DZ = right3DZ;
    }

    public float getRight3DRZ() {
        return right3DRZ;
    }

    public void setRight3DRZ(float right3DRZ) {
        this.right3DRZ = right3DRZ;
    }

    public float getL2() {
        return l2;
    }

    public void setL2(float l2) {
        this.l2 = l2;
    }

    public float getR2() {
        return r2;
    }

    public void setR2(float r2) {
        this.r2 = r2;
    }

    public float getHatX() {
        return hatX;
    }

    public void setHatX(float hatX) {
        this.hatX = hatX;
    }

    public float getHatY() {
        return hatY;
    }

    public void setHatY(float hatY) {
        this.hatY = hatY;
    }

    public MotionEvent getMontionEvent() {
        return montionEvent;
    }

    public void setMontionEvent(MotionEvent montionEvent) {
        this.montionEvent = montionEvent;
    }
}
