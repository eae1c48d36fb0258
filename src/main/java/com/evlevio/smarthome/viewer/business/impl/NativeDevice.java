/*
 * Returns device data as Java objects built on the native side: group lists, device and camera
 * beans, IoT and preset information, and timer and alarm policies. It also offers a same-LAN check
 * that returns a boolean. The class holds no Java state behind its single shared instance, so each
 * result is whatever the native library constructs for the given id. The returned bean classes
 * must keep the members that native code creates or fills.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.bean.config.PresetInfo;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;

import java.util.List;

public class NativeDevice {

    private NativeDevice() {

    }

    /**
     * Returns the instance from the lazily initialized holder, which is created on the first call.
     */
    public synchronized static NativeDevice getInstance() {
        return DeviceHolder.instance;
    }

    private static class DeviceHolder {
        private static final NativeDevice instance = new NativeDevice();
    }

    public native int init();

    public native int destroy();

    public native List<GroupBean> getGroupList();

    public native boolean checkSameLan(String s);

    public native DeviceBean getDeviceInfo(String deviceId);

    public native CameraBean getCamInfo(String deviceId);

    public native InnerIoTInfo getInnerIoTInfo(String deviceId);

    public native IoTHubInfo getIoTHubInfo(String s);

    public native PresetInfo getPresetInfo(String s);

    public native List<TimePolicyBean> getTimePolicyInfo(String deviceId);

    public native List<AlarmPolicyBean> getAlarmPolicyInfo(String deviceId);

}
