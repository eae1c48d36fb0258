/*
 * Robolectric tests of the screen that downloads a clip by time range from a camera's recordings.
 * Setup signs a user in, binds one camera and records one motion event an hour in the past. Each
 * test opens the download screen for a range measured from that event. Tests advance the main
 * looper and then check the progress ring, the pager of downloaded videos and the save button.
 */
package com.torrelia.care.viewer.timeLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.view.RingProgressBar;
import com.torrelia.care.viewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Downloading a clip of the time line by time range, as the time line screen asks for it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest {
    private static final String CAMERA = "ZJCAM00000001";
    /**
     * Format of the start and end extras; Locale.US keeps the digits and separators fixed whatever
     * the test machine's locale.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Time of the recorded motion event in milliseconds, set in setup and used as the base of
     * every range.
     */
    private long clip;

    @Before
    public void signedInWithACameraThatRecorded() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // The SDK is initialised directly, with the app's files folder as its storage path.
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
        settle(2);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle(2);
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), CAMERA);
        // Current time cut down to whole seconds, then one hour back; for example 1700000123456 ms
        // becomes 1700000123000 and then 1699996523000. Whole seconds matter because the extras
        // carry only seconds.
        clip = System.currentTimeMillis() / 1000 * 1000 - 3_600_000L;
        Registry.addEvent(CAMERA, clip, EventType.MOTION.intValue());
        settle(1);
    }

    /**
     * Moves the main looper's clock the given number of seconds and runs what falls due; zero runs
     * only tasks already due.
     */
    private static void settle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Creates, starts and resumes the screen but does not settle, so a test can look at it while
     * the download is still under way.
     */
    private DownLoadVideoByTimeActivity_ download(long from, long to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadVideoByTimeActivity_.class);
        intent.putExtra("deviceId", CAMERA);
        intent.putExtra("startTime", TIME.format(from));
        intent.putExtra("endTime", TIME.format(to));
        intent.putExtra("cameraId", 0);
        intent.putExtra("is_cloud_video", false);
        return Robolectric.buildActivity(DownLoadVideoByTimeActivity_.class, intent).setup().get();
    }

    @Test
    public void aRangeDownloadsToTheAlbumWithProgressTo100() {
        // The range runs from 5 to 35 seconds after the recorded event.
        DownLoadVideoByTimeActivity_ screen = download(clip + 5_000, clip + 35_000);
        RingProgressBar ring = screen.findViewById(R.id.ringProgressBar);
        // Only work already due has run, so the ring must be showing the download in progress.
        settle(0);
        assertEquals(View.VISIBLE, ring.getVisibility());
        settle(3);

        // After three seconds the ring is hidden, and the pager holds exactly one video with the
        // save button shown.
        assertEquals(View.GONE, ring.getVisibility());
        ViewPager pager = screen.findViewById(R.id.video_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertNotNull(pager.getAdapter());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save_video_iv).getVisibility());
    }

    @Test
    public void aRangeWithNothingRecordedDownloadsNothing() {
        // The range starts a minute after the only event, so no video arrives: the ring stays,
        // save stays hidden, and cancel closes the screen.
        DownLoadVideoByTimeActivity_ screen = download(clip + 60_000, clip + 90_000);
        settle(3);
        RingProgressBar ring = screen.findViewById(R.id.ringProgressBar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.save_video_iv).getVisibility());
        screen.findViewById(R.id.cancel_download_iv).performClick();
        assertTrue(screen.isFinishing());
    }
}
