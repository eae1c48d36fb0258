/*
 * Shows timeline playback for one device, chosen by the intent extras read in onCreate, and shows
 * a banner for incoming alarm events. After binding the views, checkSD decides whether the
 * timeline may start. Mode 1003 starts at once. Other modes start directly when the device SDK
 * version passes isSupportLB; otherwise the device is first asked for its TF card info, and the
 * screen closes if that fails. startTimeLine builds the HMTimeLineView, enables event filters from
 * the device's motion IoT settings, and routes download and purchase requests to other activities.
 * Lifecycle methods stop, resume and tear down the stream, and two main-thread EventBus handlers
 * react to keys 1067 and 1053.
 */
package com.torrelia.care.viewer.timeLine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.ui.timeline.HMTimeLineView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.care.viewer.util.AlertPlayer;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.care.viewer.push.mediapush.PushRealTimeVideoActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.prop.MotionProp;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.framwork.utiles.TimeUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时间轴播放界面
 */
@TypeMarker
@EActivity
public class TimeLineActivity extends BaseActivity {

    private final static String TAG = TimeLineActivity.class.getName();
    private String deviceId;
    private String deviceName;
    private int cameraIndex;
    /**
     * Read from the "time_line_mode" extra with a default of 1002. Value 1003 skips the SD check
     * and is sent on as is_cloud_video true.
     */
    private int timeLineMode;
    /**
     * Stays null until startTimeLine runs, which may never happen if the TF card check fails, so
     * every lifecycle use checks it for null first.
     */
    private HMTimeLineView hmTimeLineView;
    private String playTime;
    /**
     * Device of the banner now showing. The banner click reads it to open live video for that
     * device.
     */
    private String weakDeviceId;

    @ViewById
    RelativeLayout timeline_container;
    @ViewById
    ConstraintLayout weak_alarm_view;
    @ViewById
    ImageButton weak_close_btn;
    @ViewById
    ImageView message_type_iv;
    @ViewById
    TextView message_type_tv, message_info_tv;
    @AnimationRes
    Animation slide_up_alpha_in, slide_up_alpha_out;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeakAlarm(ValueHolder event) {
        // Keys other than 1067 are ignored. For 1067 the value is cast straight to EventBean, so
        // any other value type throws here.
        switch (event.getKey()) {
            case 1067:
                EventBean eventBean = (EventBean) event.getValue();
                // Alarms from shared devices never raise the banner.
                if (DeviceManager.getInstance().isSharedDevice(eventBean.getDeviceId())) {
                    return;
                }
                // Only a hidden banner is filled. An alarm arriving while one is shown is dropped,
                // and weakDeviceId keeps the first device.
                if (weak_alarm_view.getVisibility() == View.GONE) {
                    weakDeviceId = eventBean.getDeviceId();
                    String weakDeviceName;
                    // The name from the extras is reused for the device on screen. Any other
                    // device's name comes from DeviceManager.
                    if (weakDeviceId.equals(deviceId)) {
                        weakDeviceName = deviceName;
                    } else {
                        weakDeviceName = DeviceManager.getInstance().getDeviceName2(weakDeviceId);
                    }
                    showWeakAlarm(eventBean, weakDeviceId, weakDeviceName, message_type_iv, message_type_tv, message_info_tv);
                    weak_alarm_view.startAnimation(slide_up_alpha_in);
                    weak_alarm_view.setVisibility(View.VISIBLE);
                    AlertPlayer.getInstance().vibrateOnce();
                }
                break;
        }
    }

