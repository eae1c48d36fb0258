/*
 * Drives a camera's playback time line screen through the intent extras the message screen would
 * send. Setup signs Ann in with her camera bound, its configuration loaded and three events
 * recorded: two on day and one on otherDay. open builds the screen from a device id, name, mode
 * and given time, then gives it three seconds. Tests read the shown texts and, through
 * ReflectionHelpers, the calendar's marks, the time line's record list and the renderer. Because
 * Robolectric runs no GL thread, drawFrame calls the renderer's onDrawFrame itself after letting
 * simulated time pass. pickInCalendar taps a date by working out its cell in the month grid.
 */
package com.torrelia.care.viewer.timeLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.framwork.cache.DeviceConfigCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The playback time line of a camera's SD card and cloud records, opened as the message screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {
    private static final String CAMERA = "ZJCAM00000001";
    /** The day the time line opens on and an earlier one: before the current day, within a 7-day cloud package. */
    private final Calendar day = daysAgo(2);
    /**
     * Two days before day; the day between them, daysAgo(3), gets no record, which the calendar
     * test relies on.
     */
    private final Calendar otherDay = daysAgo(4);

    @Before
    public void signedInWithACameraThatRecorded() {
        // Each test starts from reset accounts, registry and media state before the SDK is
        // initialised.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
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
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        // Each SDK call is followed by looper time, so its answer has arrived before the next step
        // depends on it; the group below needs the logged-in user id.
        settle(2);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle(2);
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), CAMERA);
        // The home screen's device list loads each camera's configuration.
        DeviceConfigCache.getInstance().loadConfig(CAMERA);
        // The events are day 00:00:30 motion and day 00:05:00 human detection, so day shows a
        // count of 2, and otherDay 00:00:30 motion, a count of 1.
        Registry.addEvent(CAMERA, at(day, 0, 0, 30), EventType.MOTION.intValue());
        Registry.addEvent(CAMERA, at(day, 0, 5, 0), EventType.HUMAN_DETECT.intValue());
        Registry.addEvent(CAMERA, at(otherDay, 0, 0, 30), EventType.MOTION.intValue());
        settle(1);
    }

    private static Calendar daysAgo(int days) {
        // Keeps the current time of day; only the date moves back, and Calendar rolls the month
        // and year over when needed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    private static long at(Calendar day, int hour, int minute, int second) {
        // Cloned so the shared day and otherDay fields are never changed. For example, at(day, 0,
        // 0, 30) is 30 seconds past midnight on day. Milliseconds are zeroed so times formatted to
        // the second compare exactly.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String text(String pattern, long t) {
        // Locale.US keeps digits and separators fixed whatever the default locale, so the strings
        // match the screen's text.
        return new SimpleDateFormat(pattern, Locale.US).format(t);
    }

    private static void settle(int seconds) {
        // Advances the main looper's simulated clock by the given seconds, running each task that
        // falls due; zero runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the time line with the extras the message screen sends. */
    private TimeLineActivity_ open(long givenTime) {
        // The mode is 1002 unless a test passes another one.
        return open(1002, givenTime);
    }

    private TimeLineActivity_ open(int mode, long givenTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity_.class);
        intent.putExtra("deviceId", CAMERA);
        intent.putExtra("device_name", "Front door");
        intent.putExtra("time_line_mode", mode);
        // The given time is sent as formatted text, not as milliseconds.
        intent.putExtra("given_time", text("yyyy-MM-dd HH:mm:ss", givenTime));
        TimeLineActivity_ screen = Robolectric.buildActivity(TimeLineActivity_.class, intent).setup().get();
        // Three seconds let the screen load the day's records and events before the test reads
        // them.
        settle(3);
        return screen;
    }

    /** Lets the seconds pass, then draws one frame as the GL thread would. */
    private static void drawFrame(TimeLineActivity_ screen, int seconds) {
        settle(seconds);
        // The render view and its GL renderer are private fields reached by name; renaming either
        // field breaks these lookups.
        Object player = ReflectionHelpers.getField(screen.findViewById(R.id.hmMediaRenderView), "mediaRenderView");
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(player, "glRenderer");
        // Called with a null GL10; the tests read the current playback time only after such a
        // frame.
        renderer.onDrawFrame(null);
        // Runs the UI work the frame posted at the current moment.
        settle(0);
    }

    private static String shown(TimeLineActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDayShowsItsEventsAndTheCalendarMarksTheDaysWithRecords() {
        TimeLineActivity_ screen = open(at(day, 0, 0, 40));

        // Two events fall on day, so the label is formatted with 2.
        assertEquals(screen.getString(R.string.client_timeline_event_count_label, 2), shown(screen, R.id.event_count_tv));
        // The calendar keeps its marks in a map keyed by the date as eight-digit yyyyMMdd text.
        Map<String, ?> marks = ReflectionHelpers.getField(screen.findViewById(R.id.calendar_view), "schemes");
        assertTrue(marks.containsKey(text("yyyyMMdd", day.getTimeInMillis())));
        assertTrue(marks.containsKey(text("yyyyMMdd", otherDay.getTimeInMillis())));
        assertFalse(marks.containsKey(text("yyyyMMdd", daysAgo(3).getTimeInMillis()))); // no records that day
    }

    @Test
    public void playbackRunsFromTheGivenTimeAndPausesAndResumes() {
        TimeLineActivity_ screen = open(at(day, 0, 0, 40));
        drawFrame(screen, 2);
        String playing = shown(screen, R.id.current_time_tv);
        // Zero-padded HH:mm:ss strings of fixed width sort in time order. So this checks that
        // after 2 seconds the playhead is past 00:00:40 but still before 00:01:00.
        assertTrue(playing, playing.compareTo("00:00:40") > 0 && playing.compareTo("00:01:00") < 0);

        // The first click pauses playback.
        screen.findViewById(R.id.play_imgBtn).performClick();
        drawFrame(screen, 0);
        String paused = shown(screen, R.id.current_time_tv);
        // Three more seconds pass and a frame is drawn, yet the shown time must stay the same.
        drawFrame(screen, 3);
        assertEquals(paused, shown(screen, R.id.current_time_tv));

        // The second click resumes playback; three seconds later the time must be after the paused
        // one.
        screen.findViewById(R.id.play_imgBtn).performClick();
        drawFrame(screen, 3);
        assertTrue(shown(screen, R.id.current_time_tv).compareTo(paused) > 0);
    }

    @Test
    public void pickingAnotherDayInTheCalendarShowsAndPlaysThatDay() {
        // This extra event gives otherDay two records, the latest starting at 00:20:00.
        Registry.addEvent(CAMERA, at(otherDay, 0, 20, 0), EventType.MOTION.intValue());
        TimeLineActivity_ screen = open(at(day, 0, 0, 40));
        pickInCalendar(screen, otherDay);
        // Three seconds let the picked day's records and events load.
        settle(3);

        assertEquals(text("yyyy-MM-dd", otherDay.getTimeInMillis()), shown(screen, R.id.current_day_tv));
        assertEquals(screen.getString(R.string.client_timeline_event_count_label, 2), shown(screen, R.id.event_count_tv));
        // the day plays from its latest record, not from the time the first day opened at
        drawFrame(screen, 2);
        String playing = shown(screen, R.id.current_time_tv);
        // Playback starts at 00:20:00, so after 2 seconds the time lies strictly between 00:20:00
        // and 00:20:30.
        assertTrue(playing, playing.compareTo("00:20:00") > 0 && playing.compareTo("00:20:30") < 0);
    }

    @Test
    public void aDayPickedBeforeTheLastDayAnsweredShowsOnlyItsOwnRecords() {
        // The screen opens on otherDay, so the second pick returns to the day it opened on.
        TimeLineActivity_ screen = open(at(otherDay, 0, 0, 40));
        pickInCalendar(screen, day);
        // another day is picked before the camera answered for the first one
        pickInCalendar(screen, otherDay);
        settle(3);

        assertEquals(text("yyyy-MM-dd", otherDay.getTimeInMillis()), shown(screen, R.id.current_day_tv));
        // Only otherDay's single setup record may be in the time line; a record from day would
        // change the size or the start time.
        List<RecordBean> records = ReflectionHelpers.getField(screen.findViewById(R.id.timeLineView), "recordList");
        assertEquals(1, records.size());
        assertEquals(text("yyyy-MM-dd HH:mm:ss", at(otherDay, 0, 0, 30)), records.get(0).getStartTime());
    }

    /** Opens the calendar and taps the date in it, as a user picks a day. */
    private static void pickInCalendar(TimeLineActivity_ screen, Calendar date) {
        // The calendar button opens the month view whose title is checked next.
        screen.findViewById(R.id.timeline_calendar).performClick();
        // The calendar shows the current month or the one last picked; the date lies in it or the month before.
        if (!shown(screen, R.id.calendar_month_text).equals(String.valueOf(date.get(Calendar.MONTH) + 1))) {
            screen.findViewById(R.id.arrow_left_btn).performClick();
        }
        // The calendar view's first child is taken as the visible month page.
        View month = ((ViewGroup) screen.findViewById(R.id.calendar_view)).getChildAt(0);
        // The page is given a width of 700 px and its own natural height, then laid out and drawn
        // once, so it has cell positions before the touch arrives.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, 700, month.getMeasuredHeight());
        month.draw(new Canvas(Bitmap.createBitmap(700, month.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index in a seven-column grid starting on Sunday: the 1st's DAY_OF_WEEK minus one
        // gives the number of leading blank cells. For a month starting on a Wednesday (4), the
        // 10th is cell 3 + 9 = 12, which is column 5, row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + date.get(Calendar.DAY_OF_MONTH) - 1;
        // Only an ACTION_UP is dispatched, at the centre of the cell. For cell 12 that is x = (5 +
        // 0.5) * 100 = 550 and y = 1.5 sixths of the height: columns are 700 / 7 = 100 px wide and
        // six rows are assumed.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * 100,
                (cell / 7 + 0.5f) * month.getMeasuredHeight() / 6f, 0));
    }

    @Test
    public void aDayWithoutRecordsSaysSo() {
        // dayBefore is three days ago, a day with no event.
        Calendar dayBefore = (Calendar) day.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        TimeLineActivity_ screen = open(at(dayBefore, 12, 0, 0));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_video_rl).getVisibility());
        assertEquals(screen.getString(R.string.client_timeline_event_count_label, 0), shown(screen, R.id.event_count_tv));
    }

    @Test
    public void downloadingAtThePlayheadOpensTheDownloadOfThatClip() {
        TimeLineActivity_ screen = open(at(day, 0, 0, 40));
        screen.findViewById(R.id.timeline_menu).performClick();
        screen.findViewById(R.id.timeline_download).performClick();

        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownLoadVideoByTimeActivity_.class.getName(), download.getComponent().getClassName());
        assertEquals(CAMERA, download.getStringExtra("deviceId"));
        assertEquals(text("yyyy-MM-dd HH:mm:ss", at(day, 0, 0, 40)), download.getStringExtra("startTime"));
        // The clip starts at the playhead, 00:00:40, and ends 30 seconds later at 00:01:10.
        assertEquals(text("yyyy-MM-dd HH:mm:ss", at(day, 0, 1, 10)), download.getStringExtra("endTime"));
    }

    @Test
    public void downloadingAwayFromTheCameraWithoutACloudPackageOffersToBuyOne() throws Exception {
        TimeLineActivity_ screen = open(at(day, 0, 0, 40));
        // The Registry moves the camera to another Wi-Fi network after the screen has opened.
        Registry.joinWiFi(CAMERA, "HomeNet-Guest", "");
        screen.findViewById(R.id.timeline_menu).performClick();
        screen.findViewById(R.id.timeline_download).performClick();
        // This time no download screen starts; a dialog is shown instead.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        AlertDialog offer = null;
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; the loop keeps the
        // last matching dialog shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                offer = (AlertDialog) dialog;
            }
        }
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // The positive button starts the purchase page for a result, with the camera id as an
        // extra.
        Intent buy = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CloudBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(CAMERA, buy.getStringExtra("deviceId"));

        CloudBuyActivity page = Robolectric.buildActivity(CloudBuyActivity.class, buy).setup().get();
        WebView web = page.findViewById(R.id.cloud_buy_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://service.example:17080/wap/ncloud/"));
        // JsResult's ResultReceiver is not public API, so it is loaded by name and proxied with a
        // handler that returns null for every call. That proxy lets a JsPromptResult be built
        // reflectively.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object ignored = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (proxy, method, args) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, ignored));
        // Sends a bridge call with callback id 7 and empty JSON arguments through the page's
        // WebChromeClient, as the page's script would.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "https://jsbridge/7/getDeviceInfo?{}", "", result);
        String answer = shadowOf(web).getLastLoadedUrl();
        // The answer is loaded as a javascript: URL that calls success with the same id, 7, and
        // device information containing the camera id.
        assertTrue(answer, answer.startsWith("javascript:torrelia.success(7, ") && answer.contains(CAMERA));
    }

    @Test
    public void cloudRecordsOfEarlierDaysPlayOnlyWithACloudPackage() {
        // Opened with mode 1003 on otherDay before any package is bought, the screen shows no
        // events.
        TimeLineActivity_ unpaid = open(1003, at(otherDay, 0, 0, 40));
        assertEquals(unpaid.getString(R.string.client_timeline_event_count_label, 0), shown(unpaid, R.id.event_count_tv));
        // The first screen is finished before the package is bought and a second screen is opened.
        unpaid.finish();

        Accounts.buyCloudPackage(Accounts.currentUserId(), CAMERA, 2);
        TimeLineActivity_ screen = open(1003, at(otherDay, 0, 0, 40));
        // After the purchase the same opening shows otherDay's one event, and playback starts from
        // the given 00:00:40.
        assertEquals(screen.getString(R.string.client_timeline_event_count_label, 1), shown(screen, R.id.event_count_tv));
        drawFrame(screen, 2);
        String playing = shown(screen, R.id.current_time_tv);
        assertTrue(playing, playing.compareTo("00:00:40") > 0 && playing.compareTo("00:01:00") < 0);
    }
}
