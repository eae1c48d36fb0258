package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;

/**
 * 检查设备版本回调
 */
public interface ICheckVersionCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param updateMode  升级模式
     * @param version     新版本号
     * @param downloadUrl 下载地址
     */
    void onSuccess(UpdateModeEnum updateMode, String version, String downloadUrl);
}
