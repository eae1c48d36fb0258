package com.evlevio.smarthome.viewer.callback;

/**
 * 实时图片回调
 */
public interface ILiveImageCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param image 图片数据
     */
    void onSuccess(byte[] image);
}
