/*
 * Receives parsed push payloads in either the older or the newer media format, copies their fields
 * into shared instance state, and then either posts a system notification or, when the user tapped
 * a push, opens the matching screen. handlePushMessage must run first, because sendNotification,
 * getGifImageUrl and the notification builders all read the fields it sets. For animated-image
 * pushes, a lookup request resolves a host and path and a second request downloads the bytes.
 * Those bytes then feed either a big-picture notification or the GIF viewer, and request failures
 * or unsuccessful responses while posting fall back to a plain notification. It also uploads the
 * push token once the viewer SDK reports a usable server connection.
 */
package com.torrelia.care.viewer.push.mediapush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.PushPlatformEnum;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.torrelia.care.modelBean.PairInfo;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.main.AdvertisingActivity;
import com.torrelia.care.viewer.main.AlarmMsgActivity;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.care.viewer.push.mediapush.old.OldMediaGIFBean;
import com.torrelia.care.viewer.push.mediapush.old.OldMediaPushBean;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.StorageHelper;
import com.torrelia.push.PushManager;
import com.torrelia.push.callback.InitPushCallback;

import app.care.network.api.client.RetrofitManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Marked as an AndroidAnnotations bean, yet the class also keeps its own lazily created instance;
 * the message fields below always describe the push most recently passed to handlePushMessage.
 */
@EBean
public class PushHandler {

    private final String TAG = PushHandler.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * message fields and notification counter.
     */
    private static PushHandler instance = null;

    /**
     * Only one of these two beans is read per message, chosen by isOldPush; both are replaced on
     * every handlePushMessage call.
     */
    private MediaPushBean.MediaInfoBean mediaInfoBean;
    private OldMediaPushBean.MediaInfoBean oldMediaInfoBean;

    /**
     * 设备id
     **/
    private String mDeviceId;
    /**
     * Title and body copied from the current bean; they fill the notification text, the ticker and
     * the viewer extras.
     */
    private String mTitle;
    private String mBody;
    /**
     * 事件类型
     **/
    private int mIoTType;
    /**
     * Event id from the payload; getPairDeviceId matches it against stored ring ids to find a
     * paired device.
     */
    private long mIoTId;
    /**
     * 消息类型
     **/
    private int mPushFlag;
    /**
     * True when the current message uses the older payload layout; it selects which bean and which
     * event-type enum the later steps consult.
     */
    private boolean isOldPush;

    /**
     * Obtained from the application object in the constructor; every intent started from it here
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    /**
     * Last notification id used, restored from the file_common preferences so numbering continues
     * across restarts; it also serves as the PendingIntent request code.
     */
    private int NOTIFICATION_ID;

    /**
     * The context is read first because the SDK manager call and the preference lookup both need
     * it; the stored id becomes the base for the next increment.
     */
    PushHandler() {
        mContext = CareViewerApplication.getInstance().getContext();
        // Called with the context before any SDK use; its return value is discarded.
        ViewerSdkManager.getInstance(mContext);
        NOTIFICATION_ID = PreferenceUtils.getPreference(mContext, "file_common").getInt("notification_id");
    }

    /**
     * Lazily creates the shared handler on first use and returns the same object on every later
     * call.
     */
    public static PushHandler getInstance(){
        if (instance == null){
            instance = new PushHandler();
        }
        return instance;
    }

    /**
     * Starts the push library; only a successful start with a non-empty token leads to an upload,
     * and a failed start does nothing, so no token is sent in that case.
     */
    public void selectPushPlatform(Context context) {
        PushManager.getInstance().initPush(context, true, new InitPushCallback() {
            @Override
            public void onInitPushSuccess(@NotNull PushManager.PushPlatformEnum platformEnum, @NotNull String token) {
                if (!TextUtils.isEmpty(token)) {
                    PushPlatformEnum pushPlatformEnum = getPushPlatformEnum(platformEnum);
                    setPushToken(pushPlatformEnum, token);
                }
            }

            @Override
            public void onInitPushFailed(int i) {
            }
        });
    }

