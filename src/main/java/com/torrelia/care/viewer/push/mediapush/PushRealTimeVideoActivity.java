/*
 * Full-screen live view of one monitoring device, opened with the device id in the "deviceId"
 * extra. onCreate reads the device's cached config, binds the views and starts the real-time
 * stream. Talk, mute and capture stay unclickable until the render view reports its first frame;
 * the activity handles that on the main thread by starting the timer and enabling them. The stop
 * area or onDestroy ends the stream, destroys the render view and finishes, opening
 * CareMainActivity first when the "state" extra is zero or more. The NotificationManager
 * full-screen alert flag is cleared in onResume and set again when the stream stops.
 */
package com.torrelia.care.viewer.push.mediapush;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.utiles.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 专用于接收监护设备推送过来的消息, 观看实时视频
 */
public class PushRealTimeVideoActivity extends BaseActivity implements
        ZJMediaRenderView.FirstVideoFrameShowCallback {
    private ZJMediaRenderView hmMediaRenderView;
    private RelativeLayout stop_stream_view;
    private long enterTime;
    /**
     * Flips on each mute-button press. While true, the render view gets stopMute and the button
     * shows the sound-on icon; while false, it gets startMute and the sound-off icon. stopTalk
     * restores the same pairing.
     */
    private boolean isMuted;
    private ImageView mute_iv, capture_iv, talk_iv;
    private TextView device_name_tv;
    private ImageView human_detect_iv;
    private Chronometer chronometer;
    private ProgressBar loading_progressbar;
    private DeviceBean mDeviceInfo;
    private HubIoTBean mMotionDacInfo;
    private boolean oldSDKVersion;
    private boolean fishEyeCamera;
    private String deviceId;
    /**
     * Bound to the main looper so onFirstVideoFrameShow can update views on the UI thread,
     * whatever thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DeviceConfig deviceConfig;
    private long startStreamTime;
    /**
     * Milliseconds from starting the stream to its first frame; zero until that frame arrives.
     */
    private long loadingDuration;
    /**
     * Read from the "state" extra, -1 when absent; any value of zero or more makes stopStream open
     * CareMainActivity before finishing.
     */
    private int state;
    /**
     * Set by the stop area before it calls stopStream, so that onDestroy does not stop and destroy
     * the stream a second time.
     */
    private boolean isFinishClick;
    /**
     * Tracks whether the talk button is still held, so a permission grant that arrives after
     * release does not start talking.
     */
    private boolean isTalkPressed;

    private void capture() {
        // Each capture gets its own time-based .jpg name under the app_cache/local/picture
        // directory.
        String path = FileUtil.getSubDir("app_cache/local/picture").getAbsolutePath()
                + "/" + TimeUtils.getCurrentTimeName() + ".jpg";
        boolean status = false;
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            fos = new FileOutputStream(file);
            hmMediaRenderView.captureVideoImage().compress(
                    Bitmap.CompressFormat.JPEG, 100, fos);
            // Reached only if opening the file and compressing the frame threw nothing; quality
            // 100 is the highest JPEG setting.
            status = true;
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
        if (status) {
            showToast(R.string.client_save_photo_suc_tips);
        } else {
            showToast(R.string.warnning_save_photo_failed);
        }
    }

    private int getStreamIndex() {
        // The cached config is dereferenced directly, so a config for deviceId must already be in
        // the cache. A device with a single stream always uses index 0; otherwise fisheye lenses
        // use 0 and other lenses 1. For example, two streams and a normal lens give 1.
        if (DeviceConfigCache.getInstance()
                .getConfig(deviceId)
                .getCameraInfo()
                .getStreamCount() == 1) {
            return 0;
        }
        if (fishEyeCamera) {
            return 0;
        } else {
            return 1;
        }
    }

    private void initEvent() {
        talk_iv.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isTalkPressed = true;
                    // Talking starts only from the RECORD_AUDIO grant callback, and only if
                    // isTalkPressed is still true when that callback runs.
                    requestPermission(android.Manifest.permission.RECORD_AUDIO,
                            getString(R.string.audio_permission_propmt), () -> {
                                if (isTalkPressed) {
                                    activateTalk();
                                }
                            });
                    break;
                case MotionEvent.ACTION_UP:
                    isTalkPressed = false;
                    stopTalk();
                    break;
            }
            // Returning false leaves the event to the view's own touch handling. Once talk_iv is
            // clickable, that handling takes the gesture, so the matching ACTION_UP still reaches
            // this listener.
            return false;
        });

        human_detect_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mute_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMuted) {
                    isMuted = false;
                    hmMediaRenderView.startMute();
                    mute_iv.setImageResource(R.drawable.push_sound_off_selector);
                } else {
                    isMuted = true;
                    hmMediaRenderView.stopMute();
                    mute_iv.setImageResource(R.drawable.push_sound_on_selector);
                }
            }
        });
        capture_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                capture();
            }
        });
        stop_stream_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLiveVideoEvent();
                // The flag must be set before stopStream runs, because stopStream calls finish and
                // onDestroy checks the flag.
                isFinishClick = true;
                stopStream();
            }
        });
    }

    private void initHmGLMediaView() {
        // Fisheye devices render in SideHemisphereCamber mode and other devices in no VR mode.
        // This activity, which implements the first-frame callback, is handed to initStream.
        VRMode mode = fishEyeCamera ? VRMode.SideHemisphereCamber
                : VRMode.None;
        hmMediaRenderView.initStream(deviceId, mode, null, this, null);
        int streamIndex = getStreamIndex();
        hmMediaRenderView.startRealTimeStream(streamIndex, null);
        hmMediaRenderView
                .setVideoRenderType(ZJMediaRenderView.VideoRenderType.FIT_XY);
        // Recorded right after the stream starts; it is the baseline for loadingDuration in
        // onFirstVideoFrameShow.
        startStreamTime = System.currentTimeMillis();
    }

    private void initView() {
        state = getIntent().getIntExtra("state", -1);
        device_name_tv = (TextView) findViewById(R.id.device_name_tv);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        loading_progressbar = (ProgressBar) findViewById(R.id.loading_progressbar);
        stop_stream_view = (RelativeLayout) findViewById(R.id.stop_stream_view);
        human_detect_iv = (ImageView) findViewById(R.id.human_detect_iv);
        mute_iv = ((ImageView) findViewById(R.id.mute_iv));
        talk_iv = ((ImageView) findViewById(R.id.talk_iv));
        capture_iv = ((ImageView) findViewById(R.id.capture_iv));

        // Controls stay disabled until onFirstVideoFrameShow enables them, so none of them acts on
        // a stream that shows no picture yet.
        mute_iv.setClickable(false);
        talk_iv.setClickable(false);
        capture_iv.setClickable(false);

        String deviceName = DeviceManager.getInstance()
                .getDeviceName2(deviceId);
        // Falls back to the default device name when none is stored for deviceId.
        device_name_tv.setText(TextUtils.isEmpty(deviceName) ? getString(R.string.default_new_device_name) : deviceName);
        hmMediaRenderView = (ZJMediaRenderView) findViewById(R.id.hmMediaRenderView);
        initEvent();

    }

    private void activateTalk() {
        hmMediaRenderView.activateVoice();
        startTalk();
    }

    private void onLiveVideoEvent() {
        ChargePackageManager.getInstance().getCurChargePackageId(
                this, deviceId);
        long currentTimeMIllis = System.currentTimeMillis();
        boolean isUserWIFI = NetworkUtils.isWifiConnected();
        // Whole seconds, truncated: 7300 ms gives 7. The condition reduces to more than 5 seconds.
        // rate is then -1 below 10, 0 at exactly 10 and 1 above 10.
        long startPlayTime = loadingDuration / 1000;
        if (startPlayTime > 1 && (startPlayTime <= 1 || startPlayTime > 5) && startPlayTime > 5) {
            int rate = startPlayTime < 10 ? -1
                    : startPlayTime == 10 ? 0 : 1;
        }
    }

    private void startTalk() {
        // While talking, the mute button shows the talk icon and is disabled, and startMute is
        // applied before startTalk; stopTalk reverses these.
        mute_iv.setImageResource(R.drawable.push_talk_mute);
        mute_iv.setClickable(false);
        hmMediaRenderView.startMute();
        hmMediaRenderView.startTalk();
    }

    private void stopStream() {
        // Reverses the onResume setting now that the live view is ending.
        NotificationManager.getInstance().setFullScreenAlert(true);
        chronometer.stop();
        hmMediaRenderView.stopStream();
        hmMediaRenderView.destroy();
        // A state of zero or more opens CareMainActivity before finishing; the default -1 only
        // finishes.
        if (state >= 0) {
            startActivity(new Intent(this, CareMainActivity.class));
            finish();
        } else {
            finish();
        }
        // Called after finish so the fade animation applies to leaving this activity.
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
    }

    private void stopTalk() {
        hmMediaRenderView.stopTalk();
        if (isMuted) {
            hmMediaRenderView.stopMute();
            mute_iv.setImageResource(R.drawable.push_sound_on_selector);
        } else {
            hmMediaRenderView.startMute();
            mute_iv.setImageResource(R.drawable.push_sound_off_selector);
        }
        // The mute button was disabled by startTalk and becomes usable again here.
        mute_iv.setClickable(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_time_layout);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewerSdkManager.getInstance(this);
        NotificationManager.getInstance().setWeakNotice(true);
        // deviceId and fishEyeCamera are set here because initView and initHmGLMediaView read
        // them.
        deviceId = getIntent().getStringExtra("deviceId");
        fishEyeCamera = DeviceManager
                .getInstance().isPanoramicLens(deviceId);
        deviceConfig = DeviceConfigCache.getInstance()
                .getConfig(deviceId);
        mDeviceInfo = deviceConfig.getDeviceInfo();
        mMotionDacInfo = deviceConfig
                .getHubIoTBean(AIIoTTypeEnum.MOTION);

        // initView must run first: it looks up hmMediaRenderView, which initHmGLMediaView then
        // starts.
        initView();
        initHmGLMediaView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the activity ending any way other than through the stop area.
        if (!isFinishClick) {
            stopStream();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView.FirstVideoFrameShowCallback#onFirstVideoFrameShow()
     */
    @Override
    public void onFirstVideoFrameShow() {
        // Posted to the main-thread handler because these steps touch views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                enterTime = System.currentTimeMillis();
                // For a stream started at 10000 ms whose first frame shows at 12500 ms,
                // loadingDuration is 2500 ms.
                loadingDuration = System.currentTimeMillis() - startStreamTime;
                loading_progressbar.setVisibility(View.GONE);
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                hmMediaRenderView.activateVoice();
                // startMute matches isMuted starting as false, the same pairing the mute button
                // uses.
                hmMediaRenderView.startMute();
                mute_iv.setClickable(true);
                talk_iv.setClickable(true);
                capture_iv.setClickable(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while this activity is in front; stopStream sets it back to true.
        NotificationManager.getInstance().setFullScreenAlert(false);
    }
}
