/*
 * Drives the help-and-feedback screen through a real sign-in. Setup clears cached static state,
 * registers and signs in an account, and binds one camera to a new group. It then walks from the
 * home screen's user tab to the feedback screen and taps its send-log row. Both tests start from
 * the camera list that this tap opened, held in the `screen` field. One test follows the log to a
 * zipped e-mail attachment; the other leaves before the log arrives and checks the app stays up.
 */
package com.torrelia.care.viewer.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.framwork.system.AppUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Help and feedback, opened from the user tab: a camera's log is collected, zipped and handed to an e-mail app. */
@RunWith(RobolectricTestRunner.class)
public class SendLogTest {

    /**
     * Set by sendLogOpened to the feedback activity after its send-log row is tapped; both tests
     * read the log list from it.
     */
    private HelpAndFeedbackActivity screen;

    @Before
    public void sendLogOpened() {
        // FileProvider keeps the folders of the first app it served; each test's app has its own
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        // LogExporter keeps the first app's folders too
        org.robolectric.util.ReflectionHelpers.setStaticField(com.torrelia.framwork.utiles.LogExporter.class, "instance", null);
        // These resets run before the SDK is set up again, so each test begins without an earlier
        // test's user or cameras.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // The second argument gives the SDK the test app's files folder path.
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        // Registration and sign-in both answer through this callback, which drops the result.
        // Success is only seen through later steps, such as the camera row showing up.
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        // createGroup returns the new group's id, which bind uses to attach the single camera. The
        // settle that follows lets the app see the binding before the home screen loads.
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), "ZJCAM00000001");
        settle();
        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        // The user tab is selected before the feedback row is clicked. The feedback click only
        // records an intent, so the next line builds that activity by hand.
        home.findViewById(R.id.tab_user_tv).performClick();
        home.findViewById(R.id.feedback_layout).performClick();
        screen = Robolectric.buildActivity(HelpAndFeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.send_log_layout).performClick();
        settle();
    }

    /**
     * Advances the main looper's clock two seconds and runs whatever falls due, so queued
     * callbacks land before the next step.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly,
     * returning null when none does. It reaches a button by its label rather than by id.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition checks the type on every pass, so a view that is not a group ends the
        // search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCamerasLogIsZippedAndOfferedToAnEmailApp() throws Exception {
        // The list holds two items; position 1 is the bound camera's row, and its subtitle carries
        // the camera's name.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View cameraRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Front door", ((TextView) cameraRow.findViewById(R.id.subtitle_tv)).getText().toString());

        // Tapping the row asks for that camera's log; after settling, the row's status reads the
        // success string.
        cameraRow.performClick();
        settle();
        assertEquals(screen.getString(R.string.success),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status_tv)).getText().toString());

        // The chooser is not started at once after the click. The loop below sleeps in real time
        // as well as idling the looper, for at most 100 rounds of 50 ms (about 5 seconds), until a
        // started intent appears.
        withText(screen.getWindow().getDecorView(), screen.getString(R.string.send)).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and the attachment travels under
        // EXTRA_STREAM as a URI whose path ends in the zip's name.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(attachment.getPath().endsWith("deviceLog.zip"));

        // The zip is then opened from the app's internal log folder; its entries must include the
        // camera's log under a folder named for the camera id.
        File zip = new File(AppUtils.getInternalPath(screen) + "/log/deviceLog/deviceLog.zip");
        List<String> names = new ArrayList<>();
        for (Object header : new ZipFile(zip).getFileHeaders()) {
            names.add(((FileHeader) header).getFileName());
        }
        // names.toString() is the failure message, so a failing run lists the entries the zip did
        // hold.
        assertTrue(names.toString(), names.contains("deviceLog/ZJCAM00000001/ZJCAM00000001.log"));
    }

    @Test
    public void leavingBeforeACamerasLogArrivesKeepsTheAppRunning() {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The row is tapped and the screen is left with no settle in between, so the camera's
        // answer can only arrive after back is pressed.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // back to help and feedback before the camera has sent its log
        screen.onBackPressed();
        // Settling after back lets any late log callback run; the test passes if nothing throws
        // and the feedback screen's view is still found.
        settle();
        assertNotNull(screen.findViewById(R.id.send_log_layout));
    }
}
