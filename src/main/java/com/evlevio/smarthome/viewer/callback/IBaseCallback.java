package com.evlevio.smarthome.viewer.callback;

/**
 * 所有请求回调的基础接口，失败时回调错误码。
 */
public interface IBaseCallback {

    /**
     * 失败回调
     *
     * @param errorCode 错误码，见 ErrorEnum
     */
    void onError(int errorCode);
}
