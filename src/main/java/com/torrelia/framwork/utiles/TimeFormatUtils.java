package com.torrelia.framwork.utiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formatting of package times.
 */
public class TimeFormatUtils {

    /**
     * Rounds an expire time ("yyyy-MM-dd HH:mm:ss") up to the following midnight, so a package
     * lasts whole days: "2024-03-01 13:20:00" gives "2024-03-02 00:00:00". A time that does not
     * parse is returned as it is.
     */
    public static String formatExpireTime(String expireTime) {
        // New format on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(expireTime));
            // A time already at midnight still moves a whole day: "2024-03-01 00:00:00" gives
            // "2024-03-02 00:00:00".
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Adding to DAY_OF_MONTH rolls over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return expireTime;
        }
    }
}
