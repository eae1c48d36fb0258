/*
 * Shows three mutually exclusive switch choices (no-change, on and off) as rows with toggle
 * buttons. onCreate reads the current state and identifiers from the launching Intent, and
 * initView checks the toggle that matches the state. A row click checks only its own toggle,
 * records the new state in openFlag and closes the screen with RESULT_OK, while a back press
 * closes it without setting a result.
 */
package com.torrelia.care.viewer.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.evlevio.smarthome.viewer.constant.IoTSwitchStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

public class DACSwitchActivity extends BaseActivity {
    private RelativeLayout switch_no_change_rl;
    private RelativeLayout switch_on_rl;
    private RelativeLayout switch_off_rl;
    private ToggleButton switch_no_change_toggle;
    private ToggleButton switch_on_toggle;
    private ToggleButton switch_off_toggle;
    private String deviceId;
    private int sceneId;
    /**
     * Current switch state as an IoTSwitchStatusEnum int value; it defaults to CLOSE when the
     * Intent lacks iot_open_flag, and each row click overwrites it.
     */
    private int openFlag;
    private long dacId;
    private int dacType;
    private boolean isDeviceSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature must be requested before any content is set on the window, so
        // this call comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_switch_setting_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.scheduled_record_controller_span_switcher, R.string.back_nav_item, 0, 2);
        deviceId = getIntent().getStringExtra("deviceId");
        openFlag = getIntent().getIntExtra("iot_open_flag", IoTSwitchStatusEnum.CLOSE.intValue());
        dacId = getIntent().getLongExtra("iot_id", -1L);
        dacType = getIntent().getIntExtra("iot_type", -1);
        isDeviceSetting = getIntent().getBooleanExtra("intent_is_device_setting", false);
        initView();
    }

    private void initView() {
        switch_no_change_toggle = findViewById(R.id.switch_no_change_toggle);
        switch_on_toggle = findViewById(R.id.switch_on_toggle);
        switch_off_toggle = findViewById(R.id.switch_off_toggle);
        switch_no_change_rl = findViewById(R.id.switch_no_change_rl);
        switch_on_rl = findViewById(R.id.switch_on_rl);
        switch_off_rl = findViewById(R.id.switch_off_rl);

        switch_no_change_rl.setOnClickListener(this);
        switch_on_rl.setOnClickListener(this);
        switch_off_rl.setOnClickListener(this);
        // Exactly one toggle ends up checked. NOTENABLE and OPEN have their own rows, and CLOSE,
        // the missing-extra default and any other value all fall to the off row.
        if (openFlag == IoTSwitchStatusEnum.NOTENABLE.intValue()) {
            switch_no_change_toggle.setChecked(true);
            switch_on_toggle.setChecked(false);
            switch_off_toggle.setChecked(false);

        } else if (openFlag == IoTSwitchStatusEnum.OPEN.intValue()) {
            switch_no_change_toggle.setChecked(false);
            switch_on_toggle.setChecked(true);
            switch_off_toggle.setChecked(false);
        } else {
            switch_no_change_toggle.setChecked(false);
            switch_on_toggle.setChecked(false);
            switch_off_toggle.setChecked(true);
        }


    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the result at the default RESULT_CANCELED, so the
        // caller can tell a back press from a choice.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row's id comes from a different R class than the rows below; it closes the
            // screen with no result set, like a back press.
            case com.torrelia.pay.R.id.back_layout:
                finish();
                break;
            // Each row case unchecks the other two toggles so the three stay exclusive, then
            // saves; clicking the row that is already selected still saves and closes.
            case R.id.switch_no_change_rl:
                switch_no_change_toggle.setChecked(true);
                switch_on_toggle.setChecked(false);
                switch_off_toggle.setChecked(false);
                this.openFlag = IoTSwitchStatusEnum.NOTENABLE.intValue();
                saveConfig();
                break;
            case R.id.switch_on_rl:
                switch_no_change_toggle.setChecked(false);
                switch_on_toggle.setChecked(true);
                switch_off_toggle.setChecked(false);
                this.openFlag = IoTSwitchStatusEnum.OPEN.intValue();
                saveConfig();
                break;
            case R.id.switch_off_rl:
                switch_no_change_toggle.setChecked(false);
                switch_on_toggle.setChecked(false);
                switch_off_toggle.setChecked(true);
                this.openFlag = IoTSwitchStatusEnum.CLOSE.intValue();
                saveConfig();
                break;

        }
    }

    private void saveConfig() {
        // Sets RESULT_OK without a data Intent and closes the screen, so the caller receives only
        // the result code.
        setResult(RESULT_OK);
        finish();
    }

}
