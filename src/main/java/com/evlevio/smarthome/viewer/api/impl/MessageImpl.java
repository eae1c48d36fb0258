/*
 * Provides one device's event messages: cloud and local event calendars, and cloud and local event
 * lists. Each method starts a native media request, wraps the resulting task id with a listener in
 * an SdkTask, registers it with NativeInternal, and returns it as an ITask. The two list methods
 * put an adapter between the native result and the caller's listener. The adapter writes this
 * device's id into each returned EventBean before handing the list on, so events can be traced
 * back to their device. The calendar methods pass the caller's listener straight through.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerMessage;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;

import java.util.List;

/**
 * IZJViewerMessage实现类
 */
public class MessageImpl implements IZJViewerMessage {

    /**
     * Device whose events are queried; the list adapters also copy it into each returned event.
     */
    private String deviceId;

    MessageImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask getCloudEventCalender(String startTime, final IEventCalendarCallback listener) {
        // Calendar results pass to the caller's listener unchanged, with no device id stamping.
        int taskId = NativeMedia.getInstance().getCloudEventCalender(deviceId, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getCloudEventList(String queryTime, final IEventListCallback listener) {
        int taskId = NativeMedia.getInstance().getCloudEventList(deviceId, queryTime);
        // Registers an adapter rather than the caller's listener, so results pass through the
        // device-id stamping below first.
        SdkTask sdkTask = new SdkTask(taskId, new IEventListCallback() {
            @Override
            public void onError(int errorCode) {
                // Errors are forwarded unchanged, with the same code.
                listener.onError(errorCode);
            }

            @Override
            public void onSuccess(List<EventBean> eventList) {
                // Each bean is changed in place, so the listener receives the same list objects,
                // now carrying deviceId; an empty list is passed on as it is.
                for (EventBean eventBean : eventList) {
                    eventBean.setDeviceId(deviceId);
                }
                listener.onSuccess(eventList);
            }
        });
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLocalEventCalender(String startTime, final IEventCalendarCallback listener) {
        int taskId = NativeMedia.getInstance().getLocalEventCalender(deviceId, startTime);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getLocalEventList(String queryTime, final IEventListCallback listener) {
        int taskId = NativeMedia.getInstance().getLocalEventList(deviceId, queryTime);
        // Same adapter as the cloud list: it stamps deviceId on each event, then forwards the list
        // to the caller's listener.
        SdkTask sdkTask = new SdkTask(taskId, new IEventListCallback() {
            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }

            @Override
            public void onSuccess(List<EventBean> eventList) {
                for (EventBean eventBean : eventList) {
                    eventBean.setDeviceId(deviceId);
                }
                listener.onSuccess(eventList);
            }
        });
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }
}
