/*
 * Glide ModelLoaderFactory that returns a new field-less CloudImageLoader on each build call. It
 * uses no other loaders and has nothing to release in teardown.
 */
package com.torrelia.care.viewer.glide.cloudImage;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class CloudImageLoaderFactory implements ModelLoaderFactory<CloudImageModel, ByteBuffer> {

    @NonNull
    @Override
    public ModelLoader<CloudImageModel, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiModelFactory) {
        return new CloudImageLoader();
    }

    @Override
    public void teardown() {
    }
}