    /**
     *<p>Description: 检查sd卡状态</p>
     */
    private void checkSD() {
        // Cloud mode needs no card on the device, so it skips both the version check and the TF
        // card query.
        if (timeLineMode == 1003) {
            startTimeLine();
        } else {
            boolean isSupportLB = VersionUtils.isSupportLB(DeviceConfigCache.getInstance().getConfig(deviceId).getDeviceInfo().getSdkVersion());
            if (isSupportLB) {
                awakeDevice();
            } else {
                progressDialogs();
                // The query answers asynchronously. The progress dialog stays up until one of the
                // two callbacks dismisses it.
                ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getTFCardInfo(new IGetTFCardInfoCallback() {
                    @Override
                    public void onError(int i) {
                        dismissDialog();
                        // The only button closes the activity, so a device without a readable card
                        // never reaches startTimeLine.
                        showAlertDialog(getString(R.string.warnning_sd_card_not_found), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int i, int i1, int i2) {
                        // The three card values are not read; any success lets the timeline start.
                        dismissDialog();
                        awakeDevice();
                    }
                });
            }
        }
    }

    private void awakeDevice() {
        startTimeLine();
    }


    @Override
    public void onBackPressed() {
        // Stops the stream and frees the view before finishing, instead of waiting for onDestroy.
        destoryTimeLine();
        finish();
    }


    /**
     * Looks up the banner views and the container, and loads both animations. Runs after
     * setContentView, so the layout is already inflated.
     */
    private void initViews() {
        weak_alarm_view = findViewById(R.id.weak_alarm_view);
        weak_close_btn = findViewById(R.id.weak_close_btn);
        message_type_iv = findViewById(R.id.message_type_iv);
        message_type_tv = findViewById(R.id.message_type_tv);
        message_info_tv = findViewById(R.id.message_info_tv);
        timeline_container = findViewById(R.id.timeline_container);
        slide_up_alpha_in = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_in);
        slide_up_alpha_out = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_main);
        initViews();
        deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("device_name");
        // Extras are read only after the views are bound, and before checkSD, which depends on
        // deviceId and timeLineMode.
        timeLineMode = getIntent().getIntExtra("time_line_mode", 1002);
        playTime = getIntent().getStringExtra("given_time");
        weak_alarm_view.setOnClickListener(this);
        weak_close_btn.setOnClickListener(this);
        // Switched on here and off in onDestroy, so the weak-notice mode lasts as long as this
        // activity.
        NotificationManager.getInstance().setWeakNotice(true);
        checkSD();
        ZJLog.i(TAG, "onCreate deviceId:" + deviceId + ",deviceName:" + deviceName + ",timeLineMode:" + timeLineMode + ",playTime:" + playTime);
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, then the two banner ids are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.weak_alarm_view:
                if (weak_alarm_view.getVisibility() == View.VISIBLE) {
                    weak_alarm_view.startAnimation(slide_up_alpha_out);
                    weak_alarm_view.setVisibility(View.GONE);
                }
                // Live video opens for the banner's device with state -1, even if the banner was
                // already hidden.
                Intent intent = new Intent(this, PushRealTimeVideoActivity.class);
                intent.putExtra("deviceId", weakDeviceId);
                intent.putExtra("state", -1);
                startActivity(intent);
                break;
            case R.id.weak_close_btn:
                if (weak_alarm_view.getVisibility() == View.VISIBLE) {
                    weak_alarm_view.startAnimation(slide_up_alpha_out);
                    weak_alarm_view.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * description: 启动TimeLine
     */
    private void startTimeLine() {
        // A fresh view is created on each call and added to the container.
        hmTimeLineView = new HMTimeLineView(this);
        hmTimeLineView.setDeviceName(deviceName);
        // Needs hmTimeLineView to be assigned already, because the filters are applied to that
        // view.
        enableFilterEvent();
        timeline_container.addView(hmTimeLineView);
        hmTimeLineView.setDownloadVideoCallback(new HMTimeLineView.DownloadVideoCallback() {
            @Override
            public void onDownloadByRange(String startTime, String endTime) {
                Intent intent = new Intent(TimeLineActivity.this, DownLoadVideoByTimeActivity_.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("cameraId", cameraIndex);
                // Cloud video is flagged only in mode 1003; every other mode sends false.
                intent.putExtra("is_cloud_video", timeLineMode == 1003);
                startActivity(intent);
            }

            @Override
            public void onDownloadByTime(String startTime) {
                // Download windows are fixed at 30 seconds. A start at T milliseconds gets an end
                // of T + 30000, formatted back to a string by TimeUtils.
                String endTime = TimeUtils.formatMillis(TimeUtils.toMillis(startTime) + 30 * 1000L);
                Intent intent = new Intent(TimeLineActivity.this, DownLoadVideoByTimeActivity_.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("cameraId", cameraIndex);
                intent.putExtra("is_cloud_video", timeLineMode == 1003);
                startActivity(intent);
            }

            @Override
            public void onPurchaseCloud(String deviceId) {
                Intent intent = new Intent().setClass(TimeLineActivity.this, CloudBuyActivity.class);
                // The deviceId parameter is ignored; the activity's own device is always sent,
                // with request code 8010.
                intent.putExtra("deviceId", TimeLineActivity.this.deviceId);
                startActivityForResult(intent, 8010);
            }
        });
        // Called last, so the download callback and the filters are in place before playback
        // starts.
        hmTimeLineView.startTimeLine(deviceId, playTime, timeLineMode);
    }

    private void enableFilterEvent() {
        // Only the first MOTION entry is used, because of the break. With no MOTION entry, the
        // filters stay off.
        for (InnerIoTBean ioTBean : DeviceConfigCache.getInstance().getConfig(deviceId).getInnerIoTInfo().getIoTList()) {
            if (ioTBean.getIoTType() == AIIoTTypeEnum.MOTION) {
                MotionProp prop = JsonSerializer.fromJson(ioTBean.getProp(), MotionProp.class);
                // A prop that fails to parse returns without enabling any filters.
                if (prop == null) return;
                // Human and face filters are enabled just when the matching field is present in
                // the prop, whatever its value.
                boolean human = prop.getHuman() != null;
                boolean face = prop.getFace() != null;
                hmTimeLineView.enableFilterEvent(true, human, face);
                break;
            }
        }
    }

    private void destoryTimeLine() {
        if (hmTimeLineView != null) {
            // The stream is stopped before destroy frees the view.
            hmTimeLineView.stopStream();
            hmTimeLineView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hmTimeLineView != null) {
            // Paired with continueStream in onStart, so playback halts while the screen is hidden
            // and resumes when it returns.
            hmTimeLineView.stopStream();
        }
        ZJLog.i(TAG, "onPause");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackground(ValueHolder holder) {
        switch (holder.getKey()) {
            // Key 1053 tears down the timeline and closes the screen. Other keys are ignored.
            case 1053:
                destoryTimeLine();
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hmTimeLineView != null) {
            hmTimeLineView.continueStream();
        }
        ZJLog.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ZJLog.i(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers exits that bypass onBackPressed or the 1053 handler, such as the TF card error
        // dialog.
        destoryTimeLine();
        NotificationManager.getInstance().setWeakNotice(false);
        ZJLog.i(TAG, "onDestroy");
    }
}
