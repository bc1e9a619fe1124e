/*
 * Gives each gamepad button a fixed int code through value(). NONE is 0, and BUTTON_UP through
 * BUTTON_Z each hold one bit, from 1 up to 131072, so they can be combined into one mask. BUTTON_1
 * to BUTTON_16 instead take the consecutive codes 188 to 203. ALL is 65535, the low sixteen bits,
 * which covers BUTTON_UP through BUTTON_THUMBR but not BUTTON_C or BUTTON_Z. valueOf(int) looks a
 * constant up by its declaration position, not by its code.
 */
package com.xj.gamesir.sdk.model;

public enum GamesirButton {
    NONE {
        @Override
        public int value() {
            return 0;
        }
    },
    BUTTON_UP {
        @Override
        public int value() {
            return 1;
        }
    },
    BUTTON_DOWN {
        @Override
        public int value() {
            return 2;
        }
    },
    BUTTON_LEFT {
        @Override
        public int value() {
            return 4;
        }
    },
    BUTTON_RIGHT {
        @Override
        public int value() {
            return 8;
        }
    },
    BUTTON_SELECT {
        @Override
        public int value() {
            return 16;
        }
    },
    BUTTON_START {
        @Override
        public int value() {
            return 32;
        }
    },
    BUTTON_A {
        @Override
        public int value() {
            return 64;
        }
    },
    BUTTON_B {
        @Override
        public int value() {
            return 128;
        }
    },
    BUTTON_X {
        @Override
        public int value() {
            return 256;
        }
    },
    BUTTON_Y {
        @Override
        public int value() {
            return 512;
        }
    },
    BUTTON_L1 {
        @Override
        public int value() {
            return 1024;
        }
    },
    BUTTON_R1 {
        @Override
        public int value() {
            return 2048;
        }
    },
    BUTTON_L2 {
        @Override
        public int value() {
            return 4096;
        }
    },
    BUTTON_R2 {
        @Override
        public int value() {
            return 8192;
        }
    },
    BUTTON_THUMBL {
        @Override
        public int value() {
            return 16384;
        }
    },
    BUTTON_THUMBR {
        @Override
        public int value() {
            return 32768;
        }
    },

    /**
     * Bit 16, which lies above the range covered by ALL.
     */
    BUTTON_C {
        @Override
        public int value() {
            return 65536;
        }
    },
    BUTTON_Z {
        @Override
        public int value() {
            return 131072;
        }
    },
    /**
     * These are consecutive codes, not single bits: 188 has the same bits set as BUTTON_LEFT,
     * BUTTON_RIGHT, BUTTON_SELECT, BUTTON_START and BUTTON_B together.
     */
    BUTTON_1 {
        @Override
        public int value() {
            return 188;
        }
    },
    BUTTON_2 {
        @Override
        public int value() {
            return 189;
        }
    },
    BUTTON_3 {
        @Override
        public int value() {
            return 190;
        }
    },
    BUTTON_4 {
        @Override
        public int value() {
            return 191;
        }
    },
    BUTTON_5 {
        @Override
        public int value() {
            return 192;
        }
    },
    BUTTON_6 {
        @Override
        public int value() {
            return 193;
        }
    },
    BUTTON_7 {
        @Override
        public int value() {
            return 194;
        }
    },
    BUTTON_8 {
        @Override
        public int value() {
            return 195;
        }
    },
    BUTTON_9 {
        @Override
        public int value() {
            return 196;
        }
    },
    BUTTON_10 {
        @Override
        public int value() {
            return 197;
        }
    },
    BUTTON_11 {
        @Override
        public int value() {
            return 198;
        }
    },
    BUTTON_12 {
        @Override
        public int value() {
            return 199;
        }
    },
    BUTTON_13 {
        @Override
        public int value() {
            return 200;
        }
    },
    BUTTON_14 {
        @Override
        public int value() {
            return 201;
        }
    },
    BUTTON_15 {
        @Override
        public int value() {
            return 202;
        }
    },
    BUTTON_16 {
        @Override
        public int value() {
            return 203;
        }
    },
    /**
     * 65535 is 2^16 - 1, so ANDing a mask with it keeps the bits for BUTTON_UP through
     * BUTTON_THUMBR.
     */
    ALL {
        @Override
        public int value() {
            return 65535;
        }
    };

    /**
     * Each constant overrides this with its own code, which matches ordinal() only for NONE,
     * BUTTON_UP and BUTTON_DOWN.
     */
    public abstract int value();

    /**
     * Indexes values() by ordinal: valueOf(3) gives BUTTON_LEFT, whose value() is 4, and
     * valueOf(35) gives ALL. This overload is separate from the generated valueOf(String).
     */
    public static GamesirButton valueOf(int index) {
        // Valid indexes are 0 to 35 for the 36 constants; anything else throws, including a code
        // such as 64.
        if (index < 0 || index >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[index];
    }
}
