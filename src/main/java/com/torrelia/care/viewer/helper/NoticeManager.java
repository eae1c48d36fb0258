/*
 * Holds the latest app, device and system notices in one lazily created shared instance. Setting a
 * non-null system notice schedules a task on the shared timer that checks once a minute whether
 * the notice's end time has passed. When it has, the task tells the listener, clears the system
 * notice and cancels itself.
 */
package com.torrelia.care.viewer.helper;

import com.torrelia.care.modelBean.AppVersionNotice;
import com.torrelia.care.modelBean.DeviceVersionNotice;
import com.torrelia.care.modelBean.SystemAnnounceNotice;
import com.torrelia.framwork.utiles.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NoticeManager {

    private SystemAnnounceNotice systemNotice;
    private AppVersionNotice appNotice;
    private DeviceVersionNotice deviceNotice;
    private ExpiryListener listener;
    private Timer timer = new Timer();
    private static NoticeManager instance;

    private NoticeManager() {
    }

    /**
     * The instance is created on the first call and returned unchanged after that.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    private class NoticeCheckTask extends TimerTask {

        @Override
        public void run() {
            if (systemNotice != null) {
                SystemAnnounceNotice.Content content = systemNotice.getContent();
                String endTime = content.getEndTime();
                String curTime = TimeUtils.getCurrentTime();
                // The times are compared as strings, so the end time and the current time must
                // share one fixed-width format in which text order matches time order.
                if (curTime.compareTo(endTime) >= 0) {
                    if (listener != null) {
                        listener.onExpired();
                    }
                    // The task clears whatever system notice is set at that moment, which may be
                    // newer than the one it was scheduled for.
                    clearSystemNotice();
                    this.cancel();
                }
            }
        }
    }

    public void clearSystemNotice() {
        this.systemNotice = null;
    }

    public AppVersionNotice getAppNotice() {
        return appNotice;
    }

    public DeviceVersionNotice getDeviceNotice() {
        return deviceNotice;
    }

    public SystemAnnounceNotice getSystemNotice() {
        return systemNotice;
    }

    public void setAppNotice(AppVersionNotice appNotice) {
        this.appNotice = appNotice;
    }

    public void setListener(ExpiryListener listener) {
        this.listener = listener;
    }

    public void setDeviceNotice(DeviceVersionNotice deviceNotice) {
        this.deviceNotice = deviceNotice;
    }

    public void setSystemNotice(SystemAnnounceNotice systemNotice) {
        if (systemNotice != null ) {
            // Each non-null call schedules a further task that first runs at once and then every
            // 60000 ms. Earlier tasks keep running until they see an expired notice.
            timer.schedule(new NoticeCheckTask(), 0, 1000 * 60);
        }
        this.systemNotice = systemNotice;
    }

    public interface ExpiryListener  {
        void onExpired();
    }

}
