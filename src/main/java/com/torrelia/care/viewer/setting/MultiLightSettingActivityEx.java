/*
 * Lets the user choose how a device's lamp works: on for 1, 3, 6 or 10 units, auto, IR, or (with
 * the new layout) up to two custom time slots. onCreate reads the config flag, picks the layout,
 * takes the device id from the launching intent and creates one of two timer managers; initView
 * then wires whichever rows that layout has. Each choice sends a request, and on success stores a
 * mode code in lightInterval, returns it as "light_interval" and finishes. In the new layout,
 * saving first pushes each slot's on/off flag, counts the successes, and applies auto or IR only
 * after every slot succeeded. Slots are added, edited or deleted in TimeSlotSettingActivity, and
 * onActivityResult folds the outcome back into mCurrentMultiLightTime.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.callback.ResultCallback;
import com.torrelia.care.viewer.helper.DeviceTimerPolicy;
import com.torrelia.care.viewer.helper.TimePolicyManager;
import com.torrelia.care.viewer.helper.WhiteLightTimePeriodManager;
import com.torrelia.care.viewer.util.FastClickGuard;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.AppConfig;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.dataBase.MultilightTimeDataBase;
import com.torrelia.framwork.s.MultilightTimerViewModel;
import com.torrelia.framwork.utiles.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiLightSettingActivityEx extends BaseActivity {
    /**
     * Current mode code: showLightSetting ticks rows for 100–103 (1, 3, 6, 10), 104 (auto), 105
     * (IR) and 107 (custom slots), and ticks nothing for other values; setResult returns it to the
     * caller.
     */
    private int lightInterval;
    private ImageView light_open_1_iv;
    private ImageView light_open_3_iv;
    private ImageView light_open_6_iv;
    private ImageView light_open_10_iv;
    private ImageView light_auto_iv;
    private ImageView light_ir_iv;
    /**
     * Decides which timer manager onCreate builds; only the matching one of oldLedTimerManager and
     * ledTimerManager is non-null.
     */
    private boolean isOldDevice;
    private TimePolicyManager ledTimerManager;
    private DeviceTimerPolicy oldLedTimerManager;
    private String mDeviceId;
    private WhiteLightTimePeriodManager mWhiteLightTimePeriodMannage;
    /**
     * Slots loaded from the view model. Policy id TIME_WHITE_LAMP_CTRL_1 is drawn in the slot 1
     * views and TIME_WHITE_LAMP_CTRL_3 in the slot 2 views; the add row is hidden once the list
     * holds two.
     */
    private ArrayList<MultilightTimeDataBase> mCurrentMultiLightTime;
    private View mTime_1_group;
    private CheckBox mTime_slot_1_checked;
    private TextView mTime_slot_1_time;
    private TextView mTime_slot_1_week;
    private View mTime_2_group;
    private TextView mTime_slot_2_time;
    private TextView mTime_slot_2_week;
    private CheckBox mTime_slot_2_checked;
    private ImageView mCustom_time_period_image;
    private View mAdded_group;
    private View mTime_slot_1_checked_layout;
    private View mTime_slot_2_checked_layout;
    private AppConfig mPropertiesManager;
    /**
     * Created in onCreate only when the new layout is used, so it is touched only on new-layout
     * paths.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Successful slot updates in the current save; updateMultiLightStatu compares it with the list
     * size.
     */
    int settingMultiLightNum = 0;

    /**
     * 显示时间段设备UI处理 并初始化时间段数据
     *
     */
    private void initMultiLigheVjew(MultilightTimeDataBase multilightTimeDataBase) {
        // The end time is the start hour plus getDuration() hours, wrapped when above 24, with the
        // hour and minute padded to two digits. For example "22:30" with duration "4" gives 26,
        // wraps to 2, and shows "22:30-02:30". A policy id other than CTRL_1 or CTRL_3 changes no
        // view.
        if (multilightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
            mTime_1_group.setVisibility(View.VISIBLE);
            String[] split = multilightTimeDataBase.getHourAndMinute().split(":");
            int hour = Integer.parseInt(split[0]) + Integer.parseInt(multilightTimeDataBase.getDuration());
            if (hour > 24) {
                hour = hour % 24;
            }
            String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
            String minuteStr = split[1].length() < 2 ? "0" + split[1] : split[1];
            String hour_24 = multilightTimeDataBase.getHourAndMinute();
            hour_24 =
                hour_24.concat("-").concat(hourStr + ":" + minuteStr);
            mTime_slot_1_time.setText(hour_24);
            mTime_slot_1_week.setText(multilightTimeDataBase.getWeekText());
            mTime_slot_1_checked.setChecked(multilightTimeDataBase.isOpenFlag());
        } else if (multilightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue()) {
            mTime_2_group.setVisibility(View.VISIBLE);
            String[] split = multilightTimeDataBase.getHourAndMinute().split(":");
            int hour = Integer.parseInt(split[0]) + Integer.parseInt(multilightTimeDataBase.getDuration());
            if (hour > 24) {
                hour = hour % 24;
            }
            String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
            String minuteStr = split[1].length() < 2 ? "0" + split[1] : split[1];
            String hour_24 = multilightTimeDataBase.getHourAndMinute();
            hour_24 =
                hour_24.concat("-").concat(hourStr + ":" + minuteStr);
            mTime_slot_2_time.setText(hour_24);
            mTime_slot_2_week.setText(multilightTimeDataBase.getWeekText());
            mTime_slot_2_checked.setChecked(multilightTimeDataBase.isOpenFlag());
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The old layout has the four fixed-duration rows; the new one has the custom-period row
        // and the two slot groups instead, so only that set of fields is assigned.
        if (!mPropertiesManager.isNewMultiLight()) {
            light_open_1_iv = findViewById(R.id.light_open_1_iv);
            light_open_3_iv = findViewById(R.id.light_open_3_iv);
            light_open_6_iv = findViewById(R.id.light_open_6_iv);
            light_open_10_iv = findViewById(R.id.light_open_10_iv);
        } else {
            // Tapping the custom-period row only selects mode 107 on screen; nothing is sent until
            // save.
            findViewById(R.id.view7).setOnClickListener(view -> refreshTimeSlotGroups(view));
            mTime_1_group = findViewById(R.id.time_1_group);
            mTime_slot_1_time = findViewById(R.id.time_slot_1_time);
            mTime_slot_1_week = findViewById(R.id.time_slot_1_week);
            mTime_slot_1_checked = findViewById(R.id.time_slot_1_checked);
            mTime_slot_1_checked_layout = findViewById(R.id.time_slot_1_checked_layout);
            mTime_2_group = findViewById(R.id.time_2_group);
            mTime_slot_2_time = findViewById(R.id.time_slot_2_time);
            mTime_slot_2_week = findViewById(R.id.time_slot_2_week);
            mTime_slot_2_checked = findViewById(R.id.time_slot_2_checked);
            mTime_slot_2_checked_layout = findViewById(R.id.time_slot_2_checked_layout);
            MultilightTimerViewModel multilightTimerViewModel =
                new MultilightTimerViewModel(mDeviceId);
            // Replaces the value read from DeviceManager in onCreate with the mode the view model
            // holds for this device.
            lightInterval = multilightTimerViewModel.getLightMode();
            mCustom_time_period_image = findViewById(R.id.custom_time_period_image);
            View mAdded_view = findViewById(R.id.added_view);
            mAdded_group = findViewById(R.id.added_group);
            mCurrentMultiLightTime = multilightTimerViewModel.getTimeDataList();
            mAdded_view.setOnClickListener(view -> onAddTimeSlotClick(view));
            View mTime_slot_1_layout = findViewById(R.id.time_slot_1_layout);
            View mtime_slot_2_layout = findViewById(R.id.time_slot_2_layout);
            mTime_slot_1_layout.setOnClickListener(view -> onTimeSlot1Click(view));
            mtime_slot_2_layout.setOnClickListener(view -> onTimeSlot2Click(view));
            // With two slots the add row is hidden; with one it is shown only if the mode is
            // already 107; with none the layout's default visibility is kept.
            if (mCurrentMultiLightTime.size() == 2) {
                mAdded_group.setVisibility(View.GONE);
            } else if (mCurrentMultiLightTime.size() == 1 && lightInterval == 107) {
                mAdded_group.setVisibility(View.VISIBLE);
            }
            // Slots are drawn before the checked-change listeners are attached, so the setChecked
            // calls inside initMultiLigheVjew do not switch the mode to 107 or change the save
            // button while loading.
            for (MultilightTimeDataBase multilightTimeDataBase : mCurrentMultiLightTime) {
                initMultiLigheVjew(multilightTimeDataBase);
            }
            mTime_slot_1_checked_layout.setOnClickListener(view -> onTimeSlot1CheckedLayoutClick(view));
            mTime_slot_2_checked_layout.setOnClickListener(view -> onTimeSlot2CheckedLayoutClick(view));
            mTime_slot_2_checked.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onTimeSlot2CheckedChanged(buttonView, isChecked));
            mTime_slot_1_checked.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onTimeSlot1CheckedChanged(buttonView, isChecked));
        }
        // The auto and IR rows exist in both layouts, so they are bound after the branch;
        // showLightSetting needs them set.
        light_auto_iv = findViewById(R.id.light_auto_iv);
        light_ir_iv = findViewById(R.id.light_ir_iv);
        showLightSetting();
    }

    /**
     * 检查网络连接与抖动
     *
     * @return true连接网络 false抖动或无网络连接
     */
    private boolean isNetWorkAndDoubleClick() {
        // Both a connection and a Wi-Fi connection are required; without them a toast is shown and
        // false returned.
        if (!NetworkUtils.isConnected() || !NetworkUtils.isWifiConnected()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.root_controller_network_error_label), Toast.LENGTH_SHORT)
                .show();
            return false;
        } else if (FastClickGuard.isFastDoubleClick()) {
            return false;
        }
        return true;
    }

    /**
     * Selects custom mode on screen only and shows the slot groups: slot 1 when one slot exists,
     * slot 2 and no add row when two exist, and the add row when fewer than two.
     */
    private void refreshTimeSlotGroups(View view) {
        lightInterval = 107;
        showLightSetting();
        if (mCurrentMultiLightTime.size() == 1) {
            mTime_1_group.setVisibility(View.VISIBLE);
        }
        if (mCurrentMultiLightTime.size() == 2) {
            mAdded_group.setVisibility(View.GONE);
            mTime_2_group.setVisibility(View.VISIBLE);
        } else if (mCurrentMultiLightTime.size() < 2) {
            mAdded_group.setVisibility(View.VISIBLE);
        }
    }

    private void onAddTimeSlotClick(View view) {
        MultilightTimeDataBase multilightTimeDataBase = new MultilightTimeDataBase();
        // The first slot added takes policy id 1; when one already exists the new slot takes
        // whichever of ids 1 and 3 is still free.
        if (mCurrentMultiLightTime.size() == 0
            || mCurrentMultiLightTime.get(0).getPolicyId() != DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
            multilightTimeDataBase.setPolicyId(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue());
        } else {
            multilightTimeDataBase.setPolicyId(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue());
        }
        // Opened with timerEdit false, so onActivityResult appends the returned slot instead of
        // replacing an entry.
        multilightTimeDataBase.setDeviceID(mDeviceId);
        startTimeSlotActivity(multilightTimeDataBase, false);
    }

    /**
     * Opens the CTRL_1 entry for editing; if no entry has that id, the tap does nothing.
     */
    private void onTimeSlot1Click(View view) {
        for (MultilightTimeDataBase multilightTimeDataBase : mCurrentMultiLightTime) {
            if (multilightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
                startTimeSlotActivity(multilightTimeDataBase, true);
                break;
            }
        }
    }

    /**
     * Same as onTimeSlot1Click, for the CTRL_3 entry shown in the slot 2 views.
     */
    private void onTimeSlot2Click(View view) {
        for (MultilightTimeDataBase multilightTimeDataBase : mCurrentMultiLightTime) {
            if (multilightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue()) {
                startTimeSlotActivity(multilightTimeDataBase, true);
                break;
            }
        }
    }

    /**
     * 自动控制LED灯
     */
    private void setLightAuto() {
        // Both callbacks close whichever dialog the layout uses: the LoadingDialog in the new
        // layout, the base class's progress dialog otherwise. On success the mode becomes 104 and
        // setSuccess returns it and finishes.
        boolean isNewMultiLight = mPropertiesManager.isNewMultiLight();
        ResultCallback iresultCallback = new ResultCallback() {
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
                if (isNewMultiLight) {
                    mLoadingDialog.dismiss();
                } else {
                    dismissDialog();
                }
                lightInterval = 104;
                setSuccess();
            }
        };
        // Old devices get the request through DeviceTimerPolicy, others through TimePolicyManager;
        // both take the same IR mode value and callback.
        if (isOldDevice) {
            oldLedTimerManager.setIrMode(IRModeEnum.AUTO, iresultCallback);
        } else {
            ledTimerManager.setIrMode(IRModeEnum.AUTO, iresultCallback);
        }
    }

    /**
     * 控制红外LED灯
     */
    private void setLightIR() {
        // Mirror of setLightAuto with IRModeEnum.IR; success records 105.
        boolean isNewMultiLight = mPropertiesManager.isNewMultiLight();
        ResultCallback iresultCallback = new ResultCallback() {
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
                if (isNewMultiLight) {
                    mLoadingDialog.dismiss();
                } else {
                    dismissDialog();
                }
                lightInterval = 105;
                setSuccess();
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.setIrMode(IRModeEnum.IR, iresultCallback);
        } else {
            ledTimerManager.setIrMode(IRModeEnum.IR, iresultCallback);
        }
    }

    /**
     * With no slots, auto or IR is sent at once, and for 107 nothing is sent. With slots, the
     * loading dialog is shown and each slot is updated; the mode is applied later in
     * updateMultiLightStatu, once every update has succeeded.
     */
    private void setMultilight(boolean isFirstOpenFlag, boolean isSecondOpenFlag) {
        if (mCurrentMultiLightTime == null || mCurrentMultiLightTime.size() < 1) {
            if (lightInterval == 104) {
                setLightAuto();
            } else if (lightInterval == 105) {
                setLightIR();
            }
        } else {
            mLoadingDialog.show();
        }
        // Reset before any request goes out, so the count only reflects replies to this save.
        settingMultiLightNum = 0;
        for (MultilightTimeDataBase multilightTimeDataBase : mCurrentMultiLightTime) {
            // A CTRL_1 entry takes the first flag and slot 1's checkbox; any other id takes the
            // second flag and slot 2's checkbox.
            if (multilightTimeDataBase.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
                updateMultiLightStatu(mTime_slot_1_checked, isFirstOpenFlag, multilightTimeDataBase);
            } else {
                updateMultiLightStatu(mTime_slot_2_checked, isSecondOpenFlag, multilightTimeDataBase);
            }
        }
    }

    /**
     * The caller reads the mode from "light_interval"; it is set with RESULT_OK each time it is
     * called.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("light_interval", lightInterval);
        setResult(RESULT_OK, intent);
    }

    /**
     * Used by the fixed-duration, auto and IR success paths: close the progress dialog, report the
     * mode, then close the screen.
     */
    private void setSuccess() {
        dismissDialog();
        setResult();
        finish();
    }

    /**
     * 显示灯光工作模式
     */
    private void showLightSetting() {
        // Every row is reset to the unticked image first, so exactly the one matching
        // lightInterval ends up ticked.
        if (!mPropertiesManager.isNewMultiLight()) {
            light_open_1_iv.setImageResource(R.drawable.tick_unselected);
            light_open_3_iv.setImageResource(R.drawable.tick_unselected);
            light_open_6_iv.setImageResource(R.drawable.tick_unselected);
            light_open_10_iv.setImageResource(R.drawable.tick_unselected);
        } else {
            mCustom_time_period_image.setImageResource(R.drawable.tick_unselected);
        }
        light_auto_iv.setImageResource(R.drawable.tick_unselected);
        light_ir_iv.setImageResource(R.drawable.tick_unselected);
        // Codes not listed here, such as 0, leave every row unticked.
        switch (lightInterval) {
            case 0:
                break;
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
                break;
            case 105:
                light_ir_iv.setImageResource(R.drawable.tick);
                break;
            case 107:
                mCustom_time_period_image.setImageResource(R.drawable.tick);
                break;
        }
    }

    /**
     * The slot travels as a Parcelable under "MultiLight" inside a nested bundle, and timerEdit
     * tells the child and onActivityResult whether it is an edit or a new slot.
     */
    private void startTimeSlotActivity(MultilightTimeDataBase multilightTimeDataBase, boolean timerEdit) {
        Intent intent = new Intent(this, TimeSlotSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MultiLight", multilightTimeDataBase);
        intent.putExtra("bundle", bundle);
        intent.putExtra("timerEdit", timerEdit);
        startActivityForResult(intent, 2020);
    }

    private void onTimeSlot1CheckedLayoutClick(View view) {
        // Toggling the checkbox fires onTimeSlot1CheckedChanged, so a tap anywhere on the layout
        // behaves like tapping the box.
        mTime_slot_1_checked.setChecked(!mTime_slot_1_checked.isChecked());
    }

    private void updateMultiLightStatu(CheckBox checkBox, boolean isChecked,
        MultilightTimeDataBase multilightTimeDataBase) {
        // The flag is set on the entry before sending, so the request carries the new state.
        multilightTimeDataBase.setOpenFlag(isChecked);
        mWhiteLightTimePeriodMannage.updateOpenFlag(multilightTimeDataBase, new ResultCallback() {

            @Override
            public void onSuccess() {
                ZJLog.d("updateWhiteLightOpenFlag", "success lightInterval =" + lightInterval);
                // Each time slot update reports back separately; the counter reaches the list size
                // only after every slot succeeded, and only then is the chosen mode applied. It is
                // reset at the start of each save.
                settingMultiLightNum++;
                multilightTimeDataBase.setOpenFlag(isChecked);
                if (settingMultiLightNum == mCurrentMultiLightTime.size()) {
                    if (lightInterval == 104) {
                        setLightAuto();
                    } else if (lightInterval == 105) {
                        setLightIR();
                    } else if (lightInterval == 107) {
                        // Custom mode needs no further request once every slot is stored, so the
                        // result is returned and the screen closes.
                        mLoadingDialog.dismiss();
                        setResult();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure() {
                ZJLog.d("updateWhiteLightOpenFlag", "onFail lightInterval =" + lightInterval);
                // Reverting the checkbox fires its change listener again, which keeps mode 107 and
                // recomputes the save button. The counter never reaches the list size, so auto or
                // IR is not sent.
                checkBox.setChecked(!isChecked);
                mLoadingDialog.dismiss();
            }
        });
    }

    /***
     * 切换时间段开关 选中自定义时间段模式并更新保存按钮状态
     */
    private void onTimeSlot1CheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Save stays enabled while either switch is on. For example, turning slot 1 off while slot
        // 2 is off disables save and dims its text; turning either back on enables it.
        lightInterval = 107;
        showLightSetting();
        if (mTime_slot_2_checked.isChecked() || isChecked) {
            // Made visible here because onCreate hides the save button until a switch changes.
            opt_linlayout.setVisibility(View.VISIBLE);
            opt_linlayout.setEnabled(true);
            optBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            opt_linlayout.setEnabled(false);
            optBtn.setTextColor(ContextCompat.getColor(this, R.color.color_50ffffff));
        }
    }

    private void onTimeSlot2CheckedLayoutClick(View view) {
        mTime_slot_2_checked.setChecked(!mTime_slot_2_checked.isChecked());
    }

    private void onTimeSlot2CheckedChanged(CompoundButton buttonView, boolean isChecked) {
        lightInterval = 107;
        showLightSetting();
        if (mTime_slot_1_checked.isChecked() || isChecked) {
            opt_linlayout.setVisibility(View.VISIBLE);
            opt_linlayout.setEnabled(true);
            optBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            opt_linlayout.setEnabled(false);
            optBtn.setTextColor(ContextCompat.getColor(this, R.color.color_50ffffff));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        // The child's result is used only when its result code is 2020 and data came back.
        if (resultCode == 2020 && date != null) {
            boolean requestDelete = date.getBooleanExtra("delete", false);
            boolean timerEdit = date.getBooleanExtra("timerEdit", false);
            // 获取参数
            Bundle bundle = date.getBundleExtra("bundle");
            MultilightTimeDataBase multiLightData = bundle.getParcelable("MultiLight");
            // Any non-delete outcome marks custom mode and sets the result at once, so leaving
            // with the back button still reports 107.
            if (!requestDelete) {
                lightInterval = 107;
                setResult();
            }
            // A new slot is appended; reaching two hides the add row.
            if (!timerEdit) {
                mCurrentMultiLightTime.add(multiLightData);
                if (mCurrentMultiLightTime.size() == 2) {
                    mAdded_group.setVisibility(View.GONE);
                }
            }
            // For a new slot, the appended entry matches its own policy id in this loop, so it is
            // drawn by the same edit branch below.
            Iterator<MultilightTimeDataBase> iterator = mCurrentMultiLightTime.iterator();
            while (iterator.hasNext()) {
                MultilightTimeDataBase multilightTimeDataBase = iterator.next();
                // Removal goes through the iterator so the list can change during iteration. The
                // group for that policy id is hidden and the add row comes back, since fewer than
                // two slots remain.
                if (requestDelete) {
                    if (multiLightData.getPolicyId() == multilightTimeDataBase.getPolicyId()) {
                        //删除成功 移除当前时间段布局 显示可添加布局图标
                        iterator.remove();
                        if (multiLightData.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
                            mTime_1_group.setVisibility(View.GONE);
                        } else {
                            mTime_2_group.setVisibility(View.GONE);
                        }
                        mAdded_group.setVisibility(View.VISIBLE);
                    }
                    continue;
                }
                // For an edit, only the first matching policy id is redrawn from the returned
                // copy; the list entry is replaced by the returned copy, so later saves send the
                // edited data.
                if (multiLightData.getPolicyId() == multilightTimeDataBase.getPolicyId()) {
                    //修改成功 遍历集合修改时间段数据重新初始化布局控件
                    mCurrentMultiLightTime.set(mCurrentMultiLightTime.indexOf(multilightTimeDataBase), multiLightData);
                    initMultiLigheVjew(multiLightData);
                    break;
                }
            }
        }
    }

    /***
     * 点击保存 按自定义时间段模式提交两个时间段的开关状态
     */
    @Override
    public void onClick(View v) {
        // The title bar's save button commits custom mode, sending each slot with the current
        // state of its checkbox.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.option_layout:
                lightInterval = 107;
                setMultilight(mTime_slot_1_checked.isChecked(), mTime_slot_2_checked.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        mPropertiesManager = AppConfig.Companion.getInstance(this);
        // Only the new layout uses LoadingDialog; the old one relies on the base class's progress
        // dialog.
        if (mPropertiesManager.isNewMultiLight()) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (mPropertiesManager.isNewMultiLight()) {
            setContentView(R.layout.new_multi_light_setting);
        } else {
            setContentView(R.layout.multi_light_setting);
        }
        customTitleBar(R.layout.custom_title_bar_main, R.string.double_light_mode, R.string.back_nav_item,
            R.string.save_btn, View.INVISIBLE);
        // Save is hidden until a slot switch changes (see onTimeSlot1CheckedChanged).
        opt_linlayout.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("deviceId");
        // Starting mode for the ticks; in the new layout initView overwrites it with the view
        // model's value.
        lightInterval = DeviceManager.getInstance().getIrLampStatus(mDeviceId);

        // Exactly one timer manager is created, chosen by the SDK's check on this device id; every
        // request method branches on the same flag.
        isOldDevice = ZJViewerSdk.getInstance().getOldInstance().isOldDevice(mDeviceId);
        if (isOldDevice) {
            oldLedTimerManager = new DeviceTimerPolicy(mDeviceId);
        } else {
            ledTimerManager = new TimePolicyManager(mDeviceId);
        }
        // initView needs mDeviceId and mPropertiesManager, so it runs after they are set. The
        // period manager is created afterwards and used only when saving or destroying.
        initView();
        mWhiteLightTimePeriodMannage = WhiteLightTimePeriodManager.getInstance(BaseApplication.getInstance(), mDeviceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the period manager obtained for this device in onCreate.
        mWhiteLightTimePeriodMannage.release();
    }

    /**
     * Old devices call startLampTimer and others applyTimePolicyReset, both with the same number;
     * success maps 1 to code 100.
     */
    public void openLight1(View view) {
        if (!isNetWorkAndDoubleClick()) {
            return;
        }
        progressDialogs();
        ResultCallback iresultCallback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                lightInterval = 100;
                setSuccess();
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(1, iresultCallback);
        } else {
            ledTimerManager.applyTimePolicyReset(1, iresultCallback);
        }
    }

    /**
     * As openLight1 with 10; success records 103.
     */
    public void openLight10(View view) {
        if (!isNetWorkAndDoubleClick()) {
            return;
        }
        progressDialogs();
        ResultCallback iresultCallback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                lightInterval = 103;
                setSuccess();
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(10, iresultCallback);
        } else {
            ledTimerManager.applyTimePolicyReset(10, iresultCallback);
        }
    }

    /**
     * As openLight1 with 3; success records 101.
     */
    public void openLight3(View view) {
        if (!isNetWorkAndDoubleClick()) {
            return;
        }
        progressDialogs();
        ResultCallback iresultCallback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                lightInterval = 101;
                setSuccess();
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(3, iresultCallback);
        } else {
            ledTimerManager.applyTimePolicyReset(3, iresultCallback);
        }
    }

    /**
     * As openLight1 with 6; success records 102.
     */
    public void openLight6(View view) {
        if (!isNetWorkAndDoubleClick()) {
            return;
        }
        progressDialogs();
        ResultCallback iresultCallback = new ResultCallback() {
            @Override
            public void onFailure() {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }

            @Override
            public void onSuccess() {
                lightInterval = 102;
                setSuccess();
            }
        };
        if (isOldDevice) {
            oldLedTimerManager.startLampTimer(6, iresultCallback);
        } else {
            ledTimerManager.applyTimePolicyReset(6, iresultCallback);
        }
    }

    /**
     * The old layout sends auto at once. The new layout first switches both slots off through
     * setMultilight; for example, with two slots, two updates succeed, the counter reaches 2, and
     * only then is auto sent.
     */
    public void setLightAuto(View v) {
        if (!isNetWorkAndDoubleClick()) {
            return;
        }
        if (!mPropertiesManager.isNewMultiLight()) {
            progressDialogs();
            setLightAuto();
        } else {
            lightInterval = 104;
            setMultilight(false, false);
        }
    }

    /**
     * Same as setLightAuto(View) for IR: the old layout sends it directly, while the new layout
     * turns both slots off first and then applies mode 105.
     */
    public void setLightIR(View v) {
        if (!isNetWorkAndDoubleClick()) {
            return;
        }
        if (!mPropertiesManager.isNewMultiLight()) {
            progressDialogs();
            setLightIR();
        } else {
            lightInterval = 105;
            setMultilight(false, false);
        }
    }
}
