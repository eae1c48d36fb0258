/*
 * Exercises the home screen's device list under Robolectric. Before each test a fresh user is
 * registered and signed in. Each test then binds a camera into a group, starts CareMainActivity
 * and inspects the RecyclerView rows. The helpers build on one another: homeWithCamera builds the
 * screen, openMenu taps a row's more button and returns the newest dialog, and choose clicks one
 * option in that dialog and returns the activity it started. Work the screen posts to the main
 * looper runs only inside settle, so settle must follow every step whose result is checked.
 */
package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.setting.DeviceSettingActivity;
import com.torrelia.care.viewer.share.ShareDeviceMainActivity;
import com.torrelia.care.viewer.timeLine.TimeLineActivity_;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.data.entity.DeviceGroup;
import com.torrelia.grouping.ui.MoreScreenGroupActivity;

import app.grouping.data.DeviceGroupManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The home screen's device list. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void signedIn() {
        // Clears the static account, registry and native media state so that no test sees users or
        // devices left behind by an earlier one.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // The SDK is initialised with the app's files directory before any user call is made; the
        // three trailing strings are passed as they stand.
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        // Results are not read through this callback; the assertion after login checks Accounts
        // instead.
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        // Registration comes first and login second, and each is followed by settle so its queued
        // work runs before the next call. The login depends on the account registered just before
        // it.
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        // Fails in setup when login left no current user, so a later assertion failure cannot be
        // mistaken for a list problem.
        assertNotNull(Accounts.currentUserId());
    }

    private static void settle() {
        // Runs the main-looper tasks due within two simulated seconds. With Robolectric's paused
        // looper, posted and delayed work would otherwise never execute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theDeviceListShowsTheUsersCameraOnline() {
        // Creates a group named "Home" for the signed-in user and binds the camera into it. bind
        // returns an SDK error code, which is compared with SUCCESS.
        String groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        assertEquals(ErrorEnum.SUCCESS.intValue(), Registry.bind(groupId, "ZJCAM00000001"));
        settle();

        // setup() drives the activity through create, start and resume, and then makes it visible
        // so that the list is attached; the settle that follows lets the device data arrive.
        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The list must hold exactly one row, the bound camera. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out, hence the assertNotNull.
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("Front door", ((TextView) row.itemView.findViewById(R.id.device_name_tv)).getText().toString());
        assertEquals(home.getString(R.string.online_label),
                ((TextView) row.itemView.findViewById(R.id.device_state_tv)).getText().toString());
    }

    /** The home screen with the user's camera bound. */
    private static CareMainActivity homeWithCamera() {
        // The same binding as in the first test, but the return code is not checked here.
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), "ZJCAM00000001");
        settle();
        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        return home;
    }

    /** Taps the "more" button of the list's row at position and gives the menu it opens. */
    private static Dialog openMenu(CareMainActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The position must belong to a laid-out row; otherwise findViewHolderForAdapterPosition
        // returns null and this line throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.device_more_btn).performClick();
        // Takes the most recently shown dialog, which is the menu opened by the click.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * option is a view id inside the menu dialog. Returns the intent the click started, or null
     * when the option starts no activity, as the cloud option does below.
     */
    private static Intent choose(CareMainActivity home, int position, int option) {
        openMenu(home, position).findViewById(option).performClick();
        settle();
        // getNextStartedActivity consumes the intent, so each call to choose sees only what its
        // own click started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aCamerasMenuOpensItsTimeLinesSharingAndSettings() {
        CareMainActivity home = homeWithCamera();
        // The SD card option must start TimeLineActivity_ with a time_line_mode extra of 1002 and
        // the camera's id.
        Intent sdCard = choose(home, 0, R.id.sdcard_but);
        assertEquals(TimeLineActivity_.class.getName(), sdCard.getComponent().getClassName());
        assertEquals(1002, sdCard.getIntExtra("time_line_mode", 0));
        assertEquals("ZJCAM00000001", sdCard.getStringExtra("deviceId"));

        // no cloud package: the purchase is offered instead of the cloud time line
        assertNull(choose(home, 0, R.id.cloud_but));
        // The purchase offer replaces the menu as the latest dialog; its message must equal the
        // buy-cloud string resource.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.device_more_buy_cloud_tips), shadowOf(offer).getMessage().toString());

        assertEquals(ShareDeviceMainActivity.class.getName(), choose(home, 0, R.id.share_but).getComponent().getClassName());
        assertEquals(DeviceSettingActivity.class.getName(), choose(home, 0, R.id.setting_but).getComponent().getClassName());
    }

    @Test
    public void aGroupsMenuRenamesAndDeletesTheGroup() {
        // Saves a local group row and a DeviceGroup that share the uuid "g1" under the current
        // username, before the screen starts. The list then holds 2 rows, and the group is
        // expected at position 1.
        LocalDataGroupBean row = new LocalDataGroupBean();
        row.setUuid("g1");
        row.setGroupName("Outside");
        row.setDeviceID("ZJCAM00000001");
        row.setSelectNum(1);
        row.save();
        DeviceGroup group = new DeviceGroup();
        group.setUserName(DeviceGroupManager.getCurrentUsername());
        group.setUuid("g1");
        group.save();
        CareMainActivity home = homeWithCamera();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        Intent rename = choose(home, 1, R.id.reset_name);
        assertEquals(MoreScreenGroupActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("g1", rename.getStringExtra("uuid"));
        // The rename intent is replayed into a real MoreScreenGroupActivity, and its confirm
        // button saves the name typed into the field.
        MoreScreenGroupActivity renaming = Robolectric.buildActivity(MoreScreenGroupActivity.class, rename).setup().get();
        ((TextView) renaming.findViewById(R.id.group_name_et)).setText("Porch");
        renaming.findViewById(R.id.confirm_btn).performClick();
        settle();
        // Forces a measure and layout at 480 by 800 so that the list rebinds its rows. Without
        // this, the holder at position 1 can be stale or null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Porch", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.device_name_tv)).getText().toString());

        // The intent from the delete option is not checked; the row count must drop from 2 to 1.
        choose(home, 1, R.id.delete_group);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A camera picture (a grey gradient), not the plain placeholder. */
    private static boolean showsPicture(ImageView image) {
        Drawable shown = image.getDrawable();
        // Draws the drawable into a 32 by 18 bitmap and compares pixels near opposite corners,
        // (2,2) and (29,15). A flat placeholder gives equal pixels there, while a gradient gives
        // different ones.
        Bitmap drawn = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 32, 18);
        shown.draw(new Canvas(drawn));
        return drawn.getPixel(2, 2) != drawn.getPixel(29, 15);
    }

    /**
     * NATIVE graphics mode makes Canvas really paint pixels, which showsPicture needs in order to
     * compare two of them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCamerasRowShowsItsPicture() {
        CareMainActivity home = homeWithCamera();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertTrue(showsPicture(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_screenshot_iv)));
    }
}
