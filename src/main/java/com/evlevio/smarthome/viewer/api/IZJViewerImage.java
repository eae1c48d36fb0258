/*
 * Image requests for one device, each asynchronous with an ITask handle. There are calendars and
 * lists for the local store and for the cloud, downloads by cloud file id, file id or photo name,
 * and a live-stream snapshot.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.callback.IImageCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.evlevio.smarthome.viewer.constant.SnapTypeEnum;

/**
 * Viewer Sdk Image Api: device snapshots, local (device-side) and cloud images.
 */
public interface IZJViewerImage {

    /**
     * Only the cloud download takes a savePath; the local downloads report through
     * IImageLocalCallback instead.
     */
    ITask downloadCloudImage(String fileId, String savePath, IImageCloudCallback listener);

    ITask downloadImageByFileId(String fileId, IImageLocalCallback listener);

    ITask downloadLocalImage(String photoName, IImageLocalCallback listener);

    ITask getCloudImageCalendar(String startTime, IImageCalendarCallback listener);

    ITask getCloudImageList(String startTime, IImageListCallback listener);

    ITask getLiveStreamImage(PictureTypeEnum pictureType, ILiveImageCallback listener);

    ITask getLocalImageCalendar(String startTime, IImageCalendarCallback listener);

    /**
     * Only the local list takes a SnapTypeEnum filter and a count; the cloud list takes just the
     * start time.
     */
    ITask getLocalImageList(SnapTypeEnum snapType, String startTime, int count, IImageListCallback listener);
}
