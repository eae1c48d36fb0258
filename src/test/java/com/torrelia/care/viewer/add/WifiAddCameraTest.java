/*
 * Drives the camera-adding screens one after another, as a signed-in user on the home Wi-Fi would.
 * Each step opens the screen the previous one started, clicks its controls and fills its fields.
 * The looper is advanced until the next screen of the expected class has been started. A camera
 * counts as added when the naming screen is started with its device id and that id is the only one
 * in the user's groups. Failures are checked by the retry button, a dialog and an unchanged camera
 * list.
 */
package com.torrelia.care.viewer.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.ApAddConnectActivity;
import com.torrelia.care.viewer.add.ap.ApAddMainActivity;
import com.torrelia.care.viewer.add.ap.ApAddSelectWiFiActivity;
import com.torrelia.care.viewer.add.ap.ApAddWaitingActivityEx;
import com.torrelia.care.viewer.add.ap.direct.ApDirectConnectActivity;
import com.torrelia.care.viewer.add.ap.direct.ApDirectDeviceActivityEx;
import com.torrelia.care.viewer.add.ap.direct.ApDirectGetWiFiListActivity;
import com.torrelia.care.viewer.add.ap.direct.ApDirectResetActivity;
import com.torrelia.care.viewer.add.ap.direct.ApDirectWaitingActivity;
import com.torrelia.care.viewer.add.qrcode.QRAddMainActivity;
import com.torrelia.care.viewer.add.qrcode.QRAddSelectWiFiActivity;
import com.torrelia.care.viewer.add.qrcode.QRAddShowCodeActivity;
import com.torrelia.care.viewer.add.qrcode.QRAddWaitingActivity;
import com.torrelia.care.viewer.main.SelectAddDeviceWayActivity;
import com.torrelia.care.viewer.main.SimplifiedDistributionNetActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.viewer.Accounts;
import standin.viewer.Registry;

/** Adding a Wi-Fi camera: by a QR code shown to it, in AP mode and by AP direct. */
@RunWith(RobolectricTestRunner.class)
public class WifiAddCameraTest {
    private Context app;
    private WifiManager wifi;

