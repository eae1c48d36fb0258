package com.torrelia.framwork.utiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.framwork.bean.TimeZoneBean;
import com.torrelia.framwork.system.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen and window helpers (dp conversion, screen and status bar sizes, status bar style), plus the
 * app version, the time zone list, input length limits and the encoding of the stored account.
 */
public class DensityUtils {

    // ---- sizes ----

    public static int dp2px(Context context, float dp) {
        return ZJUtil.dp2px(context, dp);
    }

    /** The same as {@link #dp2px}. */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The same as {@link #dp2px}. */
    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The same as {@link #dp2px}. */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Comes from the current display metrics, so the value changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    // ---- status bar style ----

    /**
     * With darkIcons true the status bar is white with dark icons; with false only the icons go
     * back to light.
     */
    public static void setStatusBarStyle(Activity activity, boolean darkIcons) {
        // Only the dark-icons branch changes window flags and colour. With false, the bar keeps
        // whatever colour it had.
        if (darkIcons) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and system bar drawing enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        StatusBarUtils.setStatusBarLight(activity, darkIcons);
    }

    /** The same as {@link #setStatusBarStyle}. */
    public static void setStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    /** The same as {@link #setStatusBarStyle}. */
    public static void setStatusBarDark(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    /** The same as {@link #setStatusBarStyle}. */
    public static void setupWindow(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    /** The same as {@link #setStatusBarStyle}. */
    public static void applyStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    // ---- app and input ----

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /** Limits the field to maxLength characters, keeping the filters it already has. */
    public static void setMaxLength(EditText editText, int maxLength) {
        // The filters are copied into an array one longer, so existing filters keep running.
        // Calling this twice adds two length filters, and the smaller limit wins.
        InputFilter[] filters = editText.getFilters();
        InputFilter[] result = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, filters.length);
        result[filters.length] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(result);
    }

    /**
     * Time zones with a region ID (such as "Asia/Shanghai"), ordered by offset from GMT: the ID as
     * name, the offset as "GMT+08:00" and the raw offset in milliseconds.
     */
    public static List<TimeZoneBean> getTimeZoneList(Context context) {
        List<TimeZoneBean> list = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Skips IDs with no slash, such as "UTC", and the whole Etc/ and SystemV/ families.
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            // The raw offset ignores daylight saving, so each zone shows its standard offset all
            // year.
            int rawOffset = TimeZone.getTimeZone(id).getRawOffset();
            // Example: -12600000 ms is 210 minutes, which formats as "GMT-03:30".
            int minutes = Math.abs(rawOffset) / 60000;
            String gmt = String.format(Locale.US, "GMT%s%02d:%02d", rawOffset < 0 ? "-" : "+",
                    minutes / 60, minutes % 60);
            list.add(new TimeZoneBean(id, gmt, rawOffset));
        }
        Collections.sort(list, new Comparator<TimeZoneBean>() {
            @Override
            public int compare(TimeZoneBean a, TimeZoneBean b) {
                // Zones with the same offset are ordered by ID, so the list order is the same on
                // every call.
                int byOffset = Integer.compare(a.getRawoffset(), b.getRawoffset());
                return byOffset != 0 ? byOffset : a.getName().compareTo(b.getName());
            }
        });
        return list;
    }

    // ---- stored account ----

    /** The account as it is stored in the preferences (Base64 of its UTF-8 bytes). */
    public static String encode(String account) {
        // NO_WRAP keeps the result on one line; convertAccount decodes with the same flag. A null
        // account throws.
        return Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The same as {@link #encode}. */
    public static String encodeString(String account) {
        return encode(account);
    }

    /** The same as {@link #encode}. */
    public static String formatAccount(String account) {
        return encode(account);
    }

    /** The account back from its stored form; "" stays "". */
    public static String convertAccount(String stored) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The same as {@link #convertAccount}. */
    public static String getDisplayAccount(String stored) {
        return convertAccount(stored);
    }
}
