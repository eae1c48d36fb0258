/*
 * Drives QR-code device activation by fetching a bind code, turning it and the builder's settings
 * into QR text, and waiting for the device to report binding. The constructor registers bind and
 * Wi-Fi listeners, plus a group-status listener when a group id is present, and snapshots the
 * group's current devices. createQRCode fetches the code and starts a LAN search keyed on its
 * leading digits, and startConfig arms a main-thread timeout. Success can come from a bind result,
 * a new device in the group, or a LAN-found device added to a group. stopConfig cancels the
 * timeout and unregisters the listeners and the search.
 */
package com.evlevio.smarthome.viewer.api.activator.qr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJQRActivator;
import com.evlevio.smarthome.viewer.api.activator.builder.QRActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.callback.IQRActivatorListener;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeOld;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.IBindDeviceListener;
import com.evlevio.smarthome.viewer.callback.IConnectWiFiListener;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.callback.IGetBindCodeCallback;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.old.callback.IQRDeviceListener;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.ArrayList;
import java.util.List;

public class QRActivatorImpl implements IZJQRActivator {

    private static final String TAG = "IZJQRActivator";

    /**
     * Supplies the timeout, 4G-camera flag, Wi-Fi credentials, group token and context, and is
     * read again on every start and stop of the LAN search.
     */
    private QRActivatorBuilder builder;

    /**
     * Receives every outcome; when null, results are dropped and the activated guard is never set.
     */
    private IQRActivatorListener listener;

    /**
     * Group the device should join; when empty, native add-device mode and group-status tracking
     * are skipped and a LAN-found device gets a newly created group.
     */
    private String groupId;

    /**
     * Set only when createQRCode succeeds; bind results that arrive before then, or carry a
     * different code, are ignored.
     */
    private String bindCode;

    /**
     * Numeric prefix of the bind code, compared with the number each LAN-search reply carries.
     */
    private int magicNum;

    /**
     * Devices already in the group at construction; group-status updates subtract these so only
     * newly joined devices count. Stays empty when the group is unknown or has no devices.
     */
    private List<GroupDeviceBean> existingDevices = new ArrayList<>();

    /**
     * Set on the first reported success so the bind-result, group-status and add-to-group paths
     * together call onActiveSuccess at most once.
     */
    private boolean activated;

