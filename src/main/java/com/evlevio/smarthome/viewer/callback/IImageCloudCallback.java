package com.evlevio.smarthome.viewer.callback;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 云端图片下载回调
 */
public interface IImageCloudCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 图片集合
     */
    void onSuccess(List<Bitmap> list);
}
