package com.evlevio.smarthome.viewer.internal.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month (1-based) and day of a date in the default time zone, read as plain ints so callers
 * can format them without a locale-dependent formatter.
 */
public class DateParts {
    private final int year;
    private final int month;
    private final int day;

    public DateParts(Date date) {
        // Calendar.getInstance uses the default time zone, so the same Date can give another day
        // in another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based (January is 0), hence the +1; March gives 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
