package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.ImageBean;

import java.util.List;

/**
 * 图片列表回调
 */
public interface IImageListCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param imageList 图片集合
     */
    void onSuccess(List<ImageBean> imageList);
}
