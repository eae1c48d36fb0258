/*
 * Robolectric tests of the firmware flow for an older camera. Setup reports a connected Wi-Fi
 * network, signs a user in, binds the older camera and starts the main screen. One test opens the
 * LAN search from the help screen and checks its empty result. Another walks check, download and
 * upgrade, each screen built from the intent the one before started. A third checks the answer for
 * a camera that needs no upgrade.
 */
package com.torrelia.care.viewer.upgrade.oldDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.user.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Firmware of an older camera, from the help screen: LAN search, version check, download, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class OldFirmwareTest {

    /**
     * Serial of the older camera; after upgrading, Registry must report its version as 1.2.0.0.
     */
    private static final String OLD_CAM = "ZJCAM00000005";

    @Before
    public void signedInWithAnOldCamera() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // The active network is reported as a connected Wi-Fi network before any screen starts.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        // Register and log-in run back to back with one settle after both, so both queued results
        // run before the group is created.
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), OLD_CAM);
        settle();
        // The main screen is started once and settled before any test opens a firmware screen.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();
    }

    private static void settle() {
        // Moves the main looper's clock three seconds and runs everything due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theLanSearchOpensFromHelpAndReportsWhatItFound() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.update_old_device_rl).performClick();
        Intent open = shadowOf(help).getNextStartedActivity();
        // The search screen is built from the intent the help screen's row started.
        SearchLiveyesDeviceActivity_ search = Robolectric.buildActivity(SearchLiveyesDeviceActivity_.class, open).setup().get();

        search.findViewById(R.id.search_device_btn).performClick();
        settle();
        // With no device found, the empty view shows and the search button's text turns into the
        // retry label.
        assertEquals(View.VISIBLE, search.findViewById(R.id.none_device_view).getVisibility());
        assertEquals(search.getString(R.string.lansearch_no_device_retry_btn),
                ((TextView) search.findViewById(R.id.search_device_btn)).getText().toString());
    }

    @Test
    public void anOldCameraIsCheckedDownloadedAndUpgradedWithProgress() {
        // upgrade_old_device marks the check screen as part of the older-camera flow.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OldCheckVersionActivity.class)
                .putExtra("deviceId", OLD_CAM).putExtra("upgrade_old_device", true);
        OldCheckVersionActivity check = Robolectric.buildActivity(OldCheckVersionActivity.class, open).setup().get();
        settle();
        // A newer version is reported for this camera, so its new-version icon shows.
        assertEquals(View.VISIBLE, check.findViewById(R.id.new_version_iv).getVisibility());

        check.findViewById(R.id.start_download_btn).performClick();
        // getNextStartedActivity consumes each started intent, so every step reads the intent of
        // the click just made.
        Intent next = shadowOf(check).getNextStartedActivity();
        OldDownLoadFirmwareActivity download = Robolectric.buildActivity(OldDownLoadFirmwareActivity.class, next).setup().get();
        settle();
        // After one settle the download reads 100% and the upgrade button is shown.
        assertEquals("100%", ((TextView) download.findViewById(R.id.download_progress_tv)).getText().toString());
        assertEquals(View.VISIBLE, download.findViewById(R.id.start_upgrade_btn).getVisibility());

        download.findViewById(R.id.start_upgrade_btn).performClick();
        next = shadowOf(download).getNextStartedActivity();
        OldUpgradeFirmwareActivity upgrade = Robolectric.buildActivity(OldUpgradeFirmwareActivity.class, next).setup().get();
        settle();
        assertEquals("100%", ((TextView) upgrade.findViewById(R.id.upgrade_progress_tv)).getText().toString());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgrade_success_group).getVisibility());
        // The upgrade reaches Registry, which now reports the camera's version as 1.2.0.0.
        assertEquals("1.2.0.0", Registry.deviceInfo(OLD_CAM).getDeviceVersion());
    }

    @Test
    public void aCameraOnItsLatestFirmwareIsToldSo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OldCheckVersionActivity.class)
                .putExtra("deviceId", "ZJCAM00000001");
        // The user's first group, created in setup, gets this camera before the check screen
        // starts.
        Registry.bind(Registry.groupsOf(Accounts.currentUserId()).get(0).getGroupId(), "ZJCAM00000001");
        OldCheckVersionActivity check = Robolectric.buildActivity(OldCheckVersionActivity.class, open).setup().get();
        settle();
        // No newer version exists for this camera, so the icon stays hidden and a dialog is left
        // showing instead.
        assertEquals(View.GONE, check.findViewById(R.id.new_version_iv).getVisibility());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
