/*
 * Sets up a device through the device's own access point. The phone is already joined to that
 * network and keeps asking the native layer to connect to the gateway address. When the matching
 * device reports that it is usable, the activator sends it the target Wi-Fi credentials. Two paths
 * then race to report success: a bind result, or a new device appearing in the target group. The
 * shared activated flag lets only the first of them reach onActiveSuccess. A single main-thread
 * timeout reports TIME_OUT unless a result or stop clears it first.
 */
package com.evlevio.smarthome.viewer.api.activator.qr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJAPActivator;
import com.evlevio.smarthome.viewer.api.activator.builder.APActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.callback.IActivatorListener;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.IBindDeviceListener;
import com.evlevio.smarthome.viewer.callback.IConnectWiFiListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApActivator implements IZJAPActivator {

    private APActivatorBuilder builder;
    private IActivatorListener listener;
    /**
     * This is the target group. When it is empty, the native add-new-device mode is neither
     * started nor stopped.
     */
    private String groupId;
    /**
     * The token is captured at construction. Bind results that carry a different non-empty token
     * are ignored; an empty token is accepted.
     */
    private String usrToken;

    /**
     * Holds the gateway address of the current Wi-Fi, read in startConfig. It is the address that
     * is polled, the key for the device lookup, and the address disconnected in stop.
     */
    private String gateIp;
    /**
     * Set by whichever success path runs first, so onActiveSuccess is delivered at most once. It
     * is set only when a listener is present.
     */
    private boolean activated;

    ApActivator(APActivatorBuilder builder) {
        this.builder = builder;
        this.listener = builder.getListener();
        this.groupId = builder.getGroupId();
        this.usrToken = NativeUser.getInstance().getUsrToken();
        loadExistingDevices();
    }

    /**
     * Field initializers run before the constructor body. This empty list therefore already exists
     * when loadExistingDevices may replace it with the target group's pre-setup devices, and it
     * stays empty when the group is missing or has none.
     */
    private List<GroupDeviceBean> existingDevices = new ArrayList<>();
    private void loadExistingDevices(){
        List<GroupBean> groupBeanList = NativeDevice.getInstance().getGroupList();
        if(groupBeanList == null || groupBeanList.size() == 0 ){
            return;
        }
        for(GroupBean groupBean: groupBeanList){
            if(groupBean.getGroupId().equals(groupId)){
                List<GroupDeviceBean> groupDeviceBeanList = groupBean.getDeviceList();
                if(groupDeviceBeanList != null && groupDeviceBeanList.size() > 0 ){
                    existingDevices = groupDeviceBeanList;
                }
                break;
            }
        }
    }

    @Override
    public void startConfig() {
        // Listeners are registered before polling begins, so events raised by the first connection
        // attempt already have a receiver.
        ZJViewerSdk.getInstance().registerDeviceStatusListener(deviceStatusListener);
        ZJViewerSdk.getInstance().registerGroupStatusListener(groupStatusListener);
        NativeInternal.getInstance().addBindDeviceListener(bindDeviceListener);
        NativeInternal.getInstance().addConnectWiFiListener(connectWiFiListener);
        // Posts message 1 after builder.getTimeOut() milliseconds. A success, a known bind result,
        // or stop removes it before it fires.
        timeoutHandler.sendEmptyMessageDelayed(1, builder.getTimeOut());
        WifiNetworkInfo currentWiFiInfo = new WifiNetworkInfo().refresh(builder.getContext());
        ZJLog.i("IZJAPActivator","currentWiFiInfo:" + currentWiFiInfo.toString());
        gateIp = currentWiFiInfo.getGateIp();
        // The first attempt runs at once, then repeats every 2000 ms on the Timer's own thread
        // until the device is found or stop runs. A cancelled Timer rejects new tasks and a
        // TimerTask can be scheduled only once, so startConfig works once per instance.
        timer.schedule(connectTask, 0L, 2000L);
    }

    @Override
    public void stop() {
        timeoutHandler.removeMessages(1);
        timer.cancel();
        if (!TextUtils.isEmpty(groupId)) {
            NativeUser.getInstance().stopAddNewDevice();
        }
        NativeUser.getInstance().disconnectDeviceByAP(gateIp);
        ZJViewerSdk.getInstance().unregisterDeviceStatusListener(deviceStatusListener);
        ZJViewerSdk.getInstance().unregisterGroupStatusListener(groupStatusListener);
        NativeInternal.getInstance().removeBindDeviceListener(bindDeviceListener);
        NativeInternal.getInstance().removeConnectWiFiListener(connectWiFiListener);
    }

    private Timer timer = new Timer();
    private TimerTask connectTask = new TimerTask() {
        @Override
        public void run() {
            ZJLog.i("IZJAPActivator","--connectDeviceByAP--");
            NativeUser.getInstance().connectDeviceByAP(gateIp);
        }
    };


    private IDeviceStatusListener deviceStatusListener = new IDeviceStatusListener() {
        @Override
        public void onDeviceStatusChange(String requestId, String deviceId, DeviceStatusEnum deviceStatus) {
            ZJLog.i("IZJAPActivator","onDeviceStatusChange deviceId:" + deviceId + ",deviceStatus:" + deviceStatus);
            // Only a CANUSE status counts. The device must also be the one the native layer maps
            // to the polled gateway; otherwise the event concerns another device.
            if (deviceStatus != DeviceStatusEnum.CANUSE) {
                return;
            }
            String apDeviceId = NativeUser.getInstance().getDeviceIdBySsid(gateIp);
            if (TextUtils.isEmpty(apDeviceId) || TextUtils.isEmpty(deviceId)) {
                return;
            }
            if (!apDeviceId.equals(deviceId)) {
                return;
            }
            // Polling stops and this listener unregisters before the credentials are sent, so a
            // repeated CANUSE report does not send them again.
            timer.cancel();
            ZJViewerSdk.getInstance().unregisterDeviceStatusListener(deviceStatusListener);
            NativeUser.getInstance().addDeviceByDeviceAP(deviceId, groupId, builder.getSsid(), builder.getPassword(), usrToken);
            if (!TextUtils.isEmpty(groupId)) {
                NativeUser.getInstance().startAddNewDevice(groupId);
            }
        }
    };

    private IConnectWiFiListener connectWiFiListener = new IConnectWiFiListener() {
        @Override
        public void onConnectWiFi(String deviceId, String ssid) {
            if(listener != null){
                listener.onConnectWiFi(deviceId,ssid);
            }
        }
    };

    private IBindDeviceListener bindDeviceListener = new IBindDeviceListener() {
        @Override
        public void onBindDeviceResult(String token, String serial, String deviceId,int resultCode) {
            if(!TextUtils.isEmpty(token) && !token.equals(usrToken)){
                return;
            }
            // The listener is removed after the first accepted result, whatever its code. Codes
            // other than the three handled below are dropped without a callback.
            NativeInternal.getInstance().removeBindDeviceListener(this);
            if (resultCode == ErrorEnum.SUCCESS.intValue()) {
                if (listener != null) {
                    if (activated) {
                        return;
                    }
                    activated = true;
                    listener.onActiveSuccess(deviceId);
                    timeoutHandler.removeMessages(1);
                }
            } else if (resultCode == ErrorEnum.ERR_EXIST.intValue()){
                if(listener!=null){
                    listener.onAddedBySelf(deviceId,serial);
                    timeoutHandler.removeMessages(1);
                }
            } else if(resultCode == ErrorEnum.DEVICE_IS_IN_GROUP.intValue()){
                if(listener!=null){
                    listener.onAddedByOther(deviceId,serial);
                    timeoutHandler.removeMessages(1);
                }
            }
        }
    };

    private IGroupStatusListener groupStatusListener = new IGroupStatusListener() {
        @Override
        public void onGroupStatusChange() {
            // Re-reads the whole group list on every change and looks only at the group whose id
            // equals groupId.
            List<GroupBean> groupBeanList = ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList();
            for(GroupBean groupBean:groupBeanList){
                if(!groupBean.getGroupId().equals(groupId)){
                    continue;
                }
                List<GroupDeviceBean> deviceList = groupBean.getDeviceList();
                if(deviceList == null || deviceList.size() == 0){
                    // 没有新设备
                    break;
                }
                if(existingDevices != null && existingDevices.size() > 0){
                    // Removes the pre-setup devices, matched by GroupDeviceBean equality. For
                    // example, existing [A, B] and current [A, B, C] leave [C], and C's id is
                    // reported.
                    deviceList.removeAll(existingDevices);
                }
                if(deviceList.size() > 0 ){
                    // A new device ends the setup, so the bind, group and Wi-Fi listeners are all
                    // removed before the report.
                    NativeInternal.getInstance().removeBindDeviceListener(bindDeviceListener);
                    ZJViewerSdk.getInstance().unregisterGroupStatusListener(groupStatusListener);
                    NativeInternal.getInstance().removeConnectWiFiListener(connectWiFiListener);
                    if(listener != null){
                        if (activated) {
                            return;
                        }
                        activated = true;
                        listener.onActiveSuccess(deviceList.get(0).getDeviceId());
                        timeoutHandler.removeMessages(1);
                    }
                }
                break;
            }
        }
    };

    /**
     * Bound to the main looper, so the TIME_OUT error reaches the listener on the main thread.
     * Message 1 is the only one handled.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if(listener != null){
                    listener.onError(ErrorEnum.TIME_OUT.intValue());
                }
            }
        }
    };

}
