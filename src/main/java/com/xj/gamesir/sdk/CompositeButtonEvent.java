/*
 * Holder for a registered button combination going down or up: the name, action, pad index and
 * time, set and read through plain accessors. Unlike ButtonEvent it carries no platform event, so
 * the name is its only link back to the combination.
 */
package com.xj.gamesir.sdk;

/** 组合键事件：名字为注册组合键时给出的名字，action 0 按下 1 抬起 */
public class CompositeButtonEvent {

    private String compositeName;
    private int action;
    private int gamepadIndex;
    private long eventTime;

    public String getCompositeName() {
        return compositeName;
    }

    public void setCompositeName(String compositeName) {
        this.compositeName = compositeName;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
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
}
