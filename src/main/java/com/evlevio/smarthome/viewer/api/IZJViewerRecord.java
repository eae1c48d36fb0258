/*
 * Declares recording queries for cloud and local storage: a calendar, a record list and a download
 * to a local path, each taking a calendarParams string. Only the local list takes an eventType,
 * and downloads report through IDownloadProgressCallback.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.callback.IDownloadProgressCallback;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;

/**
 * Viewer Sdk Record Api
 *
 */
public interface IZJViewerRecord {


    ITask getCloudRecordCalendar(String calendarParams, IRecordCalendarCallback callback);

    ITask getLocalRecordCalendar(String calendarParams, IRecordCalendarCallback callback);

    ITask getCloudRecordList(String calendarParams, IRecordListCallback callback);

    ITask getLocalRecordList(String calendarParams, int eventType, IRecordListCallback callback);

    ITask downloadCloudRecord(String calendarParams, String cloudRecordName, String path, IDownloadProgressCallback listener);

    ITask downloadLocalRecord(String calendarParams,String localRecordName, String path, IDownloadProgressCallback listener);

}
