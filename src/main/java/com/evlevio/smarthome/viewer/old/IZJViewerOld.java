package com.evlevio.smarthome.viewer.old;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.old.bean.InnerDACOption;
import com.evlevio.smarthome.viewer.old.bean.ScheduleInfo;
import com.evlevio.smarthome.viewer.old.callback.IUpdateListener;

import java.util.List;

/**
 * Viewer Sdk Api for old-generation devices: firmware update and timers.
 */
public interface IZJViewerOld {

    boolean isOldDevice(String deviceId);

    /**
     * checkVersion, downVersion, cancelDownVersion and updateVersion return nothing; their
     * progress is reported to the listeners added here.
     */
    void addUpdateListener(IUpdateListener listener);

    void removeUpdateListener(IUpdateListener listener);

    void checkVersion(String deviceId);

    void downVersion(String deviceId);

    void cancelDownVersion(String deviceId);

    void updateVersion(String deviceId);

    void getCanUpdateToHmDevList();

    ITask getTimeLineIcons(String deviceId, String imgType, String[] fileNames, IResultCallback callback);

    ITask setInnerDacTimer(String deviceId, InnerDACOption option, IResultCallback callback);

    ITask setTimeRecordInfo(String deviceId, List<ScheduleInfo> scheduleList, IResultCallback callback);
}
