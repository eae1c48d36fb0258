/*
 * Singleton facade for older devices in which every method passes its work to native bridge
 * singletons. NativeOld carries out the device commands, and NativeInternal keeps the update
 * listeners and the pending result tasks. Plain commands return nothing. Each of the three request
 * methods gets a message id back from NativeOld and wraps that id with the caller's callback in an
 * SdkTask. It then registers the task with NativeInternal under that id and returns it to the
 * caller.
 */
package com.evlevio.smarthome.viewer.old.legacy;

import com.evlevio.smarthome.viewer.api.impl.SdkTask;
import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeOld;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;
import com.evlevio.smarthome.viewer.old.bean.InnerDACOption;
import com.evlevio.smarthome.viewer.old.bean.ScheduleInfo;
import com.evlevio.smarthome.viewer.old.callback.IUpdateListener;

import java.util.List;

public class LegacyViewer implements IZJViewerOld {

    /**
     * The instance is created lazily when the holder class is first loaded on the first call here;
     * JVM class initialisation makes that creation happen once.
     */
    public static synchronized LegacyViewer getInstance() {
        return NewInstanceHolder.INSTANCE;
    }

    private static class NewInstanceHolder {
        /**
         * Holding the instance in a nested class defers construction until getInstance is first
         * called rather than when LegacyViewer is loaded.
         */
        private static final LegacyViewer INSTANCE = new LegacyViewer();
    }

    private LegacyViewer() {
    }

    @Override
    public boolean isOldDevice(String deviceId) {
        // The native layer reports an int flag; only the value 1 counts as an old device, and
        // every other value yields false.
        return NativeOld.getInstance().isOldDevice(deviceId) == 1;
    }

    @Override
    public void addUpdateListener(IUpdateListener listener) {
        // Listeners are kept by NativeInternal, not by this facade, so removeUpdateListener must
        // be given the same listener object to undo this.
        NativeInternal.getInstance().addUpdateListener(listener);
    }

    @Override
    public void removeUpdateListener(IUpdateListener listener) {
        NativeInternal.getInstance().removeUpdateListener(listener);
    }

    @Override
    public void checkVersion(String deviceId) {
        NativeOld.getInstance().checkVersion(deviceId);
    }

    @Override
    public void downVersion(String deviceId) {
        NativeOld.getInstance().downVersion(deviceId);
    }

    @Override
    public void cancelDownVersion(String deviceId) {
        NativeOld.getInstance().cancelDownVersion(deviceId);
    }

    @Override
    public void updateVersion(String deviceId) {
        NativeOld.getInstance().updateVersion(deviceId);
    }

    @Override
    public void getCanUpdateToHmDevList() {
        NativeOld.getInstance().getCanUpdateToHmDevList();
    }

    @Override
    public ITask getTimeLineIcons(String deviceId, String imgType, String[] fileNames, IResultCallback callback) {
        int msgId = NativeOld.getInstance().getTimeLineIcons(deviceId, 0, imgType, fileNames);
        // The task is created after the native call has produced msgId and is stored under that
        // id, so NativeInternal can find it by the id.
        SdkTask task = new SdkTask(msgId, callback);
        NativeInternal.getInstance().putCallback(msgId, task);
        return task;
    }

    @Override
    public ITask setInnerDacTimer(String deviceId, InnerDACOption option, IResultCallback callback) {
        // Same id-to-task registration as getTimeLineIcons; the option object goes to the native
        // layer unchanged.
        int msgId = NativeOld.getInstance().setInnerDacTimer(deviceId, option);
        SdkTask task = new SdkTask(msgId, callback);
        NativeInternal.getInstance().putCallback(msgId, task);
        return task;
    }

    @Override
    public ITask setTimeRecordInfo(String deviceId, List<ScheduleInfo> scheduleList, IResultCallback callback) {
        // Same registration pattern; the schedule list is handed to the native call as given.
        int msgId = NativeOld.getInstance().setTimeRecordInfo(deviceId, scheduleList);
        SdkTask task = new SdkTask(msgId, callback);
        NativeInternal.getInstance().putCallback(msgId, task);
        return task;
    }
}
