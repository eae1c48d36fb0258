package com.torrelia.framwork.utiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Access to the per-device files kept by the app, such as the last snapshot of each device
 * ("app_files/image/&lt;deviceId&gt;.jpg" in the app's external files folder).
 */
public class DeviceIdHelper {

    private static DeviceIdHelper instance;

    private final File imageDir;

    private DeviceIdHelper(Context context) {
        // If getExternalFilesDir returns null (storage unavailable), the folder becomes the
        // relative path "app_files/image".
        imageDir = new File(context.getExternalFilesDir(null), "app_files/image");
    }

    /** The shared instance, made from the first context passed in. */
    public static synchronized DeviceIdHelper getOrCreate(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds an Activity. Contexts
            // passed in later calls are ignored.
            instance = new DeviceIdHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The device's last snapshot, or null when there is none. */
    public Bitmap getBitmap(String deviceId) {
        File file = new File(imageDir, deviceId + ".jpg");
        // A file that exists but cannot be decoded also gives null.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
