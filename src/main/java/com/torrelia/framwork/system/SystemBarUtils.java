package com.torrelia.framwork.system;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * System bar helpers.
 */
public class SystemBarUtils {

    public static final class Helper {

        /**
         * Whether the screen has a display cutout (notch). Needs the window to be attached; before
         * that, and below Android 9, it is false.
         */
        public static boolean hasNotch(Activity activity) {
            // getDisplayCutout exists only from API 28 (Android 9).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return false;
            }
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null until the decor view is attached to its window.
            return insets != null && insets.getDisplayCutout() != null;
        }
    }
}
