package com.evlevio.smarthome.viewer.callback;

/**
 * 下载进度回调
 */
public interface IDownloadProgressCallback extends IBaseCallback {

    /**
     * 下载进度回调
     *
     * @param progress 已下载大小
     * @param total    总大小
     */
    void onDownloadProgress(int progress, int total);
}
