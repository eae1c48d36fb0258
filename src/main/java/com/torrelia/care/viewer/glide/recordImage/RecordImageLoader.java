/*
 * Glide ModelLoader for RecordImageModel. The model, wrapped in an ObjectKey, is the cache key,
 * and a new RecordImageFetcher performs each download.
 */
package com.torrelia.care.viewer.glide.recordImage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public class RecordImageLoader implements ModelLoader<RecordImageModel, ByteBuffer> {

    @Nullable
    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull RecordImageModel model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new RecordImageFetcher(model));
    }

    @Override
    public boolean handles(@NonNull RecordImageModel model) {
        // Accepts every model, so no RecordImageModel is passed on to another loader.
        return true;
    }
}
