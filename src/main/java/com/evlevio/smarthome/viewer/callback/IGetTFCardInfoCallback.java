package com.evlevio.smarthome.viewer.callback;

/**
 * 获取TF卡信息回调
 */
public interface IGetTFCardInfoCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param status   TF卡状态
     * @param capacity 总容量
     * @param free     剩余容量
     */
    void onSuccess(int status, int capacity, int free);
}
