package com.torrelia.care.viewer.feedback.collector;

import android.app.Application;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.feedback.callback.LogUploadCallback;
import com.torrelia.framwork.system.AppUtils;

import java.io.File;

/**
 * Fetches one device's log into the app's log/deviceLog/&lt;deviceId&gt; folder through the
 * device's collectLogFile and reports the outcome to the listener. Collectors are equal when they
 * are for the same device. A cancelled collector drops its result until it is started again.
 */
public class DeviceLogCollector {
    private final Application application;
    private final String deviceId;
    private LogUploadCallback listener;
    private boolean cancelled;

    public DeviceLogCollector(Application application, String deviceId) {
        this.application = application;
        this.deviceId = deviceId;
    }

    public void setListener(LogUploadCallback listener) {
        this.listener = listener;
    }

    /**
     * The deviceId argument, not the field, picks the folder, the device and the id reported to
     * the listener.
     */
    public void requestLog(String deviceId) {
        // Clears an earlier cancel. Results of older requests still running are then reported as
        // well.
        cancelled = false;
        File dir = new File(AppUtils.getInternalPath(application) + "/log/deviceLog/" + deviceId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ZJViewerSdk.getInstance().newDeviceInstance(deviceId).collectLogFile(dir.getAbsolutePath(), new IResultCallback() {
            @Override
            public void onSuccess() {
                // A result after cancelCollect, or with no listener set, is dropped, not kept for
                // later.
                if (!cancelled && listener != null) {
                    listener.onDownloadSuccess(deviceId);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!cancelled && listener != null) {
                    listener.onDownloadFailed(deviceId);
                }
            }
        });
    }

    public void cancelCollect() {
        // Does not stop collectLogFile. Only its result is dropped.
        cancelled = true;
    }

    public void startCollect() {
        cancelled = false;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the device id only, so a set of collectors holds one per device. Listener
        // and application are not compared. deviceId must not be null here or in hashCode.
        return o instanceof DeviceLogCollector && deviceId.equals(((DeviceLogCollector) o).deviceId);
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }
}
