/*
 * Keeps the cloud event state that the message screens read: a per-device map of days that have
 * events, one merged event list for the chosen day, and a map from device-and-time keys to image
 * names. Each query clears its part of the state, starts asynchronous SDK requests and counts the
 * callbacks still owed. When that count reaches zero, the last callback posts an integer
 * ValueHolder on EventBus so the UI can read the getters again. The same singleton is registered
 * as the SDK's new-event listener: it adds to a stored per-device counter, broadcasts the notice,
 * then loads today's events to raise an alarm or a local push.
 */
package com.torrelia.care.viewer.message;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.ImageBean;
import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.callback.IEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.viewer.device.DeviceCache;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.core.model.AlarmItem;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances are created only through getInstance, and the constructor registers the instance with
 * the SDK, so the first getInstance call also starts delivery of new-event notices.
 */
public class CloudEventManager implements IEventNoticeListener {

    private final String logTag = "CloudEventManager";

    private static CloudEventManager instance = null;

    /**
     * Maps a device id to the day strings returned by its cloud calendar query; filled by
     * queryCalendarForDevices and read through getCalendarDays.
     */
    private Map<String, List<String>> calendarDays = new HashMap<>();
    /**
     * Shared by every CloudEventListCallback of the current query, so results from several devices
     * are appended here in whatever order the replies arrive.
     */
    private List<EventBean> eventList = new ArrayList<>();
    private List<EventBean> pendingEvents = new ArrayList<>();
    /**
     * Keys are deviceId + "_" + the image time the SDK reports; entries from successive
     * queryImages calls accumulate, because nothing in this class clears the map.
     */
    private Map<String, String> imageNames = new HashMap<>();

    /**
     * Bit mask tested with & against each event type, used only while typeFiltered is true.
     */
    private int eventTypeFilter;
    private boolean typeFiltered;
    /**
     * Stays false when no device in an all-devices query passes the checks; since no callback will
     * then post 1015, the caller gets 1041 instead.
     */
    private boolean hasQueryTarget;
    /**
     * Number of calendar or event-list requests whose callback has not yet arrived; the callback
     * that brings a count to zero posts the completion message.
     */
    private int pendingCalendarCount;
    private int pendingEventListCount;
    /**
     * One object is reused for every new-event broadcast, so subscribers receive the same instance
     * each time with its fields overwritten.
     */
    private AlarmItem newEventInfo;

    private CloudEventManager(Context context) {
        ZJViewerSdk.getInstance().registerEventNoticeListener(this);
        newEventInfo = new AlarmItem();
    }