    /**
     * Translates the push library's platform constant into the viewer SDK constant of the same
     * name; a constant with no counterpart yields null.
     */
    @Nullable
    private PushPlatformEnum getPushPlatformEnum(@NotNull PushManager.PushPlatformEnum platformEnum) {
        if (platformEnum == PushManager.PushPlatformEnum.FCM) {
            return PushPlatformEnum.FCM;
        } else if (platformEnum == PushManager.PushPlatformEnum.GETUI) {
            return PushPlatformEnum.GETUI;
        } else if (platformEnum == PushManager.PushPlatformEnum.HUAWEI) {
            return PushPlatformEnum.HUAWEI;
        } else if (platformEnum == PushManager.PushPlatformEnum.OPPO) {
            return PushPlatformEnum.OPPO;
        } else if (platformEnum == PushManager.PushPlatformEnum.VIVO) {
            return PushPlatformEnum.VIVO;
        }
        if (platformEnum == PushManager.PushPlatformEnum.XIAOMI) {
            return PushPlatformEnum.XIAOMI;
        }

        return null;
    }


    /**
     * Event-type codes of the older payload format. The numbers are not contiguous (13 is followed
     * by 20, 34 by 40), so callers compare against intValue rather than ordinal positions.
     */
    public enum OldIoTTypeEnum {
        /**
         * 未知
         */
        UNKNOWN(-1),
        /**
         * 遥控器
         */
        REMOTE_CTRLER(0),
        /**
         * 门磁
         */
        DOOR_SWITCH(1),
        /**
         * 烟感
         */
        SMOKE_TRANSDUCER(2),
        /**
         * 燃气
         */
        GAS_SENSOR(3),
        /**
         * 开关
         */
        LIGHT_SWITCH(4),
        /**
         * 窗帘
         */
        CURTAIN(5),
        /**
         * 插座
         */
        JACK(6),
        /**
         * 红外对管
         */
        PIR(7),
        /**
         * 浸水
         */
        WAT(8),
        /**
         * 空调
         */
        ERG(9),
        /**
         * 蜂鸣报警器
         */
        ALARM_BEER(10),
        /**
         * JACK_HVAC
         */
        JCAK_HVAC(11),
        /**
         * Multi_switch
         */
        MULTI_SWITCH(12),
        /**
         * 窗帘电机
         */
        SHUTTER_MOTOR(13),
        /**
         * 玻璃破碎
         */
        GLASSBROKEN_SENSOR(20),
        /**
         * 人体
         */
        INFRARED_SENSOR(23),
        /**
         * 阀门
         */
        BATTERY_VALVE(24),
        /**
         * 压力
         */
        AIRFLOW_SENSOR(25),
        /**
         * 多按键
         */
        MULTICTR(32),
        /**
         * 机械锁
         */
        INTEL_LOCK(33),
        /**
         * 门铃
         */
        DOORBELL(34),
        /**
         * 一氧化碳
         */
        CO_SENSOR(40),
        /**
         * DAC Motion机械编码事件
         */
        MOTION(100),
        /**
         * 人体事件
         */
        HUMAN_DETECT(101),
        /**
         * 门铃
         */
        INNER_DOORBELL(102),
        /**
         * 红外
         */
        INNER_IRLED(103),
        /**
         * 照明
         */
        INNER_LIGHT(104),
        /**
         * MANUAL snap
         */
        MANUAL_SNAP(105),
        /**
         * 低功耗告警
         */
        LOW_POWER_ALARM(10000),
        /**
         * 电量不足关机
         */
        LOW_POWER_SHUTDOWN(10001);
        /**
         * Wire code for the constant, fixed by the constructor and returned unchanged by intValue.
         */
        private int value = 0;

