/*
 * Sends the chosen network name and password to the device through ZJViewerSdk's changeWiFi, with
 * a waiting animation while the request runs. On success the animation stops, and 2000 ms later
 * the screen returns to the main screen and finishes. On failure the waiting views are hidden and
 * a failure group appears, whose retry button opens NetWorkInfoActivity_ for the same device. The
 * extras are read in setWiFi, which onCreate calls after initView has looked up the views it
 * animates.
 */
package com.torrelia.care.viewer.add.ap;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.setting.NetWorkInfoActivity_;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.core.TypeMarker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接WIFI功能
 *
 */

@TypeMarker
public class ApConfigWaitingActivity extends BaseActivity {

    private Group connect_failed_group;
    private String mDeviceId;
    private String mGroupId;
    private String ssid;
    private String pwd;
    private TextView wait_desc_tv;
    private ImageView search_wifi_iv;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AnimationDrawable animation;
    private Button retry_btn;
    private TextView percentage_text_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature is requested before super.onCreate and setContentView, as the
        // window requires.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_watting);
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn, R.string.client_ap_setting_connect_ipc_loading_title,
                Color.TRANSPARENT, R.string.cancel_btn, -1);
        initView();
        setWiFi();
    }

    private void initView() {
        percentage_text_tv = findViewById(R.id.percentage_text_tv);
        retry_btn = findViewById(R.id.retry_btn);
        findViewById(R.id.option_layout).setVisibility(View.INVISIBLE);
        connect_failed_group = findViewById(R.id.connect_failed_group);
        wait_desc_tv = findViewById(R.id.wait_desc_tv);
        search_wifi_iv = findViewById(R.id.search_wifi_iv);
        retry_btn.setOnClickListener(this);
        animation = (AnimationDrawable) search_wifi_iv.getBackground();
        findViewById(R.id.select_other_tv).setVisibility(View.GONE);

        percentage_text_tv.setVisibility(View.VISIBLE);
        // The label shows a fixed waiting message, not a numeric progress value.
        percentage_text_tv.setText(R.string.client_ap_setting_connect_ipc_loading_wait_tips1);
    }

    /**
     * Reading the extras here sets mDeviceId before any state event is compared against it in
     * onDeviceStateEvent.
     */
    private void setWiFi() {
        mDeviceId = getIntent().getStringExtra("deviceId");
        mGroupId = getIntent().getStringExtra("groupId");
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");
        ZJLog.i(TAG, "onCreate: deviceId=" + mDeviceId + ",ssid:" + ssid);
        startAnimation();
        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).changeWiFi(ssid, pwd, new IResultCallback() {
            @Override
            public void onSuccess() {
                setWiFiSuccess();
            }

            @Override
            public void onError(int error) {
                // On failure every waiting element, including the linear block, is hidden, leaving
                // only the failure group and its retry button.
                stopAnimation();
                search_wifi_iv.setVisibility(View.GONE);
                wait_desc_tv.setVisibility(View.GONE);
                findViewById(R.id.linear).setVisibility(View.GONE);
                percentage_text_tv.setVisibility(View.GONE);
                connect_failed_group.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Events delivered on the main thread for any other device are ignored. For this device the
     * state is only logged and the screen does not change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent event) {
        String deviceId = event.getDeviceId();
        if (!mDeviceId.equals(deviceId)) {
            return;
        }
        int state = event.getDeviceState();
        ZJLog.i(TAG, "setWiFi: onDeviceStateEvent deviceId=" + mDeviceId + ",state:" + state);
    }

    private void setWiFiSuccess() {
        stopAnimation();
        // Waits 2000 ms on the main-looper handler before going back to the main screen and
        // finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backToMainActivity();
                finish();
            }
        }, 2000);
    }

    private void startAnimation() {
        search_wifi_iv.setVisibility(View.VISIBLE);
        animation.start();
    }

    private void stopAnimation() {
        animation.stop();
    }

    /**
     * Shared by the system back key and the title-bar back area, so both end the flow the same
     * way.
     */
    private void userCancel() {
        backToMainActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back area id comes from the com.torrelia.pay R class. Unlike on the list screen,
        // this onClick does not call super.onClick.
        if (id == com.torrelia.pay.R.id.back_layout) {
            userCancel();
        } else if (id == R.id.retry_btn) {
            // Retry passes only the device and group ids, not the network name or password, and
            // finishes this screen.
            Intent intent = new Intent(this, NetWorkInfoActivity_.class);
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("groupId", mGroupId);
            startActivity(intent);
            finish();
        }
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
    }

}
