/*
 * Runs the waiting screen for adding a camera by direct access-point setup: ApDirectConfig
 * receives the Wi-Fi name and password, and the screen either opens NamingCameraActivity or shows
 * a failure layout. onCreate registers a connectivity receiver, builds the views, then initData
 * reads the intent extras, arms a 90-second timeout on the main handler, starts a scripted
 * progress timer and calls addDeviceByAP. The success, error and added-by-other paths cancel that
 * timeout, and onDestroy cancels everything, unregisters the receiver and stops the config
 * session. The listenBroadcast flag gates the receiver so it reconnects the phone to its earlier
 * network at most once per setup attempt.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.torrelia.care.view.HorizontalProgressBar;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.AddDeviceLearnMoreActivity;
import com.torrelia.care.viewer.add.NamingCameraActivity;
import com.torrelia.care.viewer.add.OtherWayAddDeviceActivity;
import com.torrelia.care.viewer.add.wifi.WifiConnector;
import com.torrelia.care.viewer.util.WifiHelper;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.apconfig.ApDirectConfig;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.WifiInfoHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ApDirectWaitingActivity extends BaseActivity {

    /**
     * Bound to the main looper so TimeoutRunnable runs on the UI thread, where showFailView may
     * touch views.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mDeviceId;
    private String mGroupId;
    private TextView progressPercentage;
    private String mSSID;
    private String mPwd;
    /**
     * Taken from the before_ssid extra; it is the network the receiver reconnects to.
     */
    private String mBefSSID;
    private HorizontalProgressBar progressBar;
    private TextView percentage_text_tv;

    private TextView select_other_tv;

    private RelativeLayout linear;
    private long startTime;
    private long endTime;
    private ImageView search_wifi_iv;
    private TextView wait_desc_tv;

    private Group connect_failed_group;
    /**
     * Set true when setup starts and cleared on the first reconnect attempt, so
     * connectSpecificWifi is not called again for later connectivity broadcasts.
     */
    private boolean listenBroadcast;
    private Button retry_btn;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context,  Intent intent) {
            // Broadcasts that arrive before addDeviceByAP runs, or after a reconnect has already
            // been started, are ignored.
            if (!listenBroadcast){
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            WifiInfoHelper currentWifiInfo = new WifiInfoHelper().load(ApDirectWaitingActivity.this);
            ZJLog.e(TAG, "onReceive: currentWifiInfo:" + currentWifiInfo.toString());
            String ssid = currentWifiInfo.getSsid();
            // Reconnects only when the phone is on Wi-Fi whose SSID does not contain mBefSSID;
            // contains rather than equals also matches a quoted name, e.g. "\"HomeNet\"" contains
            // "HomeNet", so being back on the old network triggers nothing.
            if (currentWifiInfo.isWifiConnected()&&!TextUtils.isEmpty(ssid)&& !TextUtils.isEmpty(mBefSSID) && !ssid.contains(mBefSSID)) {
                listenBroadcast = false;
                ZJLog.i(TAG, "connectSpecificWifi ssid:" + mBefSSID);
                connectSpecificWifi(mBefSSID);
            }
        }

    };


    /**
     * Fires 90 seconds after initData unless a callback removes it first; only the failure layout
     * is shown, and the config session keeps running.
     */
    Runnable TimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ZJLog.e(TAG, "add device time out!");
            showFailView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView add
        // content, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_watting);
        startTime = System.currentTimeMillis();
        // The same condition decides the unregister path in onDestroy, so the receiver is always
        // removed from the manager it was registered with; the two checks must be changed
        // together.
        if (Build.VERSION.SDK_INT >= 26&&Build.MODEL.contains("V1818A")&&Build.MODEL.contains("A3000")&&Build.MODEL.contains("A6000")) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }else {
            registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn, R.string.client_ap_setting_connect_ipc_loading_title, 1, R.string.cancel_btn, 2);
        DensityUtils.setStatusBar(ApDirectWaitingActivity.this,true);
        initView();
        initData();
    }

    private void initView() {
        percentage_text_tv=findViewById(R.id.percentage_text_tv);
        progressBar = findViewById(R.id.progressBar);
        progressPercentage = findViewById(R.id.progress_percentage);
        linear = findViewById(R.id.linear);
        linear.setVisibility(View.VISIBLE);
        percentage_text_tv.setVisibility(View.VISIBLE);
        select_other_tv = findViewById(R.id.select_other_tv);
        select_other_tv.setText(getString(R.string.select_other_way_add_label)+">");
        retry_btn = findViewById(R.id.retry_btn);
        findViewById(R.id.option_layout).setVisibility(View.INVISIBLE);

        connect_failed_group=findViewById(R.id.connect_failed_group);
        wait_desc_tv=findViewById(R.id.wait_desc_tv);
        search_wifi_iv=findViewById(R.id.search_wifi_iv);
        search_wifi_iv.setBackgroundResource(R.drawable.connect01);
        percentage_text_tv.setText(R.string.camera_search_in);
        retry_btn.setOnClickListener(this);
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("deviceId");
        mGroupId = getIntent().getStringExtra("groupId");
        mSSID = getIntent().getStringExtra("ssid");
        mPwd = getIntent().getStringExtra("wifi_pwd");
        mBefSSID = getIntent().getStringExtra("before_ssid");
        // 1000 * 90 = 90,000 ms, so a run with no callback ends in the failure layout after one
        // and a half minutes.
        mMainHandler.postDelayed(TimeoutRunnable, 1000 * 90);//一分半超时
        progressBar.startAnim(800L);
        timerProgress.start();
        addDeviceByAP();
    }

    /**
     * Fakes progress over 20 seconds with one tick per second; i counts up as the remaining
     * seconds fall, e.g. 11,000 ms left gives 21 - 11 = 10 and the bar jumps to 55%.
     */
    CountDownTimer timerProgress = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division floors the remaining time, so a tick delivered slightly early, such
            // as 15,998 ms, gives i = 6 instead of 5. A step whose i is never hit leaves the bar
            // at its previous value.
            long i = 21 - millisUntilFinished / 1000;

            if (i == 2) {
                progressBar.setProgress(10);
                progressPercentage.setText("10%");
            } else if (i == 4) {
                progressBar.setProgress(25);
                progressPercentage.setText("25%");
            } else if (i == 8) {
                progressBar.setProgress(45);
                progressPercentage.setText("45%");
            } else if (i == 10) {
                progressBar.setProgress(55);
                progressPercentage.setText("55%");
            } else if (i == 13) {
                progressBar.setProgress(60);
                progressPercentage.setText("60%");
            } else if (i == 16) {
                progressBar.setProgress(75);
                progressPercentage.setText("75%");
            } else if (i == 17) {
                progressBar.setProgress(80);
                progressPercentage.setText("80%");
            } else if (i == 20) {
                progressBar.setProgress(90);
                progressPercentage.setText("90%");
            }
        }

        @Override
        public void onFinish() {
            progressBar.setProgress(90);
            progressPercentage.setText("90%");
        }
    };


    /**
     * 失败布局
     */
    private void showFailView() {
        // Hides the search image, description, progress container and status text, and shows the
        // group with the retry button.
        search_wifi_iv.setVisibility(View.GONE);
        wait_desc_tv.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
        percentage_text_tv.setVisibility(View.GONE);
        connect_failed_group.setVisibility(View.VISIBLE);
    }

    private void addDeviceByAP() {
        ZJLog.e(TAG,"addDeviceByAP");
        // Arms the connectivity receiver just before configuration starts.
        listenBroadcast = true;
        percentage_text_tv.setText(R.string.phone_waits_camera_network);
        search_wifi_iv.setBackgroundResource(R.drawable.connect04);
        // The callback ends in exactly one outcome: success, added by another account, added by
        // this account, or error.
        ApDirectConfig.getInstance().startWifiConfig(mSSID, mPwd, new com.torrelia.framwork.callback.AddDeviceCallback() {
            @Override
            public void addDeviceSuccess(@NotNull String deviceId) {
                if (ApDirectWaitingActivity.this == null || ApDirectWaitingActivity.this != null && ApDirectWaitingActivity.this.isFinishing())
                    return;
                // The cached entry for the new device is evicted and cachedTag is emptied before
                // NamingCameraActivity opens with the deviceId.
                DeviceManager.getInstance().evictDeviceCache(deviceId);
                mMainHandler.removeCallbacks(TimeoutRunnable);
                endTime = System.currentTimeMillis();
                long l = endTime - startTime;
                DeviceManager.cachedTag = "";
                startActivity(new Intent(ApDirectWaitingActivity.this, NamingCameraActivity.class).putExtra("deviceId", deviceId));
                showToast(R.string.add_success_tips);
                finish();
            }


            @Override
            public void onAddedByOther(@NotNull String deviceId, @NotNull String userId) {
                // The owner's card is fetched from the server first; if that fails, the locally
                // held shared card is used, and both paths lead to getOtherAccount.
                ZJViewerSdk.getInstance().getUserInstance().refreshUserVCardInfo(userId, new IRefreshVcardCallback() {
                    @Override
                    public void onError(int errorCode) {
                        UserVCardBean userVCardInfo = ZJViewerSdk.getInstance().getUserInstance().getShareUserVCardInfo(userId);
                        getOtherAccount(userVCardInfo);
                    }

                    @Override
                    public void onGetUserVcardInfo(UserVCardBean userVCardBean) {
                        getOtherAccount(userVCardBean);
                    }
                });
            }

            @Override
            public void onAddedBySelf(@NotNull String deviceId, @NotNull String userId) {
                // Only the already-added dialog is shown here; the timeout and the progress screen
                // are left as they are.
                showAddDeviceFailDialog(R.string.add_device_failed_already_added_tips);
            }

            @Override
            public void onError(int errorCode) {
                mMainHandler.removeCallbacks(TimeoutRunnable);
                endTime = System.currentTimeMillis();
                showFailView();
            }
        });
    }


    /**
     * Builds the owner label shown in the dialog. A mobile number is preferred, then email, then
     * nickname, and each is paired with its own prompt string. A null card gives an empty label.
     */
    private void getOtherAccount(UserVCardBean userVCardBean) {
        String otherPerson = "";
        if (userVCardBean != null) {
            String mobile = userVCardBean.getMobile();
            if (TextUtils.isEmpty(mobile)) {
                otherPerson = userVCardBean.getEmail();
            } else {
                //将电话号码中间四位替换成*，其他保持不变。
                otherPerson = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            if (!TextUtils.isEmpty(otherPerson)) {
                // The unmasked-format label is stored for AddDeviceLearnMoreActivity before it is
                // wrapped in the prompt text.
                AddDeviceLearnMoreActivity.setOtherAccount(otherPerson);
                otherPerson = String.format(getString(R.string.account_prompt_num), otherPerson);
            }
            if (TextUtils.isEmpty(otherPerson)) {
                otherPerson = userVCardBean.getNickName();
                if (!TextUtils.isEmpty(otherPerson)) {
                    AddDeviceLearnMoreActivity.setOtherAccount(otherPerson);
                    otherPerson = String.format(getString(R.string.account_prompt_third_party), otherPerson);
                }
            }
        }
        showAddByOtherDialog(otherPerson);
        // The timeout is cancelled and the failure layout is placed behind the dialog, so closing
        // the dialog leaves the retry option visible.
        mMainHandler.removeCallbacks(TimeoutRunnable);
        endTime = System.currentTimeMillis();
        showFailView();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.stopAnim();  // 停止动画
        }
        // Passing null removes every pending callback, including TimeoutRunnable, so it cannot act
        // on a destroyed activity.
        mMainHandler.removeCallbacksAndMessages(null); // 移除所有的handler消息和Callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O&&Build.MODEL.contains("V1818A")&&Build.MODEL.contains("A3000")&&Build.MODEL.contains("A6000")){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        }else {
            unregisterReceiver(receiver);
        }
        // Ends the config session, whichever way the screen was left.
        ApDirectConfig.getInstance().stopConfig();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then userCancel clears the handler and returns to the
        // main screen.
        super.onBackPressed();
        userCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button id comes from the pay module's R class, which is where the custom title
        // bar's id resolves.
        if (id == com.torrelia.pay.R.id.back_layout) {
            userCancel();
        } else if (id == R.id.retry_btn) {
            // Retry restarts the flow at ApDirectResetActivity and closes this screen, which stops
            // the current config in onDestroy.
            startActivity(new Intent(this, ApDirectResetActivity.class));
            finish();
        }
    }

    private void userCancel() {
        mMainHandler.removeCallbacksAndMessages(null);
        backToMainActivity();
        finish();
    }

    /**
     * Public with a single View parameter, the shape a layout's android:onClick attribute needs;
     * this activity is not finished, so Back returns here.
     */
    public void selectOtherWay(android.view.View view) {
        startActivity(new Intent(this, OtherWayAddDeviceActivity.class));
    }

    /**
     * 自动连接以前的wifi
     */
    private void connectSpecificWifi(String mBefSSID) {
        WifiManager wifi = (WifiManager)
                getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        WifiHelper mWifiHelper = new WifiHelper(this);
        List<ScanResult> mWifiList = mWifiHelper.scanForResults();
        for (ScanResult result : mWifiList) {
            if (result.SSID.equals(mBefSSID)) {
                // The network's security type comes from the scan result and is used to look up a
                // saved configuration for it.
                String securityString = WifiConnector.WifiKeyResolver.getScanResultSecurity(result);
                WifiConfiguration config = WifiConnector.getWifiConfiguration(wifi, result, securityString);
                if (config == null) {
                    // With no saved configuration, the platform's open-network limit is read,
                    // defaulting to 10, and a new network is added with a null password.
                    int numOpenNetworksKept =
                            android.provider.Settings.Secure.getInt(
                                    getContentResolver(),
                                    Settings.Global.WIFI_NUM_OPEN_NETWORKS_KEPT,
                                    10);
                    boolean result1 =
                            WifiConnector.connectToNewNetwork(this, wifi, result, null, numOpenNetworksKept);
                    ZJLog.i(TAG, "connectSpecificWifi result:" + result1);
                } else {
                    // A saved configuration is connected to directly, passing true as the last
                    // argument.
                    boolean result2 = WifiConnector.connectToConfiguredNetwork(this, wifi, config, true);
                    ZJLog.i(TAG, "connectSpecificWifi config:" + config + ",result:" + result2);
                }

                // Stops after the first match, so duplicate SSIDs from several access points cause
                // only one connection attempt.
                break;
            }
        }
    }
}
