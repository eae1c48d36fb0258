/*
 * Drives the send-log screen: it builds the list of log entries, starts and cancels per-device log
 * collection, and zips the chosen logs on a background thread before handing them to email.
 * loadLogItems always puts the app-log entry first, then adds only the devices that pass its
 * filters. Each DeviceLogCollector reports back to this object through LogUploadCallback, and this
 * object forwards the result to the callback given to setCallback. setCallback must therefore run
 * before downloadDeviceLog or any collector result. removeDownloader undoes a download by
 * cancelling its collector and deleting that device's log folder.
 */
package com.torrelia.care.viewer.feedback;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.bean.FeedbackItem;
import com.torrelia.care.viewer.feedback.callback.LogUploadCallback;
import com.torrelia.care.viewer.feedback.collector.DeviceLogCollector;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.LogExporter;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.grouping.data.bean.ListDeviceBean;

import app.grouping.data.DeviceGroupManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: 发送日志ViewModel
 */
public class FeedbackViewModel extends AndroidViewModel implements LogUploadCallback {

    /**
     * Source of the device list that loadLogItems filters.
     */
    private DeviceGroupManager deviceSource;
    /**
     * loadLogItems clears and refills this list, and the adapter is given this same
     * list instance.
     */
    private List<FeedbackItem> logItems = new ArrayList<>();
    private Application application;
    /**
     * Collectors added by downloadDeviceLog. removeDownloader finds an entry with indexOf on a
     * freshly built collector, so a match depends on DeviceLogCollector equality for the same
     * device ID.
     */
    private List<DeviceLogCollector> downloaders = new ArrayList<>();
    /**
     * Three worker threads, used here only by packLogsAsync.
     */
    private final ExecutorService executor;
    /**
     * Receives the forwarded download results. downloadDeviceLog and both result methods
     * dereference it, so it must be set first.
     */
    private LogUploadCallback callback;

