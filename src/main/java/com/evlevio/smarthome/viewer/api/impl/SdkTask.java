/*
 * Handle returned for an asynchronous SDK request, pairing the native request id with the caller's
 * callback and a task type. The type only matters in cancelRequest, which first drops the callback
 * registered in NativeInternal and then routes cancellation to the stream, local-image,
 * cloud-image or generic user path.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.IBaseCallback;

public class SdkTask implements ITask {
    public static int TYPE_USER = 1000;
    public static int TYPE_STREAM = 1001;
    public static int TYPE_LOCAL_IMAGE = 1002;
    public static int TYPE_CLOUD_IMAGE = 1003;
    public static int TYPE_DEVICE = 1004;

    /**
     * Defaults to 30; only the four-argument constructor changes it, and nothing in this class
     * reads it.
     */
    public int timeout = 30;
    protected int taskId;
    private IBaseCallback callback;
    /**
     * Any type other than stream or the two image types, TYPE_DEVICE included, falls through to
     * NativeUser.cancelRequest.
     */
    private int taskType = TYPE_USER;

    public IBaseCallback getCallback() {
        return callback;
    }

    public int getTaskType() {
        return taskType;
    }

    @Override
    public void cancelRequest() {
        NativeInternal.getInstance().removeCallback(taskId);
        // the native side used to cancel depends on the kind of task
        if (taskType == TYPE_STREAM) {
            ZJViewerSdk.getInstance().getStreamInstance().closeStream(taskId);
            // Closing a stream also clears the static NativeInternal.closeNotifyEnabled flag,
            // which is shared by all tasks.
            NativeInternal.closeNotifyEnabled = false;
        } else if (taskType == TYPE_LOCAL_IMAGE) {
            NativeMedia.getInstance().cancelDownloadLocalImage(taskId);
        } else if (taskType == TYPE_CLOUD_IMAGE) {
            NativeMedia.getInstance().cancelDownloadCloudImage(taskId);
        } else {
            NativeUser.getInstance().cancelRequest(taskId);
        }
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    public void setCallback(IBaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Leaves taskId at 0 and callback null; LinkTask uses this and fills both in later.
     */
    public SdkTask(){

    }

    public SdkTask(int taskId, IBaseCallback callback){
        this.taskId = taskId;
        this.callback = callback;
    }

    public SdkTask(int taskId, int taskType, IBaseCallback callback){
        this.taskId = taskId;
        this.taskType = taskType;
        this.callback = callback;
    }

    public SdkTask(int taskId, int taskType, int timeout, IBaseCallback callback){
        this.taskId = taskId;
        this.taskType = taskType;
        this.timeout = timeout;
        this.callback = callback;
    }
}
