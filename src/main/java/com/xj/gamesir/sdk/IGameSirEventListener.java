/*
 * Declares one callback for each kind of gamepad input: buttons, axes, button combinations, state
 * changes, touchpad points and mouse events.
 */
package com.xj.gamesir.sdk;

/** 手柄事件回调，由接入方实现并交给 InputInterceptor */
public interface IGameSirEventListener {

    void onGamesirButtonEvent(ButtonEvent buttonEvent);

    void onGamesirAxisEvent(AxisEvent axisEvent);

    void onGamesirCompositeButtonEvent(CompositeButtonEvent event);

    void onGamesirStateEvent(StateEvent stateEvent);

    void onGamesirTouch(int x, int y);

    void onGamesirMouseEvent(MouseEvent mouseEvent);
}
