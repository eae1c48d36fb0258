/*
 * Provides one device's firmware update operations: checking the version, setting the auto-upgrade
 * schedule, and starting or stopping an upgrade. Each method sends a command through
 * NativeCommand, wraps the returned task id with the caller's listener in an SdkTask, and
 * registers it with NativeInternal so the asynchronous result reaches that listener.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerOta;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.ICheckVersionCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

/**
 * IZJViewerOta实现类
 */
public class OtaImpl implements IZJViewerOta {

    /**
     * Device the firmware commands are sent to; set once by the package-private constructor.
     */
    private String deviceId;

    OtaImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask checkVersion(final ICheckVersionCallback listener) {
        // The version result arrives later through ICheckVersionCallback, not as a return value.
        int taskId = NativeCommand.getInstance().checkVersion(deviceId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setDeviceAutoUpgrade(boolean autoUpgrade, int upgradeStartTime, int upgradeEndTime, final IResultCallback listener) {
        // The boolean and both time bounds are forwarded unconverted; this class does not check
        // that start is before end.
        int taskId = NativeCommand.getInstance().setDeviceAutoUpgrade(deviceId, autoUpgrade, upgradeStartTime, upgradeEndTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask startUpgrade(final IResultCallback listener) {
        // Only the start command is sent here; progress and outcome arrive through the registered
        // listener.
        int taskId = NativeCommand.getInstance().startUpgrade(deviceId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask stopUpgrade(final IResultCallback listener) {
        int taskId = NativeCommand.getInstance().stopUpgrade(deviceId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }
}
