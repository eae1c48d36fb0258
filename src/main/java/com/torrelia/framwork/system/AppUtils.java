/*
 * Static helpers that read this app's package data through PackageManager, choose storage paths,
 * and ask ActivityManager about running tasks and processes to tell whether the app is in front
 * and to bring its task forward. Most methods take the package name from the given Context, while
 * isPackageInstalled uses the BaseApplication instance. A failed lookup returns a fallback of
 * false, null, 0 or an empty string rather than throwing. killAllProcesses is the only instance
 * method, and it ends the current process.
 */
package com.torrelia.framwork.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torrelia.framwork.base.BaseApplication;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    public static boolean isPackageInstalled(String packagename) {
        // Null or empty names return false without a lookup; otherwise presence depends only on
        // whether getApplicationInfo throws NameNotFoundException.
        if(TextUtils.isEmpty(packagename)) {
            return false;
        }
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
           pm.getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
           return true;
        }
        catch (PackageManager.NameNotFoundException check){
            return false;
        }
    }

    public static String getStoragePath(Context context, String type){
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // fallback then ignores type.
        File file = context.getExternalFilesDir(type);
        return file != null ? file.getAbsolutePath() : getInternalPath(context);
    }
    public static String  getInternalPath(Context context){
        // The PAZIT folder name is only appended to the path string; no directory is created here.
        return context.getFilesDir().getAbsolutePath() +"/PAZIT";
    }

    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Any exception from the lookup leads here, so callers must handle null.
        return null; // 错误会返回NULL.
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }


    public static int  getAppUid(Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return appInfo.uid;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // 0 is returned when the package lookup fails.
            return 0;
        }
    }



    public static String getVersionName(Context context) {
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays the empty string only if the lookup threw.
        return versionName;
    }
    public static synchronized int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Any exception during the lookup gives 0.
        return 0;
    }

    /**
     * App is foreground ? ;
     *     0 : Background
     *     1 : Activity resumed.
     *     2: Is running...
     *
     * */

    @TargetApi(29)
    public static int getForegroundState(Context context) {

         ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 20 tasks are examined, so a task of this app ranked beyond them counts as
        // background (0).
        List<ActivityManager.RunningTaskInfo> appTaskList = am.getRunningTasks(20);
        String CurPackageName = getPackageName(context);

        // The first listed task is taken as the one on top: state 1 if its top activity is from
        // this package; otherwise 2 if any listed task has such a top activity, and 0 if none
        // does.
        if(appTaskList.get(0).topActivity.getPackageName().equals(CurPackageName)) {
            return 1;
        }
        else {

            for (ActivityManager.RunningTaskInfo tInfo : appTaskList ) {
                if(tInfo.topActivity.getPackageName().equals(CurPackageName) ) {
                    return 2;
                }
            }
        }
        return 0;
    }

    public static boolean isProcessAlive(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager, like a pid missing from the running processes, gives false.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return true;
                }
            }
        }


        return false;
    }


   /**
     * Whether the app's process is in the foreground now.
     * */

    public static boolean isAppForeground(Context context) {

        boolean isTopActivity = false;

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pidList = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : pidList) {
            // The app counts as foreground only when a running process has IMPORTANCE_FOREGROUND
            // and the same name as this app's main process; processes with other names are
            // ignored.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                isTopActivity = true;
                break;
            }
        }
        return isTopActivity;
    }

    /**
     * Bring the app to the top of all activities.
     * */

    public static void bringToFront(Context context) {
        // Returning early means moveTaskToFront is only called while the app is in the background.
        if (isAppForeground(context)) {
            return;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Up to 100 tasks are scanned; the first whose top activity belongs to this package is
        // moved to the front and the scan stops.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            String topActivityPackageName = runningTaskInfo.topActivity.getPackageName();

            if (topActivityPackageName.equals(context.getPackageName())) {
                manager.moveTaskToFront(runningTaskInfo.id, 0);
                return;
            }
        }
    }

    public void killAllProcesses(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();

        // Other processes are killed before this one, because killing its own pid ends the loop.
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            // 不杀死自己的进程
            if (info.pid != android.os.Process.myPid()) {
                 android.os.Process.killProcess(info.pid);
            }
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }
}
