/*
 * Glide DataFetcher for a picture stored under a localEid. It asks ZJViewerSdk to download the
 * picture for the model's device, reads the bitmaps from the file path the SDK reports, and passes
 * them to CloudImageFetcher.deliver, which gives Glide the first one as JPEG bytes. An SDK error
 * becomes an IOException that carries the error code. The model's cloudEid is not read here.
 */
package com.torrelia.care.viewer.glide.recordImage;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.torrelia.care.viewer.glide.cloudImage.CloudImageFetcher;

import java.io.IOException;
import java.nio.ByteBuffer;

public class RecordImageFetcher implements DataFetcher<ByteBuffer> {
    private final String                       tag = RecordImageFetcher.class.getSimpleName();
    /**
     * Task id of the picture's download.
     */
    private       int                          requestId;
    private       RecordImageModel model;

    public RecordImageFetcher(RecordImageModel model){
        this.model=model;
    }

    /**
     * Downloads the picture the camera keeps under the local event id and hands Glide its first
     * image.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
        // Uses only deviceId and localEid. The SDK reports a file path rather than bitmaps, and
        // loadData keeps just the task id.
        requestId = ZJViewerSdk.getInstance().newImageInstance(model.getDeviceId()).downloadLocalImage(model.getLocalEid(), new IImageLocalCallback() {
            @Override
            public void onSuccess(String filePath) {
                // The bitmaps read from the file pass through the same null and empty checks as a
                // cloud download.
                CloudImageFetcher.deliver(NativeInternal.getInstance().readBitmapsFromFile(filePath), callback);
            }

            @Override
            public void onError(int errorCode) {
                callback.onLoadFailed(new IOException("event image error " + errorCode));
            }
        }).getTaskId();
        String msg = "loadData imageReqId:" + requestId;
        ZJLog.i(tag, msg);
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
        // Logs the task id that loadData stored.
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
        // REMOTE matches the cloud fetcher, so Glide treats both sources the same way when
        // caching.
        return DataSource.REMOTE;
    }

}
