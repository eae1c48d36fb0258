package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean;

import java.util.List;

/**
 * 人脸样本列表回调
 */
public interface IFaceSampleCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 人脸样本集合
     */
    void onSuccess(List<FaceSampleBean> list);
}
