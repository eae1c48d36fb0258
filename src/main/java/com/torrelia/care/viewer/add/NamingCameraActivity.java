/*
 * Lets the user name a camera that was just added, by typing a name or tapping a preset scene name
 * in a grid. When next is tapped, the name is validated. If the device is not yet usable, the code
 * waits up to 5000 ms for a CANUSE status before setDeviceName sends the name. On success it
 * caches the name, pushes the phone's time zone, and then goes to the recharge web page or the
 * main screen, depending on 4G support and the charge package. Full-screen alerts are turned off
 * when the screen is created and turned back on in onDestroy, which also unregisters the status
 * listener and cancels the timeout.
 */
package com.torrelia.care.viewer.add;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.I4GChargePackageBean;
import com.evlevio.smarthome.viewer.callback.I4GChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.adapter.SceneNameAdapter;
import com.torrelia.care.viewer.base.BaseRecyclerAdapter;
import com.torrelia.care.viewer.callback.SelectionListener;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.model.NameHolder;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.care.viewer.webview.GPRSWebViewActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.nickname.NickNameChecker;
import com.torrelia.framwork.utiles.TimeUtils;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class NamingCameraActivity extends BaseActivity {

    private EditText camera_input;
    private Button next_btn;
    private InputMethodManager imm;
    private RecyclerView mRecyclerView;
    /**
     * mDeviceId comes from the intent extra; deviceName is set when next is tapped and read by the
     * timeout and setDeviceName.
     */
    private String mDeviceId, deviceName;
    private NickNameChecker mNickNameThread;
    private IZJViewerDevice viewerDevice;
    /**
     * Main-looper handler that holds the pending timeout so it can be removed once the device
     * comes online or the screen is destroyed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Back always returns to the main screen, because the title bar's back button is hidden in
     * initView.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToMainActivity();
        finish();
    }

    // 加载场景名称列表
    private List<NameHolder> getData() {
        // Builds one NameHolder per entry of the sceneName array, keeping the array order so that
        // grid positions match list indexes.
        String[] sceneName = getResources().getStringArray(R.array.sceneName);
        List<NameHolder> nameList = new ArrayList<NameHolder>();
        for (int i = 0; i < sceneName.length; i++) {
            NameHolder sceneNameHolder = new NameHolder();
            sceneNameHolder.setName(sceneName[i]);
            nameList.add(sceneNameHolder);
        }
        return nameList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_camera_name);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_change_ipc_info_title, R.string.back_nav_item, 0,
            2);
        mDeviceId = getIntent().getStringExtra("deviceId");
        viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        NotificationManager.getInstance().setFullScreenAlert(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Trimming means input made only of spaces counts as empty and only refocuses the
                // field with the keyboard shown.
                deviceName = camera_input.getText().toString().trim();
                if (TextUtils.isEmpty(deviceName)) {
                    camera_input.setFocusableInTouchMode(true);
                    camera_input.requestFocus();
                    imm.showSoftInput(camera_input, 0);
                } else {
                    if (!VersionUtils.isValidDeviceName(deviceName)) {
                        showToast(R.string.set_devicename_invalid_label);
                        return;
                    }
                    progressDialogs();
                    saveDeviceName();
                }
            }
        });
    }

    // 初始化scene列表
    private void initRecyclerView() {
        // Preset scene names are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final List<NameHolder> names = getData();
        // The adapter gets its own getData list; the click handler indexes the separate names
        // list, whose contents and order are the same.
        BaseRecyclerAdapter<NameHolder> recordQrAdapter = new SceneNameAdapter(this, getData(), R.layout.scene_name_item_layout);
        mRecyclerView.setAdapter(recordQrAdapter);
        recordQrAdapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {
                NameHolder mQr = names.get(position);
                camera_input.setText(mQr.getName());
                // Moves the cursor to the end of the inserted name so typing continues after it.
                camera_input.setSelection(mQr.getName().length());

            }
        });
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        camera_input = findViewById(R.id.camera_input);
        next_btn = findViewById(R.id.next_btn);
        mRecyclerView = (RecyclerView) findViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
        initRecyclerView();
        // Hides the back button and option area, leaving hardware back or cancelling the progress
        // dialog as the ways out.
        findViewById(com.torrelia.pay.R.id.back_layout).setVisibility(View.GONE);
        findViewById(R.id.option_layout).setVisibility(View.GONE);
    }

    /**
     * Reacts only when this device reaches CANUSE. It removes the pending timeout and unregisters
     * itself before calling setDeviceName, so this path sends the name once.
     */
    IDeviceStatusListener deviceStatusListener = new IDeviceStatusListener() {

        @Override
        public void onDeviceStatusChange(String keyCode, String deviceId, DeviceStatusEnum status) {
            if (deviceId.equals(mDeviceId) && status == DeviceStatusEnum.CANUSE) {
                handler.removeCallbacks(timeout);
                ZJViewerSdk.getInstance().unregisterDeviceStatusListener(this);
                setDeviceName();
            }
        }
    };
    /**
     * Runs 5000 ms after saveDeviceName when the device has not come online. It tries
     * setDeviceName anyway; a cache that holds no name yet takes the chosen one.
     */
    Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Unregistering first keeps a late CANUSE event from calling setDeviceName a second
            // time.
            ZJViewerSdk.getInstance().unregisterDeviceStatusListener(deviceStatusListener);
            String cachedName = DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo().getDeviceName();
            if (TextUtils.isEmpty(cachedName)) {
                DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo().setDeviceName(deviceName);
            }
            setDeviceName();
        }
    };

    /**
     * Cancelling the progress dialog during the save returns to the main screen. If the device is
     * already usable, the name is sent now. Otherwise the timeout and the status listener race,
     * and whichever fires first cancels the other.
     */
    private void saveDeviceName() {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                backToMainActivity();
                finish();
            }
        });
        int status = DeviceManager.getInstance().getDeviceStatus(mDeviceId);
        if (status == DeviceStatusEnum.CANUSE.intValue()) {
            setDeviceName();
        } else {
            // 等待设备上线，超时后继续
            handler.postDelayed(timeout, 5000);
            ZJViewerSdk.getInstance().registerDeviceStatusListener(deviceStatusListener);
        }
    }

    private void setDeviceName() {
        // Device info is read once before the request; both callbacks use it for 4G support and
        // the SIM number.
        final DeviceBean deviceBean = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).getDeviceInfo();
        viewerDevice.setDeviceName(deviceName, new IResultCallback() {

            @Override
            public void onError(int errCode) {
                ZJLog.d("get4GPackage", " simCard3 = " + deviceBean.getSimCard());
                dismissDialog();
                // On error a 4G device gets no toast and no navigation; only the dialog closes,
                // and the user stays on this screen.
                if (!deviceBean.isSupport4G()) {
                    showToast(R.string.device_name_save_failed);
                    backToMainActivity();
                    EventBus.getDefault().post(new ValueHolder<>(1000, mDeviceId));
                }

            }

            @Override
            public void onSuccess() {
                // The cache is updated only after the device has accepted the name.
                DeviceConfigCache.getInstance().getConfig(mDeviceId).getDeviceInfo().setDeviceName(deviceName);
                // The phone's zone and its offset from GMT in seconds.
                viewerDevice.setZoneAndTime(true, TimeUtils.getTimeZone(), TimeZone.getDefault().getRawOffset() / 1000, null);
                int status = DeviceManager.getInstance().getDeviceStatus(mDeviceId);
                // A SIM_LIMIT status ends the screen without a toast or a navigation to main.
                if (status == DeviceStatusEnum.SIM_LIMIT.intValue()) {
                    finish();
                    return;
                }
                if (deviceBean.isSupport4G()) {
                    ZJViewerSdk.getInstance().getChargeInstance().get4GPackage(deviceBean.getDeviceId(), new I4GChargePackageCallback() {

                        @Override
                        public void onGet4GChargePackage(final I4GChargePackageBean after4GChargePackage) {
                            ZJLog.d("get4GPackage", " simCard1 = " + deviceBean.getSimCard());
                            showToast(R.string.add_success_tips);
                            dismissDialog();
                            Intent intent = new Intent();
                            // The recharge page opens only when the card is a platform card and
                            // this is its first purchase; every other case goes to
                            // CareMainActivity.
                            if (after4GChargePackage.isPlatCard() && after4GChargePackage.isFirstBuy()) {
                                // Positional arguments fill the query as language, chosen name,
                                // SIM number and device ID, in that order.
                                String url = String
                                    .format("https://recharge.example:17080/4G/init/basic.html?language=%1$s&deviceName=%2$s&phoneNo=%3$s&did=%4$s",
                                        ZJUtil.getCurLanguage(), deviceName, deviceBean.getSimCard(), deviceBean.getDeviceId());
                                intent.setClass(NamingCameraActivity.this, GPRSWebViewActivity.class);
                                intent.putExtra("title", NamingCameraActivity.this.getResources().getString(R.string.camera_data_recharge));
                                intent.putExtra("phone_number", deviceBean.getSimCard());
                                intent.putExtra("WHETHER_BUY_PACKAGE", after4GChargePackage.isFirstBuy());
                                intent.putExtra("deviceId", deviceBean.getDeviceId());
                                intent.putExtra("web_url", url);
                            } else {
                                intent.setClass(NamingCameraActivity.this, CareMainActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        }

                        // If the package query fails, the dialog closes and the screen finishes
                        // without any further navigation.
                        @Override
                        public void onError(int arg0) {
                            dismissDialog();
                            finish();
                            ZJLog.d("get4GPackage",
                                "errorCode = " + arg0 + " simCard = " + deviceBean.getSimCard() + " getDeviceId = " + deviceBean.getDeviceId());
                        }
                    });
                } else {
                    ZJLog.d("get4GPackage", " simCard2 = " + deviceBean.getSimCard());
                    showToast(R.string.add_success_tips);
                    dismissDialog();
                    backToMainActivity();
                    EventBus.getDefault().post(new ValueHolder<>(1000, mDeviceId));
                    finish();
                }
            }

        });
    }

    /**
     * Restores full-screen alerts and drops the listener and timeout, so neither one can call
     * setDeviceName after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationManager.getInstance().setFullScreenAlert(true);
        ZJViewerSdk.getInstance().unregisterDeviceStatusListener(deviceStatusListener);
        handler.removeCallbacks(timeout);
    }

}
