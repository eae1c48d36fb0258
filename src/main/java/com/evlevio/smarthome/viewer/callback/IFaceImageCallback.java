package com.evlevio.smarthome.viewer.callback;

import android.graphics.Bitmap;

/**
 * 获取人脸图片
 */
public interface IFaceImageCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param bitmap 对应的图片
     */
    public void onSuccess(Bitmap bitmap);
}
