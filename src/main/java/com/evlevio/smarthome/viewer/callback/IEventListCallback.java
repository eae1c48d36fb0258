package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.EventBean;

import java.util.List;

/**
 * 事件列表回调。
 */
public interface IEventListCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 事件集合
     */
    public void onSuccess(List<EventBean> list);
}
