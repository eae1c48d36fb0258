/*
 * Tests the live screen of a multi-camera group against two bound cameras. Setup builds the SDK
 * manager, registers and signs in, binds both cameras to one group, and opens the home screen.
 * openGroup saves one LitePal row per slot for group "g1" and opens GroupLiveVideoActivity1 with
 * that uuid. drawFrames makes each attached tile's renderer draw once by calling onDrawFrame
 * directly, then lets 20 seconds of looper time pass. Tile state is read through inTile, which
 * maps slots 1 to 4 onto the four tile containers.
 */
package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.ui.activity.SelectDeviceActivity;

import org.litepal.LitePal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import app.grouplive.TwoVideoUiHelper;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The live screen of a multi-screen group: its cameras side by side. */
@RunWith(RobolectricTestRunner.class)
public class GroupLiveVideoTest {

    /**
     * Slots are 1-based and take cameras in this order: slot 1 shows index 0, and slot 2 shows
     * index 1.
     */
    private static final String[] CAMERAS = {"ZJCAM00000001", "ZJCAM00000002"};

    @Before
    public void signedInWithTwoCameras() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // The app's SDK manager starts the SDK and keeps the cameras' presence states.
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
        // Each step waits two seconds of looper time, so the SDK's callbacks land before the next
        // step uses the signed-in user.
        settle(2);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle(2);
        // createGroup returns the group id that both bind calls use.
        String groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        for (String camera : CAMERAS) {
            Registry.bind(groupId, camera);
        }
        settle(2);
        // The home screen is opened once and is not kept by the test.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle(2);
    }

    private static void settle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A saved group of the two cameras in slots 1 and 2, opened on its live screen. */
    private GroupLiveVideoActivity1 openGroup() {
        return openGroup(CAMERAS.length);
    }

    /** A saved group of the first count cameras in slots 1 and up, opened on its live screen. */
    private GroupLiveVideoActivity1 openGroup(int count) {
        // Writes one row per slot, all sharing uuid "g1" and name "Outside"; selectNum is the
        // 1-based slot. A count of 1 leaves slots 2 to 4 empty, which the empty-tile test needs.
        for (int slot = 1; slot <= count; slot++) {
            LocalDataGroupBean row = new LocalDataGroupBean();
            row.setUuid("g1");
            row.setGroupName("Outside");
            row.setDeviceID(CAMERAS[slot - 1]);
            row.setOwner(true);
            row.setSelectNum(slot);
            row.save();
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupLiveVideoActivity1.class).putExtra("uuid", "g1");
        GroupLiveVideoActivity1 screen = Robolectric.buildActivity(GroupLiveVideoActivity1.class, open).setup().get();
        // After one second the first tile's loading view is still up; the first test checks this
        // before any frame is drawn.
        settle(1);
        return screen;
    }

    /** Each playing tile draws a frame as the GL thread would; then waits past the 15 s no-frame timer. */
    private static void drawFrames(GroupLiveVideoActivity1 screen) {
        for (String camera : CAMERAS) {
            TwoVideoUiHelper tile = screen.getCurrentSelectVideo(camera);
            // Tiles that are not found, have no render view, or whose view is detached are
            // skipped, so only tiles on screen draw.
            ZJMediaRenderView view = tile == null ? null : tile.getRenderView();
            if (view != null && view.getParent() != null) {
                // The render view's inner player and its GL renderer are reached by field name.
                // onDrawFrame is called on the test thread with a null GL object, where the GL
                // thread would normally call it.
                Object player = ReflectionHelpers.getField(view, "mediaRenderView");
                ((GLSurfaceView.Renderer) ReflectionHelpers.getField(player, "glRenderer")).onDrawFrame(null);
            }
        }
        // Twenty seconds runs past the 15-second no-frame timer, so a tile that had drawn nothing
        // would already show its failure.
        settle(20);
    }

    private static View inTile(GroupLiveVideoActivity1 screen, int slot, int id) {
        // slot is 1-based, so slot 1 reads index 0; values outside 1 to 4 throw
        // ArrayIndexOutOfBoundsException.
        int[] tiles = {R.id.group_tile1, R.id.group_tile2, R.id.group_tile3, R.id.group_tile4};
        return screen.findViewById(tiles[slot - 1]).findViewById(id);
    }

    @Test
    public void bothCamerasPlaySideBySide() {
        GroupLiveVideoActivity1 screen = openGroup();
        assertEquals(View.VISIBLE, inTile(screen, 1, R.id.tile_loading).getVisibility());
        drawFrames(screen);

        // Both playing tiles hide loading, failure and offline views. Slot 3, with no camera,
        // shows the add-device image.
        for (int slot = 1; slot <= 2; slot++) {
            assertEquals(View.GONE, inTile(screen, slot, R.id.tile_loading).getVisibility());
            assertEquals(View.GONE, inTile(screen, slot, R.id.connect_fail_view).getVisibility());
            assertEquals(View.GONE, inTile(screen, slot, R.id.online_video).getVisibility());
        }
        assertEquals(View.VISIBLE, inTile(screen, 3, R.id.added_device_img).getVisibility());
        assertEquals("Outside", ((android.widget.TextView) screen.findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void tilesShownAgainKeepPlayingPastTheNoFrameTimer() {
        GroupLiveVideoActivity1 screen = openGroup();
        // Leaving the screen and coming back starts each tile's stream again.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause then resume through Instrumentation runs just those two lifecycle callbacks on the
        // activity, without stopping it.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        settle(1);
        drawFrames(screen);

        for (int slot = 1; slot <= 2; slot++) {
            assertEquals(View.GONE, inTile(screen, slot, R.id.connect_fail_view).getVisibility());
            assertEquals(View.GONE, inTile(screen, slot, R.id.tile_loading).getVisibility());
        }
    }

    @Test
    public void anOfflineCameraShowsItsStateInItsTile() {
        // The second camera is powered off before the group opens. Two seconds let that state
        // reach the app, so only its tile shows the offline view.
        Registry.setPowered(CAMERAS[1], false);
        settle(2);
        GroupLiveVideoActivity1 screen = openGroup();

        assertEquals(View.VISIBLE, inTile(screen, 2, R.id.online_video).getVisibility());
        assertEquals(View.GONE, inTile(screen, 1, R.id.online_video).getVisibility());
    }

    @Test
    public void theTappedTileTakesSnapshotRecordsSoundsAndGoesFullScreen() {
        // The storage state is set to mounted before opening, for the snapshot and recording steps
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GroupLiveVideoActivity1 screen = openGroup();
        drawFrames(screen);
        View picture = screen.getCurrentSelectVideo(CAMERAS[0]).getRenderView();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at (5,5) form a tap on the first camera's picture. This
        // makes it the current device that the buttons below act on.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(1);
        assertEquals(CAMERAS[0], screen.getCurrentDeviceId());

        screen.findViewById(R.id.capture_imgBtn).performClick();
        settle(1);
        // Each capture leaves exactly one non-empty file in its folder, found through
        // FileUtil.getSubDir.
        File[] pictures = FileUtil.getSubDir("app_cache/local/picture").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);

        screen.findViewById(R.id.record_imgBtn).performClick();
        // Records for three seconds before the recording layout is checked; stopping hides the
        // layout and leaves one video file.
        settle(3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.group_recording_layout).getVisibility());
        screen.findViewById(R.id.record_imgBtn).performClick();
        settle(1);
        assertEquals(View.GONE, screen.findViewById(R.id.group_recording_layout).getVisibility());
        File[] videos = FileUtil.getSubDir("app_cache/local/video").listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);

        screen.findViewById(R.id.sound_imgBtn).performClick();
        // The sound button reads as selected straight after the click, with no settle.
        assertTrue(screen.findViewById(R.id.sound_imgBtn).isSelected());

        screen.findViewById(R.id.fullScreen_imgBtn).performClick();
        // Full screen shows up as the requested orientation switching to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    /**
     * The same down-then-up tap as above, followed by one second of settling.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(1);
    }

    @Test
    public void anEmptyTileTakesACameraPickedForIt() {
        GroupLiveVideoActivity1 screen = openGroup(1);
        // Slot 2 is empty because only one camera was saved; tapping its add image starts the
        // picker with position 2.
        tap(inTile(screen, 2, R.id.added_device_img));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectDeviceActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("position", 0));

        SelectDeviceActivity picker = Robolectric.buildActivity(SelectDeviceActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The list is measured at 480×800 and laid out by hand, since
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 1 is chosen and option_tv confirms. The picker's result code and intent are then
        // handed to the group screen as its result.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.option_tv).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(1);

        // The group now has two saved rows, and slot 2 hides its add image and plays the second
        // camera.
        assertEquals(2, LitePal.where("uuid = ?", "g1").find(LocalDataGroupBean.class).size());
        assertEquals(View.GONE, inTile(screen, 2, R.id.added_device_img).getVisibility());
        assertEquals(CAMERAS[1], screen.getCurrentSelectVideo(CAMERAS[1]).getDeviceId());
    }
}
