/*
 * Edits one lamp schedule slot and stores it on the device as one or two timer policies. onCreate
 * fills the pickers and seven day boxes from the slot, save turns them into seconds since midnight
 * and a week bit mask, and policy builds each TimePolicyBean. write and remove run one SDK call at
 * a time, each handing a Runnable to the next step, and keep the device's cached policy list in
 * DeviceConfigCache in step. finishWith runs only after the last step succeeds. The policy ids
 * slot id and slot id + 1 both belong to the slot.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.dataBase.MultilightTimeDataBase;
import com.torrelia.framwork.s.MultilightTimerViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Edits one white-light time slot (extra "bundle" holding the MultilightTimeDataBase under
 * "MultiLight", "timerEdit" when the slot exists): start time, hours on and week days. Saving
 * writes the slot's timer policy (its id, plus the next id for the part after midnight), deleting
 * removes both; either finishes with result code 2020 and the slot, "timerEdit" and "delete".
 */
public class TimeSlotSettingActivity extends BaseActivity {
    /**
     * Seconds in a day; a slot whose end passes this spills into the next day.
     */
    private static final int DAY = 86400;
    /**
     * Bit i of a week code is the box DAY_IDS[i], Monday at bit 0 through Sunday at bit 6, as
     * DAY_NAMES orders them.
     */
    private static final int[] DAY_IDS = {R.id.time_slot_day_1, R.id.time_slot_day_2, R.id.time_slot_day_3,
            R.id.time_slot_day_4, R.id.time_slot_day_5, R.id.time_slot_day_6, R.id.time_slot_day_7};
    private static final int[] DAY_NAMES = {R.string.motion_setting_schedule_mon, R.string.motion_setting_schedule_tue,
            R.string.motion_setting_schedule_wed, R.string.motion_setting_schedule_thu,
            R.string.motion_setting_schedule_fri, R.string.motion_setting_schedule_sat,
            R.string.motion_setting_schedule_sun};

