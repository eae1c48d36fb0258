/*
 * Lets the user edit two daily recording windows for one device and save them. refreshView loads
 * both windows from the cached device config. When neither window is open but the RECORD IoT entry
 * reports RecordFull as "1", it shows a full-day window 1 instead. The switches and the picker
 * results then change the in-memory flags and second-of-day times. Saving takes one of two paths:
 * a device the legacy viewer flags as old gets both windows in one ScheduleInfo call, and any
 * other device gets window 1 and then window 2 as timer policies, chained through callbacks. Each
 * successful path writes the beans into the cached policy list and closes the screen.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.policy.ITimeRecordPolicy;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;
import com.evlevio.smarthome.viewer.old.bean.ScheduleInfo;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.bean.prop.RecordProp;
import com.torrelia.framwork.cache.DeviceConfigCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.util.json.core.JsonUtils;

/**
 * Serves as its own click listener and switch listener; onClick also handles back_layout and
 * option_layout, and option_layout starts the save.
 */
public class TimeRecordSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView time_1_tv;
    private TextView time_2_tv;
    private RelativeLayout record_timer_period1;
    private RelativeLayout record_timer_period2;
    private SwitchCompat timer_1_switch;
    private SwitchCompat timer_2_switch;
    /**
     * Read from the "deviceId" extra; it keys every cache lookup and every SDK call below.
     */
    private String mDeviceId;
    private IZJViewerOld viewerOld;
    /**
     * Null or empty when the cache holds no timer policies for the device; the save callbacks
     * create it if needed and store it back in the cache.
     */
    private List<TimePolicyBean> timePolicyList; // 【设备端】定时策略列表

    private boolean openFlag1; // 是否打开第一个时间段
    private boolean openFlag2; // 是否打开第二个时间段
    /**
     * All four times are seconds since midnight; 23 * 3600 + 59 * 60 = 86340 is 23:59, the
     * full-day end used throughout.
     */
    private int startTime1; // 第一个时间段的开始时间
    private int startTime2; // 第二个时间段的开始时间
    private int endTime1; // 第一个时间段的结束时间
    private int endTime2; // 第二个时间段的结束时间

    /**
     * These stay null when the cached list has no entry with the matching policy ID; the save
     * paths create them in that case.
     */
    private TimePolicyBean timePolicyBean1; // 第一个时间段策略实例
    private TimePolicyBean timePolicyBean2; // 第二个时间段策略实例

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is added, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_record_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.menu_scheduled_recording_label, R.string.back_nav_item, R.string.save_btn, 0);
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("deviceId");
        // Legacy viewer interface; on save it tells old devices apart and sends their schedules.
        viewerOld = ZJViewerSdk.getInstance().getOldInstance();
        initView();
    }

    private void initView() {
        time_1_tv = (TextView) findViewById(R.id.time_1_tv);
        time_2_tv = (TextView) findViewById(R.id.time_2_tv);
        record_timer_period1 = (RelativeLayout) findViewById(R.id.record_timer_period1);
        record_timer_period2 = (RelativeLayout) findViewById(R.id.record_timer_period2);
        timer_1_switch = (SwitchCompat) findViewById(R.id.timer_1_switch);
        timer_2_switch = (SwitchCompat) findViewById(R.id.timer_2_switch);
        record_timer_period1.setOnClickListener(this);
        record_timer_period2.setOnClickListener(this);
        timer_1_switch.setOnCheckedChangeListener(this);
        timer_2_switch.setOnCheckedChangeListener(this);
        // Must run after the view lookups above, because refreshView writes into these views.
        refreshView(); // 刷新UI
    }

    /**
     * Converts two seconds-of-day values into "HH:MM-HH:MM" and drops any leftover seconds. For
     * example, 3725 gives hour 1 and minute 62 - 60 = 2, so 01:02, and 86340 gives 23:59.
     */
    private void parseTime(int startTime, int endTime, TextView textView) {
        int startHour = startTime / 3600;
        int startMinute = (startTime / 60) - startHour * 60;
        int endHour = endTime / 3600;
        int endMinute = (endTime / 60) - endHour * 60;
        textView.setText(String.format("%02d:%02d", startHour, startMinute) + "-" + String.format("%02d:%02d", endHour, endMinute));
    }

    private void refreshView() {
        timePolicyList = DeviceConfigCache.getInstance().getConfig(mDeviceId).getTimePolicyInfo();
        // With no cached list the beans keep their earlier values, which are null on first load,
        // so both flags are false and the unset times remain 0, shown as 00:00-00:00.
        if (timePolicyList == null || timePolicyList.size() == 0) {
            openFlag1 = false;
            openFlag2 = false;
        } else {
            // Entries with other policy IDs are ignored; if an ID occurs twice, the later entry
            // wins.
            for (TimePolicyBean bean : timePolicyList) {
                if (bean.getPolicyId() == DefaultPolicyIDEnum.TIME_RECORD_1.intValue()) {
                    timePolicyBean1 = bean;
                } else if (bean.getPolicyId() == DefaultPolicyIDEnum.TIME_RECORD_2.intValue()) {
                    timePolicyBean2 = bean;
                }
            }
        }

        if (timePolicyBean1 != null) {
            openFlag1 = timePolicyBean1.isOpenFlag();
            startTime1 = timePolicyBean1.getStartTime();
            endTime1 = timePolicyBean1.getEndTime();
        }

        if (timePolicyBean2 != null) {
            openFlag2 = timePolicyBean2.isOpenFlag();
            startTime2 = timePolicyBean2.getStartTime();
            endTime2 = timePolicyBean2.getEndTime();
        }

        // Fallback: when no timer window is enabled but the RECORD props hold the string "1" for
        // RecordFull, window 1 is shown on for 00:00-23:59. Only the fields change here, and a
        // later save sends this as window 1.
        if (!openFlag1 && !openFlag2) {
            InnerIoTBean innerIoTBean = DeviceConfigCache.getInstance()
                    .getConfig(mDeviceId)
                    .getInnerIoTBean(AIIoTTypeEnum.RECORD);
            if (innerIoTBean != null) {
                Map propMap = innerIoTBean.getPropMap();
                if (propMap != null) {
                    Object recordFull = propMap.get("RecordFull");
                    if ("1".equals(recordFull)) {
                        openFlag1 = true;
                        startTime1 = 0;
                        endTime1 = 23 * 3600 + 59 * 60;
                    }
                }
            }
        }

        // setChecked triggers onCheckedChanged, but its isPressed guard ignores the change, so the
        // loaded times are not replaced by the switch's full-day default.
        timer_1_switch.setChecked(openFlag1);
        timer_2_switch.setChecked(openFlag2);
        record_timer_period1.setVisibility(openFlag1 ? View.VISIBLE : View.GONE);
        record_timer_period2.setVisibility(openFlag2 ? View.VISIBLE : View.GONE);
        parseTime(startTime1, endTime1, time_1_tv);
        parseTime(startTime2, endTime2, time_2_tv);
    }

    /**
     * Sends record properties through setLocalRecordProp. The stream ID comes from the cached
     * props only when RecordFull is "1" and is 0 otherwise. On success the cached RECORD entries
     * are rewritten with RecordLoop true and RecordFull false, so refreshView no longer takes the
     * full-day fallback.
     */
    private void setRecordType() {
        int streamId = 0;
        InnerIoTBean innerIoTBean = DeviceConfigCache.getInstance()
                .getConfig(mDeviceId)
                .getInnerIoTBean(AIIoTTypeEnum.RECORD);
        if (innerIoTBean != null) {
            Map propMap = innerIoTBean.getPropMap();
            if (propMap != null) {
                Object recordFull = propMap.get("RecordFull");
                if ("1".equals(recordFull)) {
                    Object streamIdStr = propMap.get("StreamID");
                    // If StreamID is missing, parseInt throws NumberFormatException; if the value
                    // is not a String, the cast throws ClassCastException. Both are caught, and
                    // streamId stays 0.
                    try {
                        streamId = Integer.parseInt((String) streamIdStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // streamId is reassigned above and so cannot be captured by the anonymous callback; this
        // copy can.
        final int finalStreamId = streamId;
        ZJViewerSdk.getInstance()
                .newDeviceInstance(mDeviceId)
                .setLocalRecordProp(true, true, false, streamId, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        List<InnerIoTBean> innerIoTBeanList = DeviceConfigCache.getInstance()
                                .getConfig(mDeviceId)
                                .getInnerIoTInfo()
                                .getIoTList();
                        // Only the in-memory cache changes here; every RECORD entry in the list
                        // gets the same JSON.
                        if (innerIoTBeanList != null && innerIoTBeanList.size() > 0) {
                            for (InnerIoTBean bean : innerIoTBeanList) {
                                if (bean.getIoTType() == AIIoTTypeEnum.RECORD) {
                                    RecordProp prop = new RecordProp();
                                    prop.setRecordLoop(true);
                                    prop.setRecordFull(false);
                                    prop.setStreamID(finalStreamId);
                                    bean.setProp(JsonUtils.toJson(prop));
                                }
                            }
                        }
                    }

                    // A failure leaves the cache unchanged and is not shown to the user.
                    @Override
                    public void onError(int errorCode) {
                    }
                });
    }

    /**
     * Saves window 1 first. Its success then triggers the record-mode change and the save of
     * window 2. Window 2's result decides the toast and whether the screen closes.
     */
    private void setTimePolicy1() {
        // The dialog is dismissed only in window 1's error path or in either of setTimePolicy2's
        // callbacks.
        progressDialogs();
        // With no cached bean, the factory builds one carrying the TIME_RECORD_1 policy ID.
        if (timePolicyBean1 == null) {
            timePolicyBean1 = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createTimeRecordPolicy(mDeviceId, new ITimeRecordPolicy.Builder()
                    .policyId(DefaultPolicyIDEnum.TIME_RECORD_1.intValue())).getTimePolicyBean();
        }
        timePolicyBean1.setOpenFlag(openFlag1);
        timePolicyBean1.setStartTime(startTime1);
        timePolicyBean1.setEndTime(endTime1);

        ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).setTimerPolicy(timePolicyBean1, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The call is not awaited; window 2 is sent whatever its outcome.
                setRecordType();
                // Window 2 is sent next; its callback reports the result and closes the screen.
                setTimePolicy2();
            }

            @Override
            public void onError(int errorCode) {
                // Window 2 is not sent and the screen stays open, while bean 1 keeps the edited
                // values.
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }

    private void setTimePolicy2() {
        if (timePolicyBean2 == null) {
            timePolicyBean2 = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createTimeRecordPolicy(mDeviceId, new ITimeRecordPolicy.Builder()
                    .policyId(DefaultPolicyIDEnum.TIME_RECORD_2.intValue())).getTimePolicyBean();
        }
        // Captured so the error path can return the bean to what it held before this attempt.
        final boolean oldOpenFlag2 = timePolicyBean2.isOpenFlag();
        final int oldStartTime2 = timePolicyBean2.getStartTime();
        final int oldEndTime2 = timePolicyBean2.getEndTime();
        timePolicyBean2.setOpenFlag(openFlag2);
        timePolicyBean2.setStartTime(startTime2);
        timePolicyBean2.setEndTime(endTime2);

        ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).setTimerPolicy(timePolicyBean2, new IResultCallback() {
            @Override
            public void onSuccess() {
                // A new list is built when none was cached. Beans missing from the list, such as
                // ones created by the factory, are added to it.
                if (timePolicyList == null) {
                    timePolicyList = new ArrayList<>();
                }
                if (!timePolicyList.contains(timePolicyBean1)) timePolicyList.add(timePolicyBean1);
                if (!timePolicyList.contains(timePolicyBean2)) timePolicyList.add(timePolicyBean2);
                // Writing the list back means the next refreshView shows what was just saved.
                DeviceConfigCache.getInstance().getConfig(mDeviceId).setTimePolicyInfo(timePolicyList);
                dismissDialog();
                showToast(R.string.warnning_save_successfully);
                finish();
            }

            @Override
            public void onError(int errorCode) {
                // Restores the pre-save values so the bean matches what the device still holds.
                timePolicyBean2.setOpenFlag(oldOpenFlag2);
                timePolicyBean2.setStartTime(oldStartTime2);
                timePolicyBean2.setEndTime(oldEndTime2);
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 match the ones onClick passes for the window 1 and window 2 rows.
        // Missing extras default to 0 and 86340, that is 00:00-23:59. Only the times change; the
        // on/off flags stay as they were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            startTime1 = data.getIntExtra("startTime", 0);
            endTime1 = data.getIntExtra("endTime", 86340);
            parseTime(startTime1, endTime1, time_1_tv);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            startTime2 = data.getIntExtra("startTime", 0);
            endTime2 = data.getIntExtra("endTime", 86340);
            parseTime(startTime2, endTime2, time_2_tv);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only for a user touch, so programmatic setChecked calls, such as those
        // in refreshView, fall through here.
        if (!buttonView.isPressed()) return;
        switch (buttonView.getId()) {
            case R.id.timer_1_switch:
                // Turning a window on resets it to the full day, 00:00-23:59, and discards earlier
                // times. Turning it off hides the row but keeps the times, which are still saved
                // alongside the false flag.
                if (isChecked) {
                    record_timer_period1.setVisibility(View.VISIBLE);
                    openFlag1 = true;
                    startTime1 = 0;
                    endTime1 = 23 * 3600 + 59 * 60;
                    parseTime(startTime1, endTime1, time_1_tv);
                } else {
                    record_timer_period1.setVisibility(View.GONE);
                    openFlag1 = false;
                }
                break;
            case R.id.timer_2_switch:
                if (isChecked) {
                    record_timer_period2.setVisibility(View.VISIBLE);
                    openFlag2 = true;
                    startTime2 = 0;
                    endTime2 = 23 * 3600 + 59 * 60;
                    parseTime(startTime2, endTime2, time_2_tv);
                } else {
                    record_timer_period2.setVisibility(View.GONE);
                    openFlag2 = false;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case com.torrelia.pay.R.id.back_layout:
                finish();
                break;
            case R.id.option_layout:
                // Old devices take schedules through the legacy call; other devices go through the
                // timer-policy chain below.
                if (viewerOld.isOldDevice(mDeviceId)) {
                    progressDialogs();
                    List<ScheduleInfo> infoList = new ArrayList<ScheduleInfo>();

                    ScheduleInfo scheduleInfo1 = new ScheduleInfo();
                    scheduleInfo1.setEnable(openFlag1); // 是否启用
                    scheduleInfo1.setStartSecond(startTime1); // 开始时间（秒）
                    scheduleInfo1.setEndSecond(endTime1); // 结束时间（秒）
                    int weekFlag = 127; // 设置为二进制111 1111，即每天
                    scheduleInfo1.setWeekFlag(weekFlag);

                    ScheduleInfo scheduleInfo2 = new ScheduleInfo();
                    scheduleInfo2.setEnable(openFlag2); // 是否启用
                    scheduleInfo2.setStartSecond(startTime2); // 开始时间（秒）
                    scheduleInfo2.setEndSecond(endTime2); // 结束时间（秒）
                    scheduleInfo2.setWeekFlag(weekFlag);

                    infoList.add(scheduleInfo1);
                    infoList.add(scheduleInfo2);
                    // Both windows travel in one request, so a single callback decides success or
                    // failure for both.
                    viewerOld.setTimeRecordInfo(mDeviceId, infoList, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Mirrors the new-device success path, but here any missing bean is a
                            // plain TimePolicyBean, so the policy ID and the every-day week flag
                            // are set explicitly.
                            if (timePolicyBean1 == null) {
                                timePolicyBean1 = new TimePolicyBean();
                            }
                            if (timePolicyBean2 == null) {
                                timePolicyBean2 = new TimePolicyBean();
                            }
                            timePolicyBean1.setPolicyId(DefaultPolicyIDEnum.TIME_RECORD_1.intValue());
                            timePolicyBean1.setOpenFlag(openFlag1);
                            timePolicyBean1.setStartTime(startTime1);
                            timePolicyBean1.setEndTime(endTime1);
                            timePolicyBean1.setWeekFlag(127);

                            timePolicyBean2.setPolicyId(DefaultPolicyIDEnum.TIME_RECORD_2.intValue());
                            timePolicyBean2.setOpenFlag(openFlag2);
                            timePolicyBean2.setStartTime(startTime2);
                            timePolicyBean2.setEndTime(endTime2);
                            timePolicyBean2.setWeekFlag(127);

                            // When a list is already cached, its entries are the same bean objects
                            // as timePolicyBean1 and timePolicyBean2 whenever they were found in
                            // it, so they pick up the edits made here. Beans built here are added.
                            if (timePolicyList == null) {
                                timePolicyList = new ArrayList<>();
                            }
                            if (!timePolicyList.contains(timePolicyBean1)) timePolicyList.add(timePolicyBean1);
                            if (!timePolicyList.contains(timePolicyBean2)) timePolicyList.add(timePolicyBean2);
                            DeviceConfigCache.getInstance().getConfig(mDeviceId).setTimePolicyInfo(timePolicyList);
                            dismissDialog();
                            showToast(R.string.warnning_save_successfully);
                            finish();
                        }

                        @Override
                        public void onError(int errorCode) {
                            dismissDialog();
                            showToast(R.string.warnning_request_failed);
                        }
                    });
                } else {
                    // 【新设备端】保存定时策略
                    setTimePolicy1();
                }
                break;
            case R.id.record_timer_period1:
                // The picker receives the current window, the every-day week flag and cross-day
                // off; request code 1 tells onActivityResult to update window 1.
                intent = new Intent(TimeRecordSettingActivity.this, AlarmTimePickerActivity.class);
                intent.putExtra("startTime", startTime1);
                intent.putExtra("endTime", endTime1);
                intent.putExtra("weekFlag", 127);
                intent.putExtra("isCrossDay", false);
                intent.putExtra("CrossDayMode", false);
                this.startActivityForResult(intent, 1);
                break;
            case R.id.record_timer_period2:
                // Same as window 1, but request code 2 routes the picked times to the window 2
                // fields.
                intent = new Intent(TimeRecordSettingActivity.this, AlarmTimePickerActivity.class);
                intent.putExtra("startTime", startTime2);
                intent.putExtra("endTime", endTime2);
                intent.putExtra("weekFlag", 127);
                intent.putExtra("isCrossDay", false);
                intent.putExtra("CrossDayMode", false);
                this.startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Both lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
