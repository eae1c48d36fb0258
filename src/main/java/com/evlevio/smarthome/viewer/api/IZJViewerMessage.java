/*
 * Declares per-device event queries: a calendar and an event list, each for local or cloud
 * storage, returning an ITask.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;

public interface IZJViewerMessage {


    ITask getLocalEventCalender(String deviceId, IEventCalendarCallback callback);

    ITask getCloudEventCalender(String deviceId, IEventCalendarCallback callback);


    ITask getLocalEventList(String deviceId, IEventListCallback callback);

    ITask getCloudEventList(String deviceId, IEventListCallback callback);


}
