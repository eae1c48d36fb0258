package com.evlevio.smarthome.viewer.callback;

import java.util.List;

/**
 * 录像日历回调
 */
public interface IRecordCalendarCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 有录像的日期集合
     */
    void onSuccess(List<String> list);
}
