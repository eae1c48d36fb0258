package com.evlevio.smarthome.viewer.callback;

/**
 * 本地图片下载回调
 */
public interface IImageLocalCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param filePath 图片路径
     */
    void onSuccess(String filePath);
}
