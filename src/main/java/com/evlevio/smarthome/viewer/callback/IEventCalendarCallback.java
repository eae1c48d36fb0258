package com.evlevio.smarthome.viewer.callback;

import java.util.List;

/**
 * 事件日历回调
 */
public interface IEventCalendarCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 有事件的日期集合
     */
    void onSuccess(List<String> list);
}
