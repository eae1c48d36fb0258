/*
 * Robolectric tests of the message tab and the event screens reached from it, run with native
 * graphics so pictures can be drawn and their pixels read. Setup mounts external storage, clears
 * Accounts, Registry and ShadowNativeMedia, signs a user in and binds FRONT_DOOR and GARDEN into a
 * Home group. Events come from watch, which opens a live stream. The tests then open screens
 * through open, pick filters with choose, and inspect rows, adapters and drawables. Streams and
 * screens opened this way are recorded in two lists that the @After method tears down.
 */
package com.torrelia.care.viewer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.view.DropDownMenu;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.ap.direct.ApDirectMessageActivity;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.care.viewer.timeLine.TimeLineActivity_;
import com.torrelia.framwork.utiles.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The message tab: the cameras' events of the day, their filters, pictures and details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    /**
     * Camera ids bound in setup; FRONT_DOOR is expected to show by the name "Front door".
     */
    private static final String FRONT_DOOR = "ZJCAM00000001";
    private static final String GARDEN = "ZJCAM00000002";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> streams = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signedInWithTwoCameras() {
        // the phone's storage, where the app reads the pictures it downloads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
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
        // Both cameras are bound to the returned group id. The settle after the binds lets their
        // work finish before any test opens a screen.
        String home = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(home, FRONT_DOOR);
        Registry.bind(home, GARDEN);
        settle();
    }

    /**
     * Streams are closed before the screens are destroyed.
     */
    @After
    public void stopWatchingAndClose() {
        for (int handle : streams) {
            ZJViewerSdk.getInstance().getStreamInstance().closeStream(handle);
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The controller is recorded before the settle, so the screen is still torn down if work run
     * by the settle throws.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        settle();
        return controller.get();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for work on other threads (Glide) as well as the main loop. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Watches the camera live: on opening the stream it sees motion, an event it reports. */
    private void watch(String camera) {
        // The settle lets the camera's motion event reach the SDK before the caller opens any
        // list.
        streams.add(ZJViewerSdk.getInstance().getStreamInstance().openLiveStream(camera, 0, 0));
        settle();
    }

    /** The home screen on its message tab. */
    private View messageTab() {
        CareMainActivity home = open(CareMainActivity.class, null);
        home.findViewById(R.id.tab_message_tv).performClick();
        settle();
        // The fragment is found by a tag equal to its class name; if it is missing, this line
        // throws.
        return home.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView();
    }

    /** Picks item of the drop-down under tab (0 device, 1 event type, 2 day). */
    private static void choose(View tab, int menu, int item) {
        DropDownMenu dropDown = tab.findViewById(R.id.dropDownMenu);
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(menu * 2).performClick();
        ViewGroup popups = (ViewGroup) ((ViewGroup) dropDown.getChildAt(2)).getChildAt(2);
        ((ListView) popups.getChildAt(menu)).performItemClick(null, item, item);
        settle();
    }

    private static ListView events(View tab) {
        return tab.findViewById(R.id.message_listview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A camera picture (a grey gradient), not the plain placeholder. */
    private static boolean showsPicture(ImageView image) {
        Drawable shown = image.getDrawable();
        if (shown == null) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 32, 18);
        shown.draw(new Canvas(drawn));
        return drawn.getPixel(2, 2) != drawn.getPixel(29, 15);
    }

    @Test
    public void theMessageTabShowsTodaysCameraEventsWithTheirPictures() {
        watch(FRONT_DOOR);
        View tab = messageTab();
        ListView list = events(tab);
        assertEquals(1, list.getAdapter().getCount());
        // getChildAt reads a laid-out row, which exists because setup made the screen visible and
        // the settle ran.
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string.alarm_motion_detect_label), text(row, R.id.message_type_tv));
        assertEquals("Front door detected motion.", text(row, R.id.message_info_tv));
        assertTrue(showsPicture(row.findViewById(R.id.message_thumbnail_iv)));
    }

    @Test
    public void theEventsCanBeNarrowedToACameraAndAnEventType() {
        watch(FRONT_DOOR);
        watch(GARDEN);
        View tab = messageTab();
        assertEquals(2, events(tab).getAdapter().getCount());

        // Item 2 of the device menu leaves only GARDEN's event.
        choose(tab, 0, 2);
        assertEquals(1, events(tab).getAdapter().getCount());
        assertEquals(GARDEN, ((EventBean) events(tab).getAdapter().getItem(0)).getDeviceId());

        // With GARDEN still picked, item 2 of the event-type menu matches none of its events, so
        // the list gives way to the empty view and its no-message tip.
        choose(tab, 1, 2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noneMessageView).getVisibility());
        assertEquals(app.getString(R.string.message_no_message_tips), text(tab, R.id.none_message_tv));
    }

    @Test
    public void aNewEventOfACameraRefreshesTheList() {
        View tab = messageTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noneMessageView).getVisibility());

        // The stream is opened while the tab is already showing, so the row must arrive through
        // the tab's own refresh rather than a reopen.
        watch(GARDEN);
        assertEquals(View.VISIBLE, events(tab).getVisibility());
        assertEquals(1, events(tab).getAdapter().getCount());
    }

    @Test
    public void aCameraDayOutsideItsCloudStorageCannotBeShown() {
        watch(FRONT_DOOR);
        View tab = messageTab();
        choose(tab, 0, 1);
        // pulled up at the end of the list: the day before, which the camera has no cloud storage for
        View refresh = tab.findViewById(R.id.refreshLayout);
        // A synthetic drag on the refresh layout: down at y 400, then up at y 100 50 ms later, a
        // 300-pixel upward pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noneMessageView).getVisibility());
        assertEquals(app.getString(R.string.message_cant_query_tips), text(tab, R.id.none_message_tv));
    }

    /** Opens the details of the listed event of camera. */
    private MessageDetailsActivity details(ListView list, String camera) {
        // Scans until the first listed event of camera. The loop has no bound, so the camera must
        // have a listed event.
        int i = 0;
        while (!camera.equals(((EventBean) list.getAdapter().getItem(i)).getDeviceId())) {
            i++;
        }
        // Clicking with the child at index i assumes row i is on screen.
        list.performItemClick(list.getChildAt(i), i, i);
        Intent opened = shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Opened through open, so the details screen is closed in @After.
        return open(MessageDetailsActivity.class, opened);
    }

    @Test
    public void anEventsDetailsShowItsPictureAndOfferCloudVideoOrItsPurchase() {
        // Only FRONT_DOOR gets a cloud package, so its details lead to playback while GARDEN's
        // lead to the purchase screen.
        Accounts.buyCloudPackage(Accounts.currentUserId(), FRONT_DOOR, 2);
        watch(FRONT_DOOR);
        watch(GARDEN);
        ListView list = events(messageTab());
        MessageDetailsActivity details = details(list, FRONT_DOOR);
        assertTrue(showsPicture(details.findViewById(R.id.event_image_iv)));
        assertEquals("Front door", text(details.getWindow().getDecorView(), R.id.device_name_tv));

        details.findViewById(R.id.view_event_btn).performClick();
        Intent playback = shadowOf(details).getNextStartedActivity();
        assertEquals(TimeLineActivity_.class.getName(), playback.getComponent().getClassName());
        assertEquals(1003, playback.getIntExtra("time_line_mode", 0));

        MessageDetailsActivity unpaid = details(list, GARDEN);
        unpaid.findViewById(R.id.view_event_btn).performClick();
        assertEquals(CloudBuyActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAnEventsDetailsBeforeItsPictureArrivesStartsNoFrameLoop() {
        watch(FRONT_DOOR);
        ListView list = events(messageTab());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
        // not setup(): its visible() runs the main loop, where the camera's pictures come
        ActivityController<MessageDetailsActivity> screen = Robolectric.buildActivity(MessageDetailsActivity.class, opened).create().start().resume();
        screen.get().findViewById(R.id.back_layout).performClick();
        screen.pause().stop().destroy();
        settle();
        // The screen's handler is read directly. After destroy and a 2-second settle, it must hold
        // no message with what 1000.
        assertFalse(screen.get().handler.hasMessages(1000));
    }

    @Test
    public void theCalendarMarksTheDaysThatHoldEventsWithinCloudStorage() {
        watch(GARDEN);
        // 2 * 86400000 ms puts this event 48 hours back. The calendar, read by reflection and
        // keyed by yyyyMMdd, is expected to mark only today and not that older day.
        Registry.addEvent(GARDEN, System.currentTimeMillis() - 2 * 86400000L, EventType.MOTION.intValue());
        Map<String, ?> marked = ReflectionHelpers.getField(messageTab().findViewById(R.id.calendar_view), "schemes");
        assertEquals(Collections.singleton(TimeUtils.formatDate("yyyyMMdd", new Date())), marked.keySet());
    }

    @Test
    public void theEventsKeptOnTheCamerasCardShowWithPicturesInApMode() throws InterruptedException {
        watch(FRONT_DOOR);
        // The AP-mode screen gets the camera only through the deviceId extra.
        FragmentActivity ap = open(ApDirectMessageActivity.class,
                new Intent(app, ApDirectMessageActivity.class).putExtra("deviceId", FRONT_DOOR));
        ListView list = ap.findViewById(R.id.message_listview);
        assertEquals(1, list.getAdapter().getCount());
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.message_thumbnail_iv);
        // The thumbnail is loaded on other threads, so this polls the drawable instead of using a
        // fixed settle. The next assertion fails if the picture never showed.
        settleUntil(() -> showsPicture(thumbnail));
        assertTrue(showsPicture(thumbnail));
        assertNotEquals(View.GONE, thumbnail.getVisibility());
    }
}
