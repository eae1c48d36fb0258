package com.evlevio.smarthome.viewer.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IFaceImageCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;

import java.util.List;

/**
 * Loads event and face thumbnails into image views through the SDK image APIs. Each request
 * first shows the default drawable (none when it is -1), then the downloaded image; errors keep
 * the default.
 */
public class GlideImageManager {

    private static GlideImageManager instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized GlideImageManager getInstance() {
        if (instance == null) {
            instance = new GlideImageManager();
        }
        return instance;
    }

    private GlideImageManager() {
    }

    /**
     * Cloud event image by image name and image time; the first frame of the download is shown.
     */
    public void requestCloudEventImage(Context context, String deviceId, String imageName, String imageTime,
                                       final ImageView imageView, int defaultResId) {
        // Set before the request starts. With -1 the view keeps whatever it showed until a
        // download succeeds.
        showDefault(imageView, defaultResId);
        ZJViewerSdk.getInstance().newImageInstance(deviceId).downloadCloudImage(imageName, imageTime, new IImageCloudCallback() {
            @Override
            public void onSuccess(List<Bitmap> list) {
                // A null or empty list leaves the default image in place.
                if (list != null && list.size() > 0) {
                    imageView.setImageBitmap(list.get(0));
                }
            }

            // Error codes are dropped here and in the other requests, so a failed load keeps the
            // default image.
            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Event image stored on the device (TF card), by image name. The downloaded file uses the
     * packed format that NativeInternal.readBitmapsFromFile reads; its first image is shown.
     */
    public void requestRecordEventImage(Context context, String deviceId, String imageName,
                                        final ImageView imageView, int defaultResId) {
        showDefault(imageView, defaultResId);
        ZJViewerSdk.getInstance().newImageInstance(deviceId).downloadLocalImage(imageName, new IImageLocalCallback() {
            @Override
            public void onSuccess(String filePath) {
                List<Bitmap> bitmaps = NativeInternal.getInstance().readBitmapsFromFile(filePath);
                // An empty result leaves the default image in place.
                if (bitmaps.size() > 0) {
                    imageView.setImageBitmap(bitmaps.get(0));
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Cloud face image by face file id.
     */
    public void requestCloudFaceImage(Context context, String deviceId, String faceFileId,
                                      final ImageView imageView, int defaultResId) {
        showDefault(imageView, defaultResId);
        // Face images come from the AI instance, not the image instance, and arrive as a single
        // bitmap.
        ZJViewerSdk.getInstance().newAIInstance(deviceId).getFaceImage(faceFileId, new IFaceImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A null bitmap keeps the default image.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * -1 means no default: the view is left untouched rather than cleared.
     */
    private void showDefault(ImageView imageView, int defaultResId) {
        if (defaultResId != -1) {
            imageView.setImageResource(defaultResId);
        }
    }
}
