package com.torrelia.care.viewer.util;

import android.os.SystemClock;

/** Tells a second tap that follows the last one within half a second, so it can be ignored. */
public class FastClickGuard {

    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starting at -500 makes the first call never count as fast, since uptime is never negative.
     */
    private static long lastClickTime = -MIN_INTERVAL_MS;

    /** True when the previous call was less than half a second ago; every call counts as a tap. */
    public static synchronized boolean isFastDoubleClick() {
        // Uptime is not moved by changes to the wall clock.
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        // Updated on every call, fast or not, so taps repeated every 400 ms all stay blocked.
        lastClickTime = now;
        return fast;
    }
}
