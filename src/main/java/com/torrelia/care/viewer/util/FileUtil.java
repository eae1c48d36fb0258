package com.torrelia.care.viewer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.utiles.StorageHelper;

import java.io.File;

/**
 * The app's folders under its external files folder (e.g. "app_files/image" for the device
 * snapshots, "app_cache/local/picture" for captures) and small file operations on them.
 */
public class FileUtil {

    /** The folder of that relative name under the app's external files folder, created if absent. */
    public static File getSubDir(String name) {
        File dir = new File(BaseApplication.getInstance().getExternalFilesDir(null), name);
        if (!dir.exists()) {
            // mkdirs also creates missing parents, e.g. "app_cache" and "local" for
            // "app_cache/local/video". Its result is not checked.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isSdCardMounted() {
        return StorageHelper.getInstance().isSdCardMounted();
    }

    /**
     * Offers the file (a picture or an .mp4 video) to the other apps through the system chooser.
     * Needs the FileProvider of authority package name + ".fileprovider".
     */
    public static void shareFile(Context context, String filePath) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only ".mp4" is shared as video. Any other file goes as an image.
        intent.setType(filePath.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Deletes the folder with everything in it. */
    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children go first, because a directory must be empty before File.delete can
                    // remove it.
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        // Results are not checked. A file that cannot be deleted leaves the folder in place.
        dir.delete();
    }

    public static void deleteFile(String filePath) {
        // The result is ignored, so a missing file causes no error.
        new File(filePath).delete();
    }
}
