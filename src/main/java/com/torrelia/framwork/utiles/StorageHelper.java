/*
 * Reports whether the shared storage is mounted, through one eagerly created instance that holds
 * no state.
 */
package com.torrelia.framwork.utiles;

import android.os.Environment;

/**
 * State of the shared (external) storage.
 */
public class StorageHelper {

    private static final StorageHelper INSTANCE = new StorageHelper();

    public static StorageHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSdCardMounted() {
        // Every other state, including mounted read-only, removed or unmounted, gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
