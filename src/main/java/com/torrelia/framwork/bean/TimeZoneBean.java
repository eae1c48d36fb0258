package com.torrelia.framwork.bean;

/**
 * One entry of the time zone list: the zone's display name, its GMT text (such as "GMT+08:00") and
 * its raw offset from GMT in milliseconds.
 */
public class TimeZoneBean {

    private final String name;
    private final String time;
    /**
     * The offset is in milliseconds, so GMT+08:00 is 8 × 3,600,000 = 28,800,000.
     */
    private final int rawoffset;

    public TimeZoneBean(String name, String time, int rawoffset) {
        this.name = name;
        this.time = time;
        this.rawoffset = rawoffset;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getRawoffset() {
        return rawoffset;
    }
}
