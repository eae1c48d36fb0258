/*
 * Turns device alarm events into either a full-screen alarm screen or a system notification,
 * through one shared instance. alarmMsg filters an event by type, age, preferences and notice
 * settings, then starts AlarmMsgActivity and schedules a delayed handler check that can fall back
 * to localPush. localPush builds a title and body from the device's cached config and the event
 * type, then hands a LocalPushBean to the text or the media notification builder. Both builders
 * share the rolling NOTIFICATION_ID, which serves as the notification id and as the PendingIntent
 * request code. alarmMsgFromPush opens the alarm screen straight from push data, with none of
 * these checks.
 */
package com.torrelia.care.viewer.push.mediapush;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;
import com.torrelia.care.modelBean.PairInfo;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.AdvertisingActivity;
import com.torrelia.care.viewer.main.AlarmMsgActivity;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.notice.NoticeConfig;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.DateUtil;
import com.torrelia.framwork.utiles.PreferenceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知消息管理器
 */
public class NotificationManager extends NoticeConfig {
    private final String TAG = NotificationManager.class.getSimpleName();
    private static NotificationManager instance;
    /**
     * Rolling id, advanced before each notification: it climbs 1, 2 … 50, and the increment past
     * 50 resets it to 0. Once it wraps, a new notification replaces the older one with the same
     * id, and its PendingIntent, sharing that request code, has its extras replaced.
     */
    private int NOTIFICATION_ID = 0;
    private long lastPushTime;
    private final long THIRTY = 30 * 1000;
    private final long SIXTY = 60 * 1000;
    private final long ONE_HUNDRED_AND_TWENTY = 2 * 60 * 1000;

    /**
     * Bound to the main looper, so queued messages and the delayed runnable from alarmMsg run on
     * the UI thread whichever thread called in.
     */
    private final PushLocalHandler mPushHandler = new PushLocalHandler(Looper.getMainLooper());

    private NotificationManager() {
    }

