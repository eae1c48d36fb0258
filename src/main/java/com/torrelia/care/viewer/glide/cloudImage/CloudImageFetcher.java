package com.torrelia.care.viewer.glide.cloudImage;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evlevio.smarthome.viewer.api.ZJLog;

import java.nio.ByteBuffer;

/**
 * Glide fetcher that yields the cloud image bytes as a ByteBuffer for one CloudImageModel.
 */
public class CloudImageFetcher implements DataFetcher<ByteBuffer> {
    private final String                       tag = CloudImageFetcher.class.getSimpleName();
    /**
     * Never assigned, so the log lines always show 0.
     */
    private       int                          requestId;
    private       CloudImageModel model;

    public CloudImageFetcher(CloudImageModel model){
        this.model=model;
    }

    /**
     * Glide waits for the callback to report data or failure. This body never calls the callback,
     * so the request never completes.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
        String msg = "loadData imageReqId:" + requestId;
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
        // REMOTE tells Glide the bytes came from off the device, which affects how it caches them.
        return DataSource.REMOTE;
    }
}
