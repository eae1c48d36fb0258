/*
 * Drives AlarmSettingActivity and its picker screens, then checks the motion policy saved for CAM
 * and what a reopened screen shows. pick clicks a row and builds the screen from the for-result
 * intent it only peeks at. returnResult later removes that intent and passes the picker's result
 * code and data back. tap imitates a finger so the screen accepts the switch change. Other tests
 * cover a save that fails while the camera reboots, recreation after a rotation and the push
 * interval.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.framwork.bean.prop.MotionProp;

import common.util.json.core.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The motion alarm, opened as the settings screen opens it, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    private static final String CAM = "ZJCAM00000001";
    private String groupId;
    private final IResultCallback ignored = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    @Before
    public void signedInWithACamera() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ViewerSdkManager.getInstance(RuntimeEnvironment.getApplication());
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(groupId, CAM);
        settle();
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static AlarmSettingActivity openAlarm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmSettingActivity.class).putExtra("deviceId", CAM);
        AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** The alarm screen, opened by the settings hub's alarm row. */
    private AlarmSettingActivity alarmFromHub() {
        return pick(DeviceSettingTest.hub(groupId, CAM), R.id.alarm_settings_layout, AlarmSettingActivity.class);
    }

    /** Opens the screen the row started for a result. */
    private static <T extends Activity> T pick(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        // Only peeks, leaving the intent queued for returnResult, which removes it. Each pick must
        // therefore be matched by its returnResult before the same screen starts another picker,
        // or results get paired with the wrong intent.
        T picker = Robolectric.buildActivity(screen, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
        settle();
        return picker;
    }

    private static void returnResult(Activity from, Activity to) {
        // receiveResult looks up the request code by the intent that started the picker, so the
        // removed intent is passed back as is.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** A tap on a switch, as a finger makes it (the screen ignores changes that are not pressed). */
    private static void tap(Activity screen, int id) {
        CompoundButton button = screen.findViewById(id);
        // Pressing around the change marks it as made by the user, and the switch is released
        // afterwards.
        button.setPressed(true);
        button.setChecked(!button.isChecked());
        button.setPressed(false);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlarmPolicyBean motionPolicy() {
        // Returns the first policy of MOTION type, or null when there is none.
        for (AlarmPolicyBean bean : ZJViewerSdk.getInstance().newPolicyInstance(CAM).getAlarmPolicyInfo()) {
            if (bean.getIoTType() == AIIoTTypeEnum.MOTION.intValue()) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void theMotionAlarmRunsOnWeekdaysWithHighSensitivity() {
        AlarmSettingActivity screen = openAlarm();
        AlarmTimePickerActivity time = pick(screen, R.id.alarm_time_setting_rl, AlarmTimePickerActivity.class);
        AlarmDateActivity days = pick(time, R.id.date_layout, AlarmDateActivity.class);
        ((CompoundButton) days.findViewById(R.id.saturday_check)).setChecked(false);
        ((CompoundButton) days.findViewById(R.id.sunday_check)).setChecked(false);
        // Saving the days returns them to the time picker, and saving the time picker returns them
        // to the alarm screen.
        days.findViewById(R.id.option_layout).performClick();
        returnResult(days, time);
        time.findViewById(R.id.option_layout).performClick();
        returnResult(time, screen);
        SensitivitySettingActivity level = pick(screen, R.id.sensitivity_rl, SensitivitySettingActivity.class);
        level.findViewById(R.id.sensitivity_high_layout).performClick();
        returnResult(level, screen);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        // 0x1F has its five low bits set, one for each of the five days left checked.
        assertEquals(0x1F, motionPolicy().getWeekFlag());
        // The high level is stored as "Sensitive":"75" in the policy prop.
        assertTrue(motionPolicy().getProp().replace(" ", "").contains("\"Sensitive\":\"75\""));
        AlarmSettingActivity again = openAlarm();
        assertEquals(screen.getString(R.string.alarm_sensitivity_level_high_tips), text(again, R.id.sensitivity_tv));
        // The reopened week text must start with Monday's label and must not contain Sunday's.
        assertTrue(text(again, R.id.alarm_week_tv).startsWith(screen.getString(R.string.motion_setting_schedule_mon)));
        assertFalse(text(again, R.id.alarm_week_tv).contains(screen.getString(R.string.motion_setting_schedule_sun)));
    }

    @Test
    public void humanTrackingTheSoundAlarmAndTheRecordingLengthAreKept() {
        AlarmSettingActivity screen = openAlarm();
        // Turns human detection on, sets tracking to on, turns the buzzer on and picks a 15-second
        // recording.
        tap(screen, R.id.human_detect_switch);
        SwitchSelectionActivity trace = pick(screen, R.id.human_trace_rl, SwitchSelectionActivity.class);
        trace.findViewById(R.id.open_layout).performClick();
        returnResult(trace, screen);
        tap(screen, R.id.buzzer_switch);
        AlarmDurationSetting length = pick(screen, R.id.alarm_duration_rl, AlarmDurationSetting.class);
        length.findViewById(R.id.duration_15s_layout).performClick();
        returnResult(length, screen);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        String prop = motionPolicy().getProp().replace(" ", "");
        assertTrue(prop, prop.contains("\"Human\":{") && prop.contains("\"Trace\":\"1\""));
        for (OutputBean output : motionPolicy().getPolicyEventList().get(0).getOutputList()) {
            if (output.getIoTType() == AIIoTTypeEnum.RECORD.intValue()) {
                // The duration may be saved as a string or a number; turning "15" into 15 first
                // accepts either form.
                assertTrue(output.getParam(), output.getParam().replace(" ", "").replace("\"15\"", "15").contains("\"Duration\":15"));
            }
        }
        AlarmSettingActivity again = openAlarm();
        assertTrue(((CompoundButton) again.findViewById(R.id.human_detect_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.buzzer_switch)).isChecked());
        assertEquals(screen.getString(R.string.switch_on_label), text(again, R.id.human_trace_tv));
    }

    @Test
    public void turningTheAlarmOffWhileTheCameraRestartsIsNotSaved() {
        AlarmSettingActivity screen = openAlarm();
        tap(screen, R.id.motion_detect_switch);
        // The reboot is requested before saving, so the save must fail: an error toast shows, the
        // screen stays open and the stored motion status is still on.
        ZJViewerSdk.getInstance().newDeviceInstance(CAM).rebootDevice(ignored);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertEquals(screen.getString(R.string.operate_dac_failed_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(JsonUtils.fromJson(motionPolicy().getProp(), MotionProp.class).getMotion().getStatus());
    }

    @Test
    public void theAlarmScreenRecreatedAfterARotationShowsItsSettingsAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmSettingActivity.class).putExtra("deviceId", CAM);
        ActivityController<AlarmSettingActivity> alarm = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup();
        settle();

        // Destroys and rebuilds the activity as a configuration change would; the rebuilt one must
        // still show its title and switch.
        alarm.recreate();
        settle();

        AlarmSettingActivity screen = alarm.get();
        assertEquals(screen.getString(R.string.setting_alarm_setting_label), text(screen, R.id.title));
        assertTrue(screen.findViewById(R.id.motion_detect_switch) != null);
    }

    @Test
    public void thePushIntervalPickedIsSavedAndShown() {
        AlarmSettingActivity screen = alarmFromHub();
        // The hub-opened screen shows 30s before any change.
        assertEquals("30s", text(screen, R.id.alarm_interval_tv));
        PushIntervalSettingActivity interval = pick(screen, R.id.alarm_interval_rl, PushIntervalSettingActivity.class);
        interval.findViewById(R.id.interval_low_layout).performClick();
        returnResult(interval, screen);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        // Picking interval_low_layout saves "Interval":"180", and a reopened screen then shows
        // 180s.
        assertTrue(motionPolicy().getProp().replace(" ", "").contains("\"Interval\":\"180\""));
        AlarmSettingActivity again = alarmFromHub();
        assertEquals("180s", text(again, R.id.alarm_interval_tv));
    }
}
