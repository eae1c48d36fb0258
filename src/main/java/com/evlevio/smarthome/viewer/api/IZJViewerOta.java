package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.callback.ICheckVersionCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

/**
 * Viewer Sdk Ota Api: firmware version check and upgrade of one device.
 */
public interface IZJViewerOta {

    ITask checkVersion(ICheckVersionCallback listener);

    /**
     * upgradeStartTime and upgradeEndTime are plain ints, and this interface does not fix their
     * unit.
     */
    ITask setDeviceAutoUpgrade(boolean autoUpgrade, int upgradeStartTime, int upgradeEndTime, IResultCallback listener);

    ITask startUpgrade(IResultCallback listener);

    ITask stopUpgrade(IResultCallback listener);
}
