package com.evlevio.smarthome.viewer.callback;

/**
 * 云台状态回调
 */
public interface IPTZStatusCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param level 水平位置
     */
    void onSuccess(int level);
}
