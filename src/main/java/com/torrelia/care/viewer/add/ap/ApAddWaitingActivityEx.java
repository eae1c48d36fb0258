/*
 * Adds a camera through its own access point: the phone joins the camera's hotspot, opens a direct
 * session with the camera, checks that the camera can see the chosen home Wi-Fi, then sends it the
 * home SSID and password. initData starts it all: a 90-second failure timeout, hotspot connection
 * retries, a 20-second progress animation and a connectivity receiver. Once the hotspot is joined,
 * startConnectDevice opens the session, and its success leads to getWifiList, then addDeviceByAP,
 * possibly after a confirmation dialog. A matching device-online event can also lead to
 * getWifiList. Success opens the naming screen and timeout or error shows the failure view. Cancel
 * and onDestroy stop the poller, timer and pending handler work.
 */
package com.torrelia.care.viewer.add.ap;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.torrelia.care.view.HorizontalProgressBar;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.NamingCameraActivity;
import com.torrelia.care.viewer.add.OtherWayAddDeviceActivity;
import com.torrelia.care.viewer.add.wifi.WifiConnector;
import com.torrelia.care.viewer.add.ap.direct.ApDirectResetActivity;
import com.torrelia.care.viewer.util.WifiHelper;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.apconfig.ApDirectConfig;
import com.torrelia.framwork.apconfig.ApDirectConfig.WifiListCallback;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.callback.ApDirectCallback;
import com.torrelia.framwork.callback.AddDeviceCallback;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.WifiInfoHelper;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
/** 连接AP下的摄像机 */
public class ApAddWaitingActivityEx extends BaseActivity {
    private RelativeLayout linear;
    private TextView percentage_text_tv;
    private HorizontalProgressBar progressBar;
    private TextView progressPercentage;
    private String mPwd;
    /**
     * Camera hotspot picked on the previous screen; initData calls toString on it, so the intent
     * must carry it.
     */
    private ScanResult mScanResult;
    /**
     * Home network SSID: sent to the camera, matched against the camera's Wi-Fi list, and used by
     * the receiver to bring the phone back to this network.
     */
    private String mSsid;
    private String mGroupId;
    private boolean isConfigSettingWifi; // 是否从复位页面过来
    /**
     * Starts as the intent extra, then is replaced by the id from onDirectSuccess and again by the
     * one from addDeviceSuccess.
     */
    private String mDeviceId;
    private String mGateIp;
    private TextView wait_desc_tv;
    private Button retry_btn;
    private Group connect_failed_group;
    private WifiManager wifiManager;
    /**
     * Number of connectAP attempts; connectAP stops retrying once it reaches 10.
     */
    private int count;
    private ImageView search_wifi_iv;
    private long startTime;
    private long endTime;
    /**
     * Once-a-second poll that waits for the phone to land on the camera hotspot; disposed when
     * found, on failure, on cancel and in onDestroy.
     */
    private Disposable curWifiDispos;
    /**
     * One Timer for the activity; once cancelled, a java.util.Timer accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Main-thread handler that carries the timeout and the connectAP retries, so
     * removeCallbacksAndMessages(null) clears both at once.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextView select_other_tv;
    private boolean listenDeviceState = true;// 是否监听设备上线
    private boolean isAddDeviceEvent = true;// 是否监听事件
    private boolean listenBroadcast = false;// 是否监听网络状态变化的广播

    /**
     * Used only after addDeviceByAP sets listenBroadcast; from then on, the first time the phone
     * is on some other Wi-Fi, it tries to rejoin the home network.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!listenBroadcast) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            WifiInfoHelper currentWifiInfo = new WifiInfoHelper().load(ApAddWaitingActivityEx.this);
            ZJLog.e(TAG, "onReceive: currentWifiInfo:" + currentWifiInfo.toString());
            String currentSsid = currentWifiInfo.getSsid();
            // Fires when the phone is on Wi-Fi whose SSID does not contain mSsid, for example
            // still on the camera hotspot or moved to another network.
            if (currentWifiInfo.isWifiConnected() && !TextUtils.isEmpty(currentSsid)
                    && !currentSsid.contains(mSsid)) {
                // Clearing the flag first makes the reconnect one-shot, even though more
                // connectivity broadcasts follow.
                listenBroadcast = false;
                connectSpecificWifi();
            }
        }
    };

    /**
     * Posted 90 seconds after initData; only addDeviceSuccess, onError, userCancel and onDestroy
     * remove it, otherwise it switches to the failure view.
     */
    Runnable TimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ZJLog.e(TAG, "add device time out!");
            showFailView();
        }
    };

    /**
     * Runs on the Timer's own thread every 2 seconds from startConnectDevice until the timer is
     * cancelled, and only logs the current Wi-Fi state.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            ZJLog.i(TAG, "--connectDeviceByAP--");
            WifiInfoHelper currentWifiInfo = new WifiInfoHelper().load(ApAddWaitingActivityEx.this);
            ZJLog.i(TAG, "connectDeviceByAP getCurWifiInfo: " + currentWifiInfo.toString());
        }
    };

    private void initView() {
        percentage_text_tv = findViewById(R.id.percentage_text_tv);
        progressBar = findViewById(R.id.progressBar);
        progressPercentage = findViewById(R.id.progress_percentage);
        linear = findViewById(R.id.linear);
        linear.setVisibility(View.VISIBLE);
        percentage_text_tv.setVisibility(View.VISIBLE);
        select_other_tv = findViewById(R.id.select_other_tv);
        select_other_tv.setText(getString(R.string.select_other_way_add_label) + ">");
        retry_btn = findViewById(R.id.retry_btn);
        // INVISIBLE rather than GONE keeps the layout space reserved.
        findViewById(R.id.option_layout).setVisibility(View.INVISIBLE);
        connect_failed_group = findViewById(R.id.connect_failed_group);
        wait_desc_tv = findViewById(R.id.wait_desc_tv);
        search_wifi_iv = findViewById(R.id.search_wifi_iv);
        search_wifi_iv.setBackgroundResource(R.drawable.connect01);
        percentage_text_tv.setText(R.string.camera_search_in);

        // Clicks go to this activity's onClick, which handles retry and back.
        retry_btn.setOnClickListener(this);
    }

    /**
     * 20 seconds with one tick per second; onTick maps elapsed seconds to fixed steps, for example
     * with about 19 s left the index is 21 - 19 = 2 and the bar jumps to 10%; seconds not listed
     * leave the bar unchanged.
     */
    CountDownTimer timerProgress = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            switch ((int) (21 - millisUntilFinished / 1000)) {
                case 2:
                    progressBar.setProgress(10);
                    progressPercentage.setText("10%");
                    break;
                case 4:
                    progressBar.setProgress(25);
                    progressPercentage.setText("25%");
                    break;
                case 8:
                    progressBar.setProgress(45);
                    progressPercentage.setText("45%");
                    break;
                case 10:
                    progressBar.setProgress(55);
                    progressPercentage.setText("55%");
                    break;
                case 13:
                    progressBar.setProgress(60);
                    progressPercentage.setText("60%");
                    break;
                case 16:
                    progressBar.setProgress(75);
                    progressPercentage.setText("75%");
                    break;
                case 17:
                    progressBar.setProgress(80);
                    progressPercentage.setText("80%");
                    break;
                case 20:
                    progressBar.setProgress(90);
                    progressPercentage.setText("90%");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish() {
            // The bar stops at 90% and stays there until the add succeeds (the screen finishes) or
            // the failure view hides it.
            progressBar.setProgress(90);
            progressPercentage.setText("90%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 必须在setContentView前调用
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_watting);
        // Start of the add attempt; addDeviceByAP's callbacks subtract it from their own
        // timestamp.
        startTime = System.currentTimeMillis();
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn,
                R.string.client_ap_setting_connect_ipc_loading_title, 0, R.string.cancel_btn, -1);
        DensityUtils.setStatusBarStyle(this, true);
        initView();
        initData();
    }

    private void initData() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mDeviceId = getIntent().getStringExtra("deviceId");
        mGroupId = getIntent().getStringExtra("groupId");
        mSsid = getIntent().getStringExtra("ssid");
        mPwd = getIntent().getStringExtra("wifi_pwd");
        mScanResult = getIntent().getParcelableExtra("selected_ap");
        isConfigSettingWifi = getIntent().getBooleanExtra("configSettingWifi", false);

        ZJLog.i(TAG, "mScanResult:" + mScanResult.toString());
        // Overall limit for the whole flow, counted from here, not from the hotspot join.
        mMainHandler.postDelayed(TimeoutRunnable, 90 * 1000);
        connectAP();
        progressBar.startAnim(800);
        timerProgress.start();

        // 特定机型改用本地广播注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String model = Build.MODEL;
            // Local registration is chosen only when the model string contains all three markers;
            // onDestroy repeats this exact test so unregistering uses the same manager as
            // registering.
            if (model.contains("V1818A") && model.contains("A3000") && model.contains("A6000")) {
                LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } else {
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Joins the camera hotspot and retries once a second on failure; after success, or after the
     * tenth attempt whether it worked or not, it starts polling for the hotspot.
     */
    private void connectAP() {
        if (wifiManager != null) {
            count++;
            boolean result = connectHotpot();
            ZJLog.i(TAG, "connectHotpot result:" + result + ",count:" + count);
            // Example: attempts 1 to 9 fail and each schedules another; on attempt 10 count is 10,
            // so the else branch runs and polling starts anyway.
            if (!result && count < 10) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectAP();
                    }
                }, 1000);
            } else {
                // Polling runs on the main thread, so it can touch views and the other fields
                // without locking.
                curWifiDispos = Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        WifiInfoHelper currentWifiInfo = new WifiInfoHelper().load(ApAddWaitingActivityEx.this);
                        ZJLog.i(TAG, "connectAP getCurWifiInfo: " + currentWifiInfo.toString());
                        // The hotspot is recognised by "-AP" in the SSID, not by the chosen
                        // ScanResult.
                        if (currentWifiInfo.isWifiConnected() && currentWifiInfo.getSsid().contains("-AP")) {
                            curWifiDispos.dispose();
                            mGateIp = currentWifiInfo.getGatewayIp();
                            // When the reported gateway is the unspecified address, a fixed
                            // default gateway is stored instead.
                            if (mGateIp.equals("0.0.0.0")) {
                                mGateIp = "192.168.66.1";
                            }
                            startConnectDevice();
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts the Wi-Fi logging task and the direct session for mGroupId; success stores the
     * camera's id and moves on to getWifiList.
     */
    private void startConnectDevice() {
        timer.schedule(timerTask, 0, 2000);
        ApDirectConfig.getInstance().startApDirect(mGroupId, new ApDirectCallback() {
            @Override
            public void onDirectSuccess(String deviceId) {
                mDeviceId = deviceId;
                getWifiList();
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Connects to mScanResult: it reuses a saved configuration if one matches, or creates a new
     * one, and returns whether WifiConnector reported success.
     */
    private boolean connectHotpot() {
        boolean isConnectedHotpot = false;
        String networkPass = WifiConnector.WifiKeyResolver.resolve(mScanResult);
        WifiConfiguration config = WifiConnector.findConfiguration(wifiManager, mScanResult, networkPass);
        if (null == config) { // It's a new network, we need to create configuration for it
            // The system's kept-open-networks setting, defaulting to 10, is passed through to
            // connectToNewNetwork.
            int badNetworkStamp = Settings.Secure.getInt(getContentResolver(), "wifi_num_open_networks_kept",
                    10);
            isConnectedHotpot = WifiConnector.connectToNewNetwork(this, wifiManager, mScanResult, null, badNetworkStamp);
            ZJLog.i(TAG, "connectToNewNetwork result:" + isConnectedHotpot);
        } else {
            isConnectedHotpot = WifiConnector.connectToConfiguredNetwork(this, wifiManager, config, true);
            ZJLog.i(TAG, "connectToConfiguredNetwork config:" + config + ",result:" + isConnectedHotpot);
        }
        return isConnectedHotpot;
    }

    /**
     * Scans and connects to the first result whose SSID equals mSsid exactly; if none matches, it
     * does nothing.
     */
    private void connectSpecificWifi() {
        List<ScanResult> scanResults = new WifiHelper(this).scanForResults();
        for (ScanResult scanResult : scanResults) {
            if (!scanResult.SSID.equals(mSsid))
                continue;
            String networkPass = WifiConnector.WifiKeyResolver.resolve(scanResult);
            WifiConfiguration config = WifiConnector.findConfiguration(wifiManager, scanResult, networkPass);
            if (null == config) { // It's a new network, we need to create configuration for it
                int badNetworkStamp = Settings.Secure.getInt(getContentResolver(),
                        "wifi_num_open_networks_kept", 10);
                boolean result = WifiConnector.connectToNewNetwork(this, wifiManager, scanResult, null, badNetworkStamp);
                ZJLog.i(TAG, "connectSpecificWifi result:" + result);
            } else {
                boolean result = WifiConnector.connectToConfiguredNetwork(this, wifiManager, config, true);
                ZJLog.i(TAG, "connectSpecificWifi config:" + config + ",result:" + result);
            }
            // Only the first matching access point is tried, even when several broadcast the same
            // SSID.
            break;
        }
    }

    /**
     * Stops the hotspot poll and the logging timer and swaps the progress views for the retry
     * controls; it does not remove the timeout runnable.
     */
    private void showFailView() {
        if (null != curWifiDispos) {
            curWifiDispos.dispose();
        }
        isAddDeviceEvent = false;
        timer.cancel();
        search_wifi_iv.setVisibility(View.GONE);
        wait_desc_tv.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
        percentage_text_tv.setVisibility(View.GONE);
        connect_failed_group.setVisibility(View.VISIBLE);
        select_other_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Back goes through userCancel; retry restarts from the reset screen when this flow came from
     * there, otherwise from the AP add start screen, and finishes this activity either way.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button id comes from another module's R class.
        if (id == com.torrelia.pay.R.id.back_layout) {
            userCancel();
        } else if (id == R.id.retry_btn) {
            if (!isConfigSettingWifi) {
                startActivity(new Intent(this, ApAddMainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, ApDirectResetActivity.class));
                finish();
            }
        }
    }

    /**
     * Finishes and returns to the main screen after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userCancel();
    }

    /**
     * Cancels everything pending: the poll, the timeout and queued connectAP retries, and the
     * timer. It then returns to the main screen and finishes.
     */
    private void userCancel() {
        if (null != curWifiDispos) {
            curWifiDispos.dispose();
        }
        mMainHandler.removeCallbacksAndMessages(null);
        timer.cancel();
        backToMainActivity();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the animation, poll, receiver, handler work and timer, whichever way the screen
     * ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != progressBar) {
            progressBar.stopAnim();
        }
        if (null != curWifiDispos) {
            curWifiDispos.dispose();
        }
        // 与注册时的机型判断保持一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String model = Build.MODEL;
            if (model.contains("V1818A") && model.contains("A3000") && model.contains("A6000")) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } else {
                unregisterReceiver(receiver);
            }
        } else {
            unregisterReceiver(receiver);
        }
        // Removes the timeout so it cannot show the failure view on a destroyed activity.
        mMainHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    /**
     * Device-online events from the event bus, handled on the main thread; getWifiList clears
     * listenDeviceState, so after that no event triggers it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent event) {
        if (!listenDeviceState) {
            return;
        }
        String deviceId = event.getDeviceId();
        int devicePresenceState = event.getDeviceState();
        ZJLog.i(TAG, "onDeviceStateChange: deviceId:" + deviceId + ",devicePresenceState:"
                + devicePresenceState);
        if (TextUtils.isEmpty(mDeviceId)) {
            ZJLog.i(TAG, "mDeviceId is empty");
            ZJLog.i(TAG, "mDeviceId is empty getDeviceIdByIP, mDeviceId" + mDeviceId);
            if (!TextUtils.isEmpty(mDeviceId)) {
                ZJLog.i(TAG, "mDeviceId is empty, devicePresenceState" + devicePresenceState);
                if (devicePresenceState == DeviceStatusEnum.CANUSE.intValue()
                        && mDeviceId.equals(deviceId)) {
                    DeviceConfigCache.getInstance().putCount(deviceId, devicePresenceState);
                    getWifiList();
                }
            }
        } else {
            ZJLog.i(TAG, "mDeviceId not empty, devicePresenceState" + devicePresenceState);
            // A known mDeviceId must equal the event's id and the state must be CANUSE; the
            // presence count is then cached before the Wi-Fi list is fetched.
            if (devicePresenceState == DeviceStatusEnum.CANUSE.intValue() && mDeviceId.equals(deviceId)) {
                DeviceConfigCache.getInstance().putCount(deviceId, devicePresenceState);
                getWifiList();
            }
        }
    }

    /**
     * Opens the alternative add screen without finishing this one, so back returns here.
     */
    public void selectOtherWay(View view) {
        startActivity(new Intent(this, OtherWayAddDeviceActivity.class));
    }

    /**
     * Confirms the camera can see the home network before sending credentials: both lists come
     * back through callbacks, and the result decides between addDeviceByAP and the dialog.
     */
    private void getWifiList() {
        // Stops device-state events and the logging timer, because whichever path finds the camera
        // first leads here.
        listenDeviceState = false;
        timer.cancel();
        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).getWiFiList(new IGetWiFiListCallback() {
            @Override
            public void onSuccess(List<WiFiBean> infolist) {
                // The list from the SDK is not used; the list from ApDirectConfig decides.
                ApDirectConfig.getInstance().requestWifiList(new WifiListCallback() {
                    @Override
                    public void onGetWiFiList(@NotNull List<? extends WiFiBean> list) {
                        // An empty list gives nothing to check against, so the credentials are
                        // sent anyway.
                        if (list == null || list.size() == 0) {
                            addDeviceByAP();
                        } else {
                            boolean isResetPwd = false;
                            for (WiFiBean wifibean : list) {
                                // Exact, case-sensitive match of the home SSID against each
                                // network the camera reports.
                                if (mSsid.equals(wifibean.getWifiSSID())) {
                                    isResetPwd = true;
                                    break;
                                }
                            }
                            if (isResetPwd) {
                                addDeviceByAP();
                            } else {
                                openDialogMessage();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int error) {
                // If the SDK list fails, the user decides through the same dialog as a missing
                // SSID.
                openDialogMessage();
            }
        });
    }

    /**
     * Sends mSsid and mPwd to the camera and updates the status text and image; success opens the
     * naming screen with the new device id, and an error shows the failure view.
     */
    private void addDeviceByAP() {
        percentage_text_tv.setText(R.string.phone_waits_camera_network);
        search_wifi_iv.setBackgroundResource(R.drawable.connect04);
        ApDirectConfig.getInstance().startWifiConfig(mSsid, mPwd,
                new AddDeviceCallback() {
                    @Override
                    public void addDeviceSuccess(@NotNull String s) {
                        // Drops the success result when the activity is already finishing.
                        if (ApAddWaitingActivityEx.this == null || (ApAddWaitingActivityEx.this != null
                                && ApAddWaitingActivityEx.this.isFinishing())) {
                            return;
                        }
                        mDeviceId = s;
                        isAddDeviceEvent = false;
                        mMainHandler.removeCallbacks(TimeoutRunnable);
                        endTime = System.currentTimeMillis();
                        long time = endTime - startTime;
                        // Clears the group id shared with ApAddSelectWiFiActivity once a camera
                        // has been added.
                        ApAddSelectWiFiActivity.mGroupId = "";
                        startActivity(
                                new Intent(ApAddWaitingActivityEx.this, NamingCameraActivity.class).putExtra("deviceId", mDeviceId));
                        showToast(R.string.add_success_tips);
                        finish();
                    }

                    @Override
                    public void onError(int i) {
                        isAddDeviceEvent = false;
                        mMainHandler.removeCallbacks(TimeoutRunnable);
                        endTime = System.currentTimeMillis();
                        long time = endTime - startTime;
                        showFailView();
                    }

                    @Override
                    public void onAddedByOther(@NotNull String s, @NotNull String s1) {
                    }

                    @Override
                    public void onAddedBySelf(@NotNull String s, @NotNull String s1) {
                    }
                });
        // 开始监听网络状态变化
        listenBroadcast = true;
    }

    /**
     * When the activity is finishing no dialog can be shown, so it sends the credentials directly;
     * otherwise it asks the user on the UI thread.
     */
    private void openDialogMessage() {
        if (isFinishing()) {
            addDeviceByAP();
        } else {
            runOnUiThread(this::show24GUnsupportedDialog);
        }
    }

    /**
     * Warns that the camera may not support the network named by mSsid; No finishes the screen,
     * Yes sends the credentials anyway.
     */
    private void show24GUnsupportedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        String msg = String.format(getString(R.string.camera_not_support_24g_wifi_tips), mSsid);
        builder.setMessage(msg);
        // Not cancelable, so the user must pick one of the two buttons to leave it.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.no_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                finish();
            }
        });
        builder.setPositiveButton(R.string.yes_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                addDeviceByAP();
            }
        });
        builder.show();
    }
}
