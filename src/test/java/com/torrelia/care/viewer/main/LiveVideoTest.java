/*
 * Drives a camera's live video screen under Robolectric. Each test signs in and binds one camera.
 * open() then taps the first row of the home list and replays the started intent into
 * LiveVideoActivity_, through a controller kept in a field for later configuration changes.
 * Playback is imitated by calling the GL renderer's onDrawFrame directly, which is reached by
 * reflection through the render view's mediaRenderView and glRenderer fields. Results are read
 * back through SDK calls, the Registry's camera info, reflected SDK fields and files under the
 * album folders. settle(n) advances the main looper by n simulated seconds, which is what lets the
 * screen's timers fire.
 */
package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IPTZStatusCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.torrelia.care.view.RockerView;
import com.torrelia.care.viewer.user.LocalAlbumActivity;
import com.torrelia.care.viewer.user.VideoListActivity;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The live view of a camera, opened from the home list. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    /**
     * One camera id and one id the tests treat as a fisheye lamp camera, both used as given.
     */
    private static final String CAMERA = "ZJCAM00000001";
    private static final String FISHEYE = "ZJCAM00000006";
    /**
     * Set by open(). aFisheyeCameraPlaysInVrModes needs it to send configurationChange to the
     * running activity.
     */
    private ActivityController<LiveVideoActivity_> controller;

    @Before
    public void signedInWithACamera() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", IGNORED);
        settle(2);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", IGNORED);
        settle(2);
        // Mounted external storage and the RECORD_AUDIO grant are set up front, so that snapshots,
        // recordings and talking are not stopped by a storage check or a permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static void bind(String deviceId) {
        // Each call creates a new "Home" group; the bind result is not checked.
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), deviceId);
        settle(1);
    }

    private static final IResultCallback IGNORED = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    /**
     * Advances simulated time. Long waits such as 16 or 20 seconds let delayed timers on the
     * screen fire, or show that they were cancelled.
     */
    private static void settle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the camera in the home list and starts the screen that opens. */
    private LiveVideoActivity_ open() {
        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle(1);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Tapping the row itself, rather than its more button, is what starts the live screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveVideoActivity_.class.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume; the controller is kept for later lifecycle calls.
        controller = Robolectric.buildActivity(LiveVideoActivity_.class, intent).setup();
        settle(1);
        return controller.get();
    }

    private static Object player(View renderView) {
        // Reads a private field by its name. Renaming that field breaks these tests at run time,
        // not at compile time.
        return ReflectionHelpers.getField(renderView, "mediaRenderView");
    }

    /** Draws one frame as the GL thread would. */
    private static void drawFrame(View renderView) {
        // Calling onDrawFrame on the test thread takes the place of the GL thread delivering a
        // frame. The GL10 argument is null, so this works only as long as the renderer does not
        // use it.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(player(renderView), "glRenderer");
        renderer.onDrawFrame(null);
        settle(1);
    }

    private LiveVideoActivity_ openPlaying() {
        LiveVideoActivity_ live = open();
        drawFrame(live.findViewById(R.id.hmMediaRenderView));
        return live;
    }

    /** Waits for work the screen hands to a background thread and its answer on the main thread. */
    private static void awaitBackground(java.util.function.BooleanSupplier done) {
        // Polls up to 100 times, each time sleeping 50 ms of real time and then settling one
        // simulated second. This gives background threads real time to finish and lets their
        // posted answer run. After about 5 real seconds it gives up without failing, so the
        // caller's assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(50);
            settle(1);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event is recycled once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle(1);
    }

    private static int panOf(String deviceId) {
        // The one-element array lets the anonymous callback store the level. It stays -1 when
        // onError runs or no answer arrives within the settle.
        int[] pan = {-1};
        ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getPTZStatus(new IPTZStatusCallback() {
            @Override
            public void onSuccess(int level) {
                pan[0] = level;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        settle(1);
        return pan[0];
    }

    /** The talk stream the SDK's audio engine pushes to the camera, 0 when none. */
    private static int talkStream() {
        // AudioDevice is loaded by name through the test's class loader, and the pushStreamId of
        // its singleton is read reflectively.
        Object audio = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                LiveVideoTest.class.getClassLoader(), "com.evlevio.smarthome.viewer.business.impl.AudioDevice"), "getInstance");
        return ReflectionHelpers.getField(audio, "pushStreamId");
    }

    private static File[] album(String folder) {
        // listFiles returns null when the folder does not exist, so the length checks that follow
        // would throw instead of failing cleanly.
        return FileUtil.getSubDir(folder).listFiles();
    }

    @Test
    public void theFirstFrameEndsTheWaitAndCancelsTheFailureTimer() {
        bind(CAMERA);
        LiveVideoActivity_ live = open();
        // Before any frame is drawn the spinner shows; one drawn frame must hide it.
        assertEquals(View.VISIBLE, live.findViewById(R.id.loading_progressbar).getVisibility());
        drawFrame(live.findViewById(R.id.hmMediaRenderView));
        assertEquals(View.GONE, live.findViewById(R.id.loading_progressbar).getVisibility());
        // Twenty seconds pass. The failure view staying gone shows that the first frame cancelled
        // the timer, whereas the offline test sees that view after 16 seconds.
        settle(20);
        assertEquals(View.GONE, live.findViewById(R.id.connect_fail_view).getVisibility());
        assertEquals("Front door", ((android.widget.TextView) live.findViewById(R.id.camera_name)).getText().toString());
    }

    @Test
    public void theQualityButtonSwitchesBetweenHdAndSd() {
        bind(CAMERA);
        LiveVideoActivity_ live = openPlaying();
        View video = live.findViewById(R.id.hmMediaRenderView);
        Object renderer = ReflectionHelpers.getField(player(video), "glRenderer");
        // The renderer's videoHandle is read before switching and must change afterwards, so the
        // check covers the stream handle and not only the label.
        int before = ReflectionHelpers.getField(renderer, "videoHandle");
        TextView quality = live.findViewById(R.id.current_quality_tv);
        String label = quality.getText().toString();
        live.findViewById(R.id.quality_btn_ll).performClick();
        settle(1);
        assertNotEquals(label, quality.getText().toString());
        assertNotEquals(before, (int) ReflectionHelpers.getField(renderer, "videoHandle"));
        // A second press brings back the first label, showing that the button toggles between two
        // qualities.
        live.findViewById(R.id.quality_btn_ll).performClick();
        settle(1);
        assertEquals(label, quality.getText().toString());
    }

    @Test
    public void theRockerTurnsTheCamera() {
        bind(CAMERA);
        LiveVideoActivity_ live = openPlaying();
        RockerView rocker = live.findViewById(R.id.rocker_view);
        int pan = panOf(CAMERA);
        // Presses at 45% of the width left of centre and releases at the centre. Example: with a
        // width of 200 the press lands at x 10, and the right-hand press later lands at x 190. The
        // left push must lower the pan level, and the matching right push must restore the
        // starting value.
        float x = rocker.getWidth() / 2f;
        float y = rocker.getHeight() / 2f;
        touch(rocker, MotionEvent.ACTION_DOWN, x - rocker.getWidth() * 0.45f, y);
        touch(rocker, MotionEvent.ACTION_UP, x, y);
        assertTrue(panOf(CAMERA) < pan);
        touch(rocker, MotionEvent.ACTION_DOWN, x + rocker.getWidth() * 0.45f, y);
        touch(rocker, MotionEvent.ACTION_UP, x, y);
        assertEquals(pan, panOf(CAMERA));
    }

    @Test
    public void holdingTheMicTalksAndTheSoundButtonMutes() {
        bind(CAMERA);
        LiveVideoActivity_ live = openPlaying();
        // The mic button only shows the mic layout. Talking starts on a long press of mic_image
        // and must stop on ACTION_UP, which sets the talk stream back to 0.
        live.findViewById(R.id.mic_imgBtn).performClick();
        View mic = live.findViewById(R.id.mic_image);
        assertEquals(View.VISIBLE, live.findViewById(R.id.mic_layout).getVisibility());
        mic.performLongClick();
        settle(1);
        assertNotEquals(0, talkStream());
        touch(mic, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(0, talkStream());
        // playAudio is read directly as a field, and one press of the sound button must invert it.
        boolean sound = live.playAudio;
        live.findViewById(R.id.sound_imgBtn).performClick();
        assertEquals(!sound, live.playAudio);
    }

    @Test
    public void aSnapshotGoesToTheAlbumAndShowsThere() {
        bind(CAMERA);
        LiveVideoActivity_ live = openPlaying();
        // The capture finishes on a background thread, so the prompt is awaited by polling rather
        // than after a single settle.
        live.findViewById(R.id.capture_imgBtn).performClick();
        View prompt = live.findViewById(R.id.record_capture_prompt_layout);
        awaitBackground(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.client_save_photo_suc_tips),
                ((TextView) live.findViewById(R.id.record_capture_prompt_label)).getText().toString());
        // After one capture exactly one picture must exist, so the folder has to be empty when the
        // test starts.
        assertEquals(1, album("app_cache/local/picture").length);
        // The prompt's look action starts VideoListActivity. Clicking item 0 there must put a
        // drawable into video_list_picture.
        live.findViewById(R.id.record_capture_prompt_look).performClick();
        Intent look = shadowOf(live).getNextStartedActivity();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, look).setup().get();
        ListView files = list.findViewById(R.id.video_list);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        assertNotNull(((ImageView) list.findViewById(R.id.video_list_picture)).getDrawable());
    }

    @Test
    public void aRecordingGoesToTheAlbumAndPlaysThere() {
        bind(CAMERA);
        LiveVideoActivity_ live = openPlaying();
        // The first click starts recording and shows recording_rl. Three simulated seconds pass
        // before the second click stops it.
        live.findViewById(R.id.record_imgBtn).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.recording_rl).getVisibility());
        settle(3);
        live.findViewById(R.id.record_imgBtn).performClick();
        settle(1);
        assertEquals(View.GONE, live.findViewById(R.id.recording_rl).getVisibility());
        assertEquals(live.getString(R.string.client_save_video_suc_tips),
                ((TextView) live.findViewById(R.id.record_capture_prompt_label)).getText().toString());
        File[] videos = album("app_cache/local/video");
        assertEquals(1, videos.length);
        // A non-empty file shows that data was actually written during recording.
        assertTrue(videos[0].length() > 0);

        // The recording is also reached through the local album's video entry. The first list item
        // must be the file's name, and clicking it must show the player with a positive streamId.
        LocalAlbumActivity albums = Robolectric.buildActivity(LocalAlbumActivity.class).setup().get();
        albums.findViewById(R.id.relayout_time_loacal_video).performClick();
        Intent intent = shadowOf(albums).getNextStartedActivity();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView files = list.findViewById(R.id.video_list);
        assertEquals(videos[0].getName(), files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        settle(1);
        View player = list.findViewById(R.id.video_list_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue((int) ReflectionHelpers.getField(player(player), "streamId") > 0);
    }

    @Test
    public void aClosedCameraIsTurnedOnFromTheLiveScreen() {
        bind(CAMERA);
        // The camera is closed through the SDK before the screen opens, so the screen starts with
        // the closed overlay showing.
        ZJViewerSdk.getInstance().newDeviceInstance(CAMERA).setCameraOpenFlag(false, IGNORED);
        settle(1);
        LiveVideoActivity_ live = open();
        assertEquals(View.VISIBLE, live.findViewById(R.id.device_close_rl).getVisibility());
        SwitchCompat on = live.findViewById(R.id.device_switch);
        // The switch is pressed before it is checked, so the change arrives the way a finger would
        // make it rather than as a bare setChecked.
        on.setPressed(true);
        on.setChecked(true);
        settle(2);
        assertEquals(View.GONE, live.findViewById(R.id.device_close_rl).getVisibility());
        assertTrue(Registry.camInfo(CAMERA).isCameraOpenFlag());
    }

    @Test
    public void theInfraredPanelSwitchesTheNightVision() {
        bind(CAMERA);
        LiveVideoActivity_ live = openPlaying();
        live.findViewById(R.id.infrared_imgBtn).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.infrared_setting).getVisibility());
        // ir_close_10 must hide the panel, clear irAuto and add the TIME_DNSET_1 time policy.
        // Choosing auto afterwards must set irAuto, set the camera's IR mode to AUTO and remove
        // that policy.
        live.findViewById(R.id.ir_close_10).performClick();
        settle(2);
        assertEquals(View.GONE, live.findViewById(R.id.infrared_setting).getVisibility());
        assertFalse(live.irAuto);
        assertTrue(hasPolicy(DefaultPolicyIDEnum.TIME_DNSET_1.intValue()));
        live.findViewById(R.id.infrared_imgBtn).performClick();
        live.findViewById(R.id.ir_auto).performClick();
        settle(2);
        assertTrue(live.irAuto);
        assertEquals(IRModeEnum.AUTO.intValue(), Registry.camInfo(CAMERA).getCurIRWorkMode().intValue());
        assertFalse(hasPolicy(DefaultPolicyIDEnum.TIME_DNSET_1.intValue()));
    }

    @Test
    public void theLightPanelSwitchesTheLampCameraToInfrared() {
        // The lamp panel is tested on the FISHEYE id, and open() is enough here; no frame is
        // drawn.
        bind(FISHEYE);
        LiveVideoActivity_ live = open();
        live.findViewById(R.id.light_imgBtn).performClick();
        View panel = live.findViewById(R.id.new_light_setting);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.light_ir).performClick();
        settle(2);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(IRModeEnum.IR.intValue(), Registry.camInfo(FISHEYE).getCurIRWorkMode().intValue());
    }

    private static boolean hasPolicy(int policyId) {
        // Searches the SDK's time policies by id, always for CAMERA rather than for a camera
        // passed in.
        List<TimePolicyBean> policies = ZJViewerSdk.getInstance().newPolicyInstance(CAMERA).getTimePolicyInfo();
        for (TimePolicyBean policy : policies) {
            if (policy.getPolicyId() == policyId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFisheyeCameraPlaysInVrModes() {
        bind(FISHEYE);
        LiveVideoActivity_ live = open();
        assertEquals(View.VISIBLE, live.findViewById(R.id.fish_zoom_layout).getVisibility());
        Object player = player(live.findViewById(R.id.hmMediaRenderView));
        // In portrait the player must be in SideHemisphereCamber mode, and after rotation in
        // SideHemisphereEx.
        assertEquals(VRMode.SideHemisphereCamber, ReflectionHelpers.getField(player, "vrMode"));
        Configuration land = new Configuration(live.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // setQualifiers makes resources resolve to landscape, and configurationChange delivers the
        // new configuration through the controller. The assertions afterwards still use the same
        // live and player objects.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(land);
        settle(1);
        assertEquals(View.VISIBLE, live.findViewById(R.id.land_screen_rl).getVisibility());
        assertEquals(VRMode.SideHemisphereEx, ReflectionHelpers.getField(player, "vrMode"));
    }

    @Test
    public void anOfflineCameraShowsTheFailureAndReconnects() {
        bind(CAMERA);
        // The camera is powered off before the screen opens, so the connection fails; 16 settled
        // seconds let connect_fail_view appear.
        Registry.setPowered(CAMERA, false);
        settle(1);
        LiveVideoActivity_ live = open();
        settle(16);
        View failed = live.findViewById(R.id.connect_fail_view);
        assertEquals(View.VISIBLE, failed.getVisibility());
        Registry.setPowered(CAMERA, true);
        settle(1);
        // Tapping the failure view retries once power is back. One drawn frame must then hide both
        // the failure view and the spinner.
        failed.performClick();
        settle(1);
        drawFrame(live.findViewById(R.id.hmMediaRenderView));
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.loading_progressbar).getVisibility());
    }
}
