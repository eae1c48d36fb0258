/*
 * Waits, after the QR code has sent Wi-Fi details to a camera, until DeviceManager reports that
 * camera as usable or online. initView reads deviceId from the intent, starts the searching
 * animation, posts a 90-second timeout on the main handler and schedules timerTask on timer every
 * 3 seconds starting at once. The poll and the timeout share timer and timerTask: a usable or
 * online status cancels both and returns to the main screen, while the timeout cancels them and
 * swaps the waiting views for the failure group with its retry button.
 */
package com.torrelia.care.viewer.add.qrcode;

import android.content.Intent;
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
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 二维码发送wifi等待页面
 */
public class QRConfigWaitingActivity extends BaseActivity {

    private AnimationDrawable animation;
    private ImageView search_wifi_iv;
    private Button retry_btn;
    private TextView percentage_text_tv;
    private Group connect_failed_group;
    private TextView wait_desc_tv;
    /**
     * A Timer can't be reused after cancel(); this activity cancels it on success, on timeout or
     * when the user cancels.
     */
    private Timer timer = new Timer();
    private Handler handler = new Handler(Looper.getMainLooper());
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_watting);
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn, R.string.client_ap_setting_connect_ipc_loading_title, 0, R.string.cancel_btn, -1);
        // 初始化UI
        initView();
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own background thread every 3 s; any status other than CANUSE or
            // ONLINE just waits for the next poll.
            int deviceStatus = DeviceManager.getInstance().getDeviceStatus(mDeviceId);
            if (deviceStatus == DeviceStatusEnum.CANUSE.intValue() || deviceStatus == DeviceStatusEnum.ONLINE.intValue()) {
                timerTask.cancel();
                timer.cancel();
                backToMainActivity();
                finish();
            }
        }
    };

    Runnable TimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 90 s after initView; all waiting views are hidden and connect_failed_group is
            // shown.
            ZJLog.e(TAG, "qrcode set wifi time out!");
            timerTask.cancel();
            timer.cancel();
            stopAnimation();
            search_wifi_iv.setVisibility(View.GONE);
            wait_desc_tv.setVisibility(View.GONE);
            findViewById(R.id.linear).setVisibility(View.GONE);
            percentage_text_tv.setVisibility(View.GONE);
            connect_failed_group.setVisibility(View.VISIBLE);
        }
    };

    private void initView() {
        Intent intent = getIntent();
        // mDeviceId must be set before timer.schedule below, because the first poll runs with no
        // delay.
        mDeviceId = intent.getStringExtra("deviceId");
        // The title bar's option area is hidden, leaving back as the way out before a result.
        findViewById(R.id.option_layout).setVisibility(View.INVISIBLE);
        percentage_text_tv = (TextView) findViewById(R.id.percentage_text_tv);
        connect_failed_group = (Group) findViewById(R.id.connect_failed_group);
        wait_desc_tv = (TextView) findViewById(R.id.wait_desc_tv);
        search_wifi_iv = (ImageView) findViewById(R.id.search_wifi_iv);
        retry_btn = (Button) findViewById(R.id.retry_btn);
        retry_btn.setOnClickListener(this);
        findViewById(R.id.select_other_tv).setVisibility(View.GONE);
        percentage_text_tv.setVisibility(View.VISIBLE);
        percentage_text_tv.setText(R.string.client_ap_setting_connect_ipc_loading_wait_tips1);
        startAnimation();
        handler.postDelayed(TimeoutRunnable, 90 * 1000);
        // Delay 0 and period 3000 ms give polls at 0, 3, 6 s and so on until cancelled, so about
        // 30 polls fit inside the 90 s timeout.
        timer.schedule(timerTask, 0, 3000);
    }

    private void startAnimation() {
        // The image background must be an AnimationDrawable for this cast to succeed.
        animation = (AnimationDrawable) search_wifi_iv.getBackground();
        search_wifi_iv.setVisibility(View.VISIBLE);
        animation.start();
    }

    private void stopAnimation() {
        // The stop is posted to the main looper so it runs on the UI thread whatever thread calls
        // stopAnimation.
        handler.post(new Runnable() {
            @Override
            public void run() {
                animation.stop();
            }
        });
    }

    /**
     * Stops polling and removes the pending timeout before leaving, so neither fires after the
     * user cancels.
     */
    private void userCancel() {
        timerTask.cancel();
        timer.cancel();
        handler.removeCallbacks(TimeoutRunnable);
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
        switch (v.getId()) {
            case R.id.back_layout:
                userCancel();
                break;
            case R.id.retry_btn:
                // Retry reopens QRAddMainActivity in Wi-Fi sending mode (qr_setwifi true) for the
                // same deviceId, typed as wifi_device.
                Intent intent = new Intent(QRConfigWaitingActivity.this, QRAddMainActivity.class);
                intent.putExtra("qr_setwifi", true);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("device_type", "wifi_device");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
