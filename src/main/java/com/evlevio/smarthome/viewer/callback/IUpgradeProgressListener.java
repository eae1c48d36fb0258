package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.UpdateStatusEnum;

/**
 * 设备升级进度监听
 */
public interface IUpgradeProgressListener {

    /**
     * 升级进度回调
     *
     * @param deviceId 设备ID
     * @param status   升级状态
     * @param progress 进度
     */
    void onUpgrateProgress(String deviceId, UpdateStatusEnum status, int progress);
}
