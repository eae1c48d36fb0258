package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.I4GNoticeType;

/**
 * 4G套餐通知监听
 */
public interface I4GPackageNoticeListener {

    /**
     * 4G套餐通知回调
     *
     * @param cardId     卡ID
     * @param deviceId   设备ID
     * @param noticeType 通知类型
     */
    void on4GPackageNotice(String cardId, String deviceId, I4GNoticeType noticeType);
}
