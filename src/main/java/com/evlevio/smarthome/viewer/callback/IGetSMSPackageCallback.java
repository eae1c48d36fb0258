package com.evlevio.smarthome.viewer.callback;

/**
 * 短信套餐回调
 */
public interface IGetSMSPackageCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param sms   短信数
     * @param total 总数
     */
    void onSuccess(int sms, int total);
}
