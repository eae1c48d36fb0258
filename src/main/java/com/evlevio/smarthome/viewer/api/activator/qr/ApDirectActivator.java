/*
 * Sets up a device in two phases over its own access point. In the first phase, startDirect polls
 * the current Wi-Fi gateway every 2000 ms until the device tied to that gateway reports CANUSE,
 * then stores its id and calls onDirectSuccess. getWiFiList queries that stored id, and
 * startConfig sends the chosen credentials to it, so both must come after onDirectSuccess.
 * Completion is then reported by whichever arrives first, the bind result or the group update,
 * guarded by the activated flag. The timeout armed in startDirect spans both phases.
 */
package com.evlevio.smarthome.viewer.api.activator.qr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJAPDirectActivator;
import com.evlevio.smarthome.viewer.api.activator.builder.APDirectActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.callback.IAPDirectActivatorListener;
import com.evlevio.smarthome.viewer.api.impl.SdkTask;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.IBindDeviceListener;
import com.evlevio.smarthome.viewer.callback.IConnectWiFiListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApDirectActivator implements IZJAPDirectActivator {

    private APDirectActivatorBuilder builder;
    private IAPDirectActivatorListener listener;
    private String groupId;
    private String usrToken;

    private String gateIp;
    /**
     * Null until deviceStatusListener accepts a device. getWiFiList and startConfig pass it to the
     * native layer as it is.
     */
    private String deviceId;
    /**
     * Shared by the bind and group listeners, so onActiveSuccess is raised at most once.
     */
    private boolean activated;

    ApDirectActivator(APDirectActivatorBuilder builder) {
        this.builder = builder;
        this.listener = builder.getListener();
        this.groupId = builder.getGroupId();
        this.usrToken = NativeUser.getInstance().getUsrToken();
        loadExistingDevices();
    }

    /**
     * Initialized before the constructor body runs, so loadExistingDevices can overwrite it with
     * the group's pre-setup devices. It stays empty if the target group is absent or has no
     * devices yet.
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
    public void getWiFiList() {
        // The native call returns a request id at once. The list arrives later, and the callback
        // stored under that id receives it.
        int requestId = NativeCommand.getInstance().getWiFiList(deviceId);
        // Failures go to the same listener as the setup itself, so a Wi-Fi list error reaches
        // onError just as a timeout does.
        SdkTask callback = new SdkTask(requestId, new IGetWiFiListCallback() {
            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }

            @Override
            public void onSuccess(List<WiFiBean> list) {
                if (listener != null) {
                    listener.onGetWiFiList(list);
                }
            }
        });
        // 执行操作结果到达时回调对应callback
        NativeInternal.getInstance().putCallback(requestId, callback);
    }

    @Override
    public void startConfig(String ssid, String password) {
        // The bind, group and Wi-Fi listeners are registered only in this phase, and before the
        // credentials are sent, so their results have a receiver.
        ZJViewerSdk.getInstance().registerGroupStatusListener(groupStatusListener);
        NativeInternal.getInstance().addBindDeviceListener(bindDeviceListener);
        NativeInternal.getInstance().addConnectWiFiListener(connectWiFiListener);
        // deviceId is the one stored by deviceStatusListener. The ssid and password come from this
        // call's arguments, not from the builder.
        NativeUser.getInstance().addDeviceByDeviceAP(deviceId, groupId, ssid, password, usrToken);
        if (!TextUtils.isEmpty(groupId)) {
            NativeUser.getInstance().startAddNewDevice(groupId);
        }
    }

    @Override
    public void startDirect() {
        ZJViewerSdk.getInstance().registerDeviceStatusListener(deviceStatusListener);
        // One timeout covers both connecting and configuring. Only a success, a known bind result,
        // or stop removes it.
        timeoutHandler.sendEmptyMessageDelayed(1, builder.getTimeOut());
        WifiNetworkInfo currentWiFiInfo = new WifiNetworkInfo().refresh(builder.getContext());
        ZJLog.i("IZJAPDirectActivator","currentWiFiInfo:" + currentWiFiInfo.toString());
        gateIp = currentWiFiInfo.getGateIp();
        // Runs immediately, then repeats every 2000 ms on the Timer thread. A cancelled Timer
        // cannot schedule again, so startDirect works once per instance.
        timer.schedule(connectTask, 0L, 2000L);
    }

    @Override
    public void stop() {
        // Undoes both phases no matter how far setup got. gateIp is still null here if startDirect
        // never ran.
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
            ZJLog.i("IZJAPDirectActivator","--connectDeviceByAP--");
            NativeUser.getInstance().connectDeviceByAP(gateIp);
        }
    };


    private IDeviceStatusListener deviceStatusListener = new IDeviceStatusListener() {
        @Override
        public void onDeviceStatusChange(String requestId, String deviceId, DeviceStatusEnum deviceStatus) {
            ZJLog.i("IZJAPDirectActivator","onDeviceStatusChange deviceId:" + deviceId + ",deviceStatus:" + deviceStatus);
            // Ignores every status except CANUSE, and any device other than the one the native
            // layer maps to the polled gateway.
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
            // Unlike ApActivator, no credentials are sent here. Polling stops, this listener
            // unregisters, and the id is kept so the caller can choose a network and call
            // startConfig.
            timer.cancel();
            ZJViewerSdk.getInstance().unregisterDeviceStatusListener(deviceStatusListener);
            // Qualified with the outer class because the parameter of the same name shadows the
            // field.
            ApDirectActivator.this.deviceId = deviceId;
            if(listener != null){
                listener.onDirectSuccess(deviceId);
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
            // Results whose non-empty token differs from usrToken are skipped without removing the
            // listener; an empty token is accepted.
            if(!TextUtils.isEmpty(token) && !token.equals(usrToken)){
                return;
            }
            // After the first accepted result the listener removes itself, so later bind events of
            // any code are not seen.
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
            List<GroupBean> groupBeanList = ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList();
            ZJLog.i("IZJAPDirectActivator","onGroupStatusChange groupList size:"+groupBeanList.size());
            for(GroupBean groupBean:groupBeanList){
                // Groups other than the target are skipped with an error log. If none matches, the
                // loop ends without a callback.
                if(!groupBean.getGroupId().equals(groupId)){
                    ZJLog.e("IZJAPDirectActivator","builder groupId:"+groupId + "," + groupBean.getGroupId());
                    continue;
                }
                List<GroupDeviceBean> deviceList = groupBean.getDeviceList();
                if(deviceList == null || deviceList.size() == 0){
                    // 没有新设备
                    ZJLog.i("IZJAPDirectActivator","onGroupStatusChange newDeviceList is null");
                    break;
                }
                if(existingDevices != null && existingDevices.size() > 0){
                    // Removes the pre-setup snapshot by equality. With existing [A, B] and current
                    // [A, B, C], deviceList becomes [C], and C's id is reported as activated.
                    deviceList.removeAll(existingDevices);
                }
                ZJLog.i("IZJAPDirectActivator","onGroupStatusChange newDeviceList remove last size:"+deviceList);
                if(deviceList.size() > 0 ){
                    // Once a new device is seen, the remaining listeners are removed first, so no
                    // further bind or group event competes with this report.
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
     * Runs on the main looper, so the TIME_OUT error is delivered on the main thread. Messages
     * other than 1 are ignored.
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
