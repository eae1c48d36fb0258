/*
 * Wraps the native functions that use the beans from the old package and device checks behind a
 * lazily created singleton. These cover firmware download and update, recording schedules, DAC
 * timers, QR LAN search and timeline icons. Each is a native call returning an int, and the class
 * keeps no state.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.old.bean.InnerDACOption;
import com.evlevio.smarthome.viewer.old.bean.ScheduleInfo;

import java.util.List;

public class NativeOld {

    private NativeOld() {

    }

    public synchronized static NativeOld getInstance() {
        return OldHolder.instance;
    }

    private static class OldHolder {
        private static final NativeOld instance = new NativeOld();
    }

    public native int init();

    public native int destroy();

    public native int downVersion(String deviceId);

    public native int cancelDownVersion(String deviceId);

    public native int updateVersion(String deviceId);

    public native int checkVersion(String deviceId);

    public native int setTimeRecordInfo(String deviceId, List<ScheduleInfo> scheduleList);

    public native int setInnerDacTimer(String deviceId, InnerDACOption timerList);

    public native int startQRLanSearch(int timeoutInSec);

    public native int stopQRLanSearch();

    public native int getCanUpdateToHmDevList();

    /**
     * The String array is passed by reference, so native code can read or fill its entries.
     */
    public native int getTimeLineIcons(String deviceId, int fileType, String startTime, String[] fileNameList);

    /**
     * Reports its answer as an int rather than a boolean.
     */
    public native int isOldDevice(String typecode);
}