    @Before
    public void signedInOnHomeWifi() {
        // Both are reset before each test, so every test starts from the same state.
        Accounts.reset();
        Registry.reset();
        app = RuntimeEnvironment.getApplication();
        // The location permissions and location being on let the app read the current Wi-Fi name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The QR path later reports this network's name to the code screen.
        join("HomeNet");
        ViewerSdkManager.getInstance(app);
        // Results are ignored here; the state they leave behind is what the tests use.
        IResultCallback ignore = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        // Register, then log in with the same email and password. settle after each call lets its
        // answer arrive before the next step.
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignore);
        settle();
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignore);
        settle();
    }

    /** The phone joins that network (what the user does in the system Wi-Fi settings). */
    private void join(String ssid) {
        WifiConfiguration network = new WifiConfiguration();
        // Android expects a plain-text SSID wrapped in double quotes.
        network.SSID = "\"" + ssid + "\"";
        // addNetwork returns the new network id. Enabling it with true disables the others, so the
        // phone is on one network at a time.
        wifi.enableNetwork(wifi.addNetwork(network), true);
        wifi.reconnect();
    }

    private static ScanResult inReach(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The last BSSID digit is the name's length: HomeNet gives 02:00:00:00:00:07 and ZJCAM-AP
        // gives …:08. Two names of equal length would share a BSSID.
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        // A name ending in "-AP" is shown as an open network ([ESS] only); any other is WPA2-PSK.
        result.capabilities = ssid.endsWith("-AP") ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    private static void settle() {
        // Advances the main looper by 4 s, running everything that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Runs the main loop until done; the activators poll from timer threads, so real time passes too. */
    private static void until(BooleanSupplier done) {
        // At most 60 turns. Each sleeps 100 ms of real time and advances the looper by 1 s, so the
        // wait is bounded by about 6 s real and 60 s of looper time.
        for (int turn = 0; turn < 60 && !done.getAsBoolean(); turn++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The next screen of that class that one started (skipping others, such as the launcher). */
    private static Intent started(Activity screen, Class<?> next) {
        Intent[] found = new Intent[1];
        until(() -> {
            // Drains every intent started so far. Ones of another class are consumed, not kept for
            // a later call.
            for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(next.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The failure message names the screen that never started.
        assertNotNull("no " + next.getSimpleName(), found[0]);
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Runs the activity through create, start and resume so its views exist and its clicks
        // work.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> camerasOfTheUser() {
        List<String> ids = new ArrayList<>();
        // Collects device ids across all groups, group by group, in list order.
        for (GroupBean group : ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList()) {
            for (GroupDeviceBean device : group.getDeviceList()) {
                ids.add(device.getDeviceId());
            }
        }
        return ids;
    }

    private static void assertNamedAndListed(Intent naming) {
        // The naming screen's deviceId must be the user's only camera, so an extra binding would
        // fail too.
        assertEquals(List.of(naming.getStringExtra("deviceId")), camerasOfTheUser());
    }

    /** From the add menu: a Wi-Fi camera on the home network with that password, its code shown, then waiting. */
    private QRAddWaitingActivity showCode(String password) {
        SimplifiedDistributionNetActivity menu = open(SimplifiedDistributionNetActivity.class,
                new Intent(app, SimplifiedDistributionNetActivity.class));
        RecyclerView ways = menu.findViewById(R.id.recycler_view);
        // The first row of the add-device menu leads to the screen that chooses the way of adding.
        ways.findViewHolderForAdapterPosition(0).itemView.performClick();
        SelectAddDeviceWayActivity way = open(SelectAddDeviceWayActivity.class, started(menu, SelectAddDeviceWayActivity.class));
        way.findViewById(R.id.wifi_device_layout).performClick();

        QRAddMainActivity main = open(QRAddMainActivity.class, started(way, QRAddMainActivity.class));
        // The checkbox is ticked before next is pressed.
        main.findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.next_btn).performClick();

        QRAddSelectWiFiActivity selectWiFi = open(QRAddSelectWiFiActivity.class, started(main, QRAddSelectWiFiActivity.class));
        ((EditText) selectWiFi.findViewById(R.id.wifi_pwd_et)).setText(password);
        selectWiFi.findViewById(R.id.next_btn).performClick();

        Intent showCode = started(selectWiFi, QRAddShowCodeActivity.class);
        // The network name comes from the phone's current network, the one joined in setup.
        assertEquals("HomeNet", showCode.getStringExtra("ssid"));
        QRAddShowCodeActivity code = open(QRAddShowCodeActivity.class, showCode);
        // next only counts as enabled after a second of looper time has passed on the code screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(code.findViewById(R.id.next_btn).isEnabled());
        code.findViewById(R.id.next_btn).performClick();

        return open(QRAddWaitingActivity.class, started(code, QRAddWaitingActivity.class));
    }

    @Test
    public void aCameraThatReadsTheShownQrCodeIsAdded() {
        // The same password the other successful paths use.
        QRAddWaitingActivity waiting = showCode("homenet2024");
        settle();
        assertNamedAndListed(started(waiting, NamingCameraActivity.class));
    }

    @Test
    public void aCameraGivenAWrongWifiPasswordIsNotAdded() {
        QRAddWaitingActivity waiting = showCode("homenet2025");
        // 130 s of looper time pass with no camera joining, so the waiting screen gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));

        assertEquals(View.VISIBLE, waiting.findViewById(R.id.retry_btn).getVisibility());
        // Nothing is bound, so the user's groups list no camera.
        assertEquals(List.of(), camerasOfTheUser());
    }

    @Test
    public void anEmptyWifiPasswordIsOnlyTakenOnceConfirmed() {
        QRAddSelectWiFiActivity selectWiFi = open(QRAddSelectWiFiActivity.class,
                new Intent(app, QRAddSelectWiFiActivity.class).putExtra("device_type", "wifi_device"));
        ((EditText) selectWiFi.findViewById(R.id.wifi_pwd_et)).setText("  ");
        // A password of two blanks counts as empty.
        selectWiFi.findViewById(R.id.next_btn).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_config_wifi_without_pwd_tips), shadowOf(confirm).getMessage().toString());
        // Nothing is started until the dialog is confirmed.
        assertNull(shadowOf(selectWiFi).getNextStartedActivity());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the code screen receives an empty password: the blanks are not passed
        // on.
        assertEquals("", started(selectWiFi, QRAddShowCodeActivity.class).getStringExtra("wifi_pwd"));
    }

    @Test
    public void aCameraOfAnotherAccountIsRefused() {
        // The current user already has a group holding two cameras before the code is shown.
        String home = Registry.createGroup(Accounts.currentUserId(), null, "Home");
        Registry.bind(home, "ZJCAM00000001");
        Registry.bind(home, "ZJCAM00000002");
        QRAddShowCodeActivity code = open(QRAddShowCodeActivity.class, new Intent(app, QRAddShowCodeActivity.class)
                .putExtra("ssid", "HomeNet").putExtra("wifi_pwd", "homenet2024").putExtra("device_type", "wifi_device"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        code.findViewById(R.id.next_btn).performClick();

        QRAddWaitingActivity waiting = open(QRAddWaitingActivity.class, started(code, QRAddWaitingActivity.class));
        settle();
        // This time the waiting screen shows a dialog and the retry button instead of starting the
        // naming screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.retry_btn).getVisibility());
        assertNull(shadowOf(waiting).getNextStartedActivity());
        // The list still holds only the two cameras bound before, in bind order.
        assertEquals(List.of("ZJCAM00000001", "ZJCAM00000002"), camerasOfTheUser());
    }

    @Test
    public void aCameraInApModeIsAdded() {
        // Both the home network and an open "-AP" hotspot are in the scan results the AP screens
        // read.
        shadowOf(wifi).setScanResults(List.of(inReach("HomeNet"), inReach("ZJCAM-AP")));
        ApAddMainActivity main = open(ApAddMainActivity.class, new Intent(app, ApAddMainActivity.class));
        main.findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.next_btn).performClick();

        ApAddSelectWiFiActivity selectWiFi = open(ApAddSelectWiFiActivity.class, started(main, ApAddSelectWiFiActivity.class));
        ((EditText) selectWiFi.findViewById(R.id.wifi_pwd_et)).setText("homenet2024");
        selectWiFi.findViewById(R.id.next_btn).performClick();
        settle();

        ApAddConnectActivity connect = open(ApAddConnectActivity.class, started(selectWiFi, ApAddConnectActivity.class));
        settle();
        // This button is what moves the flow on to the waiting screen.
        connect.findViewById(R.id.system_wifi_btn).performClick();

        ApAddWaitingActivityEx waiting = open(ApAddWaitingActivityEx.class, started(connect, ApAddWaitingActivityEx.class));
        assertNamedAndListed(started(waiting, NamingCameraActivity.class));
        // The waiting screen was handed the open hotspot from the scan, not the home network.
        assertEquals("ZJCAM-AP", waiting.getIntent().<ScanResult>getParcelableExtra("selected_ap").SSID);
    }

    @Test
    public void aCameraReachedByApDirectIsAdded() {
        ApDirectResetActivity reset = open(ApDirectResetActivity.class, new Intent(app, ApDirectResetActivity.class));
        reset.findViewById(R.id.checkbox).performClick();
        reset.findViewById(R.id.next_btn).performClick();
        settle();

        // A controller is kept so the screen can be paused, stopped and resumed around the trip to
        // the system settings.
        ActivityController<ApDirectConnectActivity> connecting =
                Robolectric.buildActivity(ApDirectConnectActivity.class, started(reset, ApDirectConnectActivity.class)).setup();
        connecting.get().findViewById(R.id.system_wifi_btn).performClick();
        // in the system settings the user joins the camera's hotspot, then comes back
        connecting.pause().stop();
        join("ZJCAM-AP");
        // Announces a connected network of type 1 (ConnectivityManager.TYPE_WIFI) after the phone
        // has joined the hotspot.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        settle();
        // While the connect screen is stopped, the network change leaves exactly one notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        connecting.start().resume();

        ApDirectDeviceActivityEx device = open(ApDirectDeviceActivityEx.class, started(connecting.get(), ApDirectDeviceActivityEx.class));
        TextView name = device.findViewById(R.id.device_name_tv);
        // The device screen fills its name asynchronously; it is only used once the name is there.
        until(() -> name.length() > 0);
        device.findViewById(R.id.config_setting_wifi_btn).performClick();

        ApDirectGetWiFiListActivity wifiList = open(ApDirectGetWiFiListActivity.class, started(device, ApDirectGetWiFiListActivity.class));
        settle();
        ListView networks = wifiList.findViewById(R.id.wifi_list_view);
        int home = 0;
        // Searches the camera's Wi-Fi list for the home network.
        while (!"HomeNet".equals(((WiFiBean) networks.getAdapter().getItem(home)).getWifiSSID())) {
            home++;
        }
        // The item's index is passed as both its position and its id.
        networks.performItemClick(null, home, home);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.wifi_password)).setText("homenet2024");
        // Confirming the password dialog is what starts the waiting screen.
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ApDirectWaitingActivity waiting = open(ApDirectWaitingActivity.class, started(wifiList, ApDirectWaitingActivity.class));
        // The camera reached over its hotspot is named and listed like the others.
        assertNamedAndListed(started(waiting, NamingCameraActivity.class));
    }
}
