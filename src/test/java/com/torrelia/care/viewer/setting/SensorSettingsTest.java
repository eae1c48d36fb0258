/*
 * Robolectric tests that drive the sensor screens of a camera's hub against the Registry and
 * Accounts back end. Each test starts from a registered, signed-in user whose "Home" group has one
 * camera bound. Tests pair sensors through Registry and build each screen from an intent like the
 * one the app sends. They then check both the widgets and what the SDK's IoT hub and alarm policy
 * report afterwards. Helpers build the next screen in a chain from the intent the previous one
 * started, and hand results back, so multi-screen flows run one step at a time. After every action
 * the main looper is advanced, so queued callbacks land before assertions.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CaptureOneActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.Scanning;
import com.torrelia.care.viewer.main.ViewerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Sensors on the camera's hub, added by scanning their code from the settings screen or opened as its sensor list opens them. */
@RunWith(RobolectricTestRunner.class)
public class SensorSettingsTest {

    /**
     * Serial of the camera bound in setup; every sensor these tests pair sits on this camera's
     * hub.
     */
    private static final String CAM = "ZJCAM00000001";
    /**
     * Group id from setup, needed again by tests that open the settings hub or remove the camera
     * from the group.
     */
    private String groupId;

    @Before
    public void signedInWithACamera() {
        // Clearing users, groups, devices and media state first keeps sensors and accounts from an
        // earlier test out of this one.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ViewerSdkManager.getInstance(RuntimeEnvironment.getApplication());
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // Register and log-in results are not checked here; the settle after each call runs what
        // they queued before the next step.
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        // Order matters: register before logging in, log in before creating a group for the
        // current user, and bind before the main screen starts.
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        // createGroup returns the new group's id, kept in the field for the tests.
        groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(groupId, CAM);
        settle();
        // The main screen is created, started and resumed once, and the looper settled, before any
        // test opens a sensor screen.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    /**
     * Moves the main looper's clock four seconds ahead and runs every task due in that time,
     * delayed posts included.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Pairs a sensor at the camera and opens it as the sensor list does. */
    private EditDACActivity openSensor(AIIoTTypeEnum type) {
        // pairSensor returns the new sensor's id; the settle lets the hub's sensor list show it
        // before the overload reads hub(type).
        long id = Registry.pairSensor(CAM, type);
        settle();
        return openSensor(type, id);
    }

    /**
     * Builds the intent the sensor list would send: camera id, sensor id, type as its int value,
     * and status 1 if the hub reports the sensor open, else 0. hub(type) must find the sensor, or
     * getOpenFlag throws a NullPointerException.
     */
    private EditDACActivity openSensor(AIIoTTypeEnum type, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDACActivity.class)
                .putExtra("deviceId", CAM).putExtra("iot_id", id).putExtra("iot_type", type.intValue())
                .putExtra("iot_status", hub(type).getOpenFlag() ? 1 : 0);
        EditDACActivity screen = Robolectric.buildActivity(EditDACActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /**
     * Linear search of the camera's hub sensor list for the first entry of the given type; returns
     * null when none is left, which theSensorIsRemoved relies on.
     */
    private static HubIoTBean hub(AIIoTTypeEnum type) {
        for (HubIoTBean bean : ZJViewerSdk.getInstance().newIoTInstance(CAM).getIoTHubInfo().getIoTList()) {
            if (bean.getIoTType() == type) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Same search over the camera's alarm policies, comparing the policy's int type with
     * type.intValue(); null when no policy of that type exists.
     */
    private static AlarmPolicyBean policyOf(AIIoTTypeEnum type) {
        for (AlarmPolicyBean bean : ZJViewerSdk.getInstance().newPolicyInstance(CAM).getAlarmPolicyInfo()) {
            if (bean.getIoTType() == type.intValue()) {
                return bean;
            }
        }
        return null;
    }

    /** A tap on a switch, as a finger makes it (the screens ignore changes that are not pressed). */
    private static void tap(Activity screen, int id) {
        CompoundButton button = screen.findViewById(id);
        // Pressed before the change and released after, so the change listener sees isPressed true
        // while it runs.
        button.setPressed(true);
        // Flips whatever state the switch has, so one tap from on turns it off and from off turns
        // it on.
        button.setChecked(!button.isChecked());
        button.setPressed(false);
        settle();
    }

    /**
     * Feeds the result code and intent that `from` set back to `to`, matched to the intent `to`
     * started for a result. getNextStartedActivityForResult consumes that entry, so each call
     * pairs with exactly one started-for-result.
     */
    private static void returnResult(Activity from, Activity to) {
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    @Test
    public void aPairedSensorIsNamedAndLinkedToTheCamera() {
        EditDACActivity screen = openSensor(AIIoTTypeEnum.DOOR_SWITCH);
        screen.findViewById(R.id.pair_device_rl).performClick();
        // The picker is built from a peeked intent, which leaves the entry in place for
        // returnResult to consume.
        PairDeviceActivity cameras = Robolectric.buildActivity(PairDeviceActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        ListView list = cameras.findViewById(R.id.device_listView);
        // Position 0 picks the first listed camera; only one camera is bound in setup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        returnResult(cameras, screen);
        ((EditText) screen.findViewById(R.id.dac_name_et)).setText("Back door");
        // option_layout saves the screen; the settle lets the rename reach the hub before hub()
        // reads it.
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertEquals("Back door", hub(AIIoTTypeEnum.DOOR_SWITCH).getIoTName());
        // A fresh screen must read the name and the linked camera back from the SDK, not from the
        // first screen's fields.
        EditDACActivity again = openSensor(AIIoTTypeEnum.DOOR_SWITCH, hub(AIIoTTypeEnum.DOOR_SWITCH).getIoTId());
        assertEquals("Back door", ((EditText) again.findViewById(R.id.dac_name_et)).getText().toString());
        // The camera picked at position 0 is shown on the sensor as "Front door".
        assertEquals("Front door", ((TextView) again.findViewById(R.id.device_name_tv)).getText().toString());
    }

    @Test
    public void theSensorAlarmAndItsSoundAreTurnedOn() {
        EditDACActivity screen = openSensor(AIIoTTypeEnum.PIR);
        // The sensor switch is tapped before the alarm switch.
        tap(screen, R.id.dac_switch);
        tap(screen, R.id.alarm_switch);

        AlarmPolicyBean policy = policyOf(AIIoTTypeEnum.PIR);
        assertTrue(policy.isOpenFlag());
        // Compared as text with spaces removed, so only the presence of a CtrlType entry in the
        // first event's output list counts, not its formatting.
        assertTrue(policy.getPolicyEventList().get(0).getOutputList().toString().replace(" ", "").contains("CtrlType"));
        EditDACActivity again = openSensor(AIIoTTypeEnum.PIR, hub(AIIoTTypeEnum.PIR).getIoTId());
        assertTrue(((CompoundButton) again.findViewById(R.id.dac_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.alarm_switch)).isChecked());
    }

    @Test
    public void theOutletIsSwitchedOff() {
        EditDACActivity screen = openSensor(AIIoTTypeEnum.JACK);
        tap(screen, R.id.dac_switch);
        assertFalse(hub(AIIoTTypeEnum.JACK).getOpenFlag());

        // The reopened screen's status extra comes from the hub's open flag, so its switch must
        // show off as well.
        assertFalse(((CompoundButton) openSensor(AIIoTTypeEnum.JACK, hub(AIIoTTypeEnum.JACK).getIoTId())
                .findViewById(R.id.dac_switch)).isChecked());
    }

    /** The outlet, opened from the settings hub's sensor list. */
    private EditDACActivity outletFromHub() {
        // DeviceSettingTest.hub supplies the settings screen for this group and camera.
        DeviceSettingActivity settings = DeviceSettingTest.hub(groupId, CAM);
        ListView sensors = settings.findViewById(R.id.dac_list_view);
        // Position 0 is the outlet when it is the only sensor paired, as in the test that calls
        // this helper.
        sensors.performItemClick(sensors.getAdapter().getView(0, null, sensors), 0, 0);
        // getNextStartedActivity consumes the intent, so each call to this helper needs its own
        // click on the list.
        EditDACActivity screen = Robolectric.buildActivity(EditDACActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    @Test
    public void theOutletTypePickedReachesTheOutletAndIsShown() {
        Registry.pairSensor(CAM, AIIoTTypeEnum.JACK);
        settle();
        EditDACActivity screen = outletFromHub();
        screen.findViewById(R.id.outlet_type_rl).performClick();
        OutLetTypeSelectActivity types = Robolectric.buildActivity(OutLetTypeSelectActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        // Tapping the fan row must check its toggle; the back press then sets the result that
        // returnResult hands to the sensor screen.
        types.findViewById(R.id.fan_type_layout).performClick();
        assertTrue(((CompoundButton) types.findViewById(R.id.fan_type_toggle)).isChecked());
        types.onBackPressed();
        returnResult(types, screen);

        // Index 2 of socketName is the label for the type stored as "2" in the outlet's prop JSON
        // checked next.
        String fan = screen.getResources().getStringArray(R.array.socketName)[2];
        assertTrue(hub(AIIoTTypeEnum.JACK).getProp().replace(" ", "").contains("\"OutletType\":\"2\""));
        assertEquals(fan, ((TextView) screen.findViewById(R.id.outlet_type_tv)).getText().toString());
        // A second screen opened from the hub shows the same label, so the label comes from the
        // stored prop.
        assertEquals(fan, ((TextView) outletFromHub().findViewById(R.id.outlet_type_tv)).getText().toString());
    }

    @Test
    public void theSensorIsRemoved() {
        EditDACActivity screen = openSensor(AIIoTTypeEnum.SMOKE_TRANSDUCER);
        // The delete button raises an AlertDialog; only its positive button goes on to remove the
        // sensor.
        screen.findViewById(R.id.delete_dac_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(screen.isFinishing());
        // hub() returns null once no sensor of that type remains on the camera.
        assertEquals(null, hub(AIIoTTypeEnum.SMOKE_TRANSDUCER));
    }

    @Test
    public void aSensorTheCameraNoLongerHasIsNotRenamed() {
        EditDACActivity screen = openSensor(AIIoTTypeEnum.GAS_SENSOR);
        // The camera leaves the group after the screen opened, so the rename request that follows
        // fails.
        Registry.removeDevice(groupId, CAM);
        ((EditText) screen.findViewById(R.id.dac_name_et)).setText("Kitchen");
        screen.findViewById(R.id.option_layout).performClick();
        settle();

        assertEquals(screen.getString(R.string.warnning_request_failed), ShadowToast.getTextOfLatestToast());
        // On failure the screen shows the failure toast and stays open rather than finishing.
        assertFalse(screen.isFinishing());
    }

    /** The scan screen, from the settings hub's "add sensor" (the hub counts as connected with a sensor on it). */
    private CaptureOneActivity scannerFromHub() {
        Registry.pairSensor(CAM, AIIoTTypeEnum.DOOR_SWITCH);
        settle();
        // Camera permission is granted before the scan screen is set up, so no permission prompt
        // stands in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("groupId", groupId).putExtra("deviceId", CAM).putExtra("ap_mode", false);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settle();
        settings.findViewById(R.id.add_sensor_rl).performClick();
        Intent scan = shadowOf(settings).getNextStartedActivity();
        // Checked before building, so a wrong target fails here with a clear message instead of
        // inside buildActivity.
        assertEquals(CaptureOneActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureOneActivity.class, scan).setup().get();
    }

    @Test
    public void aForeignCodeIsRefused() throws Exception {
        CaptureOneActivity scanner = scannerFromHub();
        // Scanning.show hands this text to the scanner as a decoded code; a Wi-Fi network code
        // carries no sensor type or id.
        Scanning.show(scanner, "WIFI:S:HomeNet;T:WPA;P:x;;");
        settle();

        // startsWith allows more text after the failure message in the toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(scanner.getString(R.string.warnning_request_failed)));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aScannedSensorCodeJoinsTheHubIsNamedAndLinkedToAnotherCamera() throws Exception {
        // A second camera bound first, so the picker later offers a choice.
        Registry.bind(groupId, "ZJCAM00000002");
        settle();
        CaptureOneActivity scanner = scannerFromHub();
        // Sensor code built from the PIR type's int value and id 41; the hub must later list a PIR
        // with that id.
        Scanning.show(scanner, "t=" + AIIoTTypeEnum.PIR.intValue() + "&i=41");
        settle();

        AddDACActivity naming = Robolectric.buildActivity(AddDACActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        ((EditText) naming.findViewById(R.id.dac_name_et)).setText("Hall");
        naming.findViewById(R.id.reset_next_btn).performClick();
        settle();

        Intent linking = shadowOf(naming).getNextStartedActivity();
        assertEquals(AssociatedCameraActivity.class.getName(), linking.getComponent().getClassName());
        // the linking screen opens with its title bar
        AssociatedCameraActivity associated = Robolectric.buildActivity(AssociatedCameraActivity.class, linking).setup().get();
        assertEquals(associated.getString(R.string.client_ap_setting_change_ipc_info_title),
                ((TextView) associated.findViewById(R.id.title)).getText().toString());
        // Checked once the linking screen is open, so the scanned id and the name are already
        // stored on the hub.
        assertEquals(41, hub(AIIoTTypeEnum.PIR).getIoTId());
        assertEquals("Hall", hub(AIIoTTypeEnum.PIR).getIoTName());

        associated.findViewById(R.id.pair_device_rl).performClick();
        PairDeviceActivity cameras = Robolectric.buildActivity(PairDeviceActivity.class,
                shadowOf(associated).peekNextStartedActivityForResult().intent).setup().get();
        ListView list = cameras.findViewById(R.id.device_listView);
        int garden = 0;
        // Finds the row by its shown name instead of assuming a position; if no row shows
        // "Garden", getView runs past the end and throws.
        while (!"Garden".equals(((TextView) list.getAdapter().getView(garden, null, list)
                .findViewById(R.id.device_name_tv)).getText().toString())) {
            garden++;
        }
        list.performItemClick(list.getAdapter().getView(garden, null, list), garden, 0);
        returnResult(cameras, associated);
        // The next button starts the settings screen, built from that started intent below.
        associated.findViewById(R.id.reset_next_btn).performClick();

        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                shadowOf(associated).getNextStartedActivity()).setup().get();
        settle();
        ListView sensors = settings.findViewById(R.id.dac_list_view);
        Intent pir = null;
        // Clicks sensor rows in order until a started intent carries iot_id 41; the door sensor
        // paired by scannerFromHub is also in the list. Each intent is consumed before the next
        // click.
        for (int i = 0; pir == null || pir.getLongExtra("iot_id", 0) != 41; i++) {
            sensors.performItemClick(sensors.getAdapter().getView(i, null, sensors), i, 0);
            pir = shadowOf(settings).getNextStartedActivity();
        }
        EditDACActivity sensor = Robolectric.buildActivity(EditDACActivity.class, pir).setup().get();
        settle();
        // The PIR sensor's linked camera is the one picked in the linking step.
        assertEquals("Garden", ((TextView) sensor.findViewById(R.id.device_name_tv)).getText().toString());
    }
}
