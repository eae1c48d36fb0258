package com.haibin.calendarview;

/**
 * Small stand-in for the haibin CalendarView library (com.haibin.calendarview): one day of the
 * calendar, with the members the app and the viewer SDK use.
 */
public class Calendar {
    /**
     * This class has no equals, so two Calendars of the same day are unequal; the library's
     * compares year, month and day.
     */
    private int year;
    private int month;
    private int day;
    /** set by CalendarView when it lays out a month or week */
    boolean currentMonth;
    boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12 */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** whether the day belongs to the month being shown */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** whether the day is today */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** The day as yyyyMMdd, e.g. 20210305; it is also the key of the scheme-date map. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
