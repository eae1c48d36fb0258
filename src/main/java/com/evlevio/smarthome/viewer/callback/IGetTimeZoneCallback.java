package com.evlevio.smarthome.viewer.callback;

/**
 * 获取时区
 */
public interface IGetTimeZoneCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param dstEnable         夏令时
     * @param timeZoneDescribe  时区描述
     * @param gmtOffsetInSecond 时区偏移，单位为秒
     */
    void onSuccess(boolean dstEnable, String timeZoneDescribe, int gmtOffsetInSecond);
}
