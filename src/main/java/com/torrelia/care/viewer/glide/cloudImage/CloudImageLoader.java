/*
 * Glide ModelLoader for CloudImageModel. The model, wrapped in an ObjectKey, is the cache key, and
 * a new CloudImageFetcher performs each download.
 */
package com.torrelia.care.viewer.glide.cloudImage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public class CloudImageLoader implements ModelLoader<CloudImageModel, ByteBuffer> {

    @Nullable
    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull CloudImageModel model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new CloudImageFetcher(model));
    }

    @Override
    public boolean handles(@NonNull CloudImageModel model) {
        // Accepts every model, so Glide never passes a CloudImageModel on to another loader.
        return true;
    }
}
