package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** How alarms reach the user (push, text message), opened as the settings screen opens it, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNoticeTest {

    private static final String CAM = "ZJCAM00000001";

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
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), CAM);
        settle();
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static AlarmNoticeActivity openNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmNoticeActivity.class).putExtra("deviceId", CAM);
        AlarmNoticeActivity screen = Robolectric.buildActivity(AlarmNoticeActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** The push flag the camera keeps in its motion alarm's event output. */
    private static String pushFlag() {
        for (AlarmPolicyBean bean : ZJViewerSdk.getInstance().newPolicyInstance(CAM).getAlarmPolicyInfo()) {
            if (bean.getIoTType() == AIIoTTypeEnum.MOTION.intValue()) {
                for (OutputBean output : bean.getPolicyEventList().get(0).getOutputList()) {
                    if (output.getIoTType() == AIIoTTypeEnum.EVENT.intValue()) {
                        return output.getParam().replace(" ", "").replaceAll(".*\"PushFlag\":\"?(\\d).*", "$1");
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void pushNotificationsAreTurnedOff() {
        AlarmNoticeActivity screen = openNotice();
        CompoundButton push = screen.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        push.setPressed(true);
        push.setChecked(false);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertEquals("0", pushFlag());
        assertFalse(((CompoundButton) openNotice().findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void animatedPictureNotificationsAskForACloudPlan() {
        AlarmNoticeActivity screen = openNotice();
        screen.findViewById(R.id.push_mode_rl).performClick();
        PushModeSettingActivity mode = Robolectric.buildActivity(PushModeSettingActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        mode.findViewById(R.id.push_gif_layout).performClick();
        settle();

        assertFalse(mode.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        mode.findViewById(R.id.push_txt_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals(screen.getString(R.string.notification_push_mode_word_tips),
                ((TextView) screen.findViewById(R.id.push_switch_tv)).getText().toString());
    }
}
