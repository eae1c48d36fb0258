package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.RecordDescBean;

import java.util.List;

/**
 * 录像描述列表回调
 */
public interface IRecordDescCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 录像描述集合
     */
    void onSuccess(List<RecordDescBean> list);
}
