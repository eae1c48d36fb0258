package com.evlevio.smarthome.viewer.callback;

/**
 * 获取绑定码回调
 */
public interface IGetBindCodeCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param bindCode   绑定码
     * @param expireTime 有效期
     */
    void onSuccess(String bindCode, int expireTime);
}
