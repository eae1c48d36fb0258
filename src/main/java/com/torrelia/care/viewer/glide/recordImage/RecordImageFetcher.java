package com.torrelia.care.viewer.glide.recordImage;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evlevio.smarthome.viewer.api.ZJLog;

import java.nio.ByteBuffer;

/**
 * Glide fetcher that yields the event image bytes for a RecordImageModel.
 */
public class RecordImageFetcher implements DataFetcher<ByteBuffer> {
    private final String                       tag = RecordImageFetcher.class.getSimpleName();
    /**
     * Never assigned, so cancel always logs 0.
     */
    private       int                          requestId;
    private       RecordImageModel model;

    public RecordImageFetcher(RecordImageModel model){
        this.model=model;
    }

    /**
     * This body never calls the callback, so Glide never receives data or an error for this
     * request.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
        String msg = "loadData imageReqId:" + requestId;
    }

    @Override
    public void cleanup() {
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
        return DataSource.REMOTE;
    }

}
