package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.RecordBean;

import java.util.List;

/**
 * 录像列表回调
 */
public interface IRecordListCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 录像集合
     */
    void onSuccess(List<RecordBean> list);
}
