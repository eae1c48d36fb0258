/*
 * Checks how alarms reach the user: the push switch, the SMS switch after a phone is bound, and
 * the push mode choice that leads to a cloud plan. The @Before step signs in, binds CAM to a new
 * group and builds home once. openNotice builds AlarmNoticeActivity directly with a deviceId
 * extra, while noticeFromHub goes through DeviceSettingTest's hub. eventFlag reads the saved value
 * back from ZJViewerSdk's policy instance for CAM, so the tests check both what was stored and
 * what a reopened screen shows.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** How alarms reach the user (push, text message), opened as the settings screen opens it, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNoticeTest {

    private static final String CAM = "ZJCAM00000001";
    /**
     * Shared by all calls; results are checked through screens and saved policies rather than in
     * callbacks.
     */
    private static final IResultCallback ignored = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };
    private String groupId;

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
        // Home is built once and settled before any test; the instance is not kept.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    private static void settle() {
        // Four seconds of looper time here, against two in the other test classes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static AlarmNoticeActivity openNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmNoticeActivity.class).putExtra("deviceId", CAM);
        AlarmNoticeActivity screen = Robolectric.buildActivity(AlarmNoticeActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** The notice screen, opened by the settings hub's row. */
    private AlarmNoticeActivity noticeFromHub() {
        // Taps alarm_notice_rl on the hub built for this group and camera, then builds the screen
        // that row starts.
        return DeviceSettingTest.open(DeviceSettingTest.hub(groupId, CAM), R.id.alarm_notice_rl, AlarmNoticeActivity.class);
    }

    /** The flag ("PushFlag", "SMSFlag") the camera keeps in its motion alarm's event output. */
    private static String eventFlag(String name) {
        // Finds the first MOTION policy, takes its first policy event, and uses that event's first
        // output of EVENT type.
        for (AlarmPolicyBean bean : ZJViewerSdk.getInstance().newPolicyInstance(CAM).getAlarmPolicyInfo()) {
            if (bean.getIoTType() == AIIoTTypeEnum.MOTION.intValue()) {
                for (OutputBean output : bean.getPolicyEventList().get(0).getOutputList()) {
                    if (output.getIoTType() == AIIoTTypeEnum.EVENT.intValue()) {
                        // Spaces are removed, then the regex keeps the single digit after "name":
                        // whether or not it is quoted. For example, {"PushFlag": "0"} yields 0. If
                        // the name is missing the regex does not match and the whole param is
                        // returned.
                        return output.getParam().replace(" ", "").replaceAll(".*\"" + name + "\":\"?(\\d).*", "$1");
                    }
                }
            }
        }
        // Null when no MOTION policy has an EVENT output; an empty event list throws instead.
        return null;
    }

    @Test
    public void pushNotificationsAreTurnedOff() {
        AlarmNoticeActivity screen = openNotice();
        CompoundButton push = screen.findViewById(R.id.push_switch);
        // Push notices start out on.
        assertTrue(push.isChecked());
        // The switch is pressed before it changes, as in AlarmSettingsTest's tap, since an
        // unpressed change is ignored by the screen. Tapping option_layout then saves and closes
        // the screen.
        push.setPressed(true);
        push.setChecked(false);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertEquals("0", eventFlag("PushFlag"));
        // A freshly opened screen has to show the saved off state.
        assertFalse(((CompoundButton) openNotice().findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void anSmsNoticeSavedOnShowsOn() {
        IZJViewerUser user = ZJViewerSdk.getInstance().getUserInstance();
        user.getVerifyCodeByMobile("44", "7700900123", VerifyCodeTypeEnum.BIND, VerifyCodePlatEnum.AUTO, ignored);
        settle();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("stand-in");
        // Takes the last log line under that tag and drops everything up to its last ": ", so a
        // line ending ": 123456" gives 123456.
        String code = sent.get(sent.size() - 1).msg.replaceAll(".*: ", "");
        // Binding the phone with the logged code comes before the SMS switch is turned on.
        user.bindMobile("44", "7700900123", code, VerifyCodePlatEnum.AUTO, ignored);
        settle();
        AlarmNoticeActivity screen = noticeFromHub();
        CompoundButton sms = screen.findViewById(R.id.sms_switch);
        sms.setPressed(true);
        sms.setChecked(true);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertEquals("1", eventFlag("SMSFlag"));
        assertTrue(((CompoundButton) noticeFromHub().findViewById(R.id.sms_switch)).isChecked());
    }

    @Test
    public void animatedPictureNotificationsAskForACloudPlan() {
        AlarmNoticeActivity screen = noticeFromHub();
        screen.findViewById(R.id.push_mode_rl).performClick();
        // Kept so the mode screen's result can be handed back to this screen later.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        PushModeSettingActivity mode = Robolectric.buildActivity(PushModeSettingActivity.class, started).setup().get();
        mode.findViewById(R.id.push_gif_layout).performClick();
        settle();

        // Choosing GIF does not close the mode screen; instead it raises a dialog whose positive
        // button starts CloudBuyActivity.
        assertFalse(mode.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.IntentForResult buy = shadowOf(mode).getNextStartedActivityForResult();
        assertEquals(CloudBuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(8010, buy.requestCode);
        // The purchase reports RESULT_OK, then the text choice is picked, and that result is
        // passed back. The notice screen must then show the text mode label.
        shadowOf(mode).receiveResult(buy.intent, Activity.RESULT_OK, null);
        mode.findViewById(R.id.push_txt_layout).performClick();
        shadowOf(screen).receiveResult(started, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals(screen.getString(R.string.notification_push_mode_word_tips),
                ((TextView) screen.findViewById(R.id.push_switch_tv)).getText().toString());
    }
}
