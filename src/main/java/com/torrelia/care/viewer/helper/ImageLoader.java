/*
 * Caches one snapshot bitmap per device id, in a memory LRU cache and as <id>.jpg in an app image
 * directory, and draws it into the ImageView registered for that id. display tries memory, then
 * disk, then requests a live frame from the viewer SDK; the SDK callback shows, caches and writes
 * that frame. The view's tag must equal the device id, and it is checked again before drawing, so
 * a reused view does not get another device's image. A read/write lock keeps disk reads from
 * overlapping a write.
 */
package com.torrelia.care.viewer.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.utiles.StorageHelper;
import com.torrelia.framwork.utiles.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ImageLoader {

    private final String TAG = ImageLoader.class.getSimpleName();
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private static ImageLoader instance;
    /**
     * Latest view passed to display per device id; the network callback and setBitmap draw into
     * it.
     */
    private Map<String, ImageView> imageViews = new HashMap<>();
    /**
     * Keyed by device id, sized in KB.
     */
    private androidx.collection.LruCache<String, Bitmap> memoryCache;
    private File cacheDir;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isLoading;
    FileOutputStream outputStream = null;

    private ImageLoader() {
        // Full decode: a real bitmap is returned and sample size 1 keeps every pixel.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        cacheDir = FileUtil.getSubDir("app_files/image");
        // Example: a 256 MB heap limit is 262144 KB, so the cache holds up to 32768 KB.
        int maxMemorySize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        if (memoryCache == null) {
            memoryCache = new androidx.collection.LruCache<String, Bitmap>(maxMemorySize / 8) {
                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    if (oldValue != null) {
                        if (!oldValue.isRecycled()) {
                        }
                    }
                }

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Same KB unit as the limit; a 1920x1080 ARGB_8888 bitmap has 7680 row bytes,
                    // 7680*1080/1024 = 8100 KB.
                    return (value.getRowBytes() * value.getHeight() / 1024);
                }
            };
        }
    }

    /**
     * Returns the file's bitmap only when it decodes and the view still carries this id, caching
     * and showing it at once; unmounted storage, an empty id, a missing file or OutOfMemoryError
     * give null.
     */
    private Bitmap loadFromDisk(ImageView imageView, String deviceId) {
        Bitmap bitmap = null;
        try {
            // Readers may decode together but wait for saveToDisk's write lock, so a half-written
            // file is not read.
            lock.readLock().lock();
            if (!StorageHelper.getInstance().isSdCardMounted() || TextUtils.isEmpty(deviceId)) {
                return null;
            }
            bitmap = BitmapFactory.decodeFile(cacheDir + "/" + deviceId + ".jpg", options);
            if (bitmap != null && deviceId.equals(imageView.getTag())) {
                memoryCache.put(deviceId, bitmap);
                // 本地图片缓存解析后,快速先加载到界面上
                imageView.setImageBitmap(bitmap);
            } else {
                return null;
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.readLock().unlock();
        }
        return bitmap;
    }

    /**
     * With display false the frame only fills the caches. onError does nothing, so a failed
     * request leaves current images as they are.
     */
    private void loadFromNetwork(final String deviceId, final boolean display) {
        // Devices DeviceManager reports unusable get no request.
        if (!DeviceManager.getInstance().isDeviceUsable(deviceId)) {
            return;
        }
        final ILiveImageCallback liveImageCallback = new ILiveImageCallback() {
            @Override
            public void onSuccess(final byte[] bytes) {
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    if (bitmap == null) {
                        return;
                    }
                    if (DeviceManager.getInstance().isPanoramicLens(deviceId)) {
                        // Panoramic frames are corrected before being shown or stored, so both
                        // caches hold the corrected image.
                        bitmap = VersionUtils.correctPanorama(bitmap);
                    }
                    if (display) {
                        ImageView imageView = imageViews.get(deviceId);
                        // The view may have been given another device while the request ran.
                        if (imageView != null && deviceId.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                    if (memoryCache != null) {
                        memoryCache.put(deviceId, bitmap);
                    }
                    saveToDisk(deviceId, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i) {
            }
        };

            int deviceStatus = DeviceManager.getInstance().getDeviceStatus(deviceId);
        if(deviceStatus == DeviceStatusEnum.CANUSE.intValue()) {
            ZJViewerSdk.getInstance().newImageInstance(deviceId).
                    getLiveStreamImage(PictureTypeEnum.NORMAL, liveImageCallback);
        } else {
            // 如果是不可用的状态,5s后再拉取
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZJViewerSdk.getInstance().newImageInstance(deviceId).
                            getLiveStreamImage(PictureTypeEnum.NORMAL, liveImageCallback);
                }
            }, 5000L);
        }

    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private void saveToDisk(String deviceId, Bitmap bitmap) {
        // Excludes loadFromDisk readers while the JPEG at quality 100 is written; errors are only
        // logged.
        lock.writeLock().lock();
        try {
            if (StorageHelper.getInstance().isSdCardMounted()) {
                File file = new File(cacheDir, deviceId + ".jpg");
                if (!file.exists()) {
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Clears the memory level only; files on disk stay.
     */
    public void clearMemory() {
        if (memoryCache != null && memoryCache.size() > 0) {
            memoryCache.evictAll();
        }
    }

    /**
     * The next getInstance builds a fresh loader with an empty memory cache.
     */
    public void release() {
        try {
            clearMemory();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never requests from the network and does not register the view. On a disk hit the view's tag
     * must match, and loadFromDisk shows the full bitmap before the scaled one replaces it.
     */
    public void displayScaled(String deviceId, ImageView imageView, int w, int h) {
        Bitmap bitmap = null;
        try {
            // 先从内存中加载
            if (memoryCache != null) {
                bitmap = memoryCache.get(deviceId);
            }
            if (bitmap == null) {
                // 内存中没有时再从磁盘加载
                bitmap = loadFromDisk(imageView, deviceId);
            }
            if (bitmap != null) {
                Bitmap bitmap1 = VersionUtils.scaleBitmap(bitmap, w, h);
                if (bitmap1 != null) {
                    imageView.setImageBitmap(bitmap1);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void display(String deviceId, ImageView imageView) {
        // Callers must set the view's tag to the device id first, or nothing happens.
        if (TextUtils.isEmpty(deviceId) || !deviceId.equals(imageView.getTag())) {
            return;
        }
        imageViews.put(deviceId, imageView);
        Bitmap bitmap = memoryCache.get(deviceId);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A disk copy shows at once while a fresh frame is fetched; a memory hit skips the
            // network.
            loadFromDisk(imageView, deviceId);
            // 拉取实时图片,并设置界面,缓存
            loadFromNetwork(deviceId, true);
        }
    }

    public void preload(String deviceId) {
        loadFromNetwork(deviceId, false);
    }

    /**
     * No tag check here, unlike display.
     */
    public void setBitmap(String deviceId, Bitmap bitmap) {
        ImageView imageView = imageViews.get(deviceId);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (memoryCache != null) {
            memoryCache.put(deviceId, bitmap);
        }
        saveToDisk(deviceId, bitmap);
    }
}
