package com.mob.tools.utils;

import android.content.Context;

/**
 * Plain stand-in for MobSDK's MobTools Strings: looks up a string resource of the running
 * application (the real one uses the context handed to MobSDK).
 */
public class Strings {

    public static String getString(int resId) {
        return application().getString(resId);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
