/*
 * Provides one device's image operations: cloud and local image downloads, image lists and
 * calendars, and snapshots taken from the live stream. Each method forwards the request to the
 * native media layer, which starts the work and returns an integer task id. The method then wraps
 * that id and the caller's listener in an SdkTask and registers it with NativeInternal under the
 * same id, so the asynchronous result can be routed back to the listener. The task is returned to
 * the caller as an ITask handle. The device id set at construction is the only state, and every
 * native call uses it.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerImage;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.callback.IImageCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.evlevio.smarthome.viewer.constant.SnapTypeEnum;

/**
 * IZJViewerImage实现类
 */
public class ImageImpl implements IZJViewerImage {

    /**
     * Target device for every request made through this instance; it is set once in the
     * constructor.
     */
    private String deviceId;

    /**
     * Package-private, so only classes in this package can create an instance bound to a device.
     */
    ImageImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask downloadCloudImage(String fileId, String savePath, final IImageCloudCallback listener) {
        // The native call starts the download and returns the id; registration can only follow it,
        // because the id is the key the result is delivered under.
        int taskId = NativeMedia.getInstance().downloadCloudImage(deviceId, fileId, savePath);
        SdkTask sdkTask = new SdkTask(taskId, SdkTask.TYPE_CLOUD_IMAGE, listener);
        // Registering under the native task id is what lets a later native result find this
        // listener.
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask downloadImageByFileId(String fileId, final IImageLocalCallback listener) {
        // Fetches an image by file id alone; no save path is passed, unlike the cloud download
        // above.
        int taskId = NativeMedia.getInstance().downloadImageByFileId(deviceId, fileId);
        SdkTask sdkTask = new SdkTask(taskId, SdkTask.TYPE_CLOUD_IMAGE, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask downloadLocalImage(String photoName, final IImageLocalCallback listener) {
        // The integer argument is passed as a fixed 0 on every call, so callers cannot choose it.
        int taskId = NativeMedia.getInstance().downloadLocalImage(deviceId, 0, photoName);
        // This task uses the four-argument SdkTask constructor, which takes the local-image type
        // tag plus an extra fixed integer.
        SdkTask sdkTask = new SdkTask(taskId, SdkTask.TYPE_LOCAL_IMAGE, 5, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getCloudImageCalendar(String startTime, final IImageCalendarCallback listener) {
        int taskId = NativeMedia.getInstance().getCloudImageCalendar(deviceId, startTime);
        // Query tasks use the two-argument constructor and carry no type tag.
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getCloudImageList(String startTime, final IImageListCallback listener) {
        int taskId = NativeMedia.getInstance().getCloudImageList(deviceId, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLiveStreamImage(PictureTypeEnum pictureType, final ILiveImageCallback listener) {
        // The enum is converted to its integer code before the native call, so a null pictureType
        // throws NullPointerException before any task is created.
        int taskId = NativeMedia.getInstance().getLiveStreamImage(deviceId, 0, pictureType.intValue());
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLocalImageCalendar(String startTime, final IImageCalendarCallback listener) {
        int taskId = NativeMedia.getInstance().getLocalImageCalendar(deviceId, 0, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLocalImageList(SnapTypeEnum snapType, String startTime, int count, final IImageListCallback listener) {
        // The snap type is converted to its integer code, while startTime and count are passed
        // through unchanged.
        int taskId = NativeMedia.getInstance().getLocalImageList(deviceId, 0, snapType.intValue(), startTime, count);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }
}