    public FeedbackViewModel(@NonNull Application application, DeviceGroupManager deviceSource) {
        super(application);
        this.application = application;
        this.deviceSource = deviceSource;
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Deletes depth first, children before their directory, because File.delete does not remove a
     * directory that still has entries.
     */
    private void deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            directory.delete();
        } else {
            if (directory.exists()) {
                directory.delete();
            }
        }
    }

    private int getSdkVersion(String deivceID) {
        DeviceBean deviceBean = getDeviceBean(deivceID);
        return deviceBean.getSdkVersion();
    }

    /**
     * Runs on an executor thread. The app-log case zips the whole /log tree, which also holds
     * deviceLog/, while the device case zips only deviceLog/. After sendEmail, startCollect is
     * called on every registered collector.
     */
    private void packLogs(boolean appLog) {
        String logPath = appLog ? AppUtils.getInternalPath(application) + "/log"
                : AppUtils.getInternalPath(application) + "/log/deviceLog/";
        LogExporter logExporter = LogExporter.getInstance(application, logPath);
        if (appLog) {
            logExporter.zipLogs("<LOG_ZIP_PASSWORD>");
        } else {
            logExporter.zipDeviceLog("<LOG_ZIP_PASSWORD>");
        }
        logExporter.sendEmail();
        for (DeviceLogCollector collector : downloaders) {
            collector.startCollect();
        }
    }

    /**
     * Synchronized together with onDownloadSuccess, so collector results are forwarded one at a
     * time.
     */
    @Override
    public synchronized void onDownloadFailed(String deivceID) {
        callback.onDownloadFailed(deivceID);
        Log.e("sendLog", "downloadLog Faild");
    }

    /**
     * For a non-empty ID, the matching collector is cancelled and dropped from the list. The
     * folder is then deleted even when no collector matched. With "" the cancel step is skipped
     * and the path ends at deviceLog/, so the whole device-log folder is deleted;
     * SendLogFragment.onDestroy relies on this.
     */
    public void removeDownloader(String deviceID) {
        if (!TextUtils.isEmpty(deviceID)) {
            DeviceLogCollector tmp = new DeviceLogCollector(application, deviceID);
            int i = downloaders.indexOf(tmp);
            if (i != -1) {
                tmp = downloaders.get(i);
                tmp.cancelCollect();
                downloaders.remove(tmp);
            }
        }
        String deleteLogPath = AppUtils.getInternalPath(application) + "/log/deviceLog/" + deviceID;
        File deleteDirectory = new File(deleteLogPath);
        if (deleteDirectory.exists()) {
            deleteRecursively(deleteDirectory);
        }
    }

    /**
     * Keeps only files ending in .log and deletes empty folders. A non-empty folder is only
     * searched, never deleted. For example, a folder that holds only a.zip loses the zip but stays
     * on disk until a later call finds it empty.
     */
    public void deleteNonLogFiles(String targetPath) {
        File directory = new File(targetPath);
        if (!directory.exists()) {
            return;
        }
        for (File tmp : directory.listFiles()) {
            if (tmp.isDirectory()) {
                if (tmp.listFiles().length == 0) {
                    tmp.delete();
                } else {
                    deleteNonLogFiles(tmp.getAbsolutePath());
                }
            } else if (tmp.isFile()) {
                if (!tmp.getName().endsWith(".log")) {
                    tmp.delete();
                }
            }
        }
    }

    /**
     * An unusable device fails at once through the callback and shows an offline toast. In that
     * case no collector is created.
     */
    public void downloadDeviceLog(String deivceID) {
        boolean deviceExists = DeviceManager.getInstance().isDeviceUsable(deivceID);
        if (!deviceExists) {
            callback.onDownloadFailed(deivceID);
            ToastUtils.showLong(application.getString(R.string.warnning_streamer_offline));
            return;
        }
        DeviceLogCollector collector = new DeviceLogCollector(application, deivceID);
        // The listener is this view model, so results pass through onDownloadSuccess or
        // onDownloadFailed before they reach the fragment.
        collector.setListener(this);
        collector.requestLog(deivceID);
        downloaders.add(collector);
    }

    public DeviceBean getDeviceBean(String deviceID) {
        // Assumes a cached config exists for the ID. Every device getter here goes through this
        // lookup.
        return DeviceConfigCache.getInstance().getConfig(deviceID).getDeviceInfo();
    }

    /**
     * Returns the same list instance each time, cleared and refilled. Type 0 marks the app entry
     * and type 1 marks a device entry; LogListAdapter uses these as view types.
     */
    public List<FeedbackItem> loadLogItems() {
        List<ListDeviceBean> deviceList = deviceSource.buildDeviceList();
        logItems.clear();
        // 第一个item为app本身的日志
        FeedbackItem firstAppLogFeedbackItem = new FeedbackItem();
        firstAppLogFeedbackItem.setName(application.getString(R.string.app_log));
        firstAppLogFeedbackItem.setType(0);
        logItems.add(firstAppLogFeedbackItem);
        // 其余item为设备的日志
        for (ListDeviceBean deviceBean : deviceList) {
            boolean isShare = DeviceManager.getInstance().isSharedDevice(deviceBean.getDeviceID());
            // A device is listed only if it is online, not shared, has a supported SDK version and
            // is not RTOS. Each check looks up the device bean again.
            if (deviceBean.isDeviceStatus() && !isShare && VersionUtils.isSdkVersionSupported(getSdkVersion(deviceBean.getDeviceID())) && getOsType(deviceBean.getDeviceID()) != OSTypeEnum.RTOS) {
                FeedbackItem feedbackItem = new FeedbackItem();
                feedbackItem.setDeviceId(deviceBean.getDeviceID());
                feedbackItem.setRemark(String.format(application.getString(R.string.setting_device_id_label), feedbackItem.getDeviceId()));

                if (TextUtils.isEmpty(deviceBean.getDeviceName())) {
                    // Writes the default name onto the source bean itself, not just onto the list
                    // entry.
                    deviceBean.setDeviceName(application.getResources().getString(R.string.default_new_device_name));
                }

                feedbackItem.setName(deviceBean.getDeviceName());
                feedbackItem.setContact(String.format(application.getString(R.string.setting_device_version_label), getDeviceVersion(deviceBean.getDeviceID())));
                feedbackItem.setType(1);
                logItems.add(feedbackItem);
            }
        }
        return logItems;
    }

    @Override
    public synchronized void onDownloadSuccess(String deviceID) {
        callback.onDownloadSuccess(deviceID);
        Log.e("sendLog", "downloadLog Success");
    }

    public String getDeviceVersion(String deviceID) {
        DeviceBean deviceBean = getDeviceBean(deviceID);
        return deviceBean.getDeviceVersion();
    }

    public OSTypeEnum getOsType(String deviceID) {
        DeviceBean deviceBean = getDeviceBean(deviceID);
        return deviceBean.getOsType();
    }

    public void packLogsAsync(boolean appLog) {
        // Keeps the zipping and email work off the caller's thread. Calls return at once, and
        // several calls can run at the same time on the pool.
        executor.execute(() -> packLogs(appLog));
    }

    public void setCallback(LogUploadCallback callback) {
        this.callback = callback;
    }
}