    private MultilightTimeDataBase slot;
    private boolean timerEdit;
    private IZJViewerPolicy policy;
    private TimePicker start;
    private NumberPicker hours;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_slot_setting);
        customTitleBar(R.layout.custom_title_bar_main, R.string.time_slot_title, R.string.back_nav_item, 0, 2);
        // The "bundle" extra and its "MultiLight" slot must be present; every later step reads the
        // device id and policy id from this slot.
        slot = getIntent().getBundleExtra("bundle").getParcelable("MultiLight");
        timerEdit = getIntent().getBooleanExtra("timerEdit", false);
        policy = ZJViewerSdk.getInstance().newPolicyInstance(slot.getDeviceID());
        start = findViewById(R.id.time_slot_start);
        start.setIs24HourView(true);
        hours = findViewById(R.id.time_slot_hours);
        // One to 24 hours on, so a slot ends at most 24 hours after its start.
        hours.setMinValue(1);
        hours.setMaxValue(24);
        // A new slot starts with all seven day bits set.
        int weekCode = 0x7f;
        if (timerEdit) {
            // An existing slot's start must be two integers around a colon, such as "07:05", and
            // its duration an integer, or parsing throws.
            String[] hourMinute = slot.getHourAndMinute().split(":");
            start.setHour(Integer.parseInt(hourMinute[0]));
            start.setMinute(Integer.parseInt(hourMinute[1]));
            hours.setValue(Integer.parseInt(slot.getDuration()));
            weekCode = slot.getWeekCode();
            findViewById(R.id.time_slot_delete).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < DAY_IDS.length; i++) {
            CheckBox day = findViewById(DAY_IDS[i]);
            day.setText(DAY_NAMES[i]);
            // Checks box i when bit i is set; week code 0x41 checks Monday and Sunday.
            day.setChecked((weekCode & 1 << i) != 0);
        }
        findViewById(R.id.time_slot_save).setOnClickListener(v -> save());
        findViewById(R.id.time_slot_delete).setOnClickListener(v -> delete());
    }

    private void save() {
        int weekCode = 0;
        for (int i = 0; i < DAY_IDS.length; i++) {
            if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                weekCode |= 1 << i;
            }
        }
        // Start and end in seconds since midnight: 22:30 for 3 hours gives from 81000 and to
        // 91800.
        int from = start.getHour() * 3600 + start.getMinute() * 60;
        int to = from + hours.getValue() * 3600;
        slot.setHourAndMinute(String.format("%02d:%02d", start.getHour(), start.getMinute()));
        slot.setDuration(String.valueOf(hours.getValue()));
        slot.setWeekCode(weekCode);
        slot.setWeekText(MultilightTimerViewModel.getWeekText(weekCode));
        slot.setOpenFlag(true);
        progressDialogs();
        // The first policy always takes the slot's own id and is cut at midnight, so 91800 becomes
        // 86400.
        TimePolicyBean first = policy(slot.getPolicyId(), from, Math.min(to, DAY), weekCode);
        // A slot ending exactly at midnight, such as 00:00 for 24 hours (0 to 86400), still fits
        // one policy; any id + 1 policy left from an earlier split is then removed.
        if (to <= DAY) {
            write(first, () -> remove(slot.getPolicyId() + 1, () -> finishWith(false)));
        } else {
            // Moves each day one later and wraps Sunday to Monday for the part after midnight:
            // 0x41 (Mon, Sun) gives 0x82 | 0x01, masked to 0x03, Monday and Tuesday.
            int nextDays = ((weekCode << 1) | (weekCode >> 6)) & 0x7f;
            // Covers midnight up to the overflow, 91800 - 86400 = 5400 seconds, that is until
            // 01:30.
            TimePolicyBean second = policy(slot.getPolicyId() + 1, 0, to - DAY, nextDays);
            write(first, () -> write(second, () -> finishWith(false)));
        }
    }

    private void delete() {
        progressDialogs();
        // Both ids are removed because a slot may have been split; remove passes over ids the
        // cache lacks.
        remove(slot.getPolicyId(), () -> remove(slot.getPolicyId() + 1, () -> finishWith(true)));
    }

    private TimePolicyBean policy(int policyId, int from, int to, int weekCode) {
        OutputBean output = new OutputBean();
        output.setIoTType(AIIoTTypeEnum.INNER_LAMP.intValue());
        output.setIoTId(0);
        output.setParam("{\"CtrlType\":\"1\"}");
        List<OutputBean> outputs = new ArrayList<>();
        outputs.add(output);
        TimePolicyBean bean = new TimePolicyBean();
        bean.setPolicyId(policyId);
        // The name is the lamp type's text, an underscore and the id.
        bean.setPolicyName(AIIoTTypeEnum.INNER_LAMP + "_" + policyId);
        bean.setOpenFlag(true);
        bean.setStartTime(from);
        bean.setEndTime(to);
        bean.setWeekFlag(weekCode);
        bean.setLoopType(1);
        bean.setOutputList(outputs);
        return bean;
    }

    /** Sends the policy and keeps it in the device's cached policies in place of the old one. */
    private void write(TimePolicyBean bean, Runnable next) {
        // The cache changes only after the device accepts the policy; on an error Result stops the
        // chain, so earlier steps stay done and the screen stays open.
        policy.setTimerPolicy(bean, new Result(() -> {
            List<TimePolicyBean> cached = cached();
            // Dropping any entry with the same id before adding keeps a rewritten policy from
            // sitting beside its old entry.
            drop(cached, bean.getPolicyId());
            cached.add(bean);
            next.run();
        }));
    }

    /** Deletes the policy when the device has it. */
    private void remove(int policyId, Runnable next) {
        // Presence is judged from the cached list only; an id missing there is never sent to the
        // device for deletion.
        List<TimePolicyBean> cached = cached();
        boolean present = false;
        for (TimePolicyBean bean : cached) {
            present |= bean.getPolicyId() == policyId;
        }
        // Nothing to delete, so the chain goes straight on to the next step.
        if (!present) {
            next.run();
            return;
        }
        policy.deleteTimerPolicy(policyId, new Result(() -> {
            // Drops every cached entry with the id once the device confirms the delete.
            drop(cached(), policyId);
            next.run();
        }));
    }

    /**
     * getConfig must return a config for the slot's device; a null policy list is replaced by an
     * empty one stored back in the cache, so entries added here land in the cache.
     */
    private List<TimePolicyBean> cached() {
        List<TimePolicyBean> list = DeviceConfigCache.getInstance().getConfig(slot.getDeviceID()).getTimePolicyInfo();
        if (list == null) {
            list = new ArrayList<>();
            DeviceConfigCache.getInstance().getConfig(slot.getDeviceID()).setTimePolicyInfo(list);
        }
        return list;
    }

    /**
     * Removes every entry with the id, duplicates included, through the iterator so the list is
     * not changed under a for-each loop.
     */
    private static void drop(List<TimePolicyBean> list, int policyId) {
        Iterator<TimePolicyBean> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getPolicyId() == policyId) {
                it.remove();
            }
        }
    }

    /**
     * Ends every chain; deleted tells the caller whether the slot was removed or saved, and a
     * saved slot carries its updated fields.
     */
    private void finishWith(boolean deleted) {
        dismissDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("MultiLight", slot);
        setResult(2020, new Intent().putExtra("bundle", bundle).putExtra("timerEdit", timerEdit)
                .putExtra("delete", deleted));
        finish();
    }

    /** Runs the next step on success; on an error tells the user and stays. */
    private class Result implements IResultCallback {
        private final Runnable next;

        Result(Runnable next) {
            this.next = next;
        }

        @Override
        public void onSuccess() {
            next.run();
        }

        @Override
        public void onError(int errorCode) {
            // Dismisses the progress dialog so the user can change the slot and try again; next is
            // not run.
            dismissDialog();
            showToast(R.string.warnning_request_failed);
        }
    }
}
