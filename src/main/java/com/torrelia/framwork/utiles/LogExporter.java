/*
 * Zips a log folder or file, with an optional password, and offers the zip to an email app through
 * a share chooser using a FileProvider content URI. One shared instance holds a context and a log
 * path, and getInstance replaces the path on every call. zipLogs, zipDeviceLog and sendEmail read
 * that path, and zipLogs and sendEmail also rewrite it, so the path each method sees depends on
 * the calls made before it.
 */
package com.torrelia.framwork.utiles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.torrelia.framwork.R;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;

public class LogExporter {
    /**
     * The context from the first getInstance call is kept for every later call; contexts passed
     * later are ignored.
     */
    private static LogExporter instance = null;

    Context context;
    String logDirPath;

    private LogExporter(Context context, String logPath) {
        this.context = context;
        this.logDirPath = logPath;
    }
    public static LogExporter getInstance(Context context, String logPath) {

        if (instance == null) {
            instance = new LogExporter(context, logPath);
        } else {
            instance.setLogPath(logPath);
        }
        return instance;
    }

    private void setLogPath(String logPath) {
        logDirPath = logPath;
    }

    public void sendEmail() {

        String[] mailto = { "logs@mail.example"};

        Intent intent = new Intent(Intent.ACTION_SEND);

        // Read and write grants let the app that receives the intent open the attached content
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.log_collection_email_tips));
        intent.putExtra(Intent.EXTRA_EMAIL, mailto);
        // The zip name is derived from the stored path and written back to logDirPath:
        // ".../deviceLog/" becomes ".../deviceLog/deviceLog.zip", while "/a/log" becomes
        // "/a/log.zip", the name zipLogs produces.
        if(logDirPath.contains("deviceLog")){
            logDirPath  = logDirPath + "deviceLog.zip";
        }else {
            logDirPath = logDirPath + ".zip";
        }
        File file = new File(logDirPath);
        Log.e("TAG", "startEmail: context.getPackageName():"+context.getPackageName());
        // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
        // matching FileProvider is declared whose paths cover the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                file);
        context.grantUriPermission(context.getPackageName(),uri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //设置文件格式
        intent.setType("application/x-zip-compressed");

        Intent chooserIntent =
                Intent.createChooser(intent, context.getResources().getString(R.string.select_email_app));
        //从非Activity的Context启动需要添加Intent.FLAG_ACTIVITY_NEW_TASK
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooserIntent);

    }


    public String zipLogs(String key) {

        // Substring test: "/data/files" becomes "/data/files/log" and is stored back, while any
        // path already containing "log", such as "/catalog", is left as it is.
        if(!logDirPath.contains("log")){
            logDirPath  = logDirPath + "/log";
        }
        File zipSource = new File(logDirPath);
        String zipName = logDirPath + ".zip";
        File zipFile = new File(zipName);
        // An old zip is deleted first, so the archive is built fresh instead of being added to the
        // previous one.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipParameters parameters = new ZipParameters();
        // Method 8 is deflate in the ZIP format.
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        // A null or empty key leaves the archive unencrypted; otherwise the entries are encrypted
        // with the key as the password.
        if(!TextUtils.isEmpty(key)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(key.toCharArray());
        }
        try {
            ZipFile zipFileTmp = new ZipFile(zipName);
            if (zipSource.isDirectory()) {
                zipFileTmp.addFolder(zipSource, parameters);
            } else {
                zipFileTmp.addFile(zipSource, parameters);
            }

            return zipName;
        } catch (Exception e) {
            e.printStackTrace();
            // The same path comes back on failure, so the return value alone does not show whether
            // the zip was written.
            return zipName;
        }
    }

    public String zipDeviceLog(String key) {

        File zipSource = new File(logDirPath);
        // Unlike zipLogs, the archive goes inside the source folder itself, and logDirPath is not
        // changed.
        String zipName = logDirPath + "/deviceLog.zip";
        File zipFile = new File(zipName);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        if(!TextUtils.isEmpty(key)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(key.toCharArray());
        }
        try {
            ZipFile zipFileTmp = new ZipFile(zipName);
            if (zipSource.isDirectory()) {
                zipFileTmp.addFolder(zipSource, parameters);
            } else {
                zipFileTmp.addFile(zipSource, parameters);
            }

            return zipName;
        } catch (Exception e) {
            e.printStackTrace();
            return zipName;
        }
    }
}