    /**
     * Posts the event to the handler only when the lower-cased manufacturer string contains the
     * vendor name checked below; on any other device nothing more happens. The new Message keeps
     * its default what value of 0.
     */
    private void pushIfXiaomi(EventBean eventBean) {
        ZJLog.e(TAG, "application push = " + Build.MANUFACTURER.toLowerCase());
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            Message msg = new Message();
            msg.obj = eventBean;
            mPushHandler.sendMessage(msg);
        }
    }

    /**
     * Lazily creates the single instance under the class lock, so every caller shares
     * NOTIFICATION_ID and the handler.
     */
    public static synchronized NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    /**
     * 获取配对从设备id
     *
     * @param context
     * @param mainDeviceId 主设备id
     * @param ioTId        传感器通道id
     * @return
     */
    private static String getPairDeviceId(Context context, String mainDeviceId, long ioTId) {
        // Reads the PairInfo list stored under mainDeviceId in the sp_pair_info preferences and
        // returns the device id of the first entry whose ring id equals ioTId, or the empty string
        // when the list is empty or nothing matches.
        String pairDeviceId = "";
        PreferenceUtils spUtilsLogin = PreferenceUtils.getInstance(context, "sp_pair_info");

        List<PairInfo> pairList = spUtilsLogin.getList(mainDeviceId, PairInfo.class);
        if (pairList.size() == 0) {
            return pairDeviceId;
        }
        for (PairInfo info : pairList
        ) {
            if (info.getRingId() == ioTId) {
                pairDeviceId = info.getDeviceId();
                break;
            }
        }
        return pairDeviceId;
    }

    private static String praseTime(String createTime) {
        // Returns the token after the first space, so "A B" gives "B". With no space, times[1]
        // throws, the exception is caught and the input is returned unchanged. A null input also
        // ends in the catch and yields null.
        String result = createTime;
        try {
            String[] times = createTime.split(" ");
            result = times[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测是否满足推送条件：
     *
     * @return true - 不推送;false - 推送
     */
    private boolean pushInterval(InnerIoTBean innerIoTBean) {
        String pushFlag = (String) innerIoTBean.getPropMap().get("Interval");
        // A missing or non-numeric Interval value makes parseInt throw, and the exception
        // propagates out of localPush.
        int interval = Integer.parseInt(pushFlag);
        return false;
    }

    /**
     * 发送本地通知，文本
     */
    private void sendCommonNotification(Context context, int ioTType, LocalPushBean localPushBean) {
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service, nothing is shown and the id counter is not advanced.
        if (nm == null)
            return;

        NOTIFICATION_ID++;
        if (NOTIFICATION_ID > 50) {
            NOTIFICATION_ID = 0;
        }
        // The channel given here is replaced further down by setChannelId, which picks doorbell or
        // push from the IoT type.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push");
        builder.setContentTitle(localPushBean.getTitle()).setContentText(localPushBean.getBody()).setSmallIcon(R.mipmap.care_logo).setColor(Color.WHITE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setTicker(localPushBean.getBody());
        Intent intent = new Intent();
        String mainDeviceId = localPushBean.getDid();
        // Types at or above MOTION, except the inner doorbell, open AdvertisingActivity. The main
        // device and the inner doorbell open the live video screen for the paired device.
        if ((ioTType >= AIIoTTypeEnum.MOTION.intValue()) && (ioTType != AIIoTTypeEnum.INNER_DOORBELL.intValue())) {// 通道
            intent.putExtra("active_launch", false);
            intent.setClass(context, AdvertisingActivity.class);
        } else {// 主设备以及内部门铃
            // localPushBean.getId() holds the IoT id that localPush stored, so the pairing is
            // looked up per sensor. With no pairing found, the main device id is used.
            String subDeviceId = PushHandler.getInstance().getPairDeviceId(mainDeviceId, localPushBean.getId());
            if (TextUtils.isEmpty(subDeviceId)) {
                subDeviceId = mainDeviceId;
            }
            intent.setClass(context, PushRealTimeVideoActivity.class);
            intent.putExtra("deviceId", subDeviceId);
        }
        // Both doorbell types get their own channel and the bundled doorbell sound as an
        // android.resource URI. On Android 8.0 and later, the sound configured on the channel
        // itself is what plays.
        if (ioTType == AIIoTTypeEnum.DOORBELL.intValue() || ioTType == AIIoTTypeEnum.INNER_DOORBELL.intValue()) {// 门铃
            builder.setChannelId("doorbell");
            String url = "android.resource://" + context.getPackageName() + "/" + R.raw.doorbell;
            builder.setSound(Uri.parse(url));
        } else {
            builder.setChannelId("push");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using NOTIFICATION_ID as the request code keeps PendingIntents for different live
        // notifications apart. FLAG_UPDATE_CURRENT overwrites extras only when an id comes round
        // again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Tapping removes a text notification. The media variant keeps its notification after a
        // tap.
        builder.setAutoCancel(true);
        Notification n = builder.build();
        nm.notify(NOTIFICATION_ID, n);
    }

    /**
     * 发送本地通知，图片
     */
    private void sendMediaNotification(Context context, LocalPushBean localPushBean) {
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null)
            return;

        NOTIFICATION_ID++;
        if (NOTIFICATION_ID > 50) {
            NOTIFICATION_ID = 0;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push");
        builder.setContentTitle(localPushBean.getTitle()).setContentText(localPushBean.getBody()).setSmallIcon(R.mipmap.care_logo).setColor(Color.WHITE)
                .setPriority(NotificationCompat.PRIORITY_MAX).setTicker(localPushBean.getBody());

        // GIFShowActivity receives everything it needs as extras: device, title, body, time and
        // the cloud image file id.
        Intent intent = new Intent(context, GIFShowActivity.class);
        intent.putExtra("push_did", localPushBean.getDid());
        intent.putExtra("push_title", localPushBean.getTitle());
        intent.putExtra("push_body", localPushBean.getBody());
        intent.putExtra("push_time", localPushBean.getTime());
        intent.putExtra("cloudImageFileId", localPushBean.getCloudImageFileId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // The notification stays in the shade after being tapped.
        builder.setAutoCancel(false);
        Notification n = builder.build();
        nm.notify(NOTIFICATION_ID, n);
    }

    /**
     * 告警消息
     */
    public void alarmMsg(EventBean eventBean) {
        // The list comes from NoticeConfig. When it is null there is no filtering. When it is
        // non-null, only event types contained in it go on.
        List<Integer> eventList = getEventList();
        if (eventList != null) {
            if (!eventList.contains(eventBean.getEventType())) {
                ZJLog.e(TAG, "cant show full screen alert eventType:" + eventBean.getEventType());
                return;
            }
        }
        // Events older than 60 s are dropped. For example, an event created 90 s ago gives 90000 >
        // 60000 and returns, while one created 30 s ago continues.
        final long createTime = DateUtil.Companion.toMillis(eventBean.getCreateTime());
        if (System.currentTimeMillis() - createTime > 60 * 1000) {
            return;
        }
        String deviceId = eventBean.getDeviceId();
        // Any non-empty value stored under "4GDeviceOnline" plus the device id stops the alarm for
        // that device.
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance(BaseApplication.getInstance()).getString("4GDeviceOnline" + deviceId))) {
            return;
        }
        String mainDeviceId = eventBean.getDeviceId();
        int eventType = eventBean.getEventType();
        // Weak notice takes precedence over full-screen alerts. The event is posted on EventBus
        // wrapped in a ValueHolder with code 1067, and no activity is started.
        boolean weakNotice = NoticeConfig.Companion.getWeakNotice();
        if (weakNotice) {
            ZJLog.e(TAG, "show weak notice");
            EventBus.getDefault().post(new ValueHolder<>(1067, eventBean));
            return;
        }
        if (!NoticeConfig.Companion.getFullScreenAlert()) {
            ZJLog.e(TAG, "cant show full screen alert fullScreenAlert:" + NoticeConfig.Companion.getFullScreenAlert());
            return;
        }
        ZJLog.e(TAG, "cant show full screen alert eventType:" + eventBean.getEventType());
        Context context = CareViewerApplication.getInstance().getContext();
        // Shared devices never get the full-screen alarm.
        if (DeviceManager.getInstance().isSharedDevice(mainDeviceId)) {
            ZJLog.e(TAG, "device by share");
            return;
        }
        // The same pairing lookup used for notifications picks which camera the alarm screen
        // opens, falling back to the reporting device.
        String subDeviceId = PushHandler.getInstance().getPairDeviceId(mainDeviceId, eventBean.getIoTId());
        if (TextUtils.isEmpty(subDeviceId)) {
            subDeviceId = mainDeviceId;
        }
        Intent intent = new Intent(context, AlarmMsgActivity.class);
        intent.putExtra("deviceId", subDeviceId);
        intent.putExtra("eventType", eventType);
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Two seconds after the alarm screen is started, the manufacturer check runs on the main
        // looper. It may queue a message whose handling calls localPush for this event.
        mPushHandler.postDelayed(() -> pushIfXiaomi(eventBean), 2000L);
    }

    /**
     * 消息推送告警
     *
     * @param eventId 事件ID
     */
    public void alarmMsgFromPush(Context context, String subDeviceId, int eventType, long ioTId, int eventId) {
        // The id received from the push is passed in the main-device position of the pairing
        // lookup. The result, or subDeviceId when it is empty, becomes the deviceId extra.
        String mainDeviceId = PushHandler.getInstance().getPairDeviceId(subDeviceId, ioTId);
        if (TextUtils.isEmpty(mainDeviceId)) {
            mainDeviceId = subDeviceId;
        }
        Intent intent = new Intent(context, AlarmMsgActivity.class);
        intent.putExtra("deviceId", mainDeviceId);
        intent.putExtra("eventType", eventType);
        // Unlike alarmMsg, the alarm screen also gets the event id and a from_push marker. There
        // are no type, age or settings checks here.
        intent.putExtra("eventID", eventId);
        intent.putExtra("from_push", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the same inherited list that alarmMsg checks; when that list is non-null, alarmMsg
     * only continues for event types contained in it.
     */
    public List<Integer> getIgnoreEventList() {
        return getEventList();
    }

    /**
     * 发送本地通知
     */
    public void localPush(final EventBean eventBean) {
        String mainDeviceId = eventBean.getDeviceId();
        // The EVENT inner IoT's PushFlag acts as a master switch: a value equal to CLOSE
        // suppresses every local notification for the device.
        DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mainDeviceId);
        InnerIoTBean innerIoTBean = deviceConfig.getInnerIoTBean(AIIoTTypeEnum.EVENT);
        String pushFlag = (String) innerIoTBean.getPropMap().get("PushFlag");
        if (Integer.parseInt(pushFlag) == PushTypeEnum.CLOSE.intValue()) {// 关闭通知
            return;
        }
        int eventType = eventBean.getEventType();
        Context context = CareViewerApplication.getInstance().getContext();
        String deviceName = DeviceManager.getInstance().getDeviceName2(mainDeviceId);
        // Devices with no stored name are shown under the default new-device label.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = context.getResources().getString(R.string.default_new_device_name);
        }

        // An event type matched by none of the branches below still gets a notification, with
        // title and body left as LocalPushBean has them by default.
        LocalPushBean localPushBean = new LocalPushBean();
        // 移动侦测
        if (eventType == EventType.MOTION.intValue()) {
            // Motion and human-detect events first pass through pushInterval; a true result drops
            // the notification.
            boolean pushFlagTemp = pushInterval(innerIoTBean);
            if (pushFlagTemp) {
                return;
            }
            localPushBean.setTitle(context.getResources().getString(R.string.alarm_motion_detect_label).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            // The device name is formatted into the resource string, and Html.fromHtml plus
            // String.valueOf reduce any markup to plain text for the notification body.
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.message_motion_detect_tips), deviceName))));
            lastPushTime = System.currentTimeMillis();
        }
        // 有人走动的嫌疑
        else if (eventType == EventType.HUMAN_DETECT.intValue()) {
            boolean pushFlagTemp = pushInterval(innerIoTBean);
            if (pushFlagTemp) {
                return;
            }
            localPushBean.setTitle(context.getResources().getString(R.string.push_body_detected_alert_title).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.message_person_detect_tips), deviceName))));
            lastPushTime = System.currentTimeMillis();
        }
        // 人体传感器
        else if (eventType == EventType.HUMAN_ALARM.intValue()) {
            // Sensor events name the hub IoT, found by IoT id and type, rather than the camera, so
            // the body shows which sensor fired.
            String subDeviceName = DeviceManager.getInstance().getHubIoTName(mainDeviceId, eventBean.getIoTId(), eventBean.getIoTType());
            localPushBean.setTitle(context.getResources().getString(R.string.setting_body_sensor_label).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.message_body_sensor_triggered_tips), subDeviceName))));
        }
        // 门磁传感器
        else if (eventType == EventType.DOOR_ALARM.intValue()) {
            String subDeviceName = DeviceManager.getInstance().getHubIoTName(mainDeviceId, eventBean.getIoTId(), eventBean.getIoTType());
            localPushBean.setTitle(context.getResources().getString(R.string.setting_gate_sensor_label).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.message_magnetometer_sensor_triggered_tips), subDeviceName))));
        } else if (eventType == EventType.FACE.intValue()) {
            String subDeviceName = DeviceManager.getInstance().getHubIoTName(mainDeviceId, eventBean.getIoTId(), eventBean.getIoTType());
            localPushBean.setTitle(context.getResources().getString(R.string.face_alert));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.face_alert_tips1), subDeviceName))));
        } // 烟雾传感器
        else if (eventType == EventType.SMOKE_ALARM.intValue()) {
            String subDeviceName = DeviceManager.getInstance().getHubIoTName(mainDeviceId, eventBean.getIoTId(), eventBean.getIoTType());
            localPushBean.setTitle(context.getResources().getString(R.string.setting_smoke_sensor_label).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.message_smoke_sensor_triggered_tips), subDeviceName))));
        }
        // 燃气传感器
        else if (eventType == EventType.GAS_ALARM.intValue()) {
            String subDeviceName = DeviceManager.getInstance().getHubIoTName(mainDeviceId, eventBean.getIoTId(), eventBean.getIoTType());
            localPushBean.setTitle(context.getResources().getString(R.string.setting_gas_sensor_label).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.message_gas_sensor_triggered_tips), subDeviceName))));
        } else if (eventType == EventType.DOORBELL.intValue() || eventType == EventType.INNER_DOORBELL.intValue()) {// 门铃
            String subDeviceName = DeviceManager.getInstance().getHubIoTName(mainDeviceId, eventBean.getIoTId(), eventBean.getIoTType());
            localPushBean.setTitle(context.getResources().getString(R.string.doorbell_label).concat(context.getResources().getString(R.string.devicelist_alarm_message_tips)));
            localPushBean.setBody(String.valueOf(android.text.Html.fromHtml(String.format(context.getResources().getString(R.string.doorbell_someone_tap_tips), subDeviceName))));
        }
        // Only the time part of the creation time is kept for the media screen's time extra.
        localPushBean.setTime(praseTime(eventBean.getCreateTime()));
        localPushBean.setType(eventType);
        localPushBean.setDid(mainDeviceId);
        localPushBean.setId(eventBean.getIoTId());
        // Text is the default. Only when the device has a MOTION hub IoT whose type matches does
        // its PushFlag decide. A value equal to PUSH_GIF selects the media notification, and a
        // non-numeric value makes Integer.valueOf throw.
        int pushType = PushTypeEnum.PUSH_TXT.intValue();
        AIIoTTypeEnum ioTType = AIIoTTypeEnum.MOTION;
        HubIoTBean hubIoTBean = deviceConfig.getHubIoTBean(ioTType);
        if (hubIoTBean != null) {
            if (hubIoTBean.getIoTType() == ioTType) {
                String key = "PushFlag";
                String value = (String) hubIoTBean.getPropMap().get(key);
                pushType = Integer.valueOf(value);
            }
        }
        if (pushType == PushTypeEnum.PUSH_GIF.intValue()) {// gif
            sendMediaNotification(context, localPushBean);
        } else {// 文本
            // The IoT type of the event, not its event type, is passed on, since the text builder
            // chooses the target screen and channel from it.
            sendCommonNotification(context, eventBean.getIoTType(), localPushBean);
        }
    }

    /**
     * Stores the flag in NoticeConfig, where alarmMsg reads it before starting the full-screen
     * alarm.
     */
    public void setFullScreenAlert(boolean enabled) {
        NoticeConfig.Companion.setFullScreenAlert(enabled);
    }

    /**
     * Stores the flag in NoticeConfig; when set, alarmMsg posts the event on EventBus instead of
     * showing the alarm screen.
     */
    public void setWeakNotice(boolean enabled) {
        NoticeConfig.Companion.setWeakNotice(enabled);
    }

    /**
     * A static nested class holds no implicit reference to the outer instance, so it reaches the
     * singleton through getInstance.
     */
    private static class PushLocalHandler extends Handler {

        public PushLocalHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * Runs on the main looper for messages queued after the delayed check in alarmMsg.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            EventBean eventBean = (EventBean) msg.obj;
            List<Activity> activityList = CareViewerApplication.getInstance().activityList;
            try {
                // Only foreground states 0 and 2 lead to a local notification. Any other state
                // removes pending messages whose what is 0 and shows nothing.
                int flage = AppUtils.getForegroundState(BaseApplication.getInstance());
                if (flage != 2 && flage != 0) {
                    removeMessages(0);
                } else {
                    // The last entry of the activity list is used to reach the UI thread. An empty
                    // list throws, and the catch below logs the failure instead of notifying.
                    Activity lastActivity = activityList.get(activityList.size() - 1);
                    // The handler already runs on the main looper, so runOnUiThread executes
                    // localPush immediately rather than queueing it.
                    lastActivity.runOnUiThread(() -> {
                        NotificationManager.getInstance().localPush(eventBean);
                    });
                }
            } catch (Exception e) {
                Log.e("notificationmanager", "s失败");
            }
        }
    }
}
