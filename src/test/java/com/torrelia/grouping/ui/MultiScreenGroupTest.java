/*
 * Tests building multi-screen groups. Setup signs in, binds two cameras to a "Home" group, opens
 * CareMainActivity and then MoreScreenGroupActivity without extras. The group screen swaps step
 * fragments in content_layout: pickBothCameras ticks both cameras and moves to naming, and
 * confirmName types a name and confirms. A created group is kept in LitePal as one
 * LocalDataGroupBean per camera plus one DeviceGroup, all keyed by the uuid the screen passes to
 * CareMainActivity; the home activity stays alive so its list can be checked and it can start the
 * rename screen.
 */
package com.torrelia.grouping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.data.entity.DeviceGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Making a multi-screen group: pick cameras, name the group. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenGroupTest {

    /**
     * Replaced in aGroupIsRenamed by a screen opened in rename mode.
     */
    private MoreScreenGroupActivity screen;
    private CareMainActivity home;
    /**
     * Kept so removeDevice can take cameras out of the group they were bound to.
     */
    private String homeGroupId;

    @Before
    public void signedInWithTwoCameras() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // Initialized before any getUserInstance call below.
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        // Outcomes are ignored here; the later camera-count assert depends on registration, login
        // and binding having worked.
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
        homeGroupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(homeGroupId, "ZJCAM00000001");
        Registry.bind(homeGroupId, "ZJCAM00000002");
        settle();
        // Home is built before the group screen and kept, so tests can read its list and use it as
        // the rename Intent's context.
        home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        // Opened without extras, which starts the screen on picking cameras for a new group.
        screen = Robolectric.buildActivity(MoreScreenGroupActivity.class).setup().get();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // 480x800 is enough for holders of both camera rows and the group row on the home list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Makes the group of both cameras named "Outside" and returns its uuid. */
    private String makeGroup() {
        pickBothCameras();
        confirmName("Outside");
        // The uuid extra on the activity the screen starts is the new group's key in LitePal.
        return shadowOf(screen).getNextStartedActivity().getStringExtra("uuid");
    }

    private Fragment shown() {
        // Looked up afresh on every call because each step replaces the fragment in
        // content_layout.
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /** Picks both cameras and goes on to naming with the title bar's next step. */
    private void pickBothCameras() {
        RecyclerView list = laidOut(shown().getView().findViewById(R.id.recycler_view));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Picking order matters: the first camera picked gets selectNum 1 and the second 2, as
        // twoCamerasMakeANamedGroup asserts.
        first.performClick();
        second.performClick();
        settle();
        // The title bar is reached by position, the first child of the fragment's root, and its
        // third child is the next-step action; moving either in the layout changes what these
        // lines click.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) shown().getView()).getChildAt(0);
        titleBar.getChildAt(2).performClick();
        settle();
    }

    private void confirmName(String name) {
        ((EditText) shown().getView().findViewById(R.id.group_name_et)).setText(name);
        shown().getView().findViewById(R.id.confirm_btn).performClick();
        settle();
    }

    @Test
    public void twoCamerasMakeANamedGroup() {
        pickBothCameras();
        confirmName("Outside");

        Intent back = shadowOf(screen).getNextStartedActivity();
        // A successful create starts CareMainActivity with the group's uuid.
        assertEquals(CareMainActivity.class.getName(), back.getComponent().getClassName());
        String uuid = back.getStringExtra("uuid");
        List<LocalDataGroupBean> rows = LitePal.where("uuid = ?", uuid).find(LocalDataGroupBean.class);
        // One row per camera; selectNum keeps the pick order 1 and 2, and each row carries the
        // group name.
        assertEquals(2, rows.size());
        assertEquals("ZJCAM00000001", rows.get(0).getDeviceID());
        assertEquals(1, rows.get(0).getSelectNum());
        assertEquals("ZJCAM00000002", rows.get(1).getDeviceID());
        assertEquals(2, rows.get(1).getSelectNum());
        assertEquals("Outside", rows.get(1).getGroupName());
        // Exactly one DeviceGroup exists for the uuid.
        assertEquals(1, LitePal.where("uuid = ?", uuid).find(DeviceGroup.class).size());

        // The home list shows the group after the cameras; tapping it opens the group's live screen.
        RecyclerView list = laidOut(home.findViewById(R.id.recycler_view));
        // Two camera rows plus the group row make 3, with the group last at position 2; home was
        // built before the group existed and shows it without being reopened.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        // The live screen is identified by its class name string.
        assertEquals("com.torrelia.care.viewer.main.GroupLiveVideoActivity1", live.getComponent().getClassName());
        assertEquals(uuid, live.getStringExtra("uuid"));
    }

    @Test
    public void aGroupIsRenamed() {
        String uuid = makeGroup();
        // The uuid and groupName extras put the screen in rename mode, with the name field
        // prefilled from groupName.
        Intent rename = new Intent(home, MoreScreenGroupActivity.class).putExtra("uuid", uuid).putExtra("groupName", "Outside");
        // Reassigning screen makes shown() and confirmName act on the rename screen.
        screen = Robolectric.buildActivity(MoreScreenGroupActivity.class, rename).setup().get();
        settle();
        assertEquals("Outside", ((EditText) shown().getView().findViewById(R.id.group_name_et)).getText().toString());
        confirmName("Garden side");

        // Every row of the group carries the new name, not just one.
        for (LocalDataGroupBean row : LitePal.where("uuid = ?", uuid).find(LocalDataGroupBean.class)) {
            assertEquals("Garden side", row.getGroupName());
        }
    }

    @Test
    public void camerasLeavingTheAccountLeaveTheGroupThenTheGroupGoes() {
        String uuid = makeGroup();
        // Removing a camera from the account drops its row from the group; camera 1's row remains.
        Registry.removeDevice(homeGroupId, "ZJCAM00000002");
        settle();
        List<LocalDataGroupBean> rows = LitePal.where("uuid = ?", uuid).find(LocalDataGroupBean.class);
        assertEquals(1, rows.size());
        assertEquals("ZJCAM00000001", rows.get(0).getDeviceID());

        Registry.removeDevice(homeGroupId, "ZJCAM00000001");
        settle();
        // Once the last camera is gone, the group's DeviceGroup is removed too.
        assertEquals(0, LitePal.where("uuid = ?", uuid).find(DeviceGroup.class).size());
    }

    @Test
    public void anEmptyNameIsRefused() {
        pickBothCameras();
        confirmName("");

        // An empty name keeps the screen on the naming fragment and stores no group.
        assertTrue(shown() instanceof com.torrelia.grouping.ui.select.UpdateGroupNameFragment);
        assertEquals(0, LitePal.findAll(DeviceGroup.class).size());
    }
}
