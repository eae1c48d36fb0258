package com.torrelia.framwork.utiles;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evlevio.smarthome.viewer.util.ZJUtil;

/**
 * Status bar height and icon style.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return ZJUtil.getStatusBarHeight(context);
    }

    /**
     * With light true the status bar icons are drawn dark, for a light status bar; with false they
     * are drawn light again.
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so the other system UI flags are kept and only the
        // light-status-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
