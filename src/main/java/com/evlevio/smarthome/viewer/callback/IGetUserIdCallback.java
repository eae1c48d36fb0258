package com.evlevio.smarthome.viewer.callback;

/**
 * 获取用户ID回调
 */
public interface IGetUserIdCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param userId 用户ID
     */
    void onSuccess(String userId);
}
