package com.torrelia.framwork.system;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class ScreenUtils {

    /** Converts a text size in pixels to whole sp. */
    public static int toTextSize(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to the nearest value: 44px at scaledDensity 3 is
        // 14.67, and 15.17 truncates to 15.
        return (int) (px / scaledDensity + 0.5f);
    }
}
