/*
 * Picks one app directory on storage, named after the package, and uses a hidden marker file in it
 * to tell a first run from later ones. The singleton's constructor fixes the directory once.
 * isFirstRun reports true until createKeyFile has made the marker. If no directory was found,
 * isFirstRun returns false and createKeyFile does nothing.
 */
package com.torrelia.care.viewer.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.torrelia.framwork.system.AppUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 应用存储管理类
 */

public final class AppStorageDir {

    private static AppStorageDir instance;
    /**
     * Static and set only by the constructor; stays null when neither lookup yields a path.
     */
    private static File dir;
    private static String keyFileName = ".key";

    private AppStorageDir(Context context) {
        // Example: package a.b gives the suffix /Android_a.b under the chosen root.
        String subDir = "/Android_" + context.getPackageName();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外置SD卡
            dir = new File(AppUtils.getStoragePath(context, "PAZIT") + subDir);
        } else {
            // Used only when primary external storage is not mounted; a null result leaves dir
            // null.
            String path = findStoragePath(context);
            if (path != null) {
                dir = new File(path + subDir);
            }
        }
        if (dir != null && !dir.exists()) {
            // mkdir creates only the last level, so the root must already exist.
            dir.mkdir();
        }
    }

    /**
     * Synchronized so concurrent first calls build one instance; later context arguments are
     * ignored.
     */
    public synchronized static AppStorageDir getInstance(Context context) {
        if (instance == null) {
            instance = new AppStorageDir(context);
        }
        return instance;
    }

    private static String findStoragePath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(context.STORAGE_SERVICE);
        try {
            // getVolumePaths is reached by reflection; any failure falls into the catch and yields
            // null.
            Method getVolumePaths = StorageManager.class.getDeclaredMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            Object invoke = getVolumePaths.invoke(storageManager);
            if(invoke != null && invoke instanceof String[]) {
                for (String path : (String[]) invoke) {
                    if(!TextUtils.isEmpty(path) && new File(path).exists()) {
                        StatFs statFs = new StatFs(path);
                        // First volume that exists and whose block count times block size is
                        // nonzero wins.
                        if (statFs.getBlockCount() * statFs.getBlockSize() != 0) {
                            return path;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isFirstRun() {
        if (dir == null) {
            return false;
        }
        return !new File(dir, keyFileName).exists();
    }

    public void createKeyFile() {
        if (dir == null) {
            return;
        }
        try {
            File keyFile = new File(dir, keyFileName);
            if (keyFile.exists()) {
                return;
            }
            // IOException is only logged, so isFirstRun may stay true.
            keyFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
