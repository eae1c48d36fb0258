/*
 * Robolectric tests that add a camera through the app's screens and then read back what the SDK
 * holds for the signed-in user. Setup clears Accounts and Registry, sets a connected Wi-Fi
 * network, creates the SDK manager and registers and logs in one user, so each test starts from an
 * account with no cameras. Each action is followed by settle before the started intent or the
 * user's group list is checked. The naming tests reuse scanCamera, so NamingCameraActivity is
 * built from the exact intent the scanner started.
 */
package com.torrelia.care.viewer.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CaptureOneActivity;
import com.torrelia.care.viewer.main.Scanning;
import com.torrelia.care.viewer.main.ViewerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.viewer.Accounts;
import standin.viewer.Registry;

/** Adding a camera: the wired camera found by LAN search, or by scanning its code from the add menu. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

    /**
     * The resets come first so nothing from an earlier test remains. The network is set on the
     * shadow ConnectivityManager before the SDK manager is created, so start-up code that reads
     * the active network already sees Wi-Fi.
     */
    @Before
    public void signedInOnWifi() {
        Accounts.reset();
        Registry.reset();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ViewerSdkManager.getInstance(app);
        IResultCallback ignore = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignore);
        settle();
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignore);
        settle();
    }

    /**
     * Moves the main looper's clock forward 4 seconds and runs every task due in that window,
     * delayed posts included; work scheduled further out stays queued.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * Flattens every group's devices into one list of ids, in group order and then device order.
     * Duplicates are kept, and a user with no groups gives an empty list.
     */
    private static List<String> camerasOfTheUser() {
        List<String> ids = new ArrayList<>();
        for (GroupBean group : ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList()) {
            for (GroupDeviceBean device : group.getDeviceList()) {
                ids.add(device.getDeviceId());
            }
        }
        return ids;
    }

    @Test
    public void aCameraFoundOnTheLanIsAddedAndNamed() {
        LanSearchAddActivity screen = Robolectric.buildActivity(LanSearchAddActivity.class).setup().get();
        screen.findViewById(R.id.search_device_btn).performClick();
        settle();
        ListView found = screen.findViewById(R.id.device_listView);
        assertTrue(found.getAdapter().getCount() >= 1);

        // The adapter inflates a fresh row for position 0, and its add button is clicked directly,
        // without the list being laid out.
        found.getAdapter().getView(0, null, found).findViewById(R.id.add_device_btn).performClick();
        settle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NamingCameraActivity.class.getName(), next.getComponent().getClassName());
        // List.of compares the whole list, so the added camera must be the only device in all of
        // the user's groups, and its id must match the deviceId extra.
        assertEquals(List.of(next.getStringExtra("deviceId")), camerasOfTheUser());
    }

    /** The screen the scan of that camera's code opens. */
    private static Intent scanCamera(String deviceId) throws Exception {
        CaptureOneActivity scanner = Scanning.fromAddMenu();
        Scanning.show(scanner, deviceId);
        settle();
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void aScannedCameraCodeAddsTheCameraAndOpensNaming() throws Exception {
        Intent next = scanCamera("ZJCAM00000002");

        assertEquals(NamingCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ZJCAM00000002", next.getStringExtra("deviceId"));
        assertEquals(List.of("ZJCAM00000002"), camerasOfTheUser());
    }

    @Test
    public void aCameraNamedInThePhonesZoneHoldsThatZonesOffset() throws Exception {
        // The default zone is swapped only around building and saving the naming screen. It is
        // restored in finally, so a failure cannot leave Chicago set for other tests in the same
        // JVM.
        TimeZone phoneZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            NamingCameraActivity naming = Robolectric.buildActivity(NamingCameraActivity.class,
                    scanCamera("ZJCAM00000002")).setup().get();
            ((EditText) naming.findViewById(R.id.camera_input)).setText("Porch");
            naming.findViewById(R.id.next_btn).performClick();
            settle();
        } finally {
            TimeZone.setDefault(phoneZone);
        }

        // A one-element array lets the anonymous callback store the offset. It stays 0 if onError
        // runs or no callback arrives within the settle.
        int[] held = new int[1];
        ZJViewerSdk.getInstance().newDeviceInstance("ZJCAM00000002").getZoneAndTime(new IGetTimeZoneCallback() {
            @Override
            public void onSuccess(boolean dstEnable, String timeZoneDescribe, int gmtOffsetInSecond) {
                held[0] = gmtOffsetInSecond;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        settle();
        // -6 * 60 * 60 = -21600 seconds, Chicago's standard offset; the expected value is the same
        // whatever the date of the run.
        assertEquals(-6 * 60 * 60, held[0]);
    }

    @Test
    public void namingACameraThatWentOfflineEndsInAFailureAfterTheWait() throws Exception {
        NamingCameraActivity naming = Robolectric.buildActivity(NamingCameraActivity.class,
                scanCamera("ZJCAM00000002")).setup().get();
        // The camera is powered off after the naming screen has opened but before Next is clicked,
        // so only the save meets an offline camera.
        Registry.setPowered("ZJCAM00000002", false);
        settle();
        ((EditText) naming.findViewById(R.id.camera_input)).setText("Porch");
        naming.findViewById(R.id.next_btn).performClick();
        // Two settles move the clock 8 seconds in all, so a failure reported after a delay longer
        // than a single 4-second settle still raises its toast before the toast is read.
        settle();
        settle();

        assertEquals(naming.getString(R.string.device_name_save_failed), ShadowToast.getTextOfLatestToast());
    }
}
