/*
 * Singleton that forwards version check, download and update requests for a device ID to the old
 * viewer from ZJViewerSdk, and relays that viewer's callbacks to listeners. Each request method
 * stores its listener in one field and then calls the viewer; the matching callback logs the event
 * and calls that field if it is set. There is one listener slot per kind, so a later call replaces
 * the earlier listener for every device.
 */
package com.torrelia.care.viewer.upgrade.oldDevice;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;
import com.evlevio.smarthome.viewer.old.callback.IUpdateListener;
import com.evlevio.smarthome.viewer.old.constant.UpdateStatus;

public class UpgradeManager implements IUpdateListener {
    private final String tag = UpgradeManager.class.getSimpleName();
    private IZJViewerOld oldViewer;
    private CheckVersionListener checkVersionListener;
    private DownloadStatusListener downloadListener;
    private UpdateStatusListener updateListener;
    private static UpgradeManager instance;

    /**
     * Registers this object as the viewer's update listener once, when the single instance is
     * built.
     */
    private UpgradeManager() {
        oldViewer = ZJViewerSdk.getInstance().getOldInstance();
        oldViewer.addUpdateListener(this);
    }


    /**
     * synchronized so concurrent first calls build only one instance and register only one
     * listener.
     */
    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * Leaves downloadListener set, so status callbacks arriving after the cancel still reach it.
     */
    public void cancelDownload(String deviceId) {
        oldViewer.cancelDownVersion(deviceId);
    }

    public void checkVersion(String deviceId, CheckVersionListener listener) {
        // The listener is stored before the request is sent, so a callback that arrives
        // immediately still finds it.
        checkVersionListener = listener;
        oldViewer.checkVersion(deviceId);
    }

    public void downloadVersion(String deviceId, DownloadStatusListener listener) {
        downloadListener = listener;
        oldViewer.downVersion(deviceId);
    }

    public void updateVersion(String deviceId, UpdateStatusListener listener) {
        updateListener = listener;
        oldViewer.updateVersion(deviceId);
    }

    @Override
    public void onCheckVersion(String deviceId, UpdateModeEnum updateMode, String newVersion, int packageSize, int error) {
        ZJLog.i(tag, "onCheckVersionNotice: deviceId:" + deviceId + ",updateMode:" + updateMode + ",newVersion:" + newVersion + ",packageSize:" + packageSize + ",error:" + error);
        // Callbacks are not filtered by deviceId, so the listener receives results for any device
        // the viewer reports.
        if (checkVersionListener != null)
            checkVersionListener.onCheckVersion2(deviceId, updateMode, newVersion, packageSize, error);
    }

    @Override
    public void onDownloadStatus(String deviceId, int percent, int error) {
        ZJLog.i(tag, "onDownloadVersionStatus: deviceId:" + deviceId + ",percent:" + percent + ",error:" + error);
        if (downloadListener != null)
            downloadListener.onDownloadStatus(deviceId, percent, error);
    }

    @Override
    public void onUpdateStatus(String deviceId, UpdateStatus status, int value, int error) {
        ZJLog.i(tag, "onUpdateVersionStatus: deviceId:" + deviceId + ",status:" + status + ",value:" + value + ",error:" + error);
        // A null listener means the status is only logged.
        if (updateListener != null) {
            updateListener.onUpdateStatus(deviceId, status, value, error);
        }
    }

    public interface CheckVersionListener {
        void onCheckVersion2(String deviceId, UpdateModeEnum updateMode, String newVersion, int packageSize, int error);
    }

    public interface DownloadStatusListener {
        void onDownloadStatus(String deviceId, int percent, int error);
    }

    public interface UpdateStatusListener {
        void onUpdateStatus(String deviceId, UpdateStatus status, int value, int error);
    }

}
