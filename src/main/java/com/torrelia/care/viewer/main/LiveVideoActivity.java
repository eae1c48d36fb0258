package com.torrelia.care.viewer.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.I4GChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.callback.I4GChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.I4GPackageNoticeListener;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.I4GNoticeType;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.evlevio.smarthome.viewer.constant.VRVirtualJoysticDirection;
import com.evlevio.smarthome.viewer.constant.VoicePlayAbilityEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.modelBean.DeviceVersionNotice;
import com.torrelia.care.view.RockerView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.adapter.DacRecyclerAdapter;
import com.torrelia.care.viewer.binding.LiveVideoMainBinding;
import com.torrelia.care.viewer.callback.ResultCallback;
import com.torrelia.care.viewer.helper.DeviceTimerPolicy;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.helper.NoticeManager;
import com.torrelia.care.viewer.helper.TimePolicyManager;
import com.torrelia.care.viewer.helper.WhiteLightTimePeriodManager;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.care.viewer.push.mediapush.PushHandler;
import com.torrelia.care.viewer.push.mediapush.PushRealTimeVideoActivity;
import com.torrelia.care.viewer.setting.DeviceSettingActivity;
import com.torrelia.care.viewer.setting.TimeSlotSettingActivity;
import com.torrelia.care.viewer.user.VideoListActivity;
import com.torrelia.care.viewer.util.AlertPlayer;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.util.StatusBarHelper;
import com.torrelia.login.UserAgreenmentActivity;
import com.torrelia.framwork.alarm.AppConfig;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.alarm.LensSelector;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.dataBase.MultilightTimeDataBase;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.ExpireUtils;
import com.torrelia.framwork.utiles.LoadingDialog;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.SizeFormatter;
import com.torrelia.framwork.utiles.StatusBarUtils;
import com.torrelia.framwork.utiles.TimeUtils;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.framwork.utiles.blur.RealtimeBlurView;
import com.torrelia.framwork.s.MultilightTimerViewModel;

