/*
 * Plain holder for one mouse report: an attached button event, x and y movement and a wheel value,
 * each with a getter and setter; InputStatusManager stores only x, y and wheel.
 */
package com.xj.gamesir.sdk;

/** 鼠标事件 */
public class MouseEvent {

    /** 鼠标事件 */
    private ButtonEvent buttonEvent;

    /** 鼠标X轴偏移量 */
    private int x;

    /** 鼠标Y轴偏移量 */
    private int y;

    /** 鼠标滚轮 */
    private int wheel;

    public ButtonEvent getButtonEvent() {
        return buttonEvent;
    }

    public void setButtonEvent(ButtonEvent buttonEvent) {
        this.buttonEvent = buttonEvent;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWheel() {
        return wheel;
    }

    public void setWheel(int wheel) {
        this.wheel = wheel;
    }
}
