/*
 * Robolectric tests that drive the camera settings screen through real clicks, then check the
 * effect in the in-memory Registry and Accounts, in toasts and in the intents each click starts.
 * Every test begins from signedInWithACamera, which clears static caches, resets both backends,
 * signs an account in and binds one camera to a new group. settle drains the main looper over four
 * simulated seconds so queued and delayed callbacks run between steps. settings brings the home
 * screen up first, so cameras are loaded, and then opens the settings screen with the extras the
 * live screen passes. hub and open are package-visible helpers for other settings tests.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.care.viewer.upgrade.CheckVersionActivity;
import com.torrelia.face_manage.FaceManagerActivity;
import com.torrelia.framwork.system.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;
import standin.web.AppServer;

/** The camera's settings screen, opened as the live screen's settings button opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    /**
     * Bound in setup for every test; BATTERY_CAM is bound only by the battery test.
     */
    private static final String CAM = "ZJCAM00000001";
    private static final String BATTERY_CAM = "ZJCAM00000004";
    /**
     * Discards results, because register and login are judged by the backends' state after settle,
     * not through this callback.
     */
    private static final IResultCallback IGNORED = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };
    /**
     * Group made for the signed-in account in setup, fresh for each test.
     */
    private String groupId;

    @Before
    public void signedInWithACamera() {
        // FileProvider keeps the folders of the first app it served; each test's app has its own
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        // LogExporter keeps the first app's folders too
        org.robolectric.util.ReflectionHelpers.setStaticField(com.torrelia.framwork.utiles.LogExporter.class, "instance", null);
        // Resets run before the SDK manager is obtained and anyone signs in, so no account, group
        // or camera carries over from an earlier test.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // Called only for its side effect; the returned manager is not kept.
        ViewerSdkManager.getInstance(RuntimeEnvironment.getApplication());
        signIn("ann@home.example");
        // The camera is bound and the looper settled before any screen is built, so the screens
        // load with the camera already present.
        groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(groupId, CAM);
        settle();
    }

    /**
     * Registration and login each settle before the next call, so the login runs only after
     * registration has finished.
     */
    private static void signIn(String email) {
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail(email, "s3cret!", IGNORED);
        settle();
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail(email, "s3cret!", IGNORED);
        settle();
    }

    /**
     * idleFor moves the looper clock forward and runs every task due in that span, including
     * delayed posts up to four seconds out.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The home screen loads the cameras, then the live screen's settings button opens this screen. */
    private ActivityController<DeviceSettingActivity> settings(String group, String deviceId) {
        // The home screen's controller is dropped; it is built only so the cameras load the way
        // they do in the app.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
        // from_live_video true and ap_mode false match the launch from the live screen's settings
        // button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("groupId", group).putExtra("deviceId", deviceId)
                .putExtra("ap_mode", false).putExtra("from_live_video", true);
        ActivityController<DeviceSettingActivity> screen = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        settle();
        return screen;
    }

    private DeviceSettingActivity openSettings(String group, String deviceId) {
        return settings(group, deviceId).get();
    }

    /** The settings hub of a camera, as the home screen (already up) reaches it, for the other settings tests. */
    static DeviceSettingActivity hub(String group, String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("groupId", group).putExtra("deviceId", deviceId);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settle();
        return hub;
    }

    /** The screen a click on that row starts. */
    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        // getNextStartedActivity takes the intent the click recorded off the shadow's queue, so
        // the new screen gets the same extras.
        T opened = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        return opened;
    }

    private static void confirm() {
        // Uses whichever alert dialog was shown most recently, so it must run right after the
        // click that raised it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void eachRowOpensItsScreen() {
        DeviceSettingActivity screen = openSettings(groupId, CAM);
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], and each
        // intent must carry this camera's deviceId.
        int[] rows = {R.id.bitstream_layout, R.id.infrared_switch_rl, R.id.scene_layout, R.id.sd_card_layout,
                R.id.wifi_info_rl, R.id.date_setting_layout, R.id.voice_image_rl, R.id.face_recognition_rl};
        Class<?>[] screens = {BitstreamSettingActivity.class, InfraredLightModeSetting.class,
                SceneModeSettingActivity.class, DeviceSDSettingActivity.class, NetWorkInfoActivity_.class,
                TimeZoneSettingActivity.class, DeviceConfigSettingActivity_.class, FaceManagerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            // Each call takes that intent off the queue, so the next round sees only the intent
            // from its own click.
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(CAM, started.getStringExtra("deviceId"));
        }
    }

    @Test
    public void theRenamedCameraShowsOnTheSettingsScreen() {
        DeviceSettingActivity screen = openSettings(groupId, CAM);
        // The settings screen stays alive while the rename screen saves, so the label check below
        // shows it refreshes without being rebuilt.
        screen.findViewById(R.id.device_edit_info).performClick();
        EditDeviceNameActivity rename = Robolectric.buildActivity(EditDeviceNameActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.camera_input)).setText("Porch");
        rename.findViewById(R.id.update_camera).performClick();
        settle();

        assertEquals("Porch", Registry.deviceInfo(CAM).getDeviceName());
        String shown = ((TextView) screen.findViewById(R.id.device_name_tv)).getText().toString();
        // contains, not equals, so the label may hold more than the bare name.
        assertTrue(shown, shown.contains("Porch"));
    }

    @Test
    public void theCameraReboots() {
        DeviceSettingActivity screen = openSettings(groupId, CAM);
        screen.findViewById(R.id.restart_the_camera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs only tasks due now, so the camera is seen offline before the clock moves; the
        // settle after it lets the later success toast and finish run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceStatusEnum.OFFLINE.intValue(), Registry.statusOf(CAM));
        settle();

        assertEquals(screen.getString(R.string.reset_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCameraIsDeletedAfterTheWarning() {
        DeviceSettingActivity screen = openSettings(groupId, CAM);
        screen.findViewById(R.id.online_device_btn).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before confirming, which proves the positive button belongs to
        // the delete warning.
        assertEquals(screen.getString(R.string.warnning_prompt_delete_server),
                shadowOf(warning).getMessage().toString());
        confirm();

        assertFalse(Registry.isBound(CAM));
        assertEquals(screen.getString(R.string.warnning_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedCameraIsLeft() {
        // The first account's id is saved before switching, because the second account then
        // creates a group, binds another camera and adds the first account to that group.
        String annId = Accounts.currentUserId();
        signIn("bob@home.example");
        String bobsGroup = Registry.createGroup(Accounts.currentUserId(), "", "Bob's home");
        Registry.bind(bobsGroup, "ZJCAM00000002");
        Registry.addUser(bobsGroup, annId);
        // Logs the first account back in directly; signIn would try to register it again.
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail("ann@home.example", "s3cret!", IGNORED);
        settle();

        DeviceSettingActivity screen = openSettings(bobsGroup, "ZJCAM00000002");
        screen.findViewById(R.id.exit_share_btn).performClick();
        confirm();

        // The shared group must be gone from the first account's groups, yet the camera stays
        // bound, unlike deletion.
        for (GroupBean group : Registry.groupsOf(annId)) {
            assertFalse(bobsGroup.equals(group.getGroupId()));
        }
        assertTrue(Registry.isBound("ZJCAM00000002"));
    }

    /** The purchase page calls the app as its script does; the app's latest answer once it is there. */
    private static String pageCalls(WebView page, String message, String answerStart) throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object ignored = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, ignored));
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "https://jsbridge/" + message, "", result);
        for (int i = 0; i < 100 && !shadowOf(page).getLastLoadedUrl().startsWith(answerStart); i++) {
            Thread.sleep(50); // the purchase service answers on another thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void theCloudPurchasePageIsAnsweredFromItsDataAndNothingBecomesPaid() throws Exception {
        // The server is started before the screen opens and stopped in finally, so no later test
        // can reach it.
        AppServer.start();
        try {
            DeviceSettingActivity screen = openSettings(groupId, CAM);
            screen.findViewById(R.id.cloud_service_buy_btn).performClick();
            CloudBuyActivity buy = Robolectric.buildActivity(CloudBuyActivity.class,
                    shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
            WebView page = buy.findViewById(R.id.cloud_buy_webview);

            // Each call gets its own number (3 to 7), so each wait matches only the answer to that
            // call.
            assertEquals("javascript:torrelia.success(3, '{\"status\":\"yes_success\"}');",
                    pageCalls(page, "3/firstPurchase?", "javascript:torrelia.success(3"));
            assertEquals("javascript:torrelia.success(4);", pageCalls(page, "4/checkMotionDetection?" + CAM, "javascript:torrelia.success(4"));
            String order = pageCalls(page, "5/buyCloudServiceByMoney?{\"poid\":\"p30\",\"platform\":\"paypal\",\"show_url\":\"x\"}",
                    "javascript:torrelia.success(5");
            assertEquals("javascript:torrelia.success(5, '{\"orderno\":\"OD1\",\"poid\":\"p30\",\"platform\":\"paypal\"}');", order);
            // The order the page placed must be recorded on the server against this camera.
            assertEquals(CAM, AppServer.order("OD1").get("did").getAsString());

            // A success report is answered with failure naming order OD1, while the server still
            // logs OD1 as reported paid.
            assertEquals("javascript:torrelia.failure(6, {\"orderNo\":\"OD1\"});",
                    pageCalls(page, "6/noticePaypalStatus?{\"status\":\"success\"}", "javascript:torrelia.failure(6"));
            assertEquals(List.of("OD1"), AppServer.paidReports());
            // The closing firstPurchase answer equals the first one, which shows the payment
            // report changed nothing.
            assertEquals("javascript:torrelia.success(7, '{\"status\":\"yes_success\"}');",
                    pageCalls(page, "7/firstPurchase?", "javascript:torrelia.success(7"));
        } finally {
            AppServer.stop();
        }
    }

    @Test
    public void aNewCameraOfferedAnUpdateUpgradesToIt() {
        // This test binds a second camera and expects the check to offer it version 1.1.2.0.
        Registry.bind(groupId, "ZJCAM00000002");
        DeviceSettingActivity screen = openSettings(groupId, "ZJCAM00000002");
        screen.findViewById(R.id.update_btn).performClick();
        CheckVersionActivity check = Robolectric.buildActivity(CheckVersionActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Lets the version query answer before the label is read.
        settle();
        assertEquals(check.getString(R.string.check_version_new_label, "1.1.2.0"),
                ((TextView) check.findViewById(R.id.version_tv)).getText().toString());

        check.findViewById(R.id.start_upgrade_btn).performClick();
        settle();
        assertEquals("100%", ((TextView) check.findViewById(R.id.upgrade_progress_tv)).getText().toString());
        assertEquals(View.VISIBLE, check.findViewById(R.id.upgrade_success_btn).getVisibility());
        // The upgrade must reach 100%, show the success button and update the version kept for the
        // device.
        assertEquals("1.1.2.0", Registry.deviceInfo("ZJCAM00000002").getDeviceVersion());
    }

    @Test
    public void theCameraIsSwitchedOffAndStaysOff() {
        DeviceSettingActivity screen = openSettings(groupId, CAM);
        CompoundButton cameraSwitch = screen.findViewById(R.id.device_switch);
        // The switch starts on; one click turns it off and settle lets the request reach the
        // camera info.
        assertTrue(cameraSwitch.isChecked());
        cameraSwitch.performClick();
        settle();
        assertFalse(Registry.camInfo(CAM).isCameraOpenFlag());

        // A fresh home screen and settings screen read the flag back from the backend, so the off
        // state must persist.
        assertFalse(((CompoundButton) openSettings(groupId, CAM).findViewById(R.id.device_switch)).isChecked());
    }

    @Test
    public void aBatteryCameraIsSentBackToSleepOnLeaving() {
        Registry.bind(groupId, BATTERY_CAM);
        ActivityController<DeviceSettingActivity> screen = settings(groupId, BATTERY_CAM);
        // For this camera the timed-record row is hidden, and the voice and image row opens the
        // energy-saving variant instead of the screen eachRowOpensItsScreen expects.
        assertEquals(View.GONE, screen.get().findViewById(R.id.timing_record_rl).getVisibility());
        screen.get().findViewById(R.id.voice_image_rl).performClick();
        assertEquals(DeviceConfigSettingSaveEnergyActivity_.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        // Pause, stop and destroy then settle imitate leaving the screen; the sleep time of 15
        // must be set on the way out.
        screen.pause().stop().destroy();
        settle();
        assertEquals(15, Registry.sleepTimeOf(BATTERY_CAM));
    }

    @Test
    public void theLogsAreCollectedAndSentByEmail() throws InterruptedException {
        DeviceSettingActivity screen = openSettings(groupId, CAM);
        screen.findViewById(R.id.send_layout).performClick();
        // Collecting logs finishes off the main thread, so up to 50 rounds each settle, read the
        // application's started-activity queue and sleep 100 ms.
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++) {
            settle();
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull(chooser);
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, which must carry an attached
        // stream; the camera's log file must exist under log/<id>/<id>.log.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertNotNull(email.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(AppUtils.getInternalPath(screen), "log/" + CAM + "/" + CAM + ".log").isFile());
    }
}