    @Override
    public void createQRCode() {
        ZJLog.i(TAG, "createQRCode");
        // The returned code feeds both the QR text and the LAN search; the search starts only when
        // a listener is present.
        ZJViewerSdk.getInstance().getUserInstance().getBindCode(groupId, new IGetBindCodeCallback() {

            @Override
            public void onSuccess(String bindCode, int timestamp) {
                QRActivatorImpl.this.bindCode = bindCode;
                if (listener != null) {
                    listener.onQRCodeSuccess(generateQrContent(bindCode));
                    startQrLanSearch(bindCode);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void startConfig() {
        ZJLog.i(TAG, "startConfig");
        // Native add-device mode needs a group; without one, only the timeout is armed.
        if (!TextUtils.isEmpty(groupId)) {
            NativeUser.getInstance().startAddNewDevice(groupId);
        }
        // Clearing first means a second startConfig restarts the countdown instead of queuing two
        // timeouts; getTimeOut is used as a delay in milliseconds.
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, builder.getTimeOut());
    }

    @Override
    public void stopConfig() {
        ZJLog.i(TAG, "stopConfig");
        // Cancel the timeout first so no TIME_OUT error follows an explicit stop.
        timeoutHandler.removeMessages(1);
        if (!TextUtils.isEmpty(groupId)) {
            NativeUser.getInstance().stopAddNewDevice();
            // Mirrors the constructor, which registers this listener only when a group id is
            // present.
            ZJViewerSdk.getInstance().unregisterGroupStatusListener(groupStatusListener);
        }
        NativeInternal.getInstance().removeBindDeviceListener(bindDeviceListener);
        NativeInternal.getInstance().removeConnectWiFiListener(connectWiFiListener);
        stopQrLanSearch();
    }

    /**
     * Listeners are registered here, before createQRCode runs, so a result raised soon after the
     * code is issued has a receiver; stopConfig is the matching teardown.
     */
    QRActivatorImpl(QRActivatorBuilder builder) {
        this.builder = builder;
        this.listener = builder.getListener();
        this.groupId = builder.getGroupId();
        NativeInternal.getInstance().addBindDeviceListener(bindDeviceListener);
        NativeInternal.getInstance().addConnectWiFiListener(connectWiFiListener);
        if (!TextUtils.isEmpty(groupId)) {
            ZJViewerSdk.getInstance().registerGroupStatusListener(groupStatusListener);
        }
        // Snapshot taken now so devices already in the group are not later taken for the newly
        // activated one.
        loadExistingDevices();
    }

    private IConnectWiFiListener connectWiFiListener = new IConnectWiFiListener() {
        @Override
        public void onConnectWiFi(final String ssid, final String password) {
            if (listener != null) {
                listener.onConnectWiFi(ssid, password);
            }
        }
    };

    private IBindDeviceListener bindDeviceListener = new IBindDeviceListener() {
        @Override
        public void onBindDeviceResult(String bindCode, String ownerId, String deviceId, int errorCode) {
            ZJLog.i(TAG, "onBindDeviceResult bindCode:" + bindCode + ",errorCode:" + errorCode + ",ownerId:"
                    + ownerId + ",deviceId:" + deviceId);
            if (TextUtils.isEmpty(bindCode) || !bindCode.equals(QRActivatorImpl.this.bindCode)) {
                return;
            }
            // Once its own code matches, the listener removes itself whatever the error code, so
            // later results for this code are not seen; the LAN search is stopped as well.
            NativeInternal.getInstance().removeBindDeviceListener(this);
            stopQrLanSearch();
            // Error codes other than the three handled here report nothing and leave the timeout
            // running.
            if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                if (listener != null) {
                    if (activated) {
                        return;
                    }
                    activated = true;
                    listener.onActiveSuccess(deviceId);
                    timeoutHandler.removeMessages(1);
                }
            } else if (errorCode == ErrorEnum.ERR_EXIST.intValue()) {
                if (listener != null) {
                    listener.onAddedBySelf(deviceId, ownerId);
                    timeoutHandler.removeMessages(1);
                }
            } else if (errorCode == ErrorEnum.DEVICE_IS_IN_GROUP.intValue()) {
                if (listener != null) {
                    listener.onAddedByOther(deviceId, ownerId);
                    timeoutHandler.removeMessages(1);
                }
            }
        }
    };

    private IGroupStatusListener groupStatusListener = new IGroupStatusListener() {
        @Override
        public void onGroupStatusChange() {
            if (TextUtils.isEmpty(groupId)) {
                ZJLog.e(TAG, "mGroupId is null");
                return;
            }
            // Reads the list from the SDK's group manager, whereas loadExistingDevices read it
            // from NativeDevice.
            List<GroupBean> groupList = ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList();
            ZJLog.i(TAG, "onGroupStatusChange groupList size:" + groupList.size());
            for (GroupBean groupBean : groupList) {
                if (groupBean.getGroupId().equals(groupId)) {
                    List<GroupDeviceBean> newDeviceList = groupBean.getDeviceList();
                    if (newDeviceList == null || newDeviceList.size() == 0) {
                        ZJLog.i(TAG, "onGroupStatusChange newDeviceList is null");
                        break;
                    }
                    if (existingDevices != null && existingDevices.size() > 0) {
                        // removeAll relies on GroupDeviceBean.equals; for example a snapshot of
                        // {A, B} and a new list {A, B, C} leaves {C}, whose id is reported.
                        newDeviceList.removeAll(existingDevices);
                    }
                    ZJLog.i(TAG, "onGroupStatusChange newDeviceList remove last size:" + newDeviceList);
                    // Any leftover device counts as activation: all listeners and the LAN search
                    // are torn down before reporting the first leftover's id.
                    if (newDeviceList.size() > 0) {
                        NativeInternal.getInstance().removeBindDeviceListener(bindDeviceListener);
                        ZJViewerSdk.getInstance().unregisterGroupStatusListener(groupStatusListener);
                        NativeInternal.getInstance().removeConnectWiFiListener(connectWiFiListener);
                        stopQrLanSearch();
                        if (listener != null) {
                            if (activated) {
                                return;
                            }
                            activated = true;
                            listener.onActiveSuccess(newDeviceList.get(0).getDeviceId());
                            timeoutHandler.removeMessages(1);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Bound to the main looper, so the timeout reaches the listener on the UI thread. Message 1 is
     * the only one posted; timing out stops just the LAN search, and the other listeners stay
     * until stopConfig.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    ZJLog.e(TAG, "time out");
                    listener.onError(ErrorEnum.TIME_OUT.intValue());
                    stopQrLanSearch();
                }
            }
        }
    };

    private IQRDeviceListener qrDeviceListener = new IQRDeviceListener() {
        /**
         * @param qrCode 二维码魔数
         * @param deviceId 被加入的设备ID
         * @param errCode 0--成功（开始执行加入过程）,1--被自己添加, 2--被别人添加
         *
         */
        @Override
        public void onSearchQRDevice(int qrCode, final String deviceId, String ownerId, int errCode) {
            ZJLog.i(TAG, "onGetQrDevice deviceId:" + deviceId + "," + "magicNum:" + qrCode + "," + "errCode:"
                    + errCode);
            // Replies carrying a different magic number are ignored and keep the search running.
            if (magicNum != qrCode) {
                return;
            }
            NativeInternal.getInstance().removeQRDeviceListener(this);
            stopQrLanSearch();
            switch (errCode) {
                case 0:
                    // With no group, one is created with an empty name first and the device is
                    // added to the group id it returns; a creation error goes straight to the
                    // listener.
                    if (TextUtils.isEmpty(groupId)) {
                        ZJViewerSdk.getInstance().getGroupManagerInstance().createGroup("",
                                null, new ICreateGroupCallback() {
                                    @Override
                                    public void onError(int errorCode) {
                                        ZJLog.e(TAG, "addDeviceToGroup create group error:" + errorCode);
                                        if (listener != null) {
                                            listener.onError(errorCode);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String groupId, String groupName) {
                                        addDeviceToGroup(groupId, deviceId);
                                    }
                                });
                    } else {
                        addDeviceToGroup(groupId, deviceId);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        // Case 1 reports the current user as owner, while case 2 passes an empty
                        // owner id.
                        listener.onAddedBySelf(deviceId, ZJViewerSdk.getInstance().getUserInstance().getUserId());
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onAddedByOther(deviceId, "");
                    }
            }
        }
    };

    private void startQrLanSearch(String bindCode) {
        // 4G cameras skip the LAN search entirely; stopQrLanSearch has the matching check.
        if (builder.is4GCamera()) {
            return;
        }
        // Collects the run of leading digits, so bind code "123ab4" gives "123" and magic number
        // 123; an all-digit code is used whole.
        char[] chars = bindCode.toCharArray();
        StringBuilder magicNumStr = new StringBuilder();
        try {
            for (int i = 0; i < chars.length; i++) {
                if ((chars[i] > '9') || (chars[i] < '0')) {
                    break;
                }
                magicNumStr.append(chars[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        magicNum = Integer.parseInt(magicNumStr.toString());
        ZJLog.i(TAG, "bindCode:" + bindCode + ",qrMagic:" + magicNum);
        // The listener is added before the native search starts so a reply arriving immediately
        // has a receiver.
        NativeInternal.getInstance().addQRDeviceListener(qrDeviceListener);
        NativeOld.getInstance().startQRLanSearch(magicNum);
    }

    /**
     * Builds key=value pairs joined by "&". 4G cameras get group id, group token and identifying
     * code, while other cameras get SSID and password, plus the code unless only Wi-Fi is being
     * set. The f value depends on the mode and on whether getCountryID returns "CN"; for example,
     * a non-4G full-bind build outside CN gives "n=<ssid>&p=<password>&i=<code>&f=32".
     */
    private String generateQrContent(String identifyCode) {
        String countryId = ZJUtil.getCountryID(builder.getContext());
        String generateQrContent;
        if (builder.is4GCamera()) {
            generateQrContent = String.format("g=%s&t=%s&b=%s&f=34", groupId, builder.getGroupToken(), identifyCode);
        } else {
            if (builder.isOnlySetWiFi()) {
                if (countryId.equals("CN")) {
                    generateQrContent = String.format("n=%s&p=%s&f=31", builder.getSsid(),
                            builder.getPassword());
                } else {
                    generateQrContent = String.format("n=%s&p=%s&f=33",
                            builder.getSsid(), builder.getPassword());
                }
            } else {
                //network + bind code
                if (countryId.equals("CN")) {
                    generateQrContent = String.format("n=%s&p=%s&i=%s&f=30", builder.getSsid(),
                            builder.getPassword(), identifyCode);
                } else {
                    generateQrContent = String.format("n=%s&p=%s&i=%s&f=32", builder.getSsid(),
                            builder.getPassword(), identifyCode);
                }
            }
        }
        // the content holds the Wi-Fi password or group token, so it is not logged
        ZJLog.i(TAG, "generateQRCode");
        return generateQrContent;
    }

    /**
     * Reached from the bind, group-status, LAN-reply, timeout and stop paths, so it may run more
     * than once in a session.
     */
    private void stopQrLanSearch() {
        if (builder.is4GCamera()) {
            return;
        }
        NativeInternal.getInstance().removeQRDeviceListener(qrDeviceListener);
        NativeOld.getInstance().stopQRLanSearch();
    }

    private void loadExistingDevices() {
        List<GroupBean> groupList = NativeDevice.getInstance().getGroupList();
        // A null or empty list leaves existingDevices as its initial empty list.
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        for (GroupBean groupBean : groupList) {
            // With an empty groupId no group matches, so the snapshot stays empty.
            if (groupBean.getGroupId().equals(groupId)) {
                List<GroupDeviceBean> deviceList = groupBean.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    existingDevices = deviceList;
                }
                break;
            }
        }
    }

    /**
     * Adds the LAN-found device to the given group; a failure is passed to the listener as onError
     * with the SDK's code.
     */
    private void addDeviceToGroup(String groupId, final String deviceId) {
        ZJViewerSdk.getInstance()
                .newGroupInstance(groupId)
                .addDevice(deviceId, new IResultCallback() {
                    @Override
                    public void onError(int errorCode) {
                        ZJLog.e(TAG, "addDeviceToGroup error:" + errorCode);
                        if (listener != null) {
                            listener.onError(errorCode);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        ZJLog.e(TAG, "addDeviceToGroup onSuccess");
                        if (listener != null) {
                            // Same single-success guard as the other paths; the pending timeout
                            // is cleared once the success is reported.
                            if (activated) {
                                return;
                            }
                            activated = true;
                            listener.onActiveSuccess(deviceId);
                            timeoutHandler.removeMessages(1);
                        }
                    }
                });
    }
}
