package com.evlevio.smarthome.viewer.callback;

import java.util.List;

/**
 * 图片日历回调
 */
public interface IImageCalendarCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param list 有图片的日期集合
     */
    void onSuccess(List<String> list);
}
