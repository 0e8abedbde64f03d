package com.allaria.yysh.utils;

/**
 * Guards against double taps.
 */
public class ButtonClick {
    private static final long MIN_DELAY = 1000;
    private static long lastClick;

    /** True when the click may proceed: at least a second since the last accepted one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_DELAY) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
