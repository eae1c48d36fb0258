package com.evlevio.smarthome.viewer.callback;

/**
 * 上传文件回调
 */
public interface IUploadFileCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param result 上传结果
     */
    void onSuccess(String result);
}
