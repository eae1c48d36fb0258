/*
 * Glide DataFetcher that downloads a picture through ZJViewerSdk for the device and cloudEid of a
 * CloudImageModel, then gives Glide the first returned Bitmap as JPEG bytes. loadData starts the
 * SDK download and stores its task id. The SDK callback later reports either a bitmap list, which
 * goes to deliver, or an error code, which becomes an IOException for Glide. deliver is static and
 * is shared with RecordImageFetcher, so both fetchers produce the same ByteBuffer form. cancel and
 * cleanup only write log lines.
 */
package com.torrelia.care.viewer.glide.cloudImage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class CloudImageFetcher implements DataFetcher<ByteBuffer> {
    private final String                       tag = CloudImageFetcher.class.getSimpleName();
    /**
     * Task id of the picture's download.
     */
    private       int                          requestId;
    private       CloudImageModel model;

    public CloudImageFetcher(CloudImageModel model){
        this.model=model;
    }

    /**
     * Glide waits for the callback to report data or failure: the cloud picture of the event id is
     * downloaded and its first frame handed on.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
        // Passes an empty string as the second argument. The result comes through the callback,
        // not the return value, which supplies only the task id.
        requestId = ZJViewerSdk.getInstance().newImageInstance(model.getDeviceId()).downloadCloudImage(model.getCloudEid(), "", new IImageCloudCallback() {
            @Override
            public void onSuccess(List<Bitmap> images) {
                deliver(images, callback);
            }

            @Override
            public void onError(int errorCode) {
                callback.onLoadFailed(new IOException("cloud image error " + errorCode));
            }
        }).getTaskId();
        String msg = "loadData imageReqId:" + requestId;
        ZJLog.i(tag, msg);
    }

    /** Hands Glide the first of the downloaded images as JPEG bytes; none is a failure. */
    public static void deliver(List<Bitmap> images, DataCallback<? super ByteBuffer> callback) {
        // A null list, an empty list or a null first entry all fail the load; entries after the
        // first are ignored.
        if (images == null || images.isEmpty() || images.get(0) == null) {
            callback.onLoadFailed(new IOException("no image"));
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 on Bitmap.compress's 0 to 100 scale. ByteBuffer.wrap reuses the byte array
        // rather than copying it.
        images.get(0).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        callback.onDataReady(ByteBuffer.wrap(jpeg.toByteArray()));
    }

    @Override
    public void cleanup() {
        ZJLog.i(tag, "cleanup");
    }

    @Override
    public void cancel() {
        ZJLog.i(tag, "cancel:" + requestId);
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide's automatic disk cache strategy that these bytes came from a remote
        // source.
        return DataSource.REMOTE;
    }
}
