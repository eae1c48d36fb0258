/*
 * Glide ModelLoaderFactory that returns a new field-less RecordImageLoader on each build call. It
 * uses no other loaders and has nothing to release in teardown.
 */
package com.torrelia.care.viewer.glide.recordImage;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class RecordImageLoaderFactory implements ModelLoaderFactory<RecordImageModel, ByteBuffer> {

    @NonNull
    @Override
    public ModelLoader<RecordImageModel, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiModelFactory) {
        return new RecordImageLoader();
    }

    @Override
    public void teardown() {
    }
}
