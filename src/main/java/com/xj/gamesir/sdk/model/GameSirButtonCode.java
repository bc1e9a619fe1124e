/*
 * Turns a mapping code into a label. The listed stick codes are checked first. After that, any
 * GamesirButton with an equal value gives its name without the BUTTON_ prefix. Any other code
 * falls back to its decimal number, so the method never returns null.
 */
package com.xj.gamesir.sdk.model;

/** Display names of the codes a button can be mapped to. */
public class GameSirButtonCode {

    public static String getKeyCodeStr2(int keyCode) {
        switch (keyCode) {
            case 0x20000: return "L3D";
            case 0x40000: return "R3D";
            case 0x100000: return "L3D_LEFT";
            case 0x200000: return "L3D_UP";
            case 0x400000: return "L3D_RIGHT";
            case 0x800000: return "L3D_DOWN";
            case 0x1000000: return "R3D_LEFT";
            case 0x2000000: return "R3D_UP";
            case 0x4000000: return "R3D_RIGHT";
            case 0x8000000: return "R3D_DOWN";
        }
        for (GamesirButton button : GamesirButton.values()) {
            if (button.value() == keyCode) {
                return button.name().replace("BUTTON_", "");
            }
        }
        return String.valueOf(keyCode);
    }
}
