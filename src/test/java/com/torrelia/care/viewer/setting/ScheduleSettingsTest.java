/*
 * Tests the scheduled-recording and white-light time-slot screens. Setup signs an account in,
 * binds one camera and brings the home screen up once. Each test then opens its screen directly
 * with the deviceId extra, drives picker screens and hands their results back by hand. Saved
 * windows are read back through the SDK's policy instance for the camera. tap imitates a finger on
 * a switch, spin scrolls a wheel to a row, and window finds a saved time policy by its id.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.torrelia.care.view.WheelView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Scheduled recording, opened as the settings screen opens it, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSettingsTest {

    private static final String CAM = "ZJCAM00000001";
    private String groupId;

    @Before
    public void signedInWithACamera() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ViewerSdkManager.getInstance(RuntimeEnvironment.getApplication());
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(groupId, CAM);
        settle();
        // The home screen is built once here, unlike the settings tests, which build it for each
        // opening.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static TimeRecordSettingActivity openSchedule() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeRecordSettingActivity.class)
                .putExtra("deviceId", CAM);
        TimeRecordSettingActivity screen = Robolectric.buildActivity(TimeRecordSettingActivity.class, intent).setup().get();
        // Settling lets the screen's policy load finish before any switch is read or tapped.
        settle();
        return screen;
    }

    /** A tap on a switch, as a finger makes it (the screen ignores changes that are not pressed). */
    private static void tap(Activity screen, int id) {
        CompoundButton button = screen.findViewById(id);
        button.setPressed(true);
        // Flips whatever state the switch is in, so two taps restore it.
        button.setChecked(!button.isChecked());
        button.setPressed(false);
    }

    /** Scrolls the wheel to the row and lets go of it. */
    private static void spin(Activity screen, int id, int row) {
        WheelView wheel = screen.findViewById(id);
        // The offset is row times the rounded row height of 40 dp; at density 1, row 8 is 320 px,
        // and at density 1.5 it is 480 px. The ACTION_UP event with zero coordinates makes the
        // wheel settle and report the row.
        wheel.scrollTo(0, row * Math.round(40 * screen.getResources().getDisplayMetrics().density));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    private static TimePolicyBean window(DefaultPolicyIDEnum id) {
        // Reads the policies afresh on each call and returns the first with a matching id, or null
        // when none exists.
        for (TimePolicyBean bean : ZJViewerSdk.getInstance().newPolicyInstance(CAM).getTimePolicyInfo()) {
            if (bean.getPolicyId() == id.intValue()) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void aSecondRecordingWindowFromEightIsKept() {
        TimeRecordSettingActivity screen = openSchedule();
        // The switch is turned on before the period is edited, and the window must come back open.
        tap(screen, R.id.timer_2_switch);
        screen.findViewById(R.id.record_timer_period2).performClick();
        AlarmTimePickerActivity picker = Robolectric.buildActivity(AlarmTimePickerActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        settle();
        picker.findViewById(R.id.begin_time_layout).performClick();
        settle();
        spin(picker, R.id.start_hour, 8);
        picker.findViewById(R.id.option_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Copies the picker's result code and intent to the schedule screen, standing in for the
        // system's result delivery.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        TimePolicyBean kept = window(DefaultPolicyIDEnum.TIME_RECORD_2);
        assertTrue(kept.isOpenFlag());
        // Hour 8 from the wheel is stored as seconds: 8 * 3600 = 28800. The label "08:00-23:59"
        // shows the end time was left unchanged.
        assertEquals(8 * 3600, kept.getStartTime());
        TimeRecordSettingActivity again = openSchedule();
        assertTrue(((CompoundButton) again.findViewById(R.id.timer_2_switch)).isChecked());
        assertEquals("08:00-23:59", ((TextView) again.findViewById(R.id.time_2_tv)).getText().toString());
    }

    @Test
    public void aScheduleTheCameraRefusesIsNotSaved() {
        TimeRecordSettingActivity screen = openSchedule();
        tap(screen, R.id.timer_2_switch);
        // The camera is removed after the screen has loaded, so the save request fails; the screen
        // shows the failure toast and stays open.
        Registry.removeDevice(groupId, CAM);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertEquals(screen.getString(R.string.warnning_request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWhiteLightTimeSlotIsAddedAndShownAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLightSettingActivityEx.class).putExtra("deviceId", CAM);
        MultiLightSettingActivityEx screen = Robolectric.buildActivity(MultiLightSettingActivityEx.class, intent).setup().get();
        settle();
        // view7 then added_view opens the time-slot screen, which is saved with its defaults.
        screen.findViewById(R.id.view7).performClick();
        screen.findViewById(R.id.added_view).performClick();
        TimeSlotSettingActivity slot = Robolectric.buildActivity(TimeSlotSettingActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        slot.findViewById(R.id.time_slot_save).performClick();
        settle();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, shadowOf(slot).getResultCode(), shadowOf(slot).getResultIntent());
        settle();

        // The first white-lamp window must exist after saving, and a reopened screen must show its
        // row.
        assertTrue(window(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1) != null);
        MultiLightSettingActivityEx again = Robolectric.buildActivity(MultiLightSettingActivityEx.class, intent).setup().get();
        settle();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.time_1_group).getVisibility());
    }

    @Test
    public void aWhiteLightTimeSlotPastMidnightGoesOnInTheNextDaysEarlyHours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLightSettingActivityEx.class).putExtra("deviceId", CAM);
        MultiLightSettingActivityEx screen = Robolectric.buildActivity(MultiLightSettingActivityEx.class, intent).setup().get();
        settle();
        screen.findViewById(R.id.view7).performClick();
        screen.findViewById(R.id.added_view).performClick();
        TimeSlotSettingActivity slot = Robolectric.buildActivity(TimeSlotSettingActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        ((TimePicker) slot.findViewById(R.id.time_slot_start)).setHour(22);
        ((TimePicker) slot.findViewById(R.id.time_slot_start)).setMinute(0);
        ((NumberPicker) slot.findViewById(R.id.time_slot_hours)).setValue(4);
        int[] days = {R.id.time_slot_day_2, R.id.time_slot_day_3, R.id.time_slot_day_4, R.id.time_slot_day_5,
                R.id.time_slot_day_6, R.id.time_slot_day_7};
        for (int day : days) {
            ((CompoundButton) slot.findViewById(day)).setChecked(false);
        }
        slot.findViewById(R.id.time_slot_save).performClick();
        // The policies are read straight after saving, without passing the slot result back to the
        // light screen.
        settle();

        TimePolicyBean evening = window(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1);
        TimePolicyBean night = window(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_2);
        // The slot is split in two: the evening window on the first day's bit, 0x01, and a window
        // ending at 26 - 24 = 2 o'clock, 2 * 3600 = 7200 seconds, on the next day's bit, 0x02.
        assertEquals(0x01, evening.getWeekFlag());
        assertEquals(2 * 3600, night.getEndTime());
        assertEquals(0x02, night.getWeekFlag());
    }
}
