package com.torrelia.framwork.utiles;

import android.content.Context;

import com.torrelia.framwork.system.AppUtils;

/**
 * Information about the installed app.
 */
public class AppInfoUtils {

    /** Version name of the app, "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        // Gives the same result as DensityUtils.getVersionName, since both read
        // AppUtils.getVersionName.
        return AppUtils.getVersionName(context);
    }
}