        OldIoTTypeEnum(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * Returns true when the code falls into one of six accepted windows of the newer event enum:
     * four inclusive ranges between named constants and two single codes. Any other code returns
     * false.
     */
    private boolean isDacType(int eventType) {
        if (eventType >= AIIoTTypeEnum.REMOTE_CTRLER.intValue() && eventType <= AIIoTTypeEnum.SHUTTER_MOTOR.intValue()) {
            return true;
        }
        if (eventType == AIIoTTypeEnum.GLASS_BROKEN_SENSOR.intValue()) {
            return true;
        }
        if (eventType >= AIIoTTypeEnum.INFRARED_SENSOR.intValue() && eventType <= AIIoTTypeEnum.AIRFLOW_SENSOR.intValue()) {
            return true;
        }
        if (eventType >= AIIoTTypeEnum.MULTI_CTR.intValue() && eventType <= AIIoTTypeEnum.DOORBELL.intValue()) {
            return true;
        }
        if (eventType == AIIoTTypeEnum.CO_SENSOR.intValue()) {
            return true;
        }
        if (eventType >= AIIoTTypeEnum.MOTION.intValue() && eventType <= AIIoTTypeEnum.INNER_LAMP.intValue()) {
            return true;
        }

        return false;
    }



    /**
     * First of two requests for an animated-image push: it asks the server where the media lives,
     * then hands the answer to getGifImageStream. clickPush tells each later step whether to show
     * the viewer (after a tap) or post a notification (on arrival).
     */
    @Background
    void getGifImageUrl(boolean clickPush) {
        // Older payloads are resolved through getOldGifInfo with the bean's url, and the server
        // signals success with code 1000.
        if (isOldPush) {
            RetrofitManager.getInstance().getApiService().getOldGifInfo(oldMediaInfoBean.getUrl()).enqueue(new Callback<OldMediaGIFBean>() {
                @Override
                public void onResponse(Call<OldMediaGIFBean> call, Response<OldMediaGIFBean> response) {
                    ZJLog.d("NotifacationClick6", "mPushFlag = " + mPushFlag);
                    OldMediaGIFBean oldMediaGIFBean = response.body();
                    // Retrofit returns a null body for an unsuccessful HTTP status, so this single
                    // check covers both HTTP and application-level failure.
                    if (oldMediaGIFBean != null && oldMediaGIFBean.getCode() == 1000) {
                        getGifImageStream(null, oldMediaGIFBean, clickPush);
                    } else {
                        if (!clickPush) {
                            sendCommonNotification();
                        }
                    }

                }

                @Override
                public void onFailure(Call<OldMediaGIFBean> call, Throwable t) {
                    ZJLog.d("NotifacationClick7", "mPushFlag = " + mPushFlag);
                    Log.e(TAG, "getGifImageUrl onFailure:" + t.toString());
                    // On a network failure a tap still leads somewhere: the app is brought up
                    // through startSplashActivity instead of the viewer.
                    if (!clickPush) {
                        sendCommonNotification();
                    } else {
                        startSplashActivity();
                    }

                }
            });
        } else {
            String picUrl = "";
            if (isOldPush) {
                picUrl = oldMediaInfoBean.getUrl();
            } else {
                picUrl = mediaInfoBean.getPictureURL();
            }
            ZJLog.d("NotifacationClick8", "picUrl = " + picUrl);
            // Newer payloads use the bean's picture URL as the lookup key, and the server reports
            // success with CODE equal to the string "0".
            RetrofitManager.getInstance().getApiService().getGifInfo(picUrl).enqueue(new Callback<MediaGIFBean>() {
                @Override
                public void onResponse(Call<MediaGIFBean> call, Response<MediaGIFBean> response) {
                    MediaGIFBean mediaGIFBean = response.body();
                    ZJLog.d("NotifacationClick9", "clickPush = " + clickPush + "    mediaGIFBean = " + (mediaGIFBean != null && mediaGIFBean.getCODE().equals("0")));
                    if (mediaGIFBean != null && mediaGIFBean.getCODE().equals("0")) {
                        getGifImageStream(mediaGIFBean, null, clickPush);
                    } else {
                        if (!clickPush) {
                            sendCommonNotification();
                        }
                    }

                }

                @Override
                public void onFailure(Call<MediaGIFBean> call, Throwable t) {
                    Log.e(TAG, "getGifImageUrl onFailure:" + t.toString());
                    ZJLog.d("NotifacationClick9", "onFailure = " + t.toString() + "  clickPush = " + clickPush);
                    // Same fallback as the older branch: a plain notification on arrival, or the
                    // app launch after a tap.
                    if (!clickPush) {
                        sendCommonNotification();
                    } else {
                        startSplashActivity();
                    }
                }
            });
        }

    }

    /**
     * Second request: builds the download URL from the host and path returned by the lookup and
     * fetches the raw bytes. Exactly one of the two GIF beans is non-null, matching isOldPush, and
     * only that one is read.
     */
    private void getGifImageStream(MediaGIFBean mediaGIFBean, OldMediaGIFBean oldMediaGIFBean, boolean clickPush) {
        String host = "";
        String path = "";
        if (isOldPush) {
            host = oldMediaGIFBean.getData().getHost();
            path = oldMediaGIFBean.getData().getPath();
        } else {
            host = mediaGIFBean.getBODY().getData().getHost();
            path = mediaGIFBean.getBODY().getData().getPath();
        }
        String imageUrl = "https://" + host + "/" + path;
        String response = "getGifImageStream: imageUrl:" + imageUrl;
        RetrofitManager.getInstance().getApiService().downloadFile(imageUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // The whole body is read into memory because the same bytes feed both
                            // the first-frame decode and the intent extra.
                            byte[] resource = responseBody.bytes();
                            // A tap opens the viewer at once with the bytes; an arrival builds a
                            // notification whose large image is the first frame cut from the same
                            // buffer.
                            if (clickPush) {
                                showGIF(resource);
                            } else {
                                sendMediaNotification(resource, getFirstImage(resource));
                            }

                        } else {
                            if (!clickPush) {
                                sendCommonNotification();
                            }
                        }
                    } else {
                        if (!clickPush) {
                            sendCommonNotification();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "getGifStream onFailure:" + t.toString());
                if (!clickPush) {
                    sendCommonNotification();
                }
            }
        });
    }

    /**
     * Opens the GIF viewer directly, passing the device id, title, body and time from whichever
     * bean is current, plus the downloaded bytes as an extra.
     */
    private void showGIF(byte[] gifs) {
        Intent intent = new Intent(mContext, GIFShowPushActivity.class);
        intent.putExtra("push_did", isOldPush ? oldMediaInfoBean.getDid() : mediaInfoBean.getDID());
        intent.putExtra("push_title", isOldPush ? oldMediaInfoBean.getTitle() : mediaInfoBean.getTitle());
        intent.putExtra("push_body", isOldPush ? oldMediaInfoBean.getBody() : mediaInfoBean.getBody());
        intent.putExtra("push_time", isOldPush ? oldMediaInfoBean.getTime() : mediaInfoBean.getTime());
        intent.putExtra("push_gifs", gifs);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Posts a big-picture notification for an animated-image push that has arrived; tapping it
     * opens the GIF viewer with the full byte buffer already attached, so no further download is
     * needed.
     */
    private void sendMediaNotification(byte[] gifBytes, Bitmap mBitMap) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Advances the id before use and wraps after 50: a stored 50 becomes 51 and then 0. Ids
        // therefore cycle through 0 to 50, and starting from a stored 0 the 52nd notification
        // reuses the first one's id and replaces it if it is still shown.
        ++NOTIFICATION_ID;
        if (NOTIFICATION_ID > 50) {
            NOTIFICATION_ID = 0;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "push");
        // mBitMap can be null when the first frame could not be extracted; it is passed unchanged
        // to both the large icon and the big picture.
        builder.setContentTitle(mTitle)
                .setContentText(mBody)
                .setSmallIcon(R.mipmap.care_logo)
                .setTicker(mBody)
                .setLargeIcon(mBitMap);
        // On API 17 and later, applies the expanded big-picture layout, with the title repeated
        // above the image.
        if (Build.VERSION.SDK_INT > 16) {
            // 给大图添加一个标题
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
            bigPicture.setBigContentTitle(mTitle);
            bigPicture.bigPicture(mBitMap);
            builder.setStyle(bigPicture);
        }

        //点击通知事件
        Intent intent = new Intent(mContext, GIFShowPushActivity.class);
        intent.putExtra("push_did", mDeviceId);
        intent.putExtra("push_title", mTitle);
        intent.putExtra("push_body", mBody);
        // The time comes from the bean because no field holds it; the other extras come from the
        // copied fields.
        intent.putExtra("push_time", isOldPush ? oldMediaInfoBean.getTime() : mediaInfoBean.getTime());
        intent.putExtra("push_gifs", gifBytes);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the notification id as the request code keeps the PendingIntents of different
        // slots distinct, and FLAG_UPDATE_CURRENT refreshes the extras when a slot is reused, so
        // each visible notification opens its own GIF bytes.
        PendingIntent pi = PendingIntent.getActivity(mContext, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        // Stays on screen after a tap, unlike the plain notification, which cancels itself.
        builder.setAutoCancel(false);
        nm.notify(NOTIFICATION_ID, builder.build());

        /**保存ID**/
        PreferenceUtils.getPreference(mContext, "file_common").putInt("notification_id", NOTIFICATION_ID);
    }

    /**
     * Cuts the first still image out of the downloaded buffer: bytes 4 to 7 hold the image length,
     * decoded by VersionUtils.bytesToInt, and the image data starts at byte 8. Example: a
     * 1,008-byte buffer announcing 1,000 decodes bytes 8 to 1,007, while announcing 1,001 or 0
     * returns null, as does any buffer shorter than 8 bytes. decodeByteArray itself also yields
     * null for undecodable data.
     */
    private Bitmap getFirstImage(byte[] cBytes) {
        if (cBytes.length < 8) {
            return null;
        }
        byte[] byteLength = new byte[4];
        System.arraycopy(cBytes, 4, byteLength, 0, byteLength.length);
        int imageLength = VersionUtils.bytesToInt(byteLength);
        if (imageLength <= 0 || imageLength > cBytes.length - 8) {
            return null;
        }

        byte[] image = new byte[imageLength];
        System.arraycopy(cBytes, 8, image, 0, image.length);
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Writes the buffer to the cloud subdirectory under deviceId/cloudfile/flagName.data,
     * overwriting any existing file, and does nothing when external storage is not mounted.
     * Failures are printed and swallowed, and the stream is flushed and closed in the finally
     * block whether or not the write succeeded.
     */
    private void saveGifToFile(byte[] buffer, String deviceId, String flagName) {
        if (StorageHelper.getInstance().isSdCardMounted()) {
            File parentFile = FileUtil.getSubDir("/cloud");
            String fileName = parentFile.getAbsolutePath() + "/" + deviceId + "/cloudfile/" + flagName + ".data";
            FileOutputStream fos = null;
            try {
                File file = new File(fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                fos.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Posts a notification without an image. The channel depends on the event type, and the tap
     * target depends on the device's full-screen alert switch and the event type.
     */
    private void sendCommonNotification() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Same id cycle as the media notification; both share this field, so the two kinds
        // interleave within the one range 0 to 50.
        ++NOTIFICATION_ID;
        if (NOTIFICATION_ID > 50) {
            NOTIFICATION_ID = 0;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "push");
        builder.setContentTitle(mTitle).setContentText(mBody)
                .setSmallIcon(R.mipmap.care_logo)
                .setTicker(mBody);

        Intent intent = new Intent();

        // Doorbell detection uses the enum that matches the payload format, because each format
        // has its own event-type enum.
        boolean isDoorbell = false;
        if (isOldPush) {
            if (mIoTType == OldIoTTypeEnum.DOORBELL.intValue() || mIoTType == OldIoTTypeEnum.INNER_DOORBELL.intValue()) {
                isDoorbell = true;
            }
        } else {
            if (mIoTType == AIIoTTypeEnum.DOORBELL.intValue() || mIoTType == AIIoTTypeEnum.INNER_DOORBELL.intValue()) {
                isDoorbell = true;
            }
        }
        // Doorbell events go to the doorbell channel with the bundled ringtone; everything else
        // uses the push channel the builder was created with.
        if (isDoorbell) {
            builder.setChannelId("doorbell")
                    .setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.ringtone));
        } else {
            builder.setChannelId("push");
        }
        // getMotionSwitch defaults to true, so a device with no saved setting sends the tap to the
        // alarm message screen with the device id, format flag and event type.
        if (getInstance().getMotionSwitch(mDeviceId)) {
            intent.setClass(mContext, AlarmMsgActivity.class);
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("is_old_push", isOldPush);
            intent.putExtra("eventType", mIoTType);
            intent.putExtra("from_push", true);
        } else {
            // Otherwise, non-negative codes below MOTION, or the inner doorbell, open live video
            // of the paired device, falling back to the reporting device when no pairing matches.
            // All remaining codes open the advertising screen. With the older enum, for example,
            // 34 opens live video and 101 does not.
            boolean mediaPushBean = false;
            if (isOldPush) {
                mediaPushBean = ((mIoTType < OldIoTTypeEnum.MOTION.intValue()
                        && mIoTType >= 0)
                        || mIoTType == OldIoTTypeEnum.INNER_DOORBELL.intValue());
            } else {
                mediaPushBean = ((mIoTType < AIIoTTypeEnum.MOTION.intValue()
                        && mIoTType >= 0)
                        || mIoTType == AIIoTTypeEnum.INNER_DOORBELL.intValue());
            }
            if (mediaPushBean) {
                String doorBellDeviceId = getInstance().getPairDeviceId(mDeviceId, mIoTId);
                String deviceId = TextUtils.isEmpty(doorBellDeviceId) ? mDeviceId : doorBellDeviceId;
                intent.setClass(mContext, PushRealTimeVideoActivity.class);
                intent.putExtra("deviceId", deviceId);
            } else {
                intent.putExtra("active_launch", false);
                intent.setClass(mContext, AdvertisingActivity.class);
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(mContext, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
        /**保存ID**/
        PreferenceUtils.getPreference(mContext, "file_common").putInt("notification_id", NOTIFICATION_ID);
    }

    /**
     * Reads the per-device full-screen alert flag from the full_screen_alert preferences, keyed by
     * device id; a missing key counts as enabled.
     */
    public boolean getMotionSwitch(String deviceId) {
        return PreferenceUtils.getPreference(mContext, "full_screen_alert").getBoolean(deviceId, true);
    }

    /**
     * 获取配对设备的id
     */
    public String getPairDeviceId(String doorBellId, long ringDid) {
        // Loads the pair list saved under the doorbell's id and returns the device id of the first
        // entry whose ring id equals ringDid. An empty list or no match gives an empty string,
        // which callers treat as no pairing.
        List<PairInfo> pairInfos = PreferenceUtils.getPreference(mContext, "sp_pair_info").getList(doorBellId, PairInfo.class);
        if (pairInfos.size() == 0) {
            return "";
        }
        for (PairInfo pairInfo : pairInfos) {
            if (pairInfo.getRingId() == ringDid) {
                return pairInfo.getDeviceId();
            }
        }
        return "";
    }

    /**
     * 是否是老版本的打包格式
     */
    public boolean isOldPush(String message) {
        // Decides the format from media_info.Version: an absent value or the string "1" means
        // older, any other value means newer. A message that is not JSON or lacks media_info is
        // reported as newer, because the exception skips both true returns. Example:
        // {"media_info":{"Version":"2"}} gives false.
        ZJLog.i("isOldPush", "message = " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject mediaJson = jsonObject.getJSONObject("media_info");
            mediaJson.has("Version");
            if (!mediaJson.has("Version")) {
                return true;
            } else {
                if ("1".equals(mediaJson.getString("Version"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Entry point for each push: copies the payload into the fields, taking every value from the
     * old or the new bean according to isOldPush, then routes on clickPush. The bean for the other
     * format may be null, since only the selected one is dereferenced here. An exception thrown
     * during this call is logged and ends handling of the message.
     */
    public void handlePushMessage(boolean isOldPush, OldMediaPushBean.MediaInfoBean oldMediaInfoBean, MediaPushBean.MediaInfoBean mediaInfoBean, boolean clickPush) {

        try {
            this.isOldPush = isOldPush;
            this.oldMediaInfoBean = oldMediaInfoBean;
            this.mediaInfoBean = mediaInfoBean;
            mIoTType = isOldPush ? oldMediaInfoBean.getType() : mediaInfoBean.getAIIoTType();
            mIoTId = isOldPush ? oldMediaInfoBean.getId() : mediaInfoBean.getAIIoTID();
            mPushFlag = isOldPush ? oldMediaInfoBean.getPushmode() : mediaInfoBean.getPushFlag();
            mDeviceId = isOldPush ? oldMediaInfoBean.getDid() : mediaInfoBean.getDID();
            mTitle = isOldPush ? oldMediaInfoBean.getTitle() : mediaInfoBean.getTitle();
            mBody = isOldPush ? oldMediaInfoBean.getBody() : mediaInfoBean.getBody();
            if (clickPush) {
                ZJLog.d("NotifacationClick3", "mediaPushBean = " + mIoTType);
                if (mIoTType == AIIoTTypeEnum.UNKNOWN.intValue()) {//外部点击推送消息启动APP
                    startSplashActivity();
                    return;
                }
                ZJLog.d("NotifacationClick8", "mPushFlag = " + mPushFlag);
                // Tapped animated-image pushes download the media and open the viewer instead of
                // posting a notification.
                if (mPushFlag == PushTypeEnum.PUSH_GIF.intValue()) {//图片+动图
                    getGifImageUrl(true);
                } else {
                    // Codes below MOTION, or the inner doorbell, open live video with state 0 for
                    // the paired device when one matches the event id, or for the reporting device
                    // otherwise; other codes open the app.
                    boolean mediaPushBean = false;
                    if (isOldPush) {
                        mediaPushBean = (mIoTType < OldIoTTypeEnum.MOTION.intValue() || mIoTType == OldIoTTypeEnum.INNER_DOORBELL.intValue());
                    } else {
                        mediaPushBean = (mIoTType < AIIoTTypeEnum.MOTION.intValue() || mIoTType == AIIoTTypeEnum.INNER_DOORBELL.intValue());
                    }
                    ZJLog.d("NotifacationClick4", "mediaPushBean = " + mediaPushBean);
                    if (mediaPushBean) {
                        String doorBellDeviceId = getInstance().getPairDeviceId(mDeviceId, mIoTId);
                        String pushDId = TextUtils.isEmpty(doorBellDeviceId) ? mDeviceId : doorBellDeviceId;
                        Intent intent = new Intent(mContext, PushRealTimeVideoActivity.class);
                        intent.putExtra("state", 0);
                        intent.putExtra("deviceId", pushDId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        startSplashActivity();
                    }
                }

            } else {//通知栏消息
                // Arrivals are handed to sendNotification, which reads the fields just set.
                sendNotification();
            }
        } catch (Exception e) {
            ZJLog.d("NotifacationClick5", "mediaPushBean = " + e.toString());
            e.printStackTrace();
        }


    }

    /**
     * Chooses the notification kind: only an event-typed push flagged as an animated image starts
     * the two-step download, which posts the big-picture notification or falls back to the plain
     * one. Every other push posts the plain notification immediately.
     */
    @Background
    void sendNotification() {
        if (mIoTType == AIIoTTypeEnum.UNKNOWN.intValue()) {//没有事件类型直接发通知栏
            sendCommonNotification();
        } else {
            if (mPushFlag == PushTypeEnum.PUSH_GIF.intValue()) {
                //图片+动图
                getGifImageUrl(false);
            } else {
                //无图
                sendCommonNotification();
            }
        }
    }

    /**
     * Uploads the token at once when the cached server status is CONNECT or SUCCESS. Otherwise it
     * registers a listener that removes itself on the first such status and then uploads; other
     * statuses are ignored and leave the listener in place. Both outcomes of the upload are
     * ignored.
     */
    public void setPushToken(PushPlatformEnum platform, String pushToken) {
        ServerStatusEnum serverStatus = DeviceConfigCache.getInstance().getServerStatus();
        ZJLog.i(TAG, "setPushToken platform:" + platform + ",pushToken:" + pushToken + ",serverStatus:" + serverStatus);
        if (serverStatus == ServerStatusEnum.CONNECT || serverStatus == ServerStatusEnum.SUCCESS) {
            ZJViewerSdk.getInstance().getUserInstance().setPushToken(platform, pushToken, new IResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        } else {
            ZJViewerSdk.getInstance().registerServerStatusListener(new IServerStatusListener() {
                @Override
                public void onServerStatusChange(ServerStatusEnum serverStatus, int errorCode) {
                    if (serverStatus == ServerStatusEnum.CONNECT || serverStatus == ServerStatusEnum.SUCCESS) {
                        ZJViewerSdk.getInstance().unregisterServerStatusListener(this);
                        ZJViewerSdk.getInstance().getUserInstance().setPushToken(platform, pushToken, new IResultCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errorCode) {
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Brings the app up after a tap that cannot be shown directly. State 0 starts the package's
     * launcher intent, resetting the task if needed; state 2 moves the existing task to the front;
     * any other state opens the advertising screen with active_launch set to false.
     */
    public void startSplashActivity() {
        if (AppUtils.getForegroundState(mContext) != 0) {//前台或者后台
            if (AppUtils.getForegroundState(mContext) == 2) {
                AppUtils.bringToFront(mContext);
            } else {
                Intent intent = new Intent(mContext, AdvertisingActivity.class);
                intent.putExtra("active_launch", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else {
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(launchIntent);
        }
    }


}
