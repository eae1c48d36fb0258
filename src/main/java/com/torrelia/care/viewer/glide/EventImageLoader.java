package com.torrelia.care.viewer.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.torrelia.care.viewer.glide.cloudImage.CloudImageLoaderFactory;
import com.torrelia.care.viewer.glide.cloudImage.CloudImageModel;
import com.torrelia.care.viewer.glide.recordImage.RecordImageLoaderFactory;
import com.torrelia.care.viewer.glide.recordImage.RecordImageModel;

import java.nio.ByteBuffer;

/**
 * Loads an event's picture into an image view through Glide and the app's model loaders: the
 * picture the camera keeps with the event (local event id) when there is one, else the cloud's
 * (cloud event id). The placeholder shows until the picture arrives, and stays on an error.
 */
public class EventImageLoader {

    /**
     * Created on first use by getInstance, under the class lock.
     */
    private static EventImageLoader instance;
    /** The Glide the loaders were registered with (Glide may be set up anew). */
    private Glide registeredWith;

    public static synchronized EventImageLoader getInstance() {
        if (instance == null) {
            instance = new EventImageLoader();
        }
        return instance;
    }

    private EventImageLoader() {
    }

    /**
     * A non-empty localEid selects the camera's picture, else the cloud's. A null cloudEid reaches
     * either model as an empty string.
     */
    public void loadEventImage(Context context, String deviceId, String localEid, String cloudEid, ImageView imageView, int placeholder) {
        register(context);
        Object model;
        if (!TextUtils.isEmpty(localEid)) {
            RecordImageModel record = new RecordImageModel();
            record.setDeviceId(deviceId);
            record.setLocalEid(localEid);
            record.setCloudEid(cloudEid == null ? "" : cloudEid);
            model = record;
        } else {
            CloudImageModel cloud = new CloudImageModel();
            cloud.setDeviceId(deviceId);
            cloud.setCloudEid(cloudEid == null ? "" : cloudEid);
            model = cloud;
        }
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Tells Glide, once, which loaders fetch the two kinds of model. */
    private synchronized void register(Context context) {
        Glide glide = Glide.get(context);
        // A Glide that already has the loaders is skipped, so they are not prepended twice. A new
        // Glide has none of them and gets them again.
        if (registeredWith == glide) {
            return;
        }
        Registry registry = glide.getRegistry();
        // prepend puts these loaders ahead of any already registered for the same model and
        // ByteBuffer data.
        registry.prepend(RecordImageModel.class, ByteBuffer.class, new RecordImageLoaderFactory());
        registry.prepend(CloudImageModel.class, ByteBuffer.class, new CloudImageLoaderFactory());
        registeredWith = glide;
    }
}
