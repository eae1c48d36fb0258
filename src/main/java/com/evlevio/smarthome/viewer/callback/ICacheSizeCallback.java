package com.evlevio.smarthome.viewer.callback;

/**
 * 磁盘缓存大小回调
 */
public interface ICacheSizeCallback extends IBaseCallback {

    /**
     * 获取缓存大小回调
     *
     * @param size 缓存大小
     */
    void onGetDiskCacheSize(int size);
}
