/*
 * Listener contract for device upgrades. It reports three things per device id: the result of a
 * version check, the upgrade status with its error code and progress, and the download status with
 * its progress.
 */
package com.evlevio.smarthome.viewer.old.callback;

import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.evlevio.smarthome.viewer.old.constant.UpdateStatus;

/**
 * 设备升级的监听回调
 */
public interface IUpdateListener {

    void onCheckVersion(String deviceId, UpdateModeEnum updateModeEnum, String currentVersion, int code, int taskId);

    void onUpdateStatus(String deviceId, UpdateStatus updateStatus, int errorCode, int progress);

    void onDownloadStatus(String deviceId, int status, int progress);
}
