package com.evlevio.smarthome.viewer.callback;

/**
 * 通用结果回调：只关心成功或失败的请求。
 */
public interface IResultCallback extends IBaseCallback {

    /**
     * 成功回调
     */
    void onSuccess();
}
