/*
 * Robolectric tests that open the camera's settings screens, change a setting, and check the
 * result in Registry, in the local config cache or on the screen opened again. Setup clears
 * Accounts, Registry and ShadowNativeMedia, signs a user in, binds CAM into a new group and builds
 * CareMainActivity once, settling after each step. Most screens come from open, which sets the
 * deviceId and groupId extras. Screens that start a picker for a result are answered with
 * returnResult. The BATTERY_CAM tests bind that camera themselves and reach its screen through the
 * DeviceSettingTest helpers.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.InversionTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.ApConfigGetWiFiListActivity;
import com.torrelia.care.viewer.add.ap.ApConfigWaitingActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.prop.RecordProp;
import com.torrelia.framwork.cache.DeviceConfigCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.util.json.core.JsonUtils;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The camera's own settings screens, opened as the settings screen opens them, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /**
     * The camera that every open call targets.
     */
    private static final String CAM = "ZJCAM00000001";
    /**
     * Bound only inside the tests that use it.
     */
    private static final String BATTERY_CAM = "ZJCAM00000004";
    /**
     * The group made in setup, passed to every screen.
     */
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
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    /**
     * Moves the main looper's clock forward 4 seconds and runs everything due in that window.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /**
     * setClass replaces any component already on the intent, and the deviceId and groupId extras
     * overwrite any the caller set. So open always targets CAM in groupId.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("deviceId", CAM).putExtra("groupId", groupId);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands the result the picked screen set back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCameraIsRenamed() {
        EditDeviceNameActivity screen = open(EditDeviceNameActivity.class, new Intent().putExtra("device_name", "Front door"));
        ((EditText) screen.findViewById(R.id.camera_input)).setText("Porch");
        screen.findViewById(R.id.update_camera).performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertEquals("Porch", Registry.deviceInfo(CAM).getDeviceName());
        assertEquals("Porch", DeviceConfigCache.getInstance().getConfig(CAM).getDeviceInfo().getDeviceName());
    }

    @Test
    public void aRenameTheCameraRefusesShowsItsMessage() {
        EditDeviceNameActivity screen = open(EditDeviceNameActivity.class);
        // The camera is removed after the screen has loaded and before the save, so only the
        // rename request fails.
        Registry.removeDevice(groupId, CAM);
        ((EditText) screen.findViewById(R.id.camera_input)).setText("Porch");
        screen.findViewById(R.id.update_camera).performClick();
        settle();

        assertEquals(screen.getString(R.string.warnning_request_failed), ShadowToast.getTextOfLatestToast());
        // The cache still holds "Front door", so a refused rename must leave the cache untouched.
        assertEquals("Front door", DeviceConfigCache.getInstance().getConfig(CAM).getDeviceInfo().getDeviceName());
    }

    @Test
    public void theRecordingQualityIsSetToStandard() {
        // The screen opens with bitstream setting 0. The VGA row must return 1 both as the
        // screen's result and as the RECORD entry's stream id.
        BitstreamSettingActivity screen = open(BitstreamSettingActivity.class, new Intent().putExtra("bitstream_setting", 0));
        screen.findViewById(R.id.bitstream_vga_layout).performClick();
        settle();

        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("bitstream_setting", 0));
        // Every RECORD entry is checked; if the list holds none, the loop asserts nothing.
        for (InnerIoTBean bean : DeviceConfigCache.getInstance().getConfig(CAM).getInnerIoTInfo().getIoTList()) {
            if (bean.getIoTType() == AIIoTTypeEnum.RECORD) {
                assertEquals(1, JsonUtils.fromJson(bean.getProp(), RecordProp.class).getStreamID());
            }
        }
    }

    @Test
    public void theNightLightGoesFullColourAndBackToAuto() {
        InfraredLightModeSetting screen = open(InfraredLightModeSetting.class);
        // The ir_close_10_iv choice is expected to enable the day-night policy. Auto, chosen on a
        // freshly opened screen, must disable it again and set auto mode.
        screen.findViewById(R.id.ir_close_10_iv).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertTrue(DeviceManager.getInstance().isDnSetPolicyEnabled(CAM));

        open(InfraredLightModeSetting.class).findViewById(R.id.ir_auto_iv).performClick();
        settle();
        assertFalse(DeviceManager.getInstance().isDnSetPolicyEnabled(CAM));
        assertTrue(DeviceManager.getInstance().isIrAutoMode(CAM));
    }

    @Test
    public void theSceneModeListsTheCamera() {
        SceneModeSettingActivity screen = open(SceneModeSettingActivity.class);
        ListView rows = screen.findViewById(R.id.dac_list_view);
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.sensor_name_tv);
        assertEquals("Front door", name.getText().toString());
    }

    @Test
    public void theHomeModeChosenTurnsTheCameraOff() {
        DeviceSettingActivity hub = DeviceSettingTest.hub(groupId, CAM);
        // The scene screen is reached through the device settings hub, so returnResult can hand
        // its result back to the hub that started it.
        SceneModeSettingActivity scene = DeviceSettingTest.open(hub, R.id.scene_layout, SceneModeSettingActivity.class);
        // The scene screen is expected to start with away selected.
        assertTrue(scene.findViewById(R.id.mode_away_rl).isSelected());
        scene.findViewById(R.id.mode_home_rl).performClick();
        scene.findViewById(R.id.option_layout).performClick();
        settle();
        returnResult(scene, hub);

        assertFalse(Registry.camInfo(CAM).isCameraOpenFlag());
        assertFalse(((CompoundButton) hub.findViewById(R.id.device_switch)).isChecked());
        assertTrue(DeviceSettingTest.open(hub, R.id.scene_layout, SceneModeSettingActivity.class)
                .findViewById(R.id.mode_home_rl).isSelected());
    }

    @Test
    public void theSdCardShowsItsSpaceAndIsFormatted() {
        DeviceSDSettingActivity screen = open(DeviceSDSettingActivity.class);
        // The free-space text before formatting must differ from the text after, which reads 100%
        // on a reopened screen.
        String before = text(screen, R.id.sd_free);
        screen.findViewById(R.id.sd_format).performClick();
        // The format runs only once the positive button of the confirm dialog is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(screen.getString(R.string.format_success), ShadowToast.getTextOfLatestToast());

        String after = text(open(DeviceSDSettingActivity.class), R.id.sd_free);
        assertEquals(String.format(screen.getString(R.string.memory_card_capacity_tips), "100%"), after);
        assertTrue(!before.equals(after));
    }

    @Test
    public void theNetworkIsShownAndTheCameraMovesToAnotherWifi() {
        NetWorkInfoActivity_ info = open(NetWorkInfoActivity_.class);
        assertEquals("HomeNet", text(info, R.id.wifi_ssid_tv));
        info.findViewById(R.id.select_wifi_btn).performClick();
        ApConfigGetWiFiListActivity list = Robolectric.buildActivity(ApConfigGetWiFiListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        settle();
        ListView wifis = list.findViewById(R.id.wifi_list_view);
        // Each row is inflated fresh, and every row named Neighbour-5G is clicked, with the fresh
        // name view passed as the clicked view. If none matches, this loop shows no password
        // dialog.
        for (int i = 0; i < wifis.getAdapter().getCount(); i++) {
            TextView name = wifis.getAdapter().getView(i, null, wifis).findViewById(R.id.wifi_name_txt);
            if (name.getText().toString().equals("Neighbour-5G")) {
                wifis.performItemClick(name, i, i);
            }
        }
        AlertDialog pwd = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pwd.findViewById(R.id.wifi_password)).setText("neighbour5g");
        pwd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The waiting screen is built from the intent the Wi-Fi list started and is then settled.
        // Only after that does a reopened network screen report the new SSID.
        Robolectric.buildActivity(ApConfigWaitingActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        settle();

        assertEquals("Neighbour-5G", text(open(NetWorkInfoActivity_.class), R.id.wifi_ssid_tv));
    }

    @Test
    public void theTimeZoneIsPickedAndShown() {
        TimeZoneSettingActivity screen = open(TimeZoneSettingActivity.class);
        screen.findViewById(R.id.time_zone_layout).performClick();
        TimeZoneListActivity zones = Robolectric.buildActivity(TimeZoneListActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        ListView list = zones.findViewById(R.id.zoneListview);
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        // timezone_rawOffset is in milliseconds and becomes seconds here. For -18000000 ms, the
        // offset is -18000 s, giving hours 18000 / 3600 = 5 and minutes 18000 / 60 % 60 = 0, so
        // "GMT-05:00". An offset of 19800 s gives "GMT+05:30", and 0 gives "GMT+00:00".
        int offset = shadowOf(zones).getResultIntent().getIntExtra("timezone_rawOffset", 0) / 1000;
        returnResult(zones, screen);

        String shown = text(open(TimeZoneSettingActivity.class), R.id.time_zone_tv);
        assertEquals(String.format(java.util.Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 3600, Math.abs(offset) / 60 % 60), shown);
    }

    @Test
    public void theMicrophoneIsTurnedOffAndTheImageFlipped() {
        DeviceConfigSettingActivity_ screen = open(DeviceConfigSettingActivity_.class, new Intent().putExtra("cameraId", 0));
        CompoundButton mic = screen.findViewById(R.id.audio_switch);
        // The switch is set pressed before the click, as it would be during a real tap.
        mic.setPressed(true);
        mic.performClick();
        // Both changes are made before option_layout is clicked, and the checks that follow cover
        // that single save.
        screen.findViewById(R.id.position_down_view).performClick();
        screen.findViewById(R.id.option_layout).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertFalse(Registry.camInfo(CAM).isMicOpenFlag());
        // The inversion type is read as a bit mask here, so only the VERTICAL_DOWN bit is checked
        // and other bits may be set.
        assertTrue((Registry.camInfo(CAM).getCurInversionType() & InversionTypeEnum.VERTICAL_DOWN.intValue()) > 0);

        DeviceConfigSettingActivity_ again = open(DeviceConfigSettingActivity_.class, new Intent().putExtra("cameraId", 0));
        assertFalse(((CompoundButton) again.findViewById(R.id.audio_switch)).isChecked());
        assertEquals(again.getString(R.string.setting_camera_position_up_down), text(again, R.id.device_position_tv));
    }

    @Test
    public void theLowPowerCameraTakesA50HzScanFrequency() {
        DeviceConfigSettingSaveEnergyActivity_ screen = open(DeviceConfigSettingSaveEnergyActivity_.class,
                new Intent().putExtra("cameraId", 0));
        // The picker's result is read on the same screen with no reopen, so the label must change
        // from the returned result alone.
        screen.findViewById(R.id.scan_frequency_view).performClick();
        ScanFrequencySetting picker = Robolectric.buildActivity(ScanFrequencySetting.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.frequency_50hz_layout).performClick();
        returnResult(picker, screen);

        assertEquals("50Hz", text(screen, R.id.scan_frequency_tv));
    }

    @Test
    public void theLowPowerCamerasMicAndVolumeAreSaved() {
        Registry.bind(groupId, BATTERY_CAM);
        settle();
        DeviceSettingActivity hub = DeviceSettingTest.hub(groupId, BATTERY_CAM);
        DeviceConfigSettingSaveEnergyActivity_ screen = DeviceSettingTest.open(hub, R.id.voice_image_rl,
                DeviceConfigSettingSaveEnergyActivity_.class);
        CompoundButton mic = screen.findViewById(R.id.audio_switch);
        mic.setPressed(true);
        mic.performClick();
        ((SeekBar) screen.findViewById(R.id.talk_volume_seekBar)).setProgress(80);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertFalse(Registry.camInfo(BATTERY_CAM).isMicOpenFlag());
        assertEquals(8, Registry.camInfo(BATTERY_CAM).getCurVolume());
        // A new hub is built for the reopen, so the values are read back from the camera rather
        // than from the first screen's state.
        DeviceConfigSettingSaveEnergyActivity_ again = DeviceSettingTest.open(DeviceSettingTest.hub(groupId, BATTERY_CAM),
                R.id.voice_image_rl, DeviceConfigSettingSaveEnergyActivity_.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.audio_switch)).isChecked());
        assertEquals("8", text(again, R.id.talk_volume_tv));
    }

    @Test
    public void theLowPowerCamerasPositionIsSaved() {
        Registry.bind(groupId, BATTERY_CAM);
        settle();
        DeviceConfigSettingSaveEnergyActivity_ screen = DeviceSettingTest.open(DeviceSettingTest.hub(groupId, BATTERY_CAM),
                R.id.voice_image_rl, DeviceConfigSettingSaveEnergyActivity_.class);
        screen.findViewById(R.id.position_down_view).performClick();
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        // Unlike the CAM check, the whole inversion value must equal VERTICAL_DOWN.
        assertEquals(InversionTypeEnum.VERTICAL_DOWN.intValue(), Registry.camInfo(BATTERY_CAM).getCurInversionType());
    }

    @Test
    public void theLowPowerCamerasDoorbellRingShowsOn() {
        Registry.bind(groupId, BATTERY_CAM);
        // A paired inner doorbell must make the ring group visible with its switch on.
        Registry.pairSensor(BATTERY_CAM, AIIoTTypeEnum.INNER_DOORBELL);
        settle();
        DeviceConfigSettingSaveEnergyActivity_ screen = DeviceSettingTest.open(DeviceSettingTest.hub(groupId, BATTERY_CAM),
                R.id.voice_image_rl, DeviceConfigSettingSaveEnergyActivity_.class);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.doorbell_ring_group).getVisibility());
        assertTrue(((CompoundButton) screen.findViewById(R.id.doorbell_ring_switch)).isChecked());
    }

    @Test
    public void aCameraWithAnInfraredLedIsSetToInfraredMode() {
        DeviceConfigSettingActivity_ screen = open(DeviceConfigSettingActivity_.class, new Intent().putExtra("cameraId", 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.multi_light_rl).getVisibility());
        screen.findViewById(R.id.multi_light_rl).performClick();
        MultiLightSettingActivity picker = Robolectric.buildActivity(MultiLightSettingActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.infra_red_mode_rl).performClick();
        picker.findViewById(R.id.option_layout).performClick();
        // The picker's result reaches the settings screen before that screen's own save, which
        // then writes the mode to the camera.
        returnResult(picker, screen);
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertEquals(IRModeEnum.IR, Registry.camInfo(CAM).getCurIRWorkMode());
        DeviceConfigSettingActivity_ again = open(DeviceConfigSettingActivity_.class, new Intent().putExtra("cameraId", 0));
        assertEquals(again.getString(R.string.light_infrared_mode), text(again, R.id.multi_light_tv));
    }
}
