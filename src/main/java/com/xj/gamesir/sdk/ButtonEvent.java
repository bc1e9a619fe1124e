/*
 * Plain holder for one button going down or up: action, key code, pad index, time and the KeyEvent
 * behind it. The setters check nothing, so any int is accepted for action and keyCode.
 */
package com.xj.gamesir.sdk;

import android.view.KeyEvent;

/** 按键事件：keyCode 为 GamesirButton 的值（或映射后的值），action 0 按下 1 抬起 */
public class ButtonEvent {

    private int action;
    private int keyCode;
    private int gamepadIndex;
    private long eventTime;
    /**
     * The platform KeyEvent, for details such as repeat count or meta state that the fields do not
     * copy.
     */
    private KeyEvent keyEvent;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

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

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    public void setKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }
}
