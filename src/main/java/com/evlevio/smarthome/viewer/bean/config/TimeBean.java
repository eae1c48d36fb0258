/*
 * Holds six calendar fields as plain ints with a getter, a setter and a toString, and nothing in
 * it checks ranges or relates one field to another.
 */
package com.evlevio.smarthome.viewer.bean.config;

/**
 * Calendar fields of one moment. NativeClient.parseTime fills an instance the caller passes in;
 * month is 1-based.
 */
public class TimeBean {
    private int year;
    /**
     * Kept exactly as set, so a 0-based month passed in stays 0-based.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * Every field starts at 0, so an instance that is never filled reads as year 0, month 0.
     */
    public TimeBean() {
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getSecond() {
        return second;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Prints the raw numbers without zero padding; minute 5 shows as "minute=5".
        return "TimeBean{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