import app.grouping.viewmodel.ViewVisibilityState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
@EActivity
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        View.OnLongClickListener, ZJMediaRenderView.FirstVideoFrameShowCallback, ZJMediaRenderView.TalkVolumeCallback {
    /**
     * Prompt kinds kept in promptType; the look button passes the same value as the type extra to
     * VideoListActivity, so recordings use 1 and captures use 2.
     */
    private final static int PROMPT_TYPE_RECORD = 1;
    private final static int PROMPT_TYPE_CAPTURE = 2;
    /**
     * Message codes that captureImage sends from its background thread to CaptureHandler, which
     * turns them into the success prompt or a failure toast on the main thread.
     */
    private final static int CAPTURE_OK = 200;
    private final static int CAPTURE_ERROR = 400;
    /**
     * Recording clock step in milliseconds: RecordingTimeRunnable adds it to currentSecond and
     * re-posts itself after the same delay.
     */
    private final static int RECORDTIME = 1000;
    /**
     * Countdown in seconds for the traffic tips banner, shared by every instance because it is
     * static. onCreate sets it to 5, startTime counts it down once per second,
     * onWindowFocusChanged only reveals the banner while it still reads 5, and onDestroy sets it
     * to 0.
     */
    private static int time = 5;
    /**
     * Fade, slide and combined animations for the save prompts, the landscape bars and the alarm
     * banner. initFindVeiws loads each of them with AnimationUtils, so they are set before
     * initView and the hide runnables use them.
     */
    @AnimationRes
    Animation alpha_in;
    @AnimationRes
    Animation alpha_out;
    @AnimationRes
    Animation slide_bottom_in;
    @AnimationRes
    Animation slide_bottom_out;
    @AnimationRes
    Animation slide_up_in;
    @AnimationRes
    Animation slide_up_out;
    @AnimationRes
    Animation slide_up_alpha_in;
    @AnimationRes
    Animation slide_up_alpha_out;
    /**
     * Views of the live_video_main layout. initFindVeiws assigns these by findViewById after
     * setContentView, and initView assigns some of them again, so none may be used before onCreate
     * has set the content.
     */
    @ViewById
    LinearLayout record_capture_prompt_layout;
    @ViewById
    LinearLayout record_capture_prompt_look;
    @ViewById
    LinearLayout record_capture_prompt_share;
    @ViewById
    LinearLayout record_capture_prompt_close;
    @ViewById
    LinearLayout land_record_capture_prompt_layout;
    @ViewById
    LinearLayout land_record_capture_prompt_look;
    @ViewById
    LinearLayout land_record_capture_prompt_share;
    @ViewById
    LinearLayout land_record_capture_prompt_close;
    @ViewById
    LinearLayout device_close_rl;
    @ViewById
    LinearLayout quality_btn_ll;
    @ViewById
    LinearLayout land_quality_btn_ll;
    @ViewById
    LinearLayout connect_fail_view;
    @ViewById
    LinearLayout back_ll;
    @ViewById
    LinearLayout bottom_ll;
    @ViewById
    LinearLayout mic_layout;
    @ViewById
    LinearLayout infrared_setting;
    @ViewById
    ConstraintLayout ptz_layout;
    @ViewById
    ConstraintLayout weak_alarm_view;
    @ViewById
    RelativeLayout title_rl;
    @ViewById
    RelativeLayout setting_rl;
    @ViewById
    RelativeLayout land_screen_rl;
    @ViewById
    RelativeLayout dac_layout;
    @ViewById
    RelativeLayout no_dac_view;
    @ViewById
    RelativeLayout land_left_rocker_rl;
    @ViewById
    RelativeLayout land_right_rocker_rl;
    @ViewById
    RelativeLayout land_control_img_rl;
    @ViewById
    RelativeLayout relative_up;
    @ViewById
    RelativeLayout relative_down;
    @ViewById
    RelativeLayout recording_rl;
    @ViewById
    RelativeLayout video_bg_rl;
    @ViewById
    Group fish_zoom_layout;
    @ViewById
    ImageView mic_image;
    @ViewById
    ImageView message_type_iv;
    @ViewById
    ImageView last_image_iv;
    @ViewById
    ImageView landscape_sound_image;
    @ViewById
    ImageView land_control_img;
    @ViewById
    ImageView landscape_mic_image;
    @ViewById
    ImageView landscape_record_video;
    @ViewById
    ImageView control_up_pressed_iv;
    @ViewById
    ImageView control_left_pressed_iv;
    @ViewById
    ImageView control_down_pressed_iv;
    @ViewById
    ImageView control_right_pressed_iv;
    @ViewById
    ImageView land_left_control_up_pressed_iv;
    @ViewById
    ImageView land_left_control_left_pressed_iv;
    @ViewById
    ImageView land_left_control_down_pressed_iv;
    @ViewById
    ImageView land_left_control_right_pressed_iv;
    @ViewById
    ImageView land_right_control_up_pressed_iv;
    @ViewById
    ImageView land_right_control_left_pressed_iv;
    @ViewById
    ImageView land_right_control_down_pressed_iv;
    @ViewById
    ImageView land_right_control_right_pressed_iv;
    @ViewById
    ImageView ir_close_10_iv;
    @ViewById
    ImageView ir_auto_iv;
    @ViewById
    ImageView light_ir_iv;
    @ViewById
    ImageView light_auto_iv;
    @ViewById
    ImageView light_open_1_iv;
    @ViewById
    ImageView light_open_3_iv;
    @ViewById
    ImageView light_open_6_iv;
    @ViewById
    ImageView light_open_10_iv;
    @ViewById
    ImageView new_light_ir_iv;
    @ViewById
    ImageView new_light_auto_iv;
    @ViewById
    ImageButton sound_imgBtn;
    @ViewById
    ImageButton ptz_imgBtn;
    @ViewById
    ImageButton capture_imgBtn;
    @ViewById
    ImageButton fullScreen_imgBtn;
    @ViewById
    ImageButton record_imgBtn;
    @ViewById
    ImageButton weak_close_btn;
    @ViewById
    ImageButton mic_imgBtn;
    @ViewById
    ImageButton dac_imgBtn;
    @ViewById
    ImageButton direction_up_imgBtn;
    @ViewById
    ImageButton direction_down_imgBtn;
    @ViewById
    ImageButton infrared_imgBtn;
    @ViewById
    ImageButton light_imgBtn;
    @ViewById
    ProgressBar loading_progressbar;
    @ViewById
    ProgressBar sound_progress;
    @ViewById
    ZJMediaRenderView hmMediaRenderView;
    @ViewById
    RockerView rocker_view;
    @ViewById
    RockerView land_left_rocker;
    @ViewById
    RockerView land_right_rocker;
    @ViewById
    SwitchCompat device_switch;
    @ViewById
    TextView camera_name;
    @ViewById
    TextView land_camera_name;
    @ViewById
    TextView current_quality_tv;
    @ViewById
    TextView land_current_quality_tv;
    @ViewById
    TextView recording_time_tv;
    @ViewById
    TextView record_capture_prompt_label;
    @ViewById
    TextView land_record_capture_prompt_label;
    @ViewById
    TextView open_device_tv;
    @ViewById
    TextView decoder_tv;
    @ViewById
    TextView awaken_device_tv;
    @ViewById
    TextView message_type_tv;
    @ViewById
    TextView message_info_tv;
    @ViewById
    Button ir_cancel_btn;
    @ViewById
    Button light_cancel_btn;
    @ViewById
    Button new_light_cancel_btn;
    @ViewById
    View light_setting;
    @ViewById
    View disable_view;
    @ViewById
    View ir_close_10;
    @ViewById
    View ir_auto;
    @ViewById
    View light_open_1;
    @ViewById
    View light_open_3;
    @ViewById
    View light_open_6;
    @ViewById
    View light_open_10;
    @ViewById
    View light_auto;
    @ViewById
    View light_ir;
    @ViewById
    RecyclerView recycler_view;
    /**
     * Absolute path of the most recent snapshot or recording; captureImage and startRecordVideo
     * overwrite it and the share buttons pass it to FileUtil.shareFile.
     */
    protected String sharePath;
    /**
     * 1 while the layout is in portrait and 2 in landscape. onConfigurationChanged and the
     * landscape back button keep it current; the bar-hiding runnable, the rocker tap test,
     * dismissWaitDlg and the save prompts read it to choose what to do.
     */
    protected int orientationStatus = 1;
    /**
     * Set by showRecordPrompt or showCapturePrompt so the shared look button opens the matching
     * list.
     */
    protected int promptType;
    /**
     * Sensors shown in the grid. The adapter holds this same list, so refreshDACRecyclerView
     * clears and refills it in place and then notifies the adapter instead of replacing the
     * reference.
     */
    private List<HubIoTBean> dacInfoList = new ArrayList<>();
    /**
     * True until the first showWaitDlg, which reveals the last saved frame once; later reloads
     * keep whatever the render view shows.
     */
    public boolean showImage = true;
    /**
     * Whether the camera is switched on, read from the cached config by refreshDeviceCloseView.
     * onStart only restarts the stream, and onResume only locks portrait, when it is true.
     */
    public boolean deviceOpenFlag;
    /**
     * Capability flags set by loadDeviceConfig: hub (sensor) support, infrared LED, white lamp,
     * attached pan-tilt and built-in pan-tilt. initView and onConfigurationChanged combine them to
     * decide which panels and buttons exist.
     */
    public boolean supportRd;
    public boolean supportPtz;
    public boolean supportAttachPTZ;
    public boolean supportIRLed;
    public boolean supportWhiteLamp;
    /**
     * Becomes false once the day/night policy is found enabled or closeIRLed10 succeeds, and true
     * again after autoIRLed; it drives the infrared icon and the ticks in showInfraredSetting.
     */
    public boolean irAuto = true;
    protected String deviceName;
    protected String mDeviceId;
    protected String groupId;
    /**
     * AP mode from the intent: it forces stream index 0, hides the sensor grid and blocks the
     * store page.
     */
    public boolean apMode;
    /**
     * enterTime is stamped when the first frame shows, downTime when a talk press starts, and
     * startStreamTime when startVideo requests the stream; loadingDuration is the first-frame time
     * minus startStreamTime.
     */
    protected long enterTime;
    protected long downTime;
    protected long startStreamTime;
    protected DeviceBean deviceInfo;
    // 100/101/102/103: light on for 1/3/6/10, 104: auto, 105: infrared, 107: custom time slots
    protected int lightInterval;
    /**
     * The user's speaker choice. Talking on a camera without duplex audio mutes the speaker for a
     * while, and touchUp restores the mute state from this flag.
     */
    public boolean playAudio;
    /**
     * True after the stream was stopped because the activity went to the background or opened
     * another live view; onStart uses it to restart the stream exactly once.
     */
    public boolean onStop;
    public boolean isShared;
    /**
     * Whether the landscape joysticks are shown. While true, the auto-hide runnable leaves the top
     * and bottom bars alone and single taps pick the left or right rocker.
     */
    public boolean isLandRockerShowing;
    /**
     * Device ids from the last alarm event: the device that raised it and its paired camera, if
     * PushHandler knows one. A tap on the banner opens a live view of the paired camera, or of the
     * alarming device when there is no pair.
     */
    protected String pairDeviceId;
    protected String weakDeviceId;
    // timer manager for old-version devices
    private DeviceTimerPolicy oldLedTimerManager;
    /**
     * Exactly one of the two timer managers is created by loadDeviceConfig, chosen by isOldDevice,
     * and each light command that uses a manager checks the same flag before calling it.
     */
    private TimePolicyManager ledTimerManager;
    private RelativeLayout.LayoutParams title_params;
    private RelativeLayout.LayoutParams video_bg_params;
    /**
     * Screen size in pixels captured once in initView while in portrait; both rotations size the
     * video area from mDisplayWidth.
     */
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    private boolean isOldDevice;
    private int PValue = -1;
    private int TValue = -1;
    /**
     * SDK handle for this device, created in loadDeviceConfig; used for pan-tilt moves, the IR
     * mode and switching the camera on.
     */
    private IZJViewerDevice viewerDevice;
    /**
     * Single timer thread that runs the fisheye steering task; VirtualJoysticControlStart
     * schedules on it and onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private VirtualJoysticTimerTask vrPtzTimerTask;
    public boolean fishEyeCamera;
    /**
     * Fifteen-second failure timer from startVideo; onFirstVideoFrameShow disposes it once a frame
     * arrives and onDestroy disposes whatever is left.
     */
    protected Disposable connectFailDisp;
    boolean isMeasured = false;
    private DeviceConfig deviceConfig;
    /**
     * Set by exit so that startVideo refuses to open a new stream while the view is being
     * released.
     */
    public boolean exit;
    private DacRecyclerAdapter recyclerAdapter;
    private ConstraintLayout mDeviceTrafficTips;
    boolean recordResult;
    /**
     * Recording state: recording selects start or stop on the record buttons and makes onStop end
     * a recording; currentSecond is the elapsed milliseconds shown on screen and is reset to 0 on
     * stop; isPause keeps the clock from re-posting.
     */
    boolean recording = false;
    long startTime = 0L;
    private long currentSecond = 0L;
    private boolean isPause = false;
    private RecordingTimeRunnable mTimeRunnable;
    /**
     * True when the active stream index is not 0. The quality buttons flip it, save it as 1 or 0
     * in the per-device preference and pass the same number to switchStream.
     */
    private boolean isHD;
    /**
     * Set by getStreamIndex for cameras with a single stream; onConfigurationChanged then keeps
     * the quality button hidden in portrait.
     */
    public boolean oneStream;
    protected long loadingDuration;
    /**
     * Lens selector state: mLensBean is the lens currently applied and mLensButton shows its zoom
     * label.
     */
    private LensSelector mLensManager;
    private TextView mLensButton;
    private LensBean mLensBean;
    private AppConfig mPropertiesManager;
    /**
     * New multi-light mode flag from AppConfig. In this mode the light panel is mNew_light_setting
     * with custom time slots; mLoadingDialog is only created by onCreate when the flag is set.
     */
    private boolean mIsNewMultiLight;
    private LoadingDialog mLoadingDialog;
    private CaptureHandler mHandler;
    private View mAdded_view;
    private TextView mAdd_text;
    private ImageView mAdded_icon;
    private View mAdded_group;
    private View mTime_1_group;
    private View mTime_2_group;
    private View mTime_slot_1;
    private View mTime_slot_2;
    private CheckBox mTime_slot_1_checked;
    private CheckBox mTime_slot_2_checked;
    private TextView mTime_slot_1_time;
    private TextView mTime_slot_2_time;
    private TextView mTime_slot_1_week;
    private TextView mTime_slot_2_week;
    private ImageView mCustom_time_period_image;
    private View mNew_light_setting;
    /**
     * Up to two custom lamp time slots from the view model, told apart by policy id:
     * TIME_WHITE_LAMP_CTRL_1 fills row 1 and TIME_WHITE_LAMP_CTRL_3 row 2. onActivityResult edits
     * the list, and showLightSetting reloads it from the view model.
     */
    private ArrayList<MultilightTimeDataBase> mCurrentMultiLightTime;
    private MultilightTimerViewModel mMultiLightViewModle;
    private WhiteLightTimePeriodManager mWhiteLightTimePeriodMannage;
    /**
     * Raised by setMultilight while slot open flags are being sent, so the checkbox listeners do
     * not switch lightInterval to 107 when the code itself checks or unchecks boxes.
     */
    boolean isNetWorkRequest = false;
    /**
     * Counts successful slot updates in the current setMultilight round; when it reaches the
     * number of slots the chosen mode is applied and it drops back to 0.
     */
    int settingMultiLightNum = 0;
    /**
     * Hides the landscape top and bottom bars five seconds after they were shown. It only acts in
     * landscape while the joysticks are hidden, so posts left over from portrait do nothing.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (relative_up.getVisibility() == View.VISIBLE) {
                if (orientationStatus == 2 && !isLandRockerShowing) {
                    relative_up.startAnimation(slide_up_out);
                    relative_up.setVisibility(View.GONE);
                    relative_down.startAnimation(slide_bottom_out);
                    relative_down.setVisibility(View.GONE);
                }
            }

        }
    };
    /**
     * Posted five seconds after a save prompt appears, and removed when a prompt is closed by hand
     * or the screen rotates.
     */
    Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            hidePrompt();
        }
    };

    /**
     * Builds the screen in a fixed order: intent values, the multi-light view model, the layout
     * and its views, device configuration, then initView, which needs all of them and starts the
     * stream.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set on the window, so it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Created before any view work because loading, prompts, the recording clock and the
        // traffic countdown started from initView all post through mHandler.
        mHandler = new CaptureHandler(this);
        mTimeRunnable = new RecordingTimeRunnable(this);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPropertiesManager = AppConfig.Companion.getInstance(this);
        if (mPropertiesManager.isNewMultiLight()) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // Resets the shared countdown so this instance's traffic banner can be shown and counted
        // down again after an earlier instance set it to 0 in onDestroy.
        time = 5;
        // A restored instance is closed instead of rebuilt, so the stream and listeners are only
        // set up from a fresh intent.
        if (savedInstanceState == null) {
            initValue();
            // The view model must exist before initView, which reads its time slots and light
            // mode.
            mMultiLightViewModle = new MultilightTimerViewModel(mDeviceId);
            setContentView(getLayoutRes());
            initFindVeiws();
            loadDeviceConfig(mDeviceId);
            initView();
            getLedStatus();
        } else {
            finish();
        }
        Log.e(TAG, "onCreate");
        // Per-device manager that updateMultiLightStatu uses to send slot changes.
        mWhiteLightTimePeriodMannage = WhiteLightTimePeriodManager.getInstance(BaseApplication.getInstance(), mDeviceId);
    }

    /**
     * Receives ValueHolder events on the main thread and dispatches on their integer key; keys not
     * listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnMainThread(ValueHolder valueHolder) {
        switch (valueHolder.getKey()) {
            // Key 1020 carries a new device name; an empty name is ignored so both title bars keep
            // the last one.
            case 1020:
                String dName = valueHolder.getValue().toString();
                if (TextUtils.isEmpty(dName)) {
                    return;
                }
                deviceName = dName;
                camera_name.setText(dName);
                land_camera_name.setText(deviceName);
                break;
            // Key 1059 re-runs the firmware notice check and key 1052 reloads the sensor grid from
            // the cached config.
            case 1059:
                checkDeviceVersion();
                break;
            case 1052:
                refreshDACRecyclerView();
                break;
            // Key 1067 carries an alarm event. Events from shared devices are dropped; otherwise
            // the banner names the device (this screen's name when it is the same device), slides
            // in and vibrates once, and the stored ids decide what a tap on it opens.
            case 1067:
                // device notice
                EventBean eventBean = (EventBean) valueHolder.getValue();
                if (DeviceManager.getInstance().isSharedDevice(eventBean.getDeviceId()))
                    return;
                weakDeviceId = eventBean.getDeviceId();
                pairDeviceId = PushHandler.getInstance().getPairDeviceId(weakDeviceId, eventBean.getIoTId());
                String weakDevName;
                if (!TextUtils.isEmpty(mDeviceId) && weakDeviceId.equals(mDeviceId)) {
                    weakDevName = deviceName;
                } else {
                    weakDevName = DeviceManager.getInstance().getDeviceName2(weakDeviceId);
                }
                showWeakAlarm(eventBean, weakDeviceId, weakDevName, message_type_iv, message_type_tv, message_info_tv);
                weak_alarm_view.startAnimation(slide_up_alpha_in);
                weak_alarm_view.setVisibility(View.VISIBLE);
                AlertPlayer.getInstance().vibrateOnce();
                break;
            // Key 1031 reloads this device's config; when the hub is no longer connected the
            // adapter clears the sensor states.
            case 1031:
                deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
                boolean hubConnect = deviceConfig.getIoTHubInfo().isHubConnect();
                if (!hubConnect)
                    recyclerAdapter.clearHubStatus();
                break;
            // Key 1053 closes the live view the same way as the back button, without the charge
            // package request.
            case 1053:
                exit();
                break;
            default:
                break;
        }
    }

    /**
     * Covers the video area with the loading spinner; for power-saving devices it also shows the
     * wake-up hint. startVideo and changeDeviceOpenFlag call it.
     */
    protected void showWaitDlg() {
        if (showImage) {
            showImage = false;
            last_image_iv.setVisibility(View.VISIBLE);
        }
        disable_view.setVisibility(View.VISIBLE);
        loading_progressbar.setVisibility(View.VISIBLE);
        if (DeviceManager.getInstance().isSaveEnergyDevice(mDeviceId)) {
            awaken_device_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the UI thread because it is also reached from SDK callbacks. It hides every loading
     * element and cancels a pending bar-hide post; in portrait it starts the alpha_in animation on
     * the overlay.
     */
    @UiThread
    public void dismissWaitDlg() {
        mHandler.removeCallbacks(runnable);
        if (loading_progressbar.isShown()) {
            loading_progressbar.setVisibility(View.GONE);
        }
        awaken_device_tv.setVisibility(View.GONE);
        last_image_iv.setVisibility(View.GONE);
        disable_view.setVisibility(View.GONE);
        if (orientationStatus == 1) {
            disable_view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
        }
    }

    /**
     * Inflates the layout through data binding without a parent and returns the root for
     * setContentView; the pan-tilt panel gets a fresh ViewVisibilityState before the view is
     * attached.
     */
    public View getLayoutRes() {
        LiveVideoMainBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.live_video_main, null, false);
        binding.bottomPtzCtrlPanel.setPtzController(new ViewVisibilityState());
        return binding.getRoot();
    }

    /**
     * Reads the launch extras. Everything after this needs deviceId, while groupId and ap_mode are
     * only forwarded or used to hide features. Weak alarm notices are switched on here and off
     * again in onDestroy.
     */
    protected void initValue() {
        groupId = getIntent().getStringExtra("groupId");
        mDeviceId = getIntent().getStringExtra("deviceId");
        isShared = DeviceManager.getInstance().isSharedDevice(mDeviceId);
        apMode = getIntent().getBooleanExtra("ap_mode", false);
        ZJLog.i(TAG, "deviceId:" + mDeviceId + ",isShared:" + isShared + ",apMode:" + apMode);
        // Panoramic lenses are handled as fisheye cameras: square video area, virtual steering
        // instead of pan-tilt, and a VR render mode.
        fishEyeCamera = DeviceManager.getInstance().isPanoramicLens(mDeviceId);
        NotificationManager.getInstance().setWeakNotice(true);
    }

    /**
     * Binds views by id after setContentView, wires the time-slot controls and loads the
     * animations. It runs before loadDeviceConfig, so nothing here may depend on the capability
     * flags.
     */
    private void initFindVeiws() {
        back_ll = findViewById(R.id.back_ll);
        quality_btn_ll = findViewById(R.id.quality_btn_ll);
        land_quality_btn_ll = findViewById(R.id.land_quality_btn_ll);
        record_capture_prompt_layout = findViewById(R.id.record_capture_prompt_layout);
        record_capture_prompt_look = findViewById(R.id.record_capture_prompt_look);
        record_capture_prompt_share = findViewById(R.id.record_capture_prompt_share);
        record_capture_prompt_close = findViewById(R.id.record_capture_prompt_close);
        land_record_capture_prompt_layout = findViewById(R.id.land_record_capture_prompt_layout);
        land_record_capture_prompt_look = findViewById(R.id.land_record_capture_prompt_look);
        land_record_capture_prompt_share = findViewById(R.id.land_record_capture_prompt_share);
        land_record_capture_prompt_close = findViewById(R.id.land_record_capture_prompt_close);
        device_close_rl = findViewById(R.id.device_close_rl);
        mic_layout = findViewById(R.id.mic_layout);
        bottom_ll = findViewById(R.id.bottom_ll);
        connect_fail_view = findViewById(R.id.connect_fail_view);
        video_bg_rl = findViewById(R.id.video_bg_rl);
        connect_fail_view = findViewById(R.id.connect_fail_view);
        relative_up = findViewById(R.id.relative_up);
        relative_down = findViewById(R.id.relative_down);
        title_rl = findViewById(R.id.title_rl);
        setting_rl = findViewById(R.id.setting_rl);
        land_screen_rl = findViewById(R.id.land_screen_rl);
        dac_layout = findViewById(R.id.dac_layout);
        land_left_rocker_rl = findViewById(R.id.land_left_rocker_rl);
        land_right_rocker_rl = findViewById(R.id.land_right_rocker_rl);
        land_control_img_rl = findViewById(R.id.land_control_img_rl);
        recording_rl = findViewById(R.id.recording_rl);
        no_dac_view = findViewById(R.id.no_dac_view);
        mic_image = findViewById(R.id.mic_image);
        land_control_img = findViewById(R.id.land_control_img);
        control_up_pressed_iv = findViewById(R.id.control_up_pressed_iv);
        control_left_pressed_iv = findViewById(R.id.control_left_pressed_iv);
        control_down_pressed_iv = findViewById(R.id.control_down_pressed_iv);
        control_right_pressed_iv = findViewById(R.id.control_right_pressed_iv);
        land_left_control_up_pressed_iv = findViewById(R.id.land_left_control_up_pressed_iv);
        land_left_control_left_pressed_iv = findViewById(R.id.land_left_control_left_pressed_iv);
        land_left_control_down_pressed_iv = findViewById(R.id.land_left_control_down_pressed_iv);
        land_left_control_right_pressed_iv = findViewById(R.id.land_left_control_right_pressed_iv);
        land_right_control_down_pressed_iv = findViewById(R.id.land_right_control_down_pressed_iv);
        land_right_control_left_pressed_iv = findViewById(R.id.land_right_control_left_pressed_iv);
        land_right_control_up_pressed_iv = findViewById(R.id.land_right_control_up_pressed_iv);
        land_right_control_right_pressed_iv = findViewById(R.id.land_right_control_right_pressed_iv);
        last_image_iv = findViewById(R.id.last_image_iv);
        ir_close_10_iv = findViewById(R.id.ir_close_10_iv);
        ir_auto_iv = findViewById(R.id.ir_auto_iv);
        // Read from AppConfig again here; showLightSetting uses this copy to decide which light
        // panel to open.
        mIsNewMultiLight = AppConfig.Companion.getInstance(this).isNewMultiLight();
        light_open_1_iv = findViewById(R.id.light_open_1_iv);
        light_open_3_iv = findViewById(R.id.light_open_3_iv);
        light_open_6_iv = findViewById(R.id.light_open_6_iv);
        light_open_10_iv = findViewById(R.id.light_open_10_iv);
        light_auto_iv = findViewById(R.id.light_auto_iv);
        new_light_auto_iv = findViewById(R.id.new_light_auto_iv);
        light_ir_iv = findViewById(R.id.light_ir_iv);
        new_light_ir_iv = findViewById(R.id.new_light_ir_iv);
        // Tapping the custom time period row goes through onClick, which ticks custom mode and
        // enables the slot rows.
        View customTimePeriodLayout = findViewById(R.id.custom_time_period_layout);
        mTime_1_group = findViewById(R.id.time_1_group);
        mTime_2_group = findViewById(R.id.time_2_group);
        customTimePeriodLayout.setOnClickListener(this);
        mCustom_time_period_image = findViewById(R.id.custom_time_period_image);
        mNew_light_setting = findViewById(R.id.new_light_setting);
        mAdded_view = findViewById(R.id.added_view);
        mAdded_group = findViewById(R.id.added_group);
        mAdd_text = findViewById(R.id.add_text);
        mAdded_icon = findViewById(R.id.added_icon);
        mTime_slot_1 = findViewById(R.id.time_slot_1);
        mTime_slot_1.setOnClickListener(this);
        mTime_slot_2 = findViewById(R.id.time_slot_2);
        mTime_slot_2.setOnClickListener(this);
        mTime_slot_1_checked = findViewById(R.id.time_slot_1_checked);
        mTime_slot_2_checked = findViewById(R.id.time_slot_2_checked);
        mTime_slot_1_time = findViewById(R.id.time_slot_1_time);
        mTime_slot_2_time = findViewById(R.id.time_slot_2_time);
        mTime_slot_1_week = findViewById(R.id.time_slot_1_week);
        mTime_slot_2_week = findViewById(R.id.time_slot_2_week);
        // The wider row around each checkbox toggles it; the change then reaches the listeners set
        // by monitorTimePeriodSelect.
        findViewById(R.id.time_slot_1_checked_layout).setOnClickListener(v -> onTimeSlot1CheckedLayoutClick(v));
        findViewById(R.id.time_slot_2_checked_layout).setOnClickListener(v -> onTimeSlot2CheckedLayoutClick(v));
        message_type_iv = findViewById(R.id.message_type_iv);
        landscape_sound_image = findViewById(R.id.landscape_sound_image);
        landscape_mic_image = findViewById(R.id.landscape_mic_image);
        landscape_record_video = findViewById(R.id.landscape_record_video);
        landscape_record_video = findViewById(R.id.landscape_record_video);
        sound_imgBtn = findViewById(R.id.sound_imgBtn);
        fullScreen_imgBtn = findViewById(R.id.fullScreen_imgBtn);
        record_imgBtn = findViewById(R.id.record_imgBtn);
        capture_imgBtn = findViewById(R.id.capture_imgBtn);
        ptz_imgBtn = findViewById(R.id.ptz_imgBtn);
        mic_imgBtn = findViewById(R.id.mic_imgBtn);
        dac_imgBtn = findViewById(R.id.dac_imgBtn);
        direction_up_imgBtn = findViewById(R.id.direction_up_imgBtn);
        direction_down_imgBtn = findViewById(R.id.direction_down_imgBtn);
        infrared_imgBtn = findViewById(R.id.infrared_imgBtn);
        light_imgBtn = findViewById(R.id.light_imgBtn);
        weak_close_btn = findViewById(R.id.weak_close_btn);
        disable_view = findViewById(R.id.disable_view);
        loading_progressbar = findViewById(R.id.loading_progressbar);
        rocker_view = findViewById(R.id.rocker_view);
        land_left_rocker = findViewById(R.id.land_left_rocker);
        land_right_rocker = findViewById(R.id.land_right_rocker);
        camera_name = findViewById(R.id.camera_name);
        land_camera_name = findViewById(R.id.land_camera_name);
        current_quality_tv = findViewById(R.id.current_quality_tv);
        land_current_quality_tv = findViewById(R.id.land_current_quality_tv);
        recording_time_tv = findViewById(R.id.recording_time_tv);
        record_capture_prompt_label = findViewById(R.id.record_capture_prompt_label);
        land_record_capture_prompt_label = findViewById(R.id.land_record_capture_prompt_label);
        open_device_tv = findViewById(R.id.open_device_tv);
        decoder_tv = findViewById(R.id.decoder_tv);
        awaken_device_tv = findViewById(R.id.awaken_device_tv);
        message_type_tv = findViewById(R.id.message_type_tv);
        message_info_tv = findViewById(R.id.message_info_tv);
        device_switch = findViewById(R.id.device_switch);
        hmMediaRenderView = findViewById(R.id.hmMediaRenderView);
        // This id comes from a different generated R class than the other views.
        recycler_view = findViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
        sound_progress = findViewById(R.id.sound_progress);
        ptz_layout = findViewById(R.id.ptz_layout);
        weak_alarm_view = findViewById(R.id.weak_alarm_view);
        infrared_setting = findViewById(R.id.infrared_setting);
        light_setting = findViewById(R.id.light_setting);
        fish_zoom_layout = findViewById(R.id.fish_zoom_layout);
        View newLightSetting = findViewById(R.id.new_light_setting);
        // A tap on the panel background closes the new light panel without sending anything.
        newLightSetting.setOnClickListener(v -> newLightSetting.setVisibility(View.GONE));
        // Loaded here so every animation field is ready before initView and the runnables use it.
        alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alpha_out = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        slide_bottom_in = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        slide_bottom_out = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        slide_up_in = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        slide_up_out = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
        slide_up_alpha_in = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_in);
        slide_up_alpha_out = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_out);
        ir_cancel_btn = findViewById(R.id.ir_cancel_btn);
        light_cancel_btn = findViewById(R.id.light_cancel_btn);
        new_light_cancel_btn = findViewById(R.id.new_light_cancel_btn);
        // lightInterval is still 0 here because getLightInterval runs later in initView, so the
        // new light panel button starts with the cancel label.
        setBtnProperty();
    }

    /**
     * Creates the SDK device handle and the matching timer manager, then copies the device name
     * and capability flags out of the cached configuration. The parameter and mDeviceId hold the
     * same id at its only call site.
     */
    protected void loadDeviceConfig(String deviceId) {
        viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        isOldDevice = ZJViewerSdk.getInstance().getOldInstance().isOldDevice(mDeviceId);
        // Old devices take lamp and infrared schedules through DeviceTimerPolicy and newer ones
        // through TimePolicyManager; the other field stays null.
        if (isOldDevice) {
            oldLedTimerManager = new DeviceTimerPolicy(mDeviceId);
        } else {
            ledTimerManager = new TimePolicyManager(mDeviceId);
        }
        deviceConfig = DeviceConfigCache.getInstance().getConfig(deviceId);
        deviceInfo = deviceConfig.getDeviceInfo();
        deviceName = deviceInfo.getDeviceName();
        // An unnamed device shows the default new-device name in both title bars.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = getString(R.string.default_new_device_name);
        }
        CameraBean cameraInfo = deviceConfig.getCameraInfo();
        InnerIoTInfo innerIoTInfo = deviceConfig.getInnerIoTInfo();
        supportRd = deviceConfig.getIoTHubInfo().isSupportHub();
        supportIRLed = cameraInfo.isSupportIRLed();
        supportWhiteLamp = innerIoTInfo.isSupportWhiteLamp();
        supportAttachPTZ = innerIoTInfo.isSupportAttachPtz();
        supportPtz = innerIoTInfo.isSupportPtz();
        ZJLog.e(TAG, "supportRd:" + supportRd + ",supportIRLed:" + supportIRLed + ",supportWhiteLamp:"
                + supportWhiteLamp + ",supportAttachPTZ:" + supportAttachPTZ + ",supportPtz:" + supportPtz);
    }

    /**
     * Lays out the video area for the lens type, shows only the controls the device supports,
     * starts the stream through initHmGLMediaView and restores the light and time-slot state. It
     * relies on loadDeviceConfig having set the capability flags and deviceConfig.
     */
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;
        land_screen_rl = findViewById(R.id.land_screen_rl);
        relative_up = findViewById(R.id.relative_up);
        relative_down = findViewById(R.id.relative_down);
        land_left_rocker_rl = findViewById(R.id.land_left_rocker_rl);
        land_right_rocker_rl = findViewById(R.id.land_right_rocker_rl);
        mDeviceTrafficTips = findViewById(R.id.device_traffic_tips);
        mLensButton = findViewById(R.id.lens_button);
        mLensManager = LensSelector.obtainInstance();
        // The blur layer inside the traffic tips blurs the video area behind it and starts
        // invisible.
        RealtimeBlurView blurView = mDeviceTrafficTips.findViewById(R.id.RealtimeBlurView);
        blurView.setTargetView(video_bg_rl);
        blurView.setVisibility(View.INVISIBLE);
        back_ll.setOnClickListener(this);
        setting_rl.setOnClickListener(this);
        camera_name.setText(deviceName);
        land_camera_name.setText(deviceName);
        video_bg_params = (RelativeLayout.LayoutParams) video_bg_rl.getLayoutParams();
        video_bg_params.width = mDisplayWidth;
        // Fisheye cameras get a light status bar in the title color, a title pushed below the
        // status bar and a square video area (height equal to width) that no longer sits below the
        // title, plus the zoom buttons and the fisheye rocker background.
        if (fishEyeCamera) {
            StatusBarHelper.with(this).setLightStatusBar(true).apply();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.fish_camera_title_color));
            }
            title_params = (RelativeLayout.LayoutParams) title_rl.getLayoutParams();
            title_params.topMargin = StatusBarUtils.getStatusBarHeight(this);
            title_rl.setLayoutParams(title_params);
            video_bg_params.height = mDisplayWidth;
            // removeRule exists from API 17 on; older versions clear the rule by setting its
            // anchor to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                video_bg_params.removeRule(RelativeLayout.BELOW);
            } else {
                video_bg_params.addRule(RelativeLayout.BELOW, 0);
            }
            title_rl.setBackgroundResource(R.color.fish_camera_title_color);
            back_ll.setBackgroundResource(R.color.trans);
            setting_rl.setBackgroundResource(R.color.trans);
            land_control_img.setVisibility(View.GONE);
            fish_zoom_layout.setVisibility(View.VISIBLE);
            setDirectionTouchListener();
            rocker_view.changeAreaBackground(getResources().getDrawable(R.drawable.rocker_area_bg_fish));
        } else {
            // Other cameras get a video area 0.69 times the screen width; 1080 px wide gives
            // (int)(1080 * 0.69) = 745 px high.
            video_bg_params.height = (int) (video_bg_params.width *0.69);
            StatusBarUtils.setStatusBarLight(this,true);
        }
        video_bg_rl.setLayoutParams(video_bg_params);
        fullScreen_imgBtn.setOnClickListener(this);
        landscape_sound_image.setOnClickListener(this);
        landscape_record_video.setOnClickListener(this);
        landscape_mic_image.setOnTouchListener(this);
        landscape_mic_image.setOnLongClickListener(this);
        findViewById(R.id.landscape_cap_img).setOnClickListener(this);
        findViewById(R.id.landscape_mic_image).setOnTouchListener(this);
        quality_btn_ll.setOnClickListener(this);
        land_quality_btn_ll.setOnClickListener(this);
        findViewById(R.id.land_back_ll).setOnClickListener(this);
        quality_btn_ll.setVisibility(View.VISIBLE);
        record_capture_prompt_layout.setBackgroundResource(R.color.play_mode_text_color);
        record_capture_prompt_label.setTextColor(getResources().getColor(R.color.white));
        record_capture_prompt_look.setOnClickListener(this);
        record_capture_prompt_share.setOnClickListener(this);
        record_capture_prompt_close.setOnClickListener(this);
        land_record_capture_prompt_look.setOnClickListener(this);
        land_record_capture_prompt_share.setOnClickListener(this);
        land_record_capture_prompt_close.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) land_record_capture_prompt_layout.getLayoutParams();
        // The landscape save prompt is three fifths of the portrait screen height, which is the
        // long side once rotated; a 1920 px height gives 1152 px.
        layoutParams1.width = (mDisplayHeight * 3 / 5);
        land_record_capture_prompt_layout.setLayoutParams(layoutParams1);
        initEvent();
        // Without any pan-tilt a fisheye camera still keeps the PTZ button for virtual steering,
        // while other cameras drop the PTZ panel and open on the talk panel. A device with
        // attached pan-tilt also opens on the talk panel, with the PTZ and sensor buttons in their
        // unselected look.
        if (!supportPtz && !supportAttachPTZ) {
            if (fishEyeCamera) {
                ptz_imgBtn.setVisibility(View.VISIBLE);
            } else {
                ptz_imgBtn.setVisibility(View.GONE);
                ptz_layout.setVisibility(View.GONE);
                mic_layout.setVisibility(View.VISIBLE);
                mic_imgBtn.setImageResource(R.drawable.mic);
                land_control_img_rl.setVisibility(View.GONE);
            }
        } else {
            if (supportAttachPTZ) {
                ptz_layout.setVisibility(View.GONE);
                mic_layout.setVisibility(View.VISIBLE);
                dac_layout.setVisibility(View.GONE);
                ptz_imgBtn.setImageResource(R.drawable.ptz_selector);
                mic_imgBtn.setImageResource(R.drawable.mic);
                dac_imgBtn.setImageResource(R.drawable.sensor_selector);
            }
            ptz_imgBtn.setVisibility(View.VISIBLE);
        }
        // The sensor grid needs hub support and is hidden for shared devices and in AP mode.
        if (apMode || isShared || !supportRd) {
            dac_imgBtn.setVisibility(View.GONE);
            dac_layout.setVisibility(View.GONE);
        } else {
            dac_imgBtn.setVisibility(View.VISIBLE);
        }
        // The bottom bar is removed when it would hold nothing but talk; onConfigurationChanged
        // repeats the same test when returning to portrait.
        if (!supportPtz && !supportRd && !fishEyeCamera && !supportAttachPTZ) {
            bottom_ll.setVisibility(View.GONE);
        }
        // A white lamp replaces the infrared button and its current mode is loaded into
        // lightInterval; otherwise the infrared button appears only with IR LED support and takes
        // its auto or off look from the day/night policy.
        if (supportWhiteLamp) {
            light_imgBtn.setVisibility(View.VISIBLE);
            infrared_imgBtn.setVisibility(View.GONE);
            getLightInterval();
        } else {
            light_imgBtn.setVisibility(View.GONE);
            deviceConfig.getCameraInfo().getIRCutMode();
            if (supportIRLed) {
                infrared_imgBtn.setVisibility(View.VISIBLE);
                isIRLedAuto();
            }
        }
        light_setting.setOnClickListener(this);
        infrared_setting.setOnClickListener(this);
        ir_cancel_btn.setOnClickListener(this);
        light_cancel_btn.setOnClickListener(this);
        new_light_cancel_btn.setOnClickListener(this);
        weak_alarm_view.setOnClickListener(this);
        weak_close_btn.setOnClickListener(this);
        // initHmGLMediaView starts the stream, so it runs only after every flag above is known.
        initHmGLMediaView();
        initRockerView();
        setTouchListener();
        refreshDeviceCloseView();
        // The cached last frame is scaled to 16:9 of the video height; 745 px high gives 745 * 16
        // / 9 = 1324 px wide.
        int imageWidth = video_bg_params.height * 16 / 9;
        int imageHeight = video_bg_params.height;
        ImageLoader.getInstance().displayScaled(mDeviceId, last_image_iv, imageWidth, imageHeight);
        initRecyclerView();
        // For 4G devices the traffic banner is checked now and again on each package notice. An
        // expiring or insufficient package re-runs the check, a depleted one stores the exhausted
        // message under the device key and closes the screen, and every notice posts key 1013.
        if (deviceInfo.isSupport4G()) {
            deviceTrafficTips(mDeviceTrafficTips);
            ZJViewerSdk.getInstance().register4GPackageNoticeListener(new I4GPackageNoticeListener() {
                @Override
                public void on4GPackageNotice(String packageId, String deviceId, I4GNoticeType noticeType) {
                    ZJLog.d("on4GPackageNotice", "noticeType = " + noticeType);
                    if (noticeType.intValue() == I4GNoticeType.EXPIRING.intValue()) {
                        deviceTrafficTips(mDeviceTrafficTips);
                    } else if (noticeType.intValue() == I4GNoticeType.EXPIRED.intValue()) {
                    } else if (noticeType.intValue() == I4GNoticeType.INSUFFICIENT.intValue()) {
                        deviceTrafficTips(mDeviceTrafficTips);
                    } else if (noticeType.intValue() == I4GNoticeType.DEPLETED.intValue()) {
                        PreferenceUtils.getInstance(BaseApplication.getInstance()).putString("4GDeviceOnline" + deviceId, getString(R.string.camera_flow_exhausted));
                        finish();
                    }
                    EventBus.getDefault().post(new ValueHolder<>(1013));
                }
            });
        }
        // Test accounts get only the talk panel: bottom bar, middle controls, pan-tilt, sensors
        // and settings are hidden.
        if (CareViewerApplication.getInstance().isTestAccount()) {
            bottom_ll.setVisibility(View.GONE);
            findViewById(R.id.middle_control_layout).setVisibility(View.GONE);
            mic_layout.setVisibility(View.VISIBLE);
            ptz_layout.setVisibility(View.GONE);
            dac_layout.setVisibility(View.GONE);
            setting_rl.setVisibility(View.GONE);
        }
        // The add button is hidden once two time slots exist, matching the two policy ids
        // addTimeSlot can assign.
        mAdded_view.setOnClickListener(v -> addTimeSlot(v));
        mCurrentMultiLightTime = mMultiLightViewModle.getTimeDataList();
        if(mCurrentMultiLightTime != null && mCurrentMultiLightTime.size() == 2){
            mAdded_group.setVisibility(View.GONE);
        }
        for (MultilightTimeDataBase timerData : mCurrentMultiLightTime) {
            initMultiLigheVjew(timerData);
        }
        // Slot rows stay disabled unless the current mode is custom (107); in custom mode the OK
        // button takes its color from whether any slot is checked.
        if (lightInterval != 107){
            setSlectStatus(false);
        }else{
            setCancelTextColor();
        }
        // Checkbox listeners are attached last, so filling the rows above with setChecked does not
        // switch to custom mode.
        if (mPropertiesManager.isNewMultiLight()) {
            monitorTimePeriodSelect();
        }
    }

    /**
     * Fills dacInfoList before the adapter exists, so refreshDACRecyclerView skips its notify; the
     * adapter then wraps the same list in a three-column vertical grid with drag handling from
     * RecyclerItemTouchCallback.
     */
    private void initRecyclerView() {
        refreshDACRecyclerView();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RecyclerItemTouchCallback());
        recyclerAdapter = new DacRecyclerAdapter(this, mDeviceId, dacInfoList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler_view.setAdapter(recyclerAdapter);
        recycler_view.setLayoutManager(layoutManager);
        itemTouchHelper.attachToRecyclerView(recycler_view);
        no_dac_view.setOnClickListener(this);
        // Sensor states are fetched only when the hub is supported and currently connected.
        boolean hubConnect = DeviceConfigCache.getInstance().getConfig(mDeviceId).getIoTHubInfo().isHubConnect();
        if (supportRd && hubConnect) {
            recyclerAdapter.refreshHubStatus();
        }
    }

    /**
     * Infrared counts as automatic whenever the device's day/night policy is not enabled; the
     * result sets irAuto and the button icon.
     */
    protected void isIRLedAuto() {
        irAuto = !DeviceManager.getInstance().isDnSetPolicyEnabled(mDeviceId);
        if (irAuto) {
            infrared_imgBtn.setImageResource(R.drawable.infrared_auto);
        } else {
            infrared_imgBtn.setImageResource(R.drawable.infrared_off);
        }
    }

    /**
     * Custom mode (107) labels the new light panel button OK in blue; any other mode labels it
     * cancel in gray.
     */
    private void setBtnProperty() {
        if (lightInterval != 107){
            new_light_cancel_btn.setText(R.string.cancel_btn);
            new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        }else {
            new_light_cancel_btn.setText(R.string.ok_btn);
            new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_30b5ff));
        }
    }

    /**
     * The mic image gets both a touch listener, which ends talk on release, and a long-click
     * listener, which starts talk once the audio permission is granted.
     */
    public void initEvent() {
        sound_imgBtn.setOnClickListener(this);
        mic_image.setOnTouchListener(this);
        mic_image.setOnLongClickListener(this);
        record_imgBtn.setOnClickListener(this);
        capture_imgBtn.setOnClickListener(this);
        land_control_img_rl.setOnClickListener(this);
        ptz_imgBtn.setOnClickListener(this);
        mic_imgBtn.setOnClickListener(this);
        dac_imgBtn.setOnClickListener(this);
    }

    /**
     * Wires three joysticks, one for portrait and two for landscape. Each highlights the arrow for
     * the current direction and clears every arrow on start and finish.
     */
    protected void initRockerView() {
        rocker_view.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);//设置回调模式,只在状态改变时回调
        rocker_view.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onShakeStart() {
                control_left_pressed_iv.setVisibility(View.GONE);
                control_right_pressed_iv.setVisibility(View.GONE);
                control_up_pressed_iv.setVisibility(View.GONE);
                control_down_pressed_iv.setVisibility(View.GONE);
            }

            @Override
            public void onShakeFinish() {
                control_left_pressed_iv.setVisibility(View.GONE);
                control_right_pressed_iv.setVisibility(View.GONE);
                control_up_pressed_iv.setVisibility(View.GONE);
                control_down_pressed_iv.setVisibility(View.GONE);
                // Releasing the stick stops whichever motion the camera type uses: the repeating
                // fisheye task or the pan-tilt move.
                if (fishEyeCamera) {
                    VirtualJoysticControlStop();
                } else {
                    viewerDevice.stopCtrlPtz(null);
                }
            }

            @Override
            public void onShakeDirection(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_LEFT:
                        control_left_pressed_iv.setVisibility(View.VISIBLE);
                        control_right_pressed_iv.setVisibility(View.GONE);
                        control_up_pressed_iv.setVisibility(View.GONE);
                        control_down_pressed_iv.setVisibility(View.GONE);
                        // A fisheye camera is steered by virtual joystick steps repeated every 33
                        // ms; other cameras get a pan-tilt start command with the same arguments
                        // used for all four directions.
                        if (fishEyeCamera) {
                            VirtualJoysticControlStart(VRVirtualJoysticDirection.Left);
                        } else {
                            viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.LEFT, 360, 10, null);
                        }
                        break;
                    case DIRECTION_RIGHT:
                        control_right_pressed_iv.setVisibility(View.VISIBLE);
                        control_left_pressed_iv.setVisibility(View.GONE);
                        control_up_pressed_iv.setVisibility(View.GONE);
                        control_down_pressed_iv.setVisibility(View.GONE);
                        if (fishEyeCamera) {
                            VirtualJoysticControlStart(VRVirtualJoysticDirection.Right);
                        } else {
                            viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.RIGHT, 360, 10, null);
                        }
                        break;
                    case DIRECTION_UP:
                        control_up_pressed_iv.setVisibility(View.VISIBLE);
                        control_left_pressed_iv.setVisibility(View.GONE);
                        control_right_pressed_iv.setVisibility(View.GONE);
                        control_down_pressed_iv.setVisibility(View.GONE);
                        // On a fisheye camera the vertical stick directions zoom: up sends
                        // ScalePlus and down sends ScaleSub.
                        if (fishEyeCamera) {
                            VirtualJoysticControlStart(VRVirtualJoysticDirection.ScalePlus);
                        } else {
                            viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.UP, 360, 10, null);
                        }
                        break;
                    case DIRECTION_DOWN:
                        control_down_pressed_iv.setVisibility(View.VISIBLE);
                        control_left_pressed_iv.setVisibility(View.GONE);
                        control_right_pressed_iv.setVisibility(View.GONE);
                        control_up_pressed_iv.setVisibility(View.GONE);
                        if (fishEyeCamera) {
                            VirtualJoysticControlStart(VRVirtualJoysticDirection.ScaleSub);
                        } else {
                            viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.DOWN, 360, 10, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        land_left_rocker.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);//设置回调模式,只在状态改变时回调
        land_left_rocker.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onShakeStart() {
                land_left_control_left_pressed_iv.setVisibility(View.GONE);
                land_left_control_right_pressed_iv.setVisibility(View.GONE);
                land_left_control_up_pressed_iv.setVisibility(View.GONE);
                land_left_control_down_pressed_iv.setVisibility(View.GONE);
            }

            @Override
            public void onShakeFinish() {
                land_left_control_left_pressed_iv.setVisibility(View.GONE);
                land_left_control_right_pressed_iv.setVisibility(View.GONE);
                land_left_control_up_pressed_iv.setVisibility(View.GONE);
                land_left_control_down_pressed_iv.setVisibility(View.GONE);
                if (fishEyeCamera) {
                    VirtualJoysticControlStop();
                } else {
                    viewerDevice.stopCtrlPtz(null);
                }
            }

            // In landscape both sticks send pan-tilt start commands for every direction; only
            // their finish callbacks look at fishEyeCamera.
            @Override
            public void onShakeDirection(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_LEFT:
                        land_left_control_left_pressed_iv.setVisibility(View.VISIBLE);
                        land_left_control_right_pressed_iv.setVisibility(View.GONE);
                        land_left_control_up_pressed_iv.setVisibility(View.GONE);
                        land_left_control_down_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.LEFT, 360, 10, null);
                        break;
                    case DIRECTION_RIGHT:
                        land_left_control_right_pressed_iv.setVisibility(View.VISIBLE);
                        land_left_control_left_pressed_iv.setVisibility(View.GONE);
                        land_left_control_up_pressed_iv.setVisibility(View.GONE);
                        land_left_control_down_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.RIGHT, 360, 10, null);
                        break;
                    case DIRECTION_UP:
                        land_left_control_up_pressed_iv.setVisibility(View.VISIBLE);
                        land_left_control_left_pressed_iv.setVisibility(View.GONE);
                        land_left_control_right_pressed_iv.setVisibility(View.GONE);
                        land_left_control_down_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.UP, 360, 10, null);
                        break;
                    case DIRECTION_DOWN:
                        land_left_control_down_pressed_iv.setVisibility(View.VISIBLE);
                        land_left_control_left_pressed_iv.setVisibility(View.GONE);
                        land_left_control_right_pressed_iv.setVisibility(View.GONE);
                        land_left_control_up_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.DOWN, 360, 10, null);
                        break;
                    default:
                        break;
                }
            }
        });
        land_right_rocker.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);//设置回调模式,只在状态改变时回调
        land_right_rocker.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onShakeStart() {
                land_right_control_left_pressed_iv.setVisibility(View.GONE);
                land_right_control_right_pressed_iv.setVisibility(View.GONE);
                land_right_control_up_pressed_iv.setVisibility(View.GONE);
                land_right_control_down_pressed_iv.setVisibility(View.GONE);
            }

            @Override
            public void onShakeFinish() {
                land_right_control_left_pressed_iv.setVisibility(View.GONE);
                land_right_control_right_pressed_iv.setVisibility(View.GONE);
                land_right_control_up_pressed_iv.setVisibility(View.GONE);
                land_right_control_down_pressed_iv.setVisibility(View.GONE);
                if (fishEyeCamera) {
                    VirtualJoysticControlStop();
                } else {
                    viewerDevice.stopCtrlPtz(null);
                }
            }

            // Same mapping as the left landscape stick, lighting this stick's own arrow images.
            @Override
            public void onShakeDirection(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_LEFT:
                        land_right_control_left_pressed_iv.setVisibility(View.VISIBLE);
                        land_right_control_right_pressed_iv.setVisibility(View.GONE);
                        land_right_control_up_pressed_iv.setVisibility(View.GONE);
                        land_right_control_down_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.LEFT, 360, 10, null);
                        break;
                    case DIRECTION_RIGHT:
                        land_right_control_right_pressed_iv.setVisibility(View.VISIBLE);
                        land_right_control_left_pressed_iv.setVisibility(View.GONE);
                        land_right_control_up_pressed_iv.setVisibility(View.GONE);
                        land_right_control_down_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.RIGHT, 360, 10, null);
                        break;
                    case DIRECTION_UP:
                        land_right_control_up_pressed_iv.setVisibility(View.VISIBLE);
                        land_right_control_left_pressed_iv.setVisibility(View.GONE);
                        land_right_control_right_pressed_iv.setVisibility(View.GONE);
                        land_right_control_down_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.UP, 360, 10, null);
                        break;
                    case DIRECTION_DOWN:
                        land_right_control_down_pressed_iv.setVisibility(View.VISIBLE);
                        land_right_control_left_pressed_iv.setVisibility(View.GONE);
                        land_right_control_right_pressed_iv.setVisibility(View.GONE);
                        land_right_control_up_pressed_iv.setVisibility(View.GONE);
                        viewerDevice.startCtrlPtz(PTZCtrlTypeEnum.DOWN, 360, 10, null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Applies the mode in lightInterval in new multi-light mode. With no slots it sends auto or
     * infrared directly and any other code sends nothing; with slots it shows the loading dialog
     * and sends each slot's open flag, and updateMultiLightStatu applies the mode after all slots
     * succeed. Mode 104 with two slots sends false twice, and the second success calls
     * setLightAuto.
     */
    private void setMultilight(boolean mTime_slot_1_checked_isChecked, boolean mTime_slot_2_checked_isChecked) {
        if (mCurrentMultiLightTime == null || mCurrentMultiLightTime.size() < 1) {
            if (lightInterval == 104) {
                setLightAuto();
            } else if (lightInterval == 105) {
                setLightIR();
            }
        } else {
            mLoadingDialog.show();
        }
        // Set before any slot update so the checkbox changes those updates cause are not taken as
        // a user switch to custom mode.
        isNetWorkRequest = true;
        settingMultiLightNum = 0;
        for (MultilightTimeDataBase timerData : mCurrentMultiLightTime) {
            // Slot 1's policy id pairs with the first checkbox; any other id is treated as slot 2.
            if (timerData.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
                updateMultiLightStatu(mTime_slot_1_checked, mTime_slot_1_checked_isChecked, timerData);
            } else {
                updateMultiLightStatu(mTime_slot_2_checked, mTime_slot_2_checked_isChecked, timerData);
            }
        }
    }

    private void getLedStatus() {
    }

    /**
     * Fills the row for a slot's policy id with its start-end text, weekdays and open flag; other
     * ids are ignored. The end hour is the start hour plus the duration in hours, wrapped past 24,
     * and keeps the start minute: 22:30 with duration 4 gives 26, then 26 - 24 = 2, shown as
     * 22:30-02:30. A sum of exactly 24 is not wrapped.
     */
    private void initMultiLigheVjew(MultilightTimeDataBase multiLightTimeDataBase) {
        if (multiLightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
            mTime_1_group.setVisibility(View.VISIBLE);
            String[] hourminute = multiLightTimeDataBase.getHourAndMinute().split(":");
            int hourD = Integer.parseInt(hourminute[0]) + Integer.parseInt(multiLightTimeDataBase.getDuration());
            if (hourD > 24) {
                hourD = hourD - 24 * (hourD / 24);
            }
            String hour = hourD < 10 ? "0" + hourD : String.valueOf(hourD);
            String minute = hourminute[1].length() < 2 ? "0" + hourminute[1] : hourminute[1];
            mTime_slot_1_time.setText(multiLightTimeDataBase.getHourAndMinute().concat("-").concat(hour+":"+minute));
            mTime_slot_1_week.setText(multiLightTimeDataBase.getWeekText());
            mTime_slot_1_checked.setChecked(multiLightTimeDataBase.isOpenFlag());
        } else if (multiLightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue()) {
            mTime_2_group.setVisibility(View.VISIBLE);
            String[] hourminute = multiLightTimeDataBase.getHourAndMinute().split(":");
            int hourD = Integer.parseInt(hourminute[0]) + Integer.parseInt(multiLightTimeDataBase.getDuration());
            if (hourD > 24) {
                hourD = hourD - 24 * (hourD / 24);
            }
            String hour = hourD < 10 ? "0" + hourD : String.valueOf(hourD);
            String minute = hourminute[1].length() < 2 ? "0" + hourminute[1] : hourminute[1];
            mTime_slot_2_time.setText(multiLightTimeDataBase.getHourAndMinute().concat("-").concat(hour+":"+minute));
            mTime_slot_2_week.setText(multiLightTimeDataBase.getWeekText());
            mTime_slot_2_checked.setChecked(multiLightTimeDataBase.isOpenFlag());
        }
    }

    /**
     * Flipping a checkbox here fires the listener from monitorTimePeriodSelect, which may switch
     * to custom mode.
     */
    private void onTimeSlot1CheckedLayoutClick(View v) {
        mTime_slot_1_checked.setChecked(!mTime_slot_1_checked.isChecked());
    }

    private void onTimeSlot2CheckedLayoutClick(View v) {
        mTime_slot_2_checked.setChecked(!mTime_slot_2_checked.isChecked());
    }

    /**
     * Returns the first loaded slot with this policy id, or null when none uses it; addTimeSlot
     * relies on the null to pick a free id.
     */
    private MultilightTimeDataBase getCurrentTimeSlot(int policyId) {
        for (MultilightTimeDataBase multilightTimer : mCurrentMultiLightTime) {
            if (multilightTimer.getPolicyId() == policyId) {
                return multilightTimer;
            }
        }
        return null;
    }

    /**
     * Opens a full-width action dialog for one slot. The first action shows the cancel-selection
     * text when the slot's box is checked and the select text otherwise, and toggles that box;
     * edit opens the slot editor; cancel only closes. Each action closes the dialog.
     */
    public void onMultiLightClick(MultilightTimeDataBase timerData) {
        View view = LayoutInflater.from(this).inflate(R.layout.multi_light_item_dialog, null);
        mBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        mBuilder.show();
        Window window = mBuilder.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setGravity(80);
        TextView chegeName = view.findViewById(R.id.chege_name);
        boolean isTimeSlot1 = timerData.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue();
        if (isTimeSlot1) {
            if (mTime_slot_1_checked.isChecked()) {
                chegeName.setText(R.string.cancel_select_timer);
            } else {
                chegeName.setText(R.string.select_time_segment);
            }
        }
        if (!isTimeSlot1) {
            if (mTime_slot_2_checked.isChecked()) {
                chegeName.setText(R.string.cancel_select_timer);
            } else {
                chegeName.setText(R.string.select_time_segment);
            }
        }
        chegeName.setOnClickListener(v -> toggleTimeSlotChecked(isTimeSlot1, v));
        view.findViewById(R.id.edit_multi_light).setOnClickListener(v -> editTimeSlot(timerData, v));
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(v -> dismissMultiLightDialog(v));
    }

    private void toggleTimeSlotChecked(boolean isTimeSlot1, View v) {
        if (isTimeSlot1) mTime_slot_1_checked.setChecked(!mTime_slot_1_checked.isChecked());
        if (!isTimeSlot1) mTime_slot_2_checked.setChecked(!mTime_slot_2_checked.isChecked());
        mBuilder.dismiss();
    }

    /**
     * Opens the editor in edit mode with this slot, then closes the action dialog.
     */
    private void editTimeSlot(MultilightTimeDataBase timerData, View v) {
        startTimeSlotActivity(timerData,  true);
        mBuilder.dismiss();
    }

    private void dismissMultiLightDialog(View v) {
        mBuilder.dismiss();
    }

    /**
     * Passes the slot as a parcelable inside a bundle with an edit flag and starts the editor with
     * request code 2020; onActivityResult checks the result code against the same number and reads
     * the slot back from the same bundle key.
     */
    private void startTimeSlotActivity(MultilightTimeDataBase multiLightTimeDataBase,  boolean isTimerEdit) {
        Intent intent=new Intent(this, TimeSlotSettingActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("MultiLight", multiLightTimeDataBase);
        intent.putExtra("bundle", bundle);
        intent.putExtra("timerEdit", isTimerEdit);
        startActivityForResult(intent, 2020);
    }

    /**
     * Click handler for the auto light option. Without new multi-light the command goes straight
     * out; with it the mode is recorded as 104 and setMultilight first turns every time slot off,
     * then sends auto.
     */
    public void setLightAuto(View view) {
        boolean isNewMultiLight_Temp = mPropertiesManager.isNewMultiLight();
        new_light_cancel_btn.isEnabled();
        if (!isNewMultiLight_Temp) {
            dismissDialog();
            setLightAuto();
        } else {
            lightInterval = 104;
            setMultilight(false, false);
        }
    }

    /**
     * Sends infrared mode AUTO through the timer manager for this device generation after hiding
     * both light panels. The multi-light flag is read once before sending so the callback closes
     * the same kind of dialog. Success records mode 104, unticks custom mode and disables the slot
     * rows; failure closes the dialog and shows a toast.
     */
    private void setLightAuto() {
        boolean isNewMultiLight = mPropertiesManager.isNewMultiLight();
        light_setting.setVisibility(View.GONE);
        mNew_light_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                if (isNewMultiLight) {
                    mLoadingDialog.dismiss();
                } else {
                    dismissDialog();
                }
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                mCustom_time_period_image.setImageResource(R.drawable.tick_unselected);
                setSlectStatus(false);
                if (isNewMultiLight) {
                    mLoadingDialog.dismiss();
                } else {
                    dismissDialog();
                }
                lightInterval = 104;
                light_imgBtn.setImageResource(R.drawable.light_auto);
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.setIrMode(IRModeEnum.AUTO, callback);
        } else {
            ledTimerManager.setIrMode(IRModeEnum.AUTO, callback);
        }
    }

    /**
     * Same flow as the auto option for the infrared-only option, recording mode 105 in new
     * multi-light mode.
     */
    public void setLightIR(View view) {
        boolean isNewMultiLight = mPropertiesManager.isNewMultiLight();
        new_light_cancel_btn.isEnabled();
        if (!isNewMultiLight) {
            dismissDialog();
            setLightIR();
        } else {
            lightInterval = 105;
            setMultilight(false, false);
        }
    }

    /**
     * Sends infrared mode IR; success records 105 and shows the infrared-off icon on the light
     * button, otherwise it mirrors setLightAuto.
     */
    private void setLightIR() {
        boolean isNewMultilight_Old = mPropertiesManager.isNewMultiLight();
        light_setting.setVisibility(View.GONE);
        mNew_light_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                if (isNewMultilight_Old) {
                    mLoadingDialog.dismiss();
                } else {
                    dismissDialog();
                }
                showToast(R.string.warnning_request_failed);

            }

            @Override
            public void onSuccess() {
                mCustom_time_period_image.setImageResource(R.drawable.tick_unselected);
                setSlectStatus(false);
                if (isNewMultilight_Old) {
                    mLoadingDialog.dismiss();
                } else {
                    dismissDialog();
                }
                lightInterval = 105;
                light_imgBtn.setImageResource(R.drawable.infrared_off);

            }
        };
        if (isOldDevice) {
            oldLedTimerManager.setIrMode(IRModeEnum.IR, callback);
        } else {
            ledTimerManager.setIrMode(IRModeEnum.IR, callback);
        }
    }

    /**
     * Sets the camera's IR mode to auto directly on the device instead of through a timer manager.
     * Success writes the mode into the cached camera info and deletes both day/night timer
     * policies without waiting for their results.
     */
    public void autoIRLed(View view) {
        progressDialogs();
        infrared_setting.setVisibility(View.GONE);
        viewerDevice.setCamIRMode(IRModeEnum.AUTO, new IResultCallback() {
            @Override
            public void onError(int error) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                irAuto = true;
                infrared_imgBtn.setImageResource(R.drawable.infrared_auto);
                DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo().setCurIRWorkMode(IRModeEnum.AUTO.intValue());
                ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).deleteTimerPolicy(DefaultPolicyIDEnum.TIME_DNSET_1.intValue(), null);
                ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).deleteTimerPolicy(DefaultPolicyIDEnum.TIME_DNSET_2.intValue(), null);
            }
        });
    }

    /**
     * Installs the default day/night schedule through the timer manager for this device
     * generation; success marks infrared as not automatic.
     */
    public void closeIRLed10(View view) {
        progressDialogs();
        infrared_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                irAuto = false;
                infrared_imgBtn.setImageResource(R.drawable.infrared_off);

            }
        };
        if (isOldDevice) {
            oldLedTimerManager.applyDnsetSchedule(callback);
        } else {
            ledTimerManager.setDefaultTimePolicy(callback);
        }
    }

    /**
     * Starts the lamp timer with value 1 through the manager for this device generation; success
     * records code 100 and its icon, failure leaves lightInterval unchanged.
     */
    public void openLight1(View view) {
        progressDialogs();
        light_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                lightInterval = 100;
                light_imgBtn.setImageResource(R.drawable.light_one);
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(1, callback);
        } else {
            ledTimerManager.applyTimePolicyReset(1, callback);
        }

    }

    /**
     * Same as openLight1 with value 3 and code 101.
     */
    public void openLight3(View view) {
        progressDialogs();
        light_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                lightInterval = 101;
                light_imgBtn.setImageResource(R.drawable.light_three);
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(3, callback);
        } else {
            ledTimerManager.applyTimePolicyReset(3, callback);
        }

    }

    /**
     * Same as openLight1 with value 6 and code 102.
     */
    public void openLight6(View view) {
        progressDialogs();
        light_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                lightInterval = 102;
                light_imgBtn.setImageResource(R.drawable.light_six);
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(6, callback);
        } else {
            ledTimerManager.applyTimePolicyReset(6, callback);
        }
    }

    /**
     * Same as openLight1 with value 10 and code 103.
     */
    public void openLight10(View view) {
        progressDialogs();
        light_setting.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                lightInterval = 103;
                light_imgBtn.setImageResource(R.drawable.light_ten);
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(10, callback);
        } else {
            ledTimerManager.applyTimePolicyReset(10, callback);
        }
    }

    /**
     * Opens the infrared panel with the tick on auto or on scheduled-off according to irAuto.
     */
    public void showInfraredSetting(View view) {
        infrared_setting.setVisibility(View.VISIBLE);
        if (irAuto) {
            ir_close_10_iv.setImageResource(R.drawable.tick_unselected);
            ir_auto_iv.setImageResource(R.drawable.tick);
        } else {
            ir_close_10_iv.setImageResource(R.drawable.tick);
            ir_auto_iv.setImageResource(R.drawable.tick_unselected);

        }
    }

    /**
     * Refreshes the light panel ticks from lightInterval. With a view (a button click) it also
     * opens a panel: the new multi-light one after reloading the slots, or the classic one. With
     * null, as the checkbox listeners call it, only the ticks change. Code 102 ticks the 6 option;
     * 107 ticks only the custom row.
     */
    public void showLightSetting(View view) {
        mCustom_time_period_image.setImageResource(R.drawable.tick_unselected);
        if (mIsNewMultiLight && view != null) {
            // In custom mode the button reads OK but starts disabled and dimmed until a slot
            // checkbox changes; other modes get an enabled cancel button.
            if (lightInterval != 107){
                new_light_cancel_btn.setText(R.string.cancel_btn);
                new_light_cancel_btn.setEnabled(true);
                new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
            }else{
                new_light_cancel_btn.setText(R.string.ok_btn);
                new_light_cancel_btn.setEnabled(false);
                new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_50000000));
            }
            mCurrentMultiLightTime = mMultiLightViewModle.getTimeDataList();
            for (MultilightTimeDataBase timerData : mCurrentMultiLightTime) {
                initMultiLigheVjew(timerData);
            }
            mNew_light_setting.setVisibility(View.VISIBLE);
        } else if (view != null) {
            light_setting.setVisibility(View.VISIBLE);
        }
        light_open_1_iv.setImageResource(R.drawable.tick_unselected);
        light_open_3_iv.setImageResource(R.drawable.tick_unselected);
        light_open_6_iv.setImageResource(R.drawable.tick_unselected);
        light_open_10_iv.setImageResource(R.drawable.tick_unselected);
        light_auto_iv.setImageResource(R.drawable.tick_unselected);
        light_ir_iv.setImageResource(R.drawable.tick_unselected);
        new_light_auto_iv.setImageResource(R.drawable.tick_unselected);
        new_light_ir_iv.setImageResource(R.drawable.tick_unselected);

        switch (lightInterval) {
            case 100:
                light_open_1_iv.setImageResource(R.drawable.tick);
                break;
            case 101:
                light_open_3_iv.setImageResource(R.drawable.tick);
                break;
            case 102:
                light_open_6_iv.setImageResource(R.drawable.tick);
                break;
            case 103:
                light_open_10_iv.setImageResource(R.drawable.tick);
                break;
            case 104:
                light_auto_iv.setImageResource(R.drawable.tick);
                new_light_auto_iv.setImageResource(R.drawable.tick);
                break;
            case 105:
                light_ir_iv.setImageResource(R.drawable.tick);
                new_light_ir_iv.setImageResource(R.drawable.tick);
                break;
            case 107:
                mCustom_time_period_image.setImageResource(R.drawable.tick);
                break;
            default:
                break;
        }
    }

    /**
     * Two seconds after a forced rotation, hands orientation back to the sensor if the system
     * auto-rotate setting is on; otherwise the forced orientation stays.
     */
    void changeScreen() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }, 2000);
    }

    /**
     * Retry from the failure view: hides it and runs the full startVideo sequence, including a new
     * 15-second timer.
     */
    public void reConnect(View view) {
        connect_fail_view.setVisibility(View.GONE);
        startVideo();
    }

    /**
     * Called by the render view once video is visible. It resets the lens to default index 0, sets
     * up the lens button, records the load time, cancels the failure timer and applies the speaker
     * choice. Requesting the stream at 1000 ms and seeing the frame at 3500 ms gives
     * loadingDuration 2500.
     */
    @Override
    public void onFirstVideoFrameShow() {
        mLensManager.setDefaultLens(mDeviceId, 0, true, new IResultCallback() {
            @Override
            public void onError(int errorCode) {
                ZJLog.d("setDefaultLensId", "setDefaultLensId failed errorCode =" + errorCode);
            }

            @Override
            public void onSuccess() {
                ZJLog.d("setDefaultLensId", "setDefaultLensId success");
            }
        });
        initLensView();
        enterTime = System.currentTimeMillis();
        loadingDuration = System.currentTimeMillis() - startStreamTime;
        connectFailDisp.dispose();
        hmMediaRenderView.activateVoice();
        // Voice is activated for every stream, then the speaker is unmuted only if the user had
        // sound on.
        if (playAudio) {
            hmMediaRenderView.stopTalk();
            hmMediaRenderView.stopMute();
        } else {
            hmMediaRenderView.startMute();
        }
        dismissWaitDlg();
    }

    /**
     * Loads the device's lenses and shows the lens button only when a current lens with a name
     * exists; the label always starts at 1.0x.
     */
    private void initLensView() {
        mLensManager.loadDevice(mDeviceId);
        mLensBean = mLensManager.getCurrent();
        ZJLog.d("initLensView", "mLensBean = " + mLensBean);
        if (mLensBean == null || TextUtils.isEmpty(mLensBean.getLensName())) {
            mLensButton.setVisibility(View.GONE);
        } else {
            mLensButton.setVisibility(View.VISIBLE);
            mLensButton.setText("1.0x");
        }
        mLensButton.setOnClickListener(this::switchLens);
    }

    /**
     * Moves to the next lens. The button is disabled while the switch is pending so taps cannot
     * queue another one; success labels it with the lens name plus x, failure shows a toast and
     * enables it again.
     */
    private void switchLens(View view) {
        mLensButton.setEnabled(false);
        mLensBean = mLensManager.getNext(mLensBean);
        if (mLensBean != null) {
            mLensManager.switchLens(mLensBean, new IResultCallback() {
                @Override
                public void onError(int errorCode) {
                    ZJLog.d("switchCamLens", " errorCode = " + errorCode);
                    ToastUtils.showLong(R.string.lens_switch_faild);
                    mLensButton.setEnabled(true);
                }

                @Override
                public void onSuccess() {
                    mLensButton.setText(mLensBean.getLensName().concat("x"));
                    mLensButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Talk volume from the render view: -2 hides the bar, 0 leaves it as it is, any other value
     * becomes the progress.
     */
    @Override
    public void onProgressChange(int rate) {
        if (rate == -2) {
            sound_progress.setVisibility(View.GONE);
        } else if (rate == 0) {
        } else {
            sound_progress.setProgress(rate);
        }
    }

    /**
     * Touch listener for the two mic images. The parent is told not to intercept so a hold is not
     * taken over by scrolling, and releasing ends the talk. Returning false lets the view still
     * see the press and fire the long click that starts talk; an IllegalArgumentException is
     * swallowed by consuming the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int viewId = view.getId();
        view.getParent().requestDisallowInterceptTouchEvent(true);
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    if (viewId == R.id.mic_image || viewId == R.id.landscape_mic_image) {
                        stopTalk();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (viewId == R.id.mic_image || viewId == R.id.landscape_mic_image) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            return true;
        }
        return false;
    }

    /**
     * Central click dispatch for every view that uses this activity as its listener; ids without a
     * case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back leaves the screen the same way as the back key in portrait.
            case R.id.back_ll:
                onLiveVideoEvent();
                exit();
                break;
            case R.id.capture_imgBtn:
            case R.id.landscape_cap_img:
                captureImage();
                break;
            // Selecting the custom row unticks auto and infrared, enables the slot rows and colors
            // the OK button, but lightInterval only becomes 107 once a checkbox changes or a slot
            // is saved.
            case R.id.custom_time_period_layout:
                new_light_auto_iv.setImageResource(R.drawable.tick_unselected);
                new_light_ir_iv.setImageResource(R.drawable.tick_unselected);
                mCustom_time_period_image.setImageResource(R.drawable.tick);
                setSlectStatus(true);
                setCancelTextColor();
                break;
            // The PTZ, talk and sensor buttons switch which of the three panels shows; the
            // selected button gets its plain icon and the others their selector icons.
            case R.id.dac_imgBtn:
                ptz_layout.setVisibility(View.GONE);
                mic_layout.setVisibility(View.GONE);
                dac_layout.setVisibility(View.VISIBLE);
                ptz_imgBtn.setImageResource(R.drawable.ptz_selector);
                mic_imgBtn.setImageResource(R.drawable.mic_selector);
                dac_imgBtn.setImageResource(R.drawable.sensor);
                break;
            // Going full screen first ends any talk state through touchUp, then forces landscape;
            // changeScreen releases the lock later if auto-rotate is on.
            case R.id.fullScreen_imgBtn:
                touchUp();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                changeScreen();
                break;
            case R.id.infrared_setting:
                infrared_setting.setVisibility(View.GONE);
                break;
            case R.id.ir_cancel_btn:
                infrared_setting.setVisibility(View.GONE);
                break;
            // Landscape back forces portrait and sets orientationStatus at once, before
            // onConfigurationChanged does the same.
            case R.id.land_back_ll:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationStatus = 1;
                changeScreen();
                break;
            // Toggles the landscape joysticks. Hiding them brings the bottom bar back with the
            // five-second auto-hide; showing them cancels the auto-hide, slides the bottom bar
            // out, keeps the top bar and starts with the right stick.
            case R.id.land_control_img_rl:
                if (isLandRockerShowing) {
                    land_control_img.setImageResource(R.drawable.land_control_image_off);
                    land_left_rocker_rl.setVisibility(View.GONE);
                    land_right_rocker_rl.setVisibility(View.GONE);
                    if (relative_down.getVisibility() == View.GONE) {
                        relative_down.startAnimation(slide_bottom_in);
                        relative_down.setVisibility(View.VISIBLE);
                        mHandler.removeCallbacks(runnable);
                        mHandler.postDelayed(runnable, 5 * 1000);
                    }
                } else {
                    mHandler.removeCallbacks(runnable);
                    land_control_img.setImageResource(R.drawable.land_control_image_on);
                    if (relative_down.getVisibility() == View.VISIBLE) {
                        relative_down.startAnimation(slide_bottom_out);
                        relative_down.setVisibility(View.GONE);
                    }
                    relative_up.setVisibility(View.VISIBLE);
                    land_right_rocker_rl.setVisibility(View.VISIBLE);
                }
                isLandRockerShowing = !isLandRockerShowing;
                break;
            // Both quality buttons flip the stream, switch it live and store the choice per
            // device, which getStreamIndex then prefers over its defaults.
            case R.id.land_quality_btn_ll:
            case R.id.quality_btn_ll:
                isHD = !isHD;
                setVideoStreamUI(false, isHD);
                PreferenceUtils.getInstance(this).putInt(mDeviceId + "one_video_stream", isHD ? 1 : 0);
                break;
            case R.id.land_record_capture_prompt_close:
            case R.id.record_capture_prompt_close:
                mHandler.removeCallbacks(hideRunnable);
                hidePrompt();
                break;
            // Opens the saved videos or pictures list depending on which prompt was shown last.
            case R.id.land_record_capture_prompt_look:
            case R.id.record_capture_prompt_look:
                if (promptType == PROMPT_TYPE_RECORD) {
                    startActivity(new Intent(this, VideoListActivity.class).putExtra("type", PROMPT_TYPE_RECORD));
                } else if (promptType == PROMPT_TYPE_CAPTURE) {
                    startActivity(new Intent(this, VideoListActivity.class).putExtra("type", PROMPT_TYPE_CAPTURE));
                }
                break;
            case R.id.land_record_capture_prompt_share:
            case R.id.record_capture_prompt_share:
                FileUtil.shareFile(this, sharePath);
                break;
            // One record button toggles between starting and stopping a local recording.
            case R.id.landscape_record_video:
            case R.id.record_imgBtn:
                if (recording) {
                    stopRecordVideo();
                } else {
                    startRecordVideo();
                }
                break;
            case R.id.landscape_sound_image:
            case R.id.sound_imgBtn:
                soundOfforOn();
                break;
            // In custom mode the panel button is OK and sends both slot checkbox states; otherwise
            // it closes whichever light panel is in use, restoring the button label first in new
            // mode.
            case R.id.light_cancel_btn:
            case R.id.new_light_cancel_btn:
                if (lightInterval == 107) {
                    lightInterval = 107;
                    setMultilight(mTime_slot_1_checked.isChecked(), mTime_slot_2_checked.isChecked());
                } else if (mIsNewMultiLight) {
                    setBtnProperty();
                    mNew_light_setting.setVisibility(View.GONE);
                } else {
                    light_setting.setVisibility(View.GONE);
                }
                break;
            case R.id.light_setting:
                light_setting.setVisibility(View.GONE);
                break;
            case R.id.mic_imgBtn:
                ptz_layout.setVisibility(View.GONE);
                mic_layout.setVisibility(View.VISIBLE);
                dac_layout.setVisibility(View.GONE);
                ptz_imgBtn.setImageResource(R.drawable.ptz_selector);
                mic_imgBtn.setImageResource(R.drawable.mic);
                dac_imgBtn.setImageResource(R.drawable.sensor_selector);
                break;
            // The empty sensor view only shows a tip in AP mode; otherwise it opens the store page
            // in the in-app web view with the current language code in the address.
            case R.id.no_dac_view:
                if (apMode) {
                    showToast(R.string.ap_mode_not_visit_dac_detail_tips);
                } else {
                    Intent intent = new Intent(this, UserAgreenmentActivity.class);
                    intent.putExtra("web_url", String.format("https://store.example:17080/wap/store/?language=%1$s",
                            Integer.valueOf(ZJUtil.getCurLanguage())));
                    intent.putExtra("title", getString(R.string.root_sidebar_store_label));
                    startActivity(intent);
                }
                break;
            case R.id.ptz_imgBtn:
                ptz_layout.setVisibility(View.VISIBLE);
                mic_layout.setVisibility(View.GONE);
                dac_layout.setVisibility(View.GONE);
                ptz_imgBtn.setImageResource(R.drawable.ptz);
                mic_imgBtn.setImageResource(R.drawable.mic_selector);
                dac_imgBtn.setImageResource(R.drawable.sensor_selector);
                break;
            // Settings receive the same ids and AP flag this screen was opened with, plus a flag
            // marking the live view as the caller.
            case R.id.setting_rl: {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("ap_mode", apMode);
                intent.putExtra("from_live_video", true);
                startActivity(intent);
                break;
            }
            // A time slot row opens its action dialog only when a slot with that policy id is
            // loaded.
            case R.id.time_slot_1: {
                MultilightTimeDataBase currentTimeSlot = getCurrentTimeSlot(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue());
                if (currentTimeSlot != null) {
                    onMultiLightClick(currentTimeSlot);
                }
                break;
            }
            case R.id.time_slot_2: {
                MultilightTimeDataBase currentTimeSlot = getCurrentTimeSlot(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue());
                if (currentTimeSlot != null) {
                    onMultiLightClick(currentTimeSlot);
                }
                break;
            }
            // Tapping the alarm banner hides it. If the alarm has a paired camera other than this
            // one, or has no pair and comes from another camera, that camera's live view opens and
            // this stream stops with onStop set so onStart restarts it; otherwise a tip with this
            // device's name is shown.
            case R.id.weak_alarm_view:
                if (weak_alarm_view.getVisibility() == View.VISIBLE) {
                    weak_alarm_view.startAnimation(slide_up_alpha_out);
                    weak_alarm_view.setVisibility(View.GONE);
                }
                if (!mDeviceId.equals(pairDeviceId) && (!TextUtils.isEmpty(pairDeviceId) || TextUtils.isEmpty(mDeviceId)
                        || !mDeviceId.equals(weakDeviceId))) {
                    Intent intent = new Intent(this, PushRealTimeVideoActivity.class);
                    intent.putExtra("state", -1);
                    intent.putExtra("deviceId", TextUtils.isEmpty(pairDeviceId) ? weakDeviceId : pairDeviceId);
                    startActivity(intent);
                    onStop = true;
                    hmMediaRenderView.stopStream();
                } else {
                    showToast(getString(R.string.weak_notice_watch_video_tips, deviceName));
                }
                break;
            case R.id.weak_close_btn:
                if (weak_alarm_view.getVisibility() == View.VISIBLE) {
                    weak_alarm_view.startAnimation(slide_up_alpha_out);
                    weak_alarm_view.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts hold-to-talk: other buttons become unclickable, the orientation is pinned to the
     * current one (a visible title means portrait), the volume bar appears, and unless the camera
     * supports duplex audio the speaker is muted and its icons show off.
     */
    public void startTalk() {
        sound_imgBtn.setClickable(false);
        ptz_imgBtn.setClickable(false);
        fullScreen_imgBtn.setClickable(false);
        capture_imgBtn.setClickable(false);
        record_imgBtn.setClickable(false);
        downTime = System.currentTimeMillis();
        if (title_rl.getVisibility() != View.GONE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        sound_progress.setVisibility(View.VISIBLE);
        CameraBean cameraInfo = DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo();
        VoicePlayAbilityEnum voicePlayAbility = cameraInfo.getVoicePlayAbility();
        ZJLog.e(TAG, "voicePlayAbility:" + voicePlayAbility);
        if (voicePlayAbility != VoicePlayAbilityEnum.DUPLEX) {
            hmMediaRenderView.startMute();
            sound_imgBtn.setImageResource(R.drawable.sound_off_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_off_selector);
        }
        hmMediaRenderView.startTalk();
    }

    /**
     * Ends hold-to-talk and undoes startTalk. A hold shorter than 500 ms shows a warning, so
     * pressing at 10000 ms and releasing at 10300 ms (300 ms) warns. Orientation is only unlocked
     * in portrait, where the title is visible.
     */
    public void stopTalk() {
        sound_imgBtn.setClickable(true);
        ptz_imgBtn.setClickable(true);
        fullScreen_imgBtn.setClickable(true);
        capture_imgBtn.setClickable(true);
        record_imgBtn.setClickable(true);
        if (title_rl.getVisibility() != View.GONE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (System.currentTimeMillis() - downTime < 500) {
            showToast(R.string.warning_hold_to_talk_period_too_short);
        }
        touchUp();
    }

    /**
     * Stops talking and brings the speaker back to playAudio, which talking on a camera without
     * duplex audio may have overridden; full screen calls it before rotating.
     */
    public void touchUp() {
        if (!playAudio) {
            sound_imgBtn.setImageResource(R.drawable.sound_off_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_off_selector);
            hmMediaRenderView.startMute();
        } else {
            sound_imgBtn.setImageResource(R.drawable.sound_on_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_on_selector);
            hmMediaRenderView.stopMute();
        }
        hmMediaRenderView.stopTalk();
    }

    /**
     * Shows the device check exception alert; confirming closes the screen.
     */
    public void showDialog() {
        showAlertDialog(getString(R.string.device_check_exception), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Shows the camera-off overlay when the cached config says the camera is off. Shared users
     * only see the overlay; owners get a switch that turns the camera on. The listener reacts only
     * to a user press that turns it on, so the code's own setChecked(false) calls never send a
     * request.
     */
    protected void refreshDeviceCloseView() {
        deviceOpenFlag = DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo().isCameraOpenFlag();
        ZJLog.i(TAG, "deviceOpenFlag:" + deviceOpenFlag);
        if (deviceOpenFlag) {
            device_close_rl.setVisibility(View.GONE);
        } else {
            device_close_rl.setVisibility(View.VISIBLE);
            disable_view.setVisibility(View.VISIBLE);
            if (isShared) {
                device_switch.setVisibility(View.GONE);
                open_device_tv.setVisibility(View.GONE);
            } else {
                device_switch.setChecked(false);
                device_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        switch (buttonView.getId()) {
                            case R.id.device_switch:
                                if (buttonView.isPressed() && isChecked) {
                                    changeDeviceOpenFlag();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }


    /**
     * Asks the device to switch the camera on while the loading overlay shows. Failure puts the
     * switch back off and keeps the overlay; success updates the cached flag, hides the overlay
     * and 500 ms later starts the stream and releases the orientation lock.
     */
    protected void changeDeviceOpenFlag() {
        showWaitDlg();
        viewerDevice.setCameraOpenFlag(true, new IResultCallback() {

            @Override
            public void onError(int error) {
                showToast(R.string.warnning_request_failed);
                dismissWaitDlg();
                disable_view.setVisibility(View.VISIBLE);
                device_switch.setChecked(false);
            }

            @Override
            public void onSuccess() {
                if (deviceInfo != null) {
                    deviceConfig.getCameraInfo().setCameraOpenFlag(true);
                }
                showToast(R.string.warnning_save_successfully);
                device_close_rl.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startVideo();
                        deviceOpenFlag = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }, 500);
            }
        });
    }

    /**
     * Toggles the speaker and keeps the portrait and landscape sound icons in step with playAudio.
     */
    public void soundOfforOn() {
        if (playAudio) {
            playAudio = false;
            sound_imgBtn.setImageResource(R.drawable.sound_off_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_off_selector);
            hmMediaRenderView.startMute();
        } else {
            playAudio = true;
            sound_imgBtn.setImageResource(R.drawable.sound_on_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_on_selector);
            hmMediaRenderView.stopMute();
        }
    }

    /**
     * Hides portrait-only items that would otherwise sit over the landscape layout.
     */
    void setGone() {
        sound_progress.setVisibility(View.GONE);
        quality_btn_ll.setVisibility(View.GONE);
    }

    /**
     * Tap on the video in landscape: when the bars are hidden it shows them and schedules the
     * five-second auto-hide, when shown it hides them and cancels the pending hide. With the
     * joysticks up the bars stay as they are, though the timer is still handled. Nothing happens
     * in portrait.
     */
    public void landscapeViewAnimate() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (relative_up.getVisibility() == View.GONE) {
                if (!isLandRockerShowing) {
                    relative_up.startAnimation(slide_up_in);
                    relative_up.setVisibility(View.VISIBLE);
                    relative_down.startAnimation(slide_bottom_in);
                    relative_down.setVisibility(View.VISIBLE);
                }
                mHandler.postDelayed(runnable, 5 * 1000);
                orientationStatus = 2;
            } else {
                if (!isLandRockerShowing) {
                    relative_up.startAnimation(slide_up_out);
                    relative_up.setVisibility(View.GONE);
                    relative_down.startAnimation(slide_bottom_out);
                    relative_down.setVisibility(View.GONE);
                }
                mHandler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Binds the render view to the device with VR mode SideHemisphereCamber for fisheye and None
     * otherwise, and this activity for the first-frame and talk volume callbacks. Software
     * decoding is chosen before startVideo opens the stream.
     */
    private void initHmGLMediaView() {
        VRMode mode = fishEyeCamera ? VRMode.SideHemisphereCamber : VRMode.None;
        hmMediaRenderView.initStream(mDeviceId, mode, null, this, null);
        hmMediaRenderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                landscapeViewAnimate();
            }

        });
        hmMediaRenderView.userHardDecoder(false);
        startVideo();
    }

    /**
     * Opens the live stream unless exit is set. getStreamIndex picks the stream and sets the
     * quality labels, and setVideoStreamUI with start true only relabels. If no first frame
     * arrives within 15 seconds the timer stops the stream and shows the failure view on the main
     * thread.
     */
    protected void startVideo() {
        if (exit)
            return;
        showWaitDlg();
        startStreamTime = System.currentTimeMillis();
        record_imgBtn.setImageResource(R.drawable.recording_off_selector);
        isHD = getStreamIndex() != 0;
        hmMediaRenderView.startRealTimeStream(getStreamIndex(), this);
        setVideoStreamUI(true, isHD);
        // stop the stream and show the failure view if no frame arrives within 15 seconds
        connectFailDisp = Observable.timer(15, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                hmMediaRenderView.stopStream();
                connect_fail_view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Routes render view touches through a gesture detector that only reacts to single taps. In
     * landscape with the joysticks shown, a tap on the left half of land_screen_rl shows the left
     * stick and any other the right, so width 2000 and x 800 picks left. Consuming that tap keeps
     * the render view's click handler from also toggling the bars; every other touch returns false
     * and reaches it.
     */
    private void setTouchListener() {
        GestureDetector detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int width = land_screen_rl.getWidth();
                float x = e.getX();
                if (orientationStatus == 2 && isLandRockerShowing) {
                    if (x < width / 2) {
                        land_left_rocker_rl.setVisibility(View.VISIBLE);
                        land_right_rocker_rl.setVisibility(View.GONE);
                        land_left_rocker_rl.invalidate();
                    } else {
                        land_left_rocker_rl.setVisibility(View.GONE);
                        land_right_rocker_rl.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        hmMediaRenderView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * isHD true shows the vga label and false the hd label in both orientations. Only a user
     * switch (start false) asks the render view to change stream, passing 1 or 0.
     */
    private void setVideoStreamUI(boolean start, boolean isHD) {
        current_quality_tv.setText(isHD ? R.string.streamer_qulity_label_vga : R.string.streamer_qulity_label_hd);
        land_current_quality_tv.setText(!isHD ? R.string.streamer_qulity_label_hd : R.string.streamer_qulity_label_vga);
        if (!start) {
            hmMediaRenderView.switchStream(isHD ? 1 : 0);
        }
    }

    /**
     * Chooses the stream index: 0 in AP mode; otherwise a saved per-device choice if one exists;
     * otherwise 0 for single-stream cameras, which also hide the quality buttons; otherwise 0 for
     * fisheye and 1 for other cameras. Each branch also sets the quality labels.
     */
    private int getStreamIndex() {
        if (apMode) {
            current_quality_tv.setText(R.string.streamer_qulity_label_hd);
            land_current_quality_tv.setText(R.string.streamer_qulity_label_hd);
            return 0;
        }
        int videoStreamOne = PreferenceUtils.getInstance(this).getInt(mDeviceId + "one_video_stream", -1);
        if (videoStreamOne != -1) {
            return videoStreamOne;
        }
        CameraBean cameraInfo = DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo();
        if (cameraInfo.getStreamCount() == 1) {
            oneStream = true;
            current_quality_tv.setText(R.string.streamer_qulity_label_vga);
            land_current_quality_tv.setText(R.string.streamer_qulity_label_vga);
            quality_btn_ll.setVisibility(View.GONE);
            land_quality_btn_ll.setVisibility(View.GONE);
            return 0;
        } else {
            boolean panoramicLens = fishEyeCamera;
            int streamIndex = panoramicLens ? 0 : 1;
            if (streamIndex == 0) {
                current_quality_tv.setText(R.string.streamer_qulity_label_hd);
                land_current_quality_tv.setText(R.string.streamer_qulity_label_hd);
            } else {
                current_quality_tv.setText(R.string.streamer_qulity_label_vga);
                land_current_quality_tv.setText(R.string.streamer_qulity_label_vga);
            }
            return streamIndex;
        }
    }

    /**
     * Runs in the background: writes the current frame as a quality-100 JPEG named by timestamp in
     * the local picture folder and keeps its path for sharing. The result reaches CaptureHandler
     * as CAPTURE_OK or CAPTURE_ERROR so the prompt or toast shows on the main thread; any
     * exception, including a missing frame, counts as an error.
     */
    @Background
    void captureImage() {
        String subDir = FileUtil.getSubDir("app_cache/local/picture").getAbsolutePath();
        sharePath = subDir + "/" + TimeUtils.getFileTimestamp() + ".jpg";
        FileOutputStream outPut = null;
        try {
            File imageOut = new File(sharePath);
            outPut = new FileOutputStream(imageOut);
            hmMediaRenderView.captureVideoImage().compress(Bitmap.CompressFormat.JPEG, 100, outPut);
            mHandler.sendEmptyMessage(CAPTURE_OK);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(CAPTURE_ERROR);
            e.printStackTrace();
        } finally {
            // The file stream is flushed and closed whether or not the compress step succeeded.
            if (outPut != null) {
                try {
                    outPut.flush();
                    outPut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A long press on either mic starts talk only after the audio recording permission is granted;
     * returning true keeps a normal click from following.
     */
    @Override
    public boolean onLongClick(View v) {
        requestPermission(Manifest.permission.RECORD_AUDIO, getString(R.string.audio_permission_propmt), () -> {
            startVoiceTalk();
        });
        return true;
    }

    /**
     * Voice is activated before talking starts so the talk path has audio ready.
     */
    private void startVoiceTalk() {
        hmMediaRenderView.activateVoice();
        startTalk();
    }

    /**
     * Copies the hub sensor list from the cached config, drops motion and inner doorbell entries,
     * sorts the rest and switches between the grid and the empty view. A list of JACK, MOTION and
     * one other sensor leaves two items; a list with only MOTION shows the empty view. The adapter
     * is notified only once it exists.
     */
    public void refreshDACRecyclerView() {
        deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
        List<HubIoTBean> list = deviceConfig.getHubIoTList();
        if (list != null && list.size() > 0) {
            dacInfoList.clear();
            dacInfoList.addAll(list);
            Iterator<HubIoTBean> sonsorIterator = dacInfoList.iterator();
            while (sonsorIterator.hasNext()) {
                HubIoTBean dacIoTInfo = sonsorIterator.next();
                boolean motion = dacIoTInfo.getIoTType() == AIIoTTypeEnum.MOTION;
                boolean doorbell = dacIoTInfo.getIoTType() == AIIoTTypeEnum.INNER_DOORBELL;
                if (motion || doorbell) {
                    sonsorIterator.remove();
                }
            }
            if (dacInfoList.size() > 0) {
                compareDacInfoList(dacInfoList);
                no_dac_view.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
            } else {
                no_dac_view.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        } else {
            no_dac_view.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts in place, so the adapter's shared list changes order; each comparison looks only at
     * whether the first item is of type JACK.
     */
    private void compareDacInfoList(List<HubIoTBean> list) {
        // the comparator below is not symmetric, so the legacy merge sort is used to avoid a contract exception
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<HubIoTBean>() {
            @Override
            public int compare(HubIoTBean dacInfo1, HubIoTBean dacInfo2) {
                int dac1Type = dacInfo1.getIoTType().intValue();
                int dac2Type = dacInfo2.getIoTType().intValue();
                if (dac1Type == AIIoTTypeEnum.JACK.intValue()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Marks the screen as exiting, starts releasing the stream and finishes; startVideo checks the
     * flag so nothing reopens the stream meanwhile.
     */
    protected void exit() {
        ZJLog.i(TAG, "exit LiveVideoActivity");
        exit = true;
        release();
        finish();
    }

    /**
     * The background method starts releaseVideoStream on a further new thread.
     */
    @Background
    void release() {
        new Thread(this::releaseVideoStream).start();
    }

    /**
     * Saves the current frame as this device's cached image, converted for panoramic lenses, so
     * the next visit shows it while loading; the cache is set on the UI thread. Then the stream is
     * stopped, the render view destroyed and the sensor adapter released.
     */
    private void releaseVideoStream() {
        if (hmMediaRenderView != null) {
            Bitmap bitmap = hmMediaRenderView.captureVideoImage();
            if (bitmap != null) {
                final Bitmap displayBitmap = DeviceManager.getInstance().isPanoramicLens(mDeviceId)
                        ? VersionUtils.convertPanoramic(bitmap) : bitmap;
                runOnUiThread(() -> {
                    ImageLoader.getInstance().setBitmap(mDeviceId, displayBitmap);
                });

            }
            hmMediaRenderView.stopStream();
            hmMediaRenderView.destroy();
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.release();
        }
    }

    /**
     * Counts the static time down once per second and fades the traffic banner out over 500 ms
     * when it reaches 0. Starting from 5, the posts at 1 to 5 s bring it to 0 and the post at 6 s
     * starts the fade; onDestroy sets it to 0 so a pending post ends the chain.
     */
    private void startTime() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (time == 0) {
                    mDeviceTrafficTips.animate().setDuration(500).alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mDeviceTrafficTips.setVisibility(View.GONE);
                        }
                    });
                    mHandler.removeCallbacks(this);
                    return;
                }
                startTime();
                --time;
            }
        }, 1000);
    }

    /**
     * Rebuilds the layout for the new orientation without recreating the activity. Open save
     * prompts are closed first because each orientation has its own prompt layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHandler.removeCallbacks(hideRunnable);
        hidePrompt();
        // Portrait: leave full screen, restore the title, quality button and bottom bar, size the
        // video area as initView does, reset the landscape joysticks and give the render view
        // orientation 1 with VR mode SideHemisphereCamber.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            title_rl = findViewById(R.id.title_rl);
            title_rl.setVisibility(View.VISIBLE);
            fullScreen_imgBtn.setVisibility(View.VISIBLE);
            if (!oneStream) {
                quality_btn_ll.setVisibility(View.VISIBLE);
            }
            if (!supportPtz && !supportRd && !fishEyeCamera && !supportAttachPTZ) {
                bottom_ll.setVisibility(View.GONE);
            } else {
                bottom_ll.setVisibility(View.VISIBLE);
            }
            if (fishEyeCamera) {
                StatusBarHelper.with(this).setLightStatusBar(true).apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.fish_camera_title_color));
                }
                title_params = (RelativeLayout.LayoutParams) title_rl.getLayoutParams();
                title_params.topMargin = StatusBarUtils.getStatusBarHeight(this);
                title_rl.setLayoutParams(title_params);
                video_bg_params.height = mDisplayWidth;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    video_bg_params.removeRule(RelativeLayout.BELOW);
                } else {
                    video_bg_params.addRule(RelativeLayout.BELOW, 0);
                }
                title_rl.setBackgroundResource(R.color.fish_camera_title_color);
                back_ll.setBackgroundResource(R.color.trans);
                setting_rl.setBackgroundResource(R.color.trans);
            } else {
                video_bg_params.height = (int) (mDisplayWidth *0.69);
            }
            video_bg_rl.setLayoutParams(video_bg_params);
            orientationStatus = 1;
            land_screen_rl.setVisibility(View.GONE);
            relative_up.setVisibility(View.GONE);
            relative_down.setVisibility(View.GONE);
            isLandRockerShowing = false;
            land_control_img.setImageResource(R.drawable.land_control_image_off);
            land_left_rocker_rl.setVisibility(View.GONE);
            land_right_rocker_rl.setVisibility(View.GONE);
            hmMediaRenderView.orientationChanged(orientationStatus);
            hmMediaRenderView.switchVRMode(VRMode.SideHemisphereCamber);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: go full screen without layout limits, let the video fill the window, hide
            // the portrait controls, show the bars with a five-second auto-hide and give the
            // render view orientation 2 with SideHemisphereEx.
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            video_bg_params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            video_bg_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            video_bg_rl.setLayoutParams(video_bg_params);
            title_rl.setVisibility(View.GONE);
            bottom_ll.setVisibility(View.GONE);
            setGone();
            orientationStatus = 2;
            land_screen_rl.setVisibility(View.VISIBLE);
            relative_up.setVisibility(View.VISIBLE);
            relative_down.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runnable, 5 * 1000);
            hmMediaRenderView.orientationChanged(orientationStatus);
            hmMediaRenderView.switchVRMode(VRMode.SideHemisphereEx);
        }
    }

    /**
     * Hides whichever save prompt is visible; the null checks cover calls made before the views
     * are bound.
     */
    private void hidePrompt() {
        if (record_capture_prompt_layout != null) {
            if (record_capture_prompt_layout.getVisibility() == View.VISIBLE) {
                record_capture_prompt_layout.startAnimation(alpha_in);
                record_capture_prompt_layout.setVisibility(View.GONE);
            }
        }
        if (land_record_capture_prompt_layout != null) {
            if (land_record_capture_prompt_layout.getVisibility() == View.VISIBLE) {
                land_record_capture_prompt_layout.startAnimation(alpha_in);
                land_record_capture_prompt_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called before exit from the back button and the portrait back key; it requests this device's
     * current charge package id.
     */
    protected void onLiveVideoEvent() {
        ChargePackageManager.getInstance().getCurChargePackageId(this, mDeviceId);
        long exitTime = System.currentTimeMillis();
        boolean connected = NetworkUtils.isWifiConnected();
        long costTime = loadingDuration / 1000;
        int level = 0;
        if (costTime > 1 && (costTime <= 1 || costTime > 5)) {
            if (costTime > 5) {
                if (costTime >= 10) {
                    if (costTime == 10) {
                        level = 0;
                    } else {
                        level = 1;
                    }
                } else {
                    level = -1;
                }
            } else {
                level = -1;
            }

        }
    }

    /**
     * Refreshes the camera-off overlay and sound icons on every start. The stream and light mode
     * are reloaded only when onStop stopped the stream and the camera is on; the first start
     * leaves that to initView.
     */
    @Override
    protected void onStart() {
        Log.e(TAG, "onStart");
        refreshDeviceCloseView();
        super.onStart();
        sound_progress.setVisibility(View.GONE);
        if (playAudio) {
            sound_imgBtn.setImageResource(R.drawable.sound_on_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_on_selector);
        } else {
            sound_imgBtn.setImageResource(R.drawable.sound_off_selector);
            landscape_sound_image.setImageResource(R.drawable.land_sound_off_selector);
        }
        if (deviceOpenFlag && onStop) {
            onStop = false;
            startVideo();
            getLightInterval();
        }
    }

    /**
     * Reads the light mode from the multi-light view model in new mode or from DeviceManager
     * otherwise, and shows its icon; codes other than 100 to 105 and 107 leave the icon as it is.
     */
    protected void getLightInterval() {
        if (mIsNewMultiLight){
            lightInterval = mMultiLightViewModle.getLightMode();
        }else{
            lightInterval = DeviceManager.getInstance().getIrLampStatus(mDeviceId);
        }
        switch (lightInterval) {
            case 100:
                light_imgBtn.setImageResource(R.drawable.light_one);
                break;
            case 101:
                light_imgBtn.setImageResource(R.drawable.light_three);
                break;
            case 102:
                light_imgBtn.setImageResource(R.drawable.light_six);
                break;
            case 103:
                light_imgBtn.setImageResource(R.drawable.light_ten);
                break;
            case 104:
                light_imgBtn.setImageResource(R.drawable.light_auto);
                break;
            case 105:
                light_imgBtn.setImageResource(R.drawable.infrared_off);
                break;
            case 107:
                light_imgBtn.setImageResource(R.mipmap.customize);
                break;
            default:
                break;
        }
    }

    /**
     * Back in landscape returns to portrait and, two seconds later, gives orientation back to the
     * sensor if auto-rotate is on; back in portrait leaves the screen. The key is consumed either
     * way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }
                }, 2000);
            } else {
                onLiveVideoEvent();
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends any recording and stops the stream once, setting onStop so onStart restarts it; if a
     * tap on the alarm banner already stopped it, the stop is not repeated.
     */
    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
        if (recording) {
            stopRecordVideo();
        }
        if (!onStop) {
            onStop = true;
            hmMediaRenderView.stopStream();
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    /**
     * Checks for a firmware notice, locks portrait while the camera is on, and ends a talk cut off
     * when the screen was left, detected by the volume bar still being visible.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        checkDeviceVersion();
        if (deviceOpenFlag) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Log.e(TAG, "onResume");
        if (sound_progress.getVisibility() == View.VISIBLE) {
            sound_progress.setVisibility(View.GONE);
            stopTalk();

        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setGone();
        }
    }

    /**
     * Tears down what could outlive the screen: the countdown (time set to 0), the fisheye timer,
     * the failure timer, every handler post and the weak notice flag, and asks the device to
     * return to the default lens.
     */
    @Override
    protected void onDestroy() {
        time = 0;
        super.onDestroy();
        if (vrPtzTimerTask != null) {
            vrPtzTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (connectFailDisp != null) {
            connectFailDisp.dispose();
        }
        // Removes every sticky event on the default EventBus, not only this screen's.
        EventBus.getDefault().removeAllStickyEvents();
        mHandler.removeCallbacksAndMessages(null);
        NotificationManager.getInstance().setWeakNotice(false);
        if (mLensManager != null) mLensManager.setDefaultLens(mDeviceId, 0, true, new IResultCallback() {
            @Override
            public void onError(int errorCode) {
                ZJLog.d("setDefaultLensId", "setDefaultLensId failed errorCode =" + errorCode);
            }

            @Override
            public void onSuccess() {
                initLensView();
                ZJLog.d("setDefaultLensId", "setDefaultLensId success");
            }
        });
    }

    /**
     * Only set up for fisheye cameras: holding the up or down button steers the view with
     * repeating virtual joystick steps.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setDirectionTouchListener() {
        direction_up_imgBtn.setOnTouchListener((v, event) -> onUpDirectionTouch(v, event));
        direction_down_imgBtn.setOnTouchListener((v, event) -> onDownDirectionTouch(v, event));
    }

    /**
     * Press starts Up steps and release stops them; returning false leaves the button's own press
     * handling in place.
     */
    private boolean onUpDirectionTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                VirtualJoysticControlStart(VRVirtualJoysticDirection.Up);
                break;
            case MotionEvent.ACTION_UP:
                VirtualJoysticControlStop();
                break;
        }
        return false;
    }

    /**
     * Replaces any running steering task with one for the new direction and runs it at once and
     * then every 33 ms, about 30 steps a second, until stopped.
     */
    private void VirtualJoysticControlStart(VRVirtualJoysticDirection direction) {
        if (vrPtzTimerTask != null) {
            vrPtzTimerTask.cancel();
        }
        vrPtzTimerTask = new VirtualJoysticTimerTask(direction, this);
        timer.schedule(vrPtzTimerTask, 0, 33);
    }

    /**
     * Cancels the current task only; the timer keeps its thread for the next start.
     */
    private void VirtualJoysticControlStop() {
        if (vrPtzTimerTask != null) {
            vrPtzTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer thread and sends one virtual joystick step in its fixed direction to the
     * render view per run.
     */
    static class VirtualJoysticTimerTask extends TimerTask {
        private LiveVideoActivity activity;
        private VRVirtualJoysticDirection direction;


        public VirtualJoysticTimerTask(VRVirtualJoysticDirection direction, LiveVideoActivity activity) {
            this.direction = direction;
            this.activity = new WeakReference<>(activity).get();
        }

        @Override
        public void run() {
            activity.hmMediaRenderView.simulatorVirtualJoysticControl(direction);
        }
    }

    private boolean onDownDirectionTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                VirtualJoysticControlStart(VRVirtualJoysticDirection.Down);
                break;
            case MotionEvent.ACTION_UP:
                VirtualJoysticControlStop();
                break;
        }
        return false;
    }

    // drag-to-reorder support for the sensor grid
    class RecyclerItemTouchCallback extends ItemTouchHelper.Callback {
        /**
         * Long press does not start a drag here and swiping is disabled; only drag moves are
         * reported.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        /**
         * Items may be dragged in all four directions to suit the grid; no swipe directions are
         * allowed.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT
                    | ItemTouchHelper.DOWN;
            int swipeFlag = 0;
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        /**
         * Each drag step passes the old and new adapter positions to the adapter's onItemMove.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            recyclerAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        /**
         * Highlights the item's container while it is dragged; clearView puts the normal
         * background back when the drag ends.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                View view = viewHolder.itemView.findViewById(R.id.container_view);
                view.setBackgroundResource(R.drawable.dac_recycler_item_selected_bg);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View view = viewHolder.itemView.findViewById(R.id.container_view);
            view.setBackgroundResource(R.drawable.dac_recycler_item_bg);
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Recording clock posted on mHandler. Each run adds one second to currentSecond and shows it;
     * the first run is posted at once, so the label reads one second when recording starts and
     * three about two seconds later. It stops re-posting when paused, and stopRecordVideo removes
     * it.
     */
    private static class RecordingTimeRunnable implements Runnable {
        private LiveVideoActivity activity;

        public RecordingTimeRunnable(LiveVideoActivity activity) {
            this.activity = new WeakReference<>(activity).get();
        }


        @Override
        public void run() {
            activity.currentSecond += RECORDTIME;
            activity.recording_time_tv.setText(TimeUtils.formatDuration(activity.currentSecond));
            if (!activity.isPause) {
                activity.mHandler.postDelayed(this, RECORDTIME);
            }
        }
    }

    /**
     * Starts a local MP4 recording when storage is mounted. The clock is removed before posting so
     * only one copy runs, and the landscape auto-hide is cancelled so the bars stay while
     * recording.
     */
    private void startRecordVideo() {
        if (!FileUtil.isSdCardMounted()) {
            showToast(R.string.sd_card_not_exist);
            return;
        }
        mHandler.removeCallbacks(mTimeRunnable);
        mHandler.post(mTimeRunnable);
        recording = true;
        recordResult = false;
        // Saved under the local video folder with a timestamp name; sharePath is reused by the
        // share button.
        sharePath = FileUtil.getSubDir("app_cache/local/video") + "/" + TimeUtils.getFileTimestamp() + ".mp4";
        hmMediaRenderView.startLocalRecord(sharePath, new IRecordMP4Listener() {
            @Override
            public void onRecordResult(final String result) {
                // An empty result means the file was not saved. Either result ends the
                // recording; any other result also offers view and share.
                if (TextUtils.isEmpty(result)) {
                    showToast(R.string.warnning_save_movie_failed);
                    stopRecordVideo();
                } else {
                    stopRecordVideo();
                    showRecordPrompt();
                }
            }
        });
        mHandler.removeCallbacks(runnable);
        record_imgBtn.setImageResource(R.drawable.recording_on_selector);
        landscape_record_video.setImageResource(R.drawable.land_record_on_selector);
        recording_rl.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the recording badge, stops the clock and resets it to 0, tells the render view to stop
     * writing and restores the record icons; the landscape bars get their five-second auto-hide
     * back.
     */
    private void stopRecordVideo() {
        recording_rl.setVisibility(View.GONE);
        mHandler.removeCallbacks(mTimeRunnable);
        currentSecond = 0;
        mHandler.postDelayed(runnable, 5 * 1000);
        recording = false;
        hmMediaRenderView.stopLocalRecord();
        record_imgBtn.setImageResource(R.drawable.recording_off_selector);
        landscape_record_video.setImageResource(R.drawable.land_record_off_selector);
    }

    /**
     * Shows the video-saved prompt in the layout for the current orientation and re-arms its
     * five-second hide, replacing any earlier pending hide.
     */
    private void showRecordPrompt() {
        promptType = PROMPT_TYPE_RECORD;
        if (orientationStatus == 1) {
            record_capture_prompt_label.setText(getResources().getString(R.string.client_save_video_suc_tips));
            record_capture_prompt_layout.setVisibility(View.VISIBLE);
        } else {
            land_record_capture_prompt_label.setText(getResources().getString(R.string.client_save_video_suc_tips));
            land_record_capture_prompt_layout.setVisibility(View.VISIBLE);
        }
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, 5 * 1000);
    }

    /**
     * Same as showRecordPrompt for a saved photo, so the look button opens the picture list.
     */
    private void showCapturePrompt() {
        promptType = PROMPT_TYPE_CAPTURE;
        if (orientationStatus == 1) {
            record_capture_prompt_label.setText(getResources().getString(R.string.client_save_photo_suc_tips));
            record_capture_prompt_layout.setVisibility(View.VISIBLE);
        } else {
            land_record_capture_prompt_label.setText(getResources().getString(R.string.client_save_photo_suc_tips));
            land_record_capture_prompt_layout.setVisibility(View.VISIBLE);
        }
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, 5 * 1000);
    }

    /**
     * When the window gains focus before the countdown has started (time still 5), a hidden
     * traffic banner is made visible again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isMeasured) {
            isMeasured = true;
        }
        String focusInfo = "hasFocus = " + hasFocus + "   time = " + time;
        if (hasFocus) {
            if (time == 5 && mDeviceTrafficTips.getVisibility() == View.GONE) {
                mDeviceTrafficTips.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Fetches the 4G package and shows the banner when the remaining amount divided by 1024 is 100
     * or less, or the expiry value is 5 or less. 102400 remaining gives 100 and the traffic text;
     * 204800 remaining with expiry 3 gives the expiry text.
     */
    private void deviceTrafficTips(View view) {
        new HashMap<>().put("iccid", deviceInfo.getSimCard());
        ZJViewerSdk.getInstance().getChargeInstance().get4GPackage(deviceInfo.getDeviceId(), new I4GChargePackageCallback() {
            @Override
            public void onError(int error) {
            }

            @Override
            public void onGet4GChargePackage(I4GChargePackageBean i4gChargePackageBean) {
                String expireTime = i4gChargePackageBean.getExpireTime();
                float expire = ExpireUtils.CALCULATOR.calculate(expireTime);
                int remainFlowInt = i4gChargePackageBean.getRemain();
                int remainMB = remainFlowInt / 1024;
                if (remainMB <= 100 || expire <= 5) {
                    TextView warning = view.findViewById(R.id.traffic_tips_title);
                    TextView content = view.findViewById(R.id.content);
                    View shutDown = view.findViewById(R.id.shut_down);
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mDeviceTrafficTips.getLayoutParams();
                    // Low traffic wins over expiry: the banner is 58 dp with a title. If the
                    // device is neither usable nor online and nothing remains, the exhausted
                    // message is stored under the device key and the screen closes; otherwise the
                    // formatted remaining amount goes into the text.
                    if (remainMB <= 100) {
                        mParams.height = DensityUtils.dp2px(LiveVideoActivity.this, 58);
                        warning.setVisibility(View.VISIBLE);
                        String label = getResources().getString(R.string.camera_flow_recharge_tip);
                        String flowFinished = getString(R.string.camera_flow_exhausted);
                        int status = DeviceManager.getInstance().getDeviceStatus(deviceConfig.getDeviceInfo().getDeviceId());
                        boolean enable = status == DeviceStatusEnum.CANUSE.intValue() || status == DeviceStatusEnum.ONLINE.intValue();
                        String keyword;
                        if (!enable && remainFlowInt <= 0) {
                            PreferenceUtils.getInstance(LiveVideoActivity.this).putString("4GDeviceOnline" + mDeviceId, flowFinished);
                            finish();
                            keyword = "0KB";
                        } else {
                            keyword = SizeFormatter.Companion.getInstance().formatSize(remainFlowInt);
                        }
                        content.setText(String.format(label, keyword));

                    } else if (expire <= 5) {
                        // Only expiry is near: a 42 dp banner with the recharge text and no title.
                        mParams.height = DensityUtils.dp2px(LiveVideoActivity.this, 42);
                        warning.setVisibility(View.GONE);
                        content.setText(getResources().getString(R.string.camera_package_recharge));
                    }
                    mDeviceTrafficTips.setLayoutParams(mParams);
                    // Closing the banner brings the quality button back.
                    shutDown.setOnClickListener((v) -> {
                        mDeviceTrafficTips.setVisibility(View.GONE);
                        quality_btn_ll.setVisibility(View.VISIBLE);
                    });
                    // The banner is only shown while some time or traffic remains; the countdown
                    // that fades it starts either way.
                    if (expire > 0 || remainFlowInt > 0) {
                        view.setVisibility(View.VISIBLE);
                    }
                    startTime();
                }
            }
        });
    }

    /**
     * Creates an empty slot for this device and opens the editor in add mode.
     */
    private void addTimeSlot(View v) {
        MultilightTimeDataBase timerData = new MultilightTimeDataBase();
        // A new slot takes policy TIME_WHITE_LAMP_CTRL_1 when no slot uses it, and otherwise
        // TIME_WHITE_LAMP_CTRL_3. The add button is hidden once two slots exist, so at most these
        // two policy ids are in use.
        if (getCurrentTimeSlot(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) == null) {
            timerData.setPolicyId(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue());
        } else {
            timerData.setPolicyId(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue());
        }
        timerData.setDeviceID(mDeviceId);
        startTimeSlotActivity(timerData,  false);
    }

    /**
     * Applies the editor's result, matched by result code 2020. Any result other than a delete
     * switches to custom mode 107.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2020 && data != null) {
            boolean isTimerDelete = data.getBooleanExtra("delete", false);
            boolean isTimerEdit = data.getBooleanExtra("timerEdit", false);
            Bundle bundle = data.getBundleExtra("bundle");
            MultilightTimeDataBase multiTimerData = bundle.getParcelable("MultiLight");
            if (!isTimerDelete) {
                lightInterval = 107;
            }
            // A new slot is appended, and the add button hides at two slots.
            if (!isTimerEdit) {
                mCurrentMultiLightTime.add(multiTimerData);
                if(mCurrentMultiLightTime.size() == 2){
                    mAdded_group.setVisibility(View.GONE);
                }
            }
            Iterator<MultilightTimeDataBase> it = mCurrentMultiLightTime.iterator();
            while (it.hasNext()) {
                MultilightTimeDataBase timerData = it.next();
                // On delete the slot with the same policy id is removed through the iterator, its
                // row hidden and the add button shown again.
                if (isTimerDelete) {
                    if (multiTimerData.getPolicyId() == timerData.getPolicyId()) {
                        it.remove();
                        if (multiTimerData.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
                            mTime_1_group.setVisibility(View.GONE);
                        } else {
                            mTime_2_group.setVisibility(View.GONE);
                        }
                        mAdded_group.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On save the entry with the same policy id is replaced by the returned copy
                    // and its row redrawn. The method returns right after changing the list, so
                    // the iterator is never advanced after that change; a slot appended just above
                    // is matched here and replaced by itself.
                    if (multiTimerData.getPolicyId() == timerData.getPolicyId()) {
                        mCurrentMultiLightTime.remove(timerData);
                        mCurrentMultiLightTime.add(multiTimerData);
                        String size = " size = " + mCurrentMultiLightTime.size();
                        initMultiLigheVjew(multiTimerData);
                        return;
                    }
                }
            }

        }
    }

    /**
     * Sends one slot's open flag. Failure puts the checkbox back, ends the request state and
     * closes the loading dialog. Each success counts, and when the count equals the number of
     * slots the mode is applied: 104 and 105 send auto or infrared, 107 shows the custom icon and
     * closes the panel. Two slots need two successes before setLightAuto runs.
     */
    private void updateMultiLightStatu(CheckBox builderCb ,boolean statu, MultilightTimeDataBase timerData) {
        timerData.setOpenFlag(statu);
        mWhiteLightTimePeriodMannage.updateTimePeriod(timerData, new ResultCallback() {
            @Override
            public void onFailure() {
                ZJLog.d("updateWhiteLightOpenFlag","onFail lightInterval ="+lightInterval);
                builderCb.setChecked(!statu);
                isNetWorkRequest = false;
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                ZJLog.d("updateWhiteLightOpenFlag","success lightInterval ="+lightInterval);
                settingMultiLightNum++;
                builderCb.setChecked(statu);
                timerData.setOpenFlag(statu);
                if (settingMultiLightNum == mCurrentMultiLightTime.size()) {
                    isNetWorkRequest = false;
                    if (lightInterval == 104) {
                        setLightAuto();
                    } else if (lightInterval == 105) {
                        setLightIR();
                    }else if(lightInterval == 107){
                        light_imgBtn.setImageResource(R.mipmap.customize);
                        mNew_light_setting.setVisibility(View.GONE);
                        mLoadingDialog.dismiss();
                    }
                    settingMultiLightNum = 0;
                }
            }
        });
    }

    /**
     * Main-thread handler built in onCreate: carries the capture result messages and also runs
     * every delayed runnable this screen posts through mHandler.
     */
    protected static class CaptureHandler extends Handler {
        private LiveVideoActivity activity;


        public CaptureHandler(LiveVideoActivity activity) {
            this.activity = new WeakReference<>(activity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CAPTURE_OK:
                    activity.showCapturePrompt();
                    break;
                case CAPTURE_ERROR:
                    activity.showToast(R.string.warnning_save_photo_failed);
                    break;
            }
        }
    }

    /**
     * Shows a firmware update dialog when a notice exists for this device and it is not offline. A
     * forced notice (flag 1) always shows; otherwise the dialog appears at most once a day per
     * device, only when the notice version is newer, and today's yyyy-MM-dd date is stored before
     * it opens.
     */
    private void checkDeviceVersion() {
        int deviceStatus = DeviceManager.getInstance().getDeviceStatus(mDeviceId);
        if (deviceStatus == DeviceStatusEnum.OFFLINE.intValue())
            return;
        DeviceVersionNotice deviceNotify = NoticeManager.getInstance().getDeviceNotice();
        if (deviceNotify == null)
            return;
        if (!TextUtils.isEmpty(mDeviceId)) {
            String deviceId = deviceNotify.getDeviceId();
            if (!mDeviceId.equals(deviceId)) {
                return;
            }
        }

        boolean forcibly = deviceNotify.getFlag() == 1;
        if (forcibly) {
            openDeviceUpdateDialog(mDeviceId, true);
        } else {
            String showTime = "";
            HashMap map = PreferenceUtils.getInstance(this).get("show_device_update_time", String.class);
            if (map != null && map.containsKey(mDeviceId)) {
                showTime = (String) map.get(mDeviceId);
            }
            String nowTime = TimeUtils.getCurrentDate("yyyy-MM-dd");
            if (nowTime.equals(showTime)) {
                return;
            }
            String version = deviceNotify.getVersion();
            boolean newerVersion = VersionUtils.isNewerVersion(mDeviceId, version);
            if (newerVersion) {
                if (map != null) {
                    map.put(mDeviceId, nowTime);
                }
                PreferenceUtils.getInstance(this).put("show_device_update_time", map);
                openDeviceUpdateDialog(mDeviceId, false);
            }
        }
    }

    /**
     * Enables or disables the add button and both slot rows together and colors their text 666666
     * when enabled and CCCCCC when disabled, with the matching add icon.
     */
    private void setSlectStatus(boolean isSelected) {
        int textSelected = ContextCompat.getColor(this, R.color.color_CCCCCC);
        int textNotSelected = ContextCompat.getColor(this, R.color.color_666666);
        mAdded_view.setEnabled(isSelected);
        mTime_slot_1.setEnabled(isSelected);
        mTime_slot_2.setEnabled(isSelected);
        mTime_slot_1_checked.setEnabled(isSelected);
        mTime_slot_2_checked.setEnabled(isSelected);
        mAdd_text.setTextColor(isSelected ? textNotSelected : textSelected);
        mTime_slot_1_time.setTextColor(isSelected ? textNotSelected : textSelected);
        mTime_slot_1_week.setTextColor(isSelected ? textNotSelected : textSelected);
        mTime_slot_2_time.setTextColor(isSelected ? textNotSelected : textSelected);
        mTime_slot_2_week.setTextColor(isSelected ? textNotSelected : textSelected);
        mAdded_icon.setImageResource(isSelected ? R.mipmap.addmulti_light_time : R.mipmap.addmulti_light_nomal);
    }

    /**
     * Attached only in new multi-light mode so that user checkbox changes can switch to custom
     * mode.
     */
    private void monitorTimePeriodSelect() {
        mTime_slot_1_checked.setOnCheckedChangeListener((buttonView, isChecked) -> onTimeSlot1CheckedChanged(buttonView, isChecked));
        mTime_slot_2_checked.setOnCheckedChangeListener((buttonView, isChecked) -> onTimeSlot2CheckedChanged(buttonView, isChecked));
    }

    /**
     * Puts the panel button into its OK state, blue when any slot is checked and gray otherwise;
     * it stays disabled in both cases until a checkbox listener enables it.
     */
    private void setCancelTextColor() {
        new_light_cancel_btn.setText(R.string.ok_btn);
        int grayColor = ContextCompat.getColor(this, R.color.color_CCCCCC);
        int blueColor = ContextCompat.getColor(this, R.color.color_30b5ff);
        if (mTime_slot_1_checked.isChecked() || mTime_slot_2_checked.isChecked()) {
            new_light_cancel_btn.setTextColor(blueColor);
            new_light_cancel_btn.setEnabled(false);

        } else {
            new_light_cancel_btn.setTextColor(grayColor);
            new_light_cancel_btn.setEnabled(false);
        }
    }

    /**
     * A user change (no slot update in flight) switches to custom mode and refreshes the ticks
     * without opening the panel. The OK button is enabled while at least one slot is checked, so
     * unchecking slot 1 while slot 2 is unchecked grays it out.
     */
    private void onTimeSlot1CheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isNetWorkRequest) {
            lightInterval = 107;
            showLightSetting(null);
        }
        if (!mTime_slot_2_checked.isChecked() && !isChecked) {
            new_light_cancel_btn.setEnabled(false);
            new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
        } else {
            new_light_cancel_btn.setEnabled(true);
            new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_30b5ff));
        }
    }

    /**
     * Mirror of the slot 1 listener for the second checkbox.
     */
    private void onTimeSlot2CheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isNetWorkRequest) {
            lightInterval = 107;
            showLightSetting(null);
        }
        if (!mTime_slot_1_checked.isChecked() && !isChecked) {
            new_light_cancel_btn.setEnabled(false);
            new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC));
        } else {
            new_light_cancel_btn.setEnabled(true);
            new_light_cancel_btn.setTextColor(ContextCompat.getColor(this, R.color.color_30b5ff));
        }
    }
}
