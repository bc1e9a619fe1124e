package com.xj.gamesir.sdk.model;

/** Gamepad number as events carry it in getGamepadIndex(). */
public enum GamePadIndex {
    /**
     * 1-based, like the numbers GamesirIndex gives out.
     */
    GAMEPAD_1(1), GAMEPAD_2(2), GAMEPAD_3(3), GAMEPAD_4(4);

    private final int index;

    GamePadIndex(int index) {
        this.index = index;
    }

    public int value() {
        return index;
    }
}
