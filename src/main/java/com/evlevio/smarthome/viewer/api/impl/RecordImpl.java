/*
 * Provides one device's recordings: cloud and local record lists and calendars, and downloads of
 * cloud and local recordings to a file. Every method starts a native media request and registers
 * an SdkTask under the returned id with NativeInternal. The two downloads register an adapter
 * instead of the caller's callback. The adapter forwards progress and, once its end condition
 * holds, turns off close notification, removes its own registration and closes the stream under
 * that task id. After registering, each download sets NativeInternal's static closeNotifyEnabled
 * flag to true. That flag is shared by every task, so the download methods and the adapters'
 * teardown all read and write the same value.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerRecord;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.callback.IDownloadProgressCallback;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;

/**
 * IZJViewerRecord实现类
 */
public class RecordImpl implements IZJViewerRecord {
    /**
     * Device the record requests are sent for; set once by the package-private constructor.
     */
    private String deviceId;

    RecordImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask downloadCloudRecord(String recordId, String savePath, String password, final IDownloadProgressCallback callback) {
        // The id is final so the anonymous callback below can capture it and later unregister and
        // close this exact task.
        final int taskId = NativeMedia.getInstance().downloadCloudRecord(deviceId, 0, recordId, savePath, password);
        // Tagged as a stream task, unlike the list and calendar queries, which use the untagged
        // constructor.
        SdkTask sdkTask = new SdkTask(taskId, SdkTask.TYPE_STREAM, new IDownloadProgressCallback() {
            @Override
            public void onDownloadProgress(int total, int offset) {
                // The caller sees each progress report before any teardown, including the report
                // that triggers it.
                callback.onDownloadProgress(total, offset);
                // For example, a report of total 100 and offset 100 meets this condition and ends
                // the task.
                if (total >= offset) {
                    // Cleared before the stream is closed, so the flag is already false when
                    // closeStream runs for this task.
                    NativeInternal.closeNotifyEnabled = false;
                    // Removing the registration first means later native results for this id no
                    // longer reach this adapter.
                    NativeInternal.getInstance().removeCallback(taskId);
                    ZJViewerSdk.getInstance().getStreamInstance().closeStream(taskId);
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
        // Registration has to come before the flag change and the return, so that progress for
        // this id has a listener.
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        // Sets the static flag shared by all tasks, not a setting of this download alone.
        NativeInternal.closeNotifyEnabled = true;

        return sdkTask;
    }

    @Override
    public ITask downloadLocalRecord(String recordId, String savePath, String password, final IDownloadProgressCallback callback) {
        // Same flow as the cloud download, but the native call fetches from the device's local
        // storage.
        final int taskId = NativeMedia.getInstance().downloadLocalRecord(deviceId, 0, recordId, savePath, password);
        SdkTask sdkTask = new SdkTask(taskId, SdkTask.TYPE_STREAM, new IDownloadProgressCallback() {
            @Override
            public void onDownloadProgress(int total, int offset) {
                callback.onDownloadProgress(total, offset);
                if (total >= offset) {
                    NativeInternal.closeNotifyEnabled = false;
                    NativeInternal.getInstance().removeCallback(taskId);
                    ZJViewerSdk.getInstance().getStreamInstance().closeStream(taskId);
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        NativeInternal.closeNotifyEnabled = true;

        return sdkTask;
    }

    @Override
    public ITask getCloudRecordCalendar(String startTime, final IRecordCalendarCallback listener) {
        // The integer argument is passed as a fixed 0; the calendar result goes straight to the
        // caller's listener.
        int taskId = NativeMedia.getInstance().getCloudRecordCalendar(deviceId, 0, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getCloudRecordList(String startTime, final IRecordListCallback listener) {
        int taskId = NativeMedia.getInstance().getCloudRecordList(deviceId, 0, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLocalRecordCalendar(String startTime, final IRecordCalendarCallback listener) {
        int taskId = NativeMedia.getInstance().getLocalRecordCalendar(deviceId, 0, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLocalRecordList(String startTime, int count, final IRecordListCallback listener) {
        // Forwards count unchanged along with startTime; cloud listing takes no count.
        int taskId = NativeMedia.getInstance().getLocalRecordList(deviceId, 0, startTime, count);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }
}
