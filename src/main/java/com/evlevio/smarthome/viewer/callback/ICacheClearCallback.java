package com.evlevio.smarthome.viewer.callback;

/**
 * 清除磁盘缓存回调
 */
public interface ICacheClearCallback extends IBaseCallback {

    /**
     * 成功回调
     */
    void onSuccess();
}
