package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;

import java.util.List;

/**
 * 人脸标签列表回调
 */
public interface IFaceLabelCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 人脸标签集合
     */
    void onSuccess(List<FaceLabelBean> list);
}
