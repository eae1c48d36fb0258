/*
 * A single shared helper for IoT switch status. As written, every query returns false, the two
 * private helpers return the CLOSE and NOTENABLE values whatever they are given, and the update,
 * clear, refresh and remove calls change nothing.
 */
package com.torrelia.framwork.alarm;

import com.evlevio.smarthome.viewer.constant.IoTSwitchStatusEnum;

public class IoTSwitchHelper {
    private final String logTag = IoTSwitchHelper.class.getSimpleName();
    private static IoTSwitchHelper instance;
    private IoTSwitchHelper() {
    }

    public static synchronized IoTSwitchHelper getInstance() {
        if (instance == null) {
            instance = new IoTSwitchHelper();
        }

        return instance;
    }

    /**
     * 返回设备开关关闭的状态
     *
     * @param switchState 设备开关当前状态
     */
    private int getClosedStatus(int switchState) {
            return IoTSwitchStatusEnum.CLOSE.intValue();
    }

    /**
     * Neither argument affects the result; NOTENABLE is always returned.
     */
    private int getDefaultStatus(int switchState, int supportedState) {
            return IoTSwitchStatusEnum.NOTENABLE.intValue();
    }

    public void updateIoTStatus(String deviceId, int type, long iotId) {
    }

    public void clearIoTStatus(String deviceId) {
    }

    public void refreshIoTSwitch(String deviceId) {
    }

    public void removeTempId(String deviceId) {
    }

    public boolean isIoTOn(String devId, long iotId, int iotType) {
        return false;
    }

    public void setIoTStatus(String devId, long iotId, int iotType) {

    }

    public boolean isSwitchEnabled(String deviceId) {
        return false;
    }

    public boolean isIoTSupported(String deviceId) {
        return false;
    }

}
