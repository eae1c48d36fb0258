package com.evlevio.smarthome.viewer.callback;

/**
 * Used to get a device did from a camera CTEI.
 */
public interface IGetDidByCTEICallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param did 根据相机的CTEI获取到的did
     */
    void onSuccess(String did);
}
