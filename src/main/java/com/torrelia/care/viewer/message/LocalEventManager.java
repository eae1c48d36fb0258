/*
 * Holds local event data for the last device queried: the calendar of days with events, and the
 * event list for a chosen day filtered by a type mask. Each query is an asynchronous SDK call
 * whose callback fills a field and posts an integer ValueHolder on EventBus, 1047 for the calendar
 * and 1049 for events. The UI then reads the result back through the getters. The singleton also
 * receives local new-event notices and rebroadcasts them as a reused AlarmRecord.
 */
package com.torrelia.care.viewer.message;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.callback.ILocalEventNoticeListener;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.core.model.AlarmRecord;
import com.torrelia.framwork.utiles.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalEventManager implements ILocalEventNoticeListener {

    private final String logTag = "LocalEventManager";

    private static LocalEventManager instance = null;

    private Map<String, List<String>> calendarDays = new HashMap<>();
    private List<EventBean> eventList = new ArrayList<>();

    private AlarmRecord localEventInfo;
    /**
     * Holds the last device passed to queryCalendar or queryEvents. The calendar callback files
     * its result under the current value, so a newer call made before the reply arrives changes
     * the key it is stored under.
     */
    private String deviceId;
    private int eventTypeFilter;
    /**
     * Increases with each queryEvents call; each callback keeps its own value and discards its
     * result once a newer query has started.
     */
    private int eventQueryId;

    private LocalEventManager() {
        ZJViewerSdk.getInstance().registerLocalEventNoticeListener(this);
        localEventInfo = new AlarmRecord();
    }

    public static LocalEventManager getInstance() {
        if (instance == null) {
            instance = new LocalEventManager();
        }
        return instance;
    }

    public Map<String, List<String>> getCalendarDays() {
        return calendarDays;
    }

    public List<EventBean> getEventList() {
        return eventList;
    }


    /**
     * Starts the lookup at today minus the device's remaining storage days; on error nothing is
     * stored or posted, so no 1047 follows.
     */
    public void queryCalendar(String deviceId) {
        this.deviceId = deviceId;
        int queryDay = ChargePackageManager.getInstance()
                .getRemainingStorageDay(deviceId);
        ZJLog.i(logTag, "calculateQueryCount deviceId:" + deviceId
                + ",queryDay:" + queryDay);
        String queryDate = TimeUtils.formatDate(
                "yyyy-MM-dd",
                TimeUtils.addDays(new Date(), -queryDay));
        ZJViewerSdk.getInstance().newMessageInstance(deviceId)
                .getLocalEventCalender(queryDate, new IEventCalendarCallback() {

                    @Override
                    public void onSuccess(List<String> cloudCalendarDays) {
                        if (cloudCalendarDays != null
                                && cloudCalendarDays.size() > 0) {
                            for (String date : cloudCalendarDays) {
                                ZJLog.i(logTag,
                                        "onGetLocalEventCalendar: " + date);
                            }
                        }
                        calendarDays.put(LocalEventManager.this.deviceId, cloudCalendarDays);
                        EventBus.getDefault().postSticky(
                                new ValueHolder<Integer>(1047));
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                }).getTaskId();
    }

    public void queryEvents(String deviceId, int eventType, String date) {
        this.deviceId = deviceId;
        eventTypeFilter = eventType;
        // For example, two quick calls get ids 1 and 2, and the reply for id 1 is discarded even
        // if it arrives last.
        final int queryId = ++eventQueryId;
        eventList.clear();
        ZJViewerSdk.getInstance().newMessageInstance(deviceId)
                .getLocalEventList(date, new IEventListCallback() {

                    @Override
                    public void onSuccess(List<EventBean> msgs) {
                        if (queryId != eventQueryId) {
                            return;
                        }
                        int usedCount = msgs.size();

                        for (int i = 0; i < usedCount; i++) {
                            EventBean event = msgs.get(i);
                            // There is no ALL shortcut here: an event is kept only if it shares a
                            // bit with eventTypeFilter, so a filter of zero keeps nothing.
                            if ((event.getEventType() & eventTypeFilter) > 0) {
                                eventList.add(event);
                            }
                        }
                        EventBus.getDefault().post(
                                new ValueHolder<Integer>(1049));
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                }).getTaskId();
    }

    @Override
    public void onLocalNewEventNotify(String deviceId, int count, String day) {
        // Notices with an empty device id or day are dropped; the same AlarmRecord is overwritten
        // and posted for each accepted notice.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(day)) {
            localEventInfo.setLabel(deviceId);
            localEventInfo.setValue(count);
            localEventInfo.setDetail(day);
            EventBus.getDefault().post(localEventInfo);
        }
    }

}
