package com.torrelia.framwork.activator;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJQRActivator;
import com.evlevio.smarthome.viewer.api.activator.builder.QRActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.callback.IQRActivatorListener;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.callback.AddDeviceCallback;
import com.torrelia.framwork.callback.AddQrDeviceCallback;

/**
 * Process-wide holder of the QR adding session: the SDK's QR activator of the code on show, whose
 * results go to the screen that holds the session now (the code screen, then the waiting screen).
 */
public class QRActivatorManager {

    private static final QRActivatorManager instance = new QRActivatorManager();

    private QRActivatorBuilder builder;
    private IZJQRActivator activator;
    private AddDeviceCallback callback;

    private final IQRActivatorListener listener = new IQRActivatorListener() {
        @Override
        public void onQRCodeSuccess(String qrContent) {
            callback.onQRCodeSuccess(qrContent);
        }

        @Override
        public void onActiveSuccess(String deviceId) {
            callback.addDeviceSuccess(deviceId);
        }

        @Override
        public void onAddedBySelf(String deviceId, String ownerId) {
            callback.onAddedBySelf(deviceId, ownerId);
        }

        @Override
        public void onAddedByOther(String deviceId, String ownerId) {
            callback.onAddedByOther(deviceId, ownerId);
        }

        @Override
        public void onConnectWiFi(String deviceId, String ssid) {
        }

        @Override
        public void onError(int errorCode) {
            callback.onError(errorCode);
        }
    };

    private QRActivatorManager() {
    }

    public static QRActivatorManager getInstance() {
        return instance;
    }

    /**
     * Starts a new session (stopping the previous one) and makes its code; the code comes through
     * callback.onQRCodeSuccess, then the caller starts the activator's config.
     *
     * @param groupId    group to bind the device into; "" lets the SDK create one when the device is found
     * @param groupToken token of that group (in 4G codes)
     */
    public IZJQRActivator createActivator(boolean onlySetWiFi, boolean is4GCamera, String groupId, String groupToken,
                                          long timeOut, String ssid, String password, AddDeviceCallback callback) {
        if (activator != null) {
            activator.stopConfig();
        }
        this.callback = callback;
        builder = new QRActivatorBuilder()
                .setContext(BaseApplication.getInstance())
                .setOnlySetWiFi(onlySetWiFi)
                .set4GCamera(is4GCamera)
                .setGroupId(groupId)
                .setGroupToken(groupToken)
                .setTimeOut(timeOut)
                .setSsid(ssid)
                .setPassword(password)
                .setListener(listener);
        activator = ZJViewerSdk.getInstance().getActivatorFactory().newQRActivator(builder);
        activator.createQRCode();
        return activator;
    }

    /**
     * The activator of the code on show, now reporting to callback; its next startConfig waits
     * timeOut ms.
     */
    public IZJQRActivator createQRActivator(long timeOut, AddQrDeviceCallback callback) {
        builder.setTimeOut(timeOut);
        this.callback = new AddDeviceCallback() {
            @Override
            public void addDeviceSuccess(String deviceId) {
                callback.addDeviceSuccess(deviceId);
            }

            @Override
            public void onAddedByOther(String deviceId, String userId) {
                callback.onAddedByOther(deviceId, userId);
            }

            @Override
            public void onAddedBySelf(String deviceId, String ownerId) {
                callback.onAddedBySelf(deviceId, ownerId);
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        };
        return activator;
    }
}