    /**
     * The context argument has no effect after the first call, because the existing instance is
     * returned as is.
     */
    public static CloudEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudEventManager(context);
        }
        return instance;
    }

    /**
     * Both getters return the live collections, which callbacks keep changing while requests are
     * outstanding.
     */
    public Map<String, List<String>> getCalendarDays() {
        return calendarDays;
    }

    public List<EventBean> getEventList() {
        return eventList;
    }

    /**
     * Fetches today's cloud events for one device and alerts on the first event in the returned
     * list. It raises a full-screen alarm when the device's preference allows one. Otherwise it
     * sends a local push, but only while the app is not in the foreground.
     */
    private void loadAndNotifyToday(final String deviceId) {
        String date = TimeUtils.formatDate("yyyy-MM-dd", new Date());
        ZJViewerSdk.getInstance().newMessageInstance(deviceId)
                .getCloudEventList(date, new IEventListCallback() {

                    @Override
                    public void onSuccess(List<EventBean> events) {
                        // An empty reply raises no notification, and an error reply does nothing
                        // either.
                        if (events == null || events.size() == 0) {
                            ZJLog.e(logTag, "get new event list null!");
                            return;
                        }
                        // Each event is tagged with the device id, because only the bean itself is
                        // handed to the notification code.
                        for (EventBean event : events) {
                            event.setDeviceId(deviceId);
                        }
                        if (isFullScreenAlertEnabled(deviceId)) {
                            NotificationManager.getInstance().alarmMsg(
                                    events.get(0));
                        } else {
                            // 全屏提示关闭后推送消息通知
                            ZJLog.e(logTag, "full screen alert closed");
                            if (!CareViewerApplication.isForeground) {
                                NotificationManager.getInstance().localPush(
                                        events.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
    }

    /**
     * Reads a per-device flag from the full_screen_alert preference file; a device with no stored
     * value counts as enabled.
     */
    private boolean isFullScreenAlertEnabled(String deviceId) {
        return PreferenceUtils.getInstance(
                CareViewerApplication.getInstance().getContext(),
                "full_screen_alert").getBoolean(deviceId, true);
    }

    /**
     * The SDK calls this for new cloud events; formatId is used as the device id throughout.
     */
    @Override
    public void onNewEventNotify(String formatId, int count, String eventTime) {
        ZJLog.e(logTag, "onNewEventNotify deviceId:" + formatId + ",count:"
                + count + ",day:" + eventTime);
        // A non-empty string stored under "4GDeviceOnline" + id makes the notice be ignored
        // entirely: no counter change, no broadcast and no alert.
        boolean is4GDeviceOnline = !TextUtils.isEmpty(PreferenceUtils
                .getInstance(BaseApplication.getInstance()).getString(
                        "4GDeviceOnline" + formatId));

        if (is4GDeviceOnline) {
            return;
        }

        // Keeps a running unread total under id + "Event"; for example, a stored 3 plus a count of
        // 2 stores 5.
        int oldCount = PreferenceUtils.getInstance(
                CareViewerApplication.getInstance().getContext()).getInt(
                formatId + "Event", 0);
        int totalCount = oldCount + count;
        PreferenceUtils.getInstance(
                CareViewerApplication.getInstance().getContext()).putInt(
                formatId + "Event", totalCount);
        newEventInfo.setLabel(formatId);
        newEventInfo.setValue(count);
        newEventInfo.setDetail(eventTime);
        // The broadcast goes out before today's list is fetched, so subscribers hear of the notice
        // even if that fetch fails or returns nothing.
        EventBus.getDefault().post(newEventInfo);
        loadAndNotifyToday(formatId);
    }

    /**
     * Looks for an image key matching the event time shifted by 0, then 1000, 2000 up to 5000,
     * then -1000 down to -5000, and returns the first hit. A positive shift is therefore tried
     * before the negative shift of the same size. The result is an empty string when the map is
     * empty or nothing matches.
     */
    public String getImageNameNear(String deviceId, String eventTime) {
        if (imageNames == null || imageNames.size() == 0) {
            return "";
        }
        String imageName = "";
        long timeOffset = 0;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = 2 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = 3 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = 4 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = 5 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = -1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = -2 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = -3 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = -4 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        timeOffset = -5 * 1000;
        imageName = findImageName(deviceId, eventTime, timeOffset);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        return imageName;
    }

    /**
     * Builds the same deviceId_time key that queryImages stores, after TimeUtils shifts eventTime
     * by timeOffset and formats it as yyyy-MM-dd HH:mm:ss. The match is an exact string lookup, so
     * it succeeds only if the SDK's image times use that same format.
     */
    private String findImageName(String deviceId, String eventTime,
                                 long timeOffset) {
        String key = deviceId
                + "_"
                + TimeUtils.formatTime(eventTime, "yyyy-MM-dd HH:mm:ss",
                timeOffset);
        if (imageNames.containsKey(key)) {
            return imageNames.get(key);
        }
        return "";
    }

    /**
     * Asks the cloud calendar of every device with a non-empty id, starting from today minus the
     * device's remaining storage days. Sticky 1014 is posted when the last callback returns,
     * whether it succeeded or failed.
     */
    public void queryCalendarForDevices(List<Device> devices) {
        // Both collections are cleared up front, so the getters hold no data from an earlier
        // device set while the new requests are pending.
        calendarDays.clear();
        eventList.clear();
        // With no devices, no request is made and the two completion messages are posted at once.
        if (devices == null || devices.size() <= 0) {
            // 没有设备
            EventBus.getDefault().postSticky(
                    new ValueHolder<Integer>(1042));
            EventBus.getDefault().post(
                    new ValueHolder<Integer>(1041));
            return;
        }
        for (Device device : devices) {
            if (TextUtils.isEmpty(device.getDeviceId())) {
                continue;
            }
            // For example, 7 remaining days gives a start date one week before today.
            int queryDay = ChargePackageManager.getInstance()
                    .getRemainingStorageDay(device.getDeviceId());
            ZJLog.i(logTag, "calculateQueryCount deviceId:"
                    + device.getDeviceId() + ",queryDay:" + queryDay);
            String queryDate = TimeUtils.formatDate(
                    "yyyy-MM-dd",
                    TimeUtils.addDays(new Date(), -queryDay));
            final String deviceId = device.getDeviceId();
            // Each request is counted before it is sent, so every decrement in a callback has a
            // matching increment.
            pendingCalendarCount++;
            ZJViewerSdk.getInstance().newMessageInstance(deviceId)
                    .getCloudEventCalender(queryDate, new IEventCalendarCallback() {

                        @Override
                        public void onSuccess(List<String> cloudCalendarDays) {
                            pendingCalendarCount--;
                            if (cloudCalendarDays != null
                                    && cloudCalendarDays.size() > 0) {
                                for (String date : cloudCalendarDays) {
                                    ZJLog.i(logTag,
                                            "onGetCloudEventCalendar: " + date);
                                }
                            }
                            // The reply is stored even when it is null or empty, so every device
                            // that answered gets a key; devices whose request failed get none.
                            calendarDays.put(deviceId, cloudCalendarDays);
                            // The counter is clamped at zero so a stray extra callback cannot
                            // leave it negative for the next batch.
                            if (pendingCalendarCount <=0 ) {
                                pendingCalendarCount = 0;
                                EventBus.getDefault().postSticky(
                                        new ValueHolder<Integer>(1014));
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Errors still count down, so 1014 is posted even when some devices
                            // fail.
                            pendingCalendarCount--;
                            if (pendingCalendarCount <=0 ) {
                                pendingCalendarCount = 0;
                                EventBus.getDefault().postSticky(
                                        new ValueHolder<Integer>(1014));
                            }
                        }
                    }).getTaskId();
        }
    }

    /**
     * When deviceId equals the adapter's header name, the query covers every cached device;
     * otherwise it covers only that device. A type other than ALL turns on the bit-mask filter,
     * and the results arrive asynchronously in eventList.
     */
    public void queryEvents(String deviceId, int eventType, String date) {

        eventList.clear();
        pendingEvents.clear();
        if (deviceId.equals(MessageDeviceAdapter.HEADER_NAME)) {
            if (eventType == EventType.ALL.intValue()) {
                queryAllDevicesEvents(date);
            } else {
                queryAllDevicesEventsByType(eventType, date);
            }
        } else {
            if (eventType == EventType.ALL.intValue()) {
                queryDeviceEvents(deviceId, date);
            } else {
                queryDeviceEventsByType(deviceId, eventType, date);
            }
        }
    }

    /**
     * Sets the filter state read by CloudEventListCallback, then queries one device only if
     * DeviceManager knows it; otherwise 1041 is posted and no 1015 follows.
     */
    private void queryDeviceEventsByType(String deviceId, int eventType,
                                         String date) {
        typeFiltered = true;
        eventTypeFilter = eventType;
        if (!TextUtils.isEmpty(deviceId)
                && DeviceManager.getInstance().containsDevice(deviceId)) {
            // The count is assigned, not incremented, so any count left from an earlier query is
            // dropped.
            pendingEventListCount = 1;
            ZJViewerSdk.getInstance().newMessageInstance(deviceId)
                    .getCloudEventList(date, new CloudEventListCallback(deviceId));
        } else {
            EventBus.getDefault().post(
                    new ValueHolder<Integer>(1041));
        }
    }

    /**
     * Sends one request per cached device whose charge storage covers the date, and raises the
     * pending count once per request.
     */
    private void queryAllDevicesEventsByType(int eventType, String date) {
        typeFiltered = true;
        hasQueryTarget = false;
        eventTypeFilter = eventType;
        if (!DeviceCache.getDeviceList().isEmpty()) {
            for (Device device : DeviceCache.getDeviceList()) {
                if (ChargePackageManager.getInstance()
                        .isWithinChargeStorage(device.getDeviceId(), date)) {
                    hasQueryTarget = true;
                    pendingEventListCount++;
                    ZJViewerSdk.getInstance().newMessageInstance(device.getDeviceId())
                            .getCloudEventList(date, new CloudEventListCallback(device.getDeviceId()));
                }
            }
        }
        // No device qualified, so no callback will ever post 1015; 1041 is posted in its place.
        if (!hasQueryTarget) {
            EventBus.getDefault().post(
                    new ValueHolder<Integer>(1041));
        }
    }

    /**
     * Works like the typed variant, but with typeFiltered off each callback appends every event
     * that survives the low-power removal.
     */
    private void queryDeviceEvents(String deviceId, String date) {
        typeFiltered = false;
        if (!TextUtils.isEmpty(deviceId)
                && DeviceManager.getInstance().containsDevice(deviceId)) {
            pendingEventListCount = 1;
            ZJViewerSdk.getInstance().newMessageInstance(deviceId)
                    .getCloudEventList(date, new CloudEventListCallback(deviceId));
        } else {
            EventBus.getDefault().post(
                    new ValueHolder<Integer>(1041));
        }
    }

    /**
     * Also skips devices with an empty id before counting or sending a request.
     */
    private void queryAllDevicesEvents(String date) {
        typeFiltered = false;
        hasQueryTarget = false;
        if (!DeviceCache.getDeviceList().isEmpty()) {
            for (Device device : DeviceCache.getDeviceList()) {
                if (ChargePackageManager.getInstance()
                        .isWithinChargeStorage(device.getDeviceId(), date)
                        && !TextUtils.isEmpty(device.getDeviceId())) {
                    hasQueryTarget = true;
                    pendingEventListCount++;
                    ZJViewerSdk.getInstance().newMessageInstance(device.getDeviceId())
                            .getCloudEventList(date, new CloudEventListCallback(device.getDeviceId()));
                }
            }
        }
        if (!hasQueryTarget) {
            EventBus.getDefault().post(
                    new ValueHolder<Integer>(1041));
        }
    }

    /**
     * Handles one device's reply: it drops low-power events, tags the rest with the device id and
     * appends them to the shared eventList, then counts down. It reads typeFiltered and
     * eventTypeFilter as they stand when the reply arrives, not as they stood when the request was
     * sent.
     */
    class CloudEventListCallback implements IEventListCallback {
        private String deviceId;

        public CloudEventListCallback(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onSuccess(List<EventBean> events) {
            // A null reply is treated as an empty list, so the count-down below still runs.
            if (events == null) {
                events = new ArrayList<>();
            }
            // Low-power notices are dropped from the event list
            Iterator<EventBean> iterator = events.iterator();
            while (iterator.hasNext()) {
                EventBean event = iterator.next();
                if (event.getEventType() == EventType.LOW_POWER_ALARM.intValue() ||
                	event.getEventType() == EventType.LOW_POWER_SHUTDOWN.intValue()) {
                    iterator.remove();
                }
            }
            for (EventBean event : events) {
                event.setDeviceId(deviceId);
            }
            if (typeFiltered) {
                for (EventBean msg : events) {
                    // ALL bypasses the mask even when typeFiltered is set.
                    if (eventTypeFilter == EventType.ALL.intValue()) {
                        eventList.add(msg);
                    } else if ((msg.getEventType() & eventTypeFilter) > 0) {
                        eventList.add(msg);
                    }
                }
            } else {
                eventList.addAll(events);
            }
            // The callback that brings the count to zero posts 1015 once for the whole batch.
            pendingEventListCount--;
            if (pendingEventListCount <= 0) {
                pendingEventListCount = 0;
                EventBus.getDefault()
                        .post(new ValueHolder<Integer>(1015));
            }
        }

        @Override
        public void onError(int errorCode) {
            // A failed device adds nothing but still counts down, so the UI is still told the
            // batch is finished.
            pendingEventListCount--;
            if (pendingEventListCount <= 0) {
                pendingEventListCount = 0;
                EventBus.getDefault().post(
                        new ValueHolder<Integer>(1015));
            }
        }
    }

    /**
     * Loads cloud image names into imageNames for getImageNameNear, either for one device or, for
     * the header entry, for every cached device. Only the all-devices path posts 1072, once for
     * each device reply; the single-device path posts nothing, so its names show up only on a
     * later lookup.
     */
    public void queryImages(final String deviceId, String date) {
        if (deviceId.equals(MessageDeviceAdapter.HEADER_NAME)) {
            if (DeviceCache.getDeviceList().isEmpty()) {
                return;
            }
            for (final Device device : DeviceCache.getDeviceList()) {
                ZJViewerSdk.getInstance().newImageInstance(device.getDeviceId())
                        .getCloudImageList(date, new IImageListCallback() {
                            @Override
                            public void onSuccess(List<ImageBean> imgList) {
                                for (ImageBean image : imgList) {
                                    // The key format has to stay in step with findImageName, or
                                    // lookups will miss.
                                    imageNames.put(device.getDeviceId() + "_" + image.getImageTime(),
                                            image.getImageName());
                                }
                                EventBus.getDefault().post(
                                        new ValueHolder<Integer>(1072));
                            }

                            @Override
                            public void onError(int i) {

                            }
                        });
            }
        } else {
            ZJViewerSdk.getInstance().newImageInstance(deviceId)
                    .getCloudImageList(date, new IImageListCallback() {

                        @Override
                        public void onSuccess(List<ImageBean> imgList) {
                            for (ImageBean image : imgList) {
                                imageNames.put(
                                        deviceId + "_" + image.getImageTime(),
                                        image.getImageName());
                            }

                        }

                        @Override
                        public void onError(int i) {

                        }
                    });
        }
    }

}
