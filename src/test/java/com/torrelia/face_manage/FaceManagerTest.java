/*
 * Exercises the face manager screen end to end on Robolectric. Setup registers and signs in an
 * account through the viewer SDK, binds one camera to a new group, then opens FaceManagerActivity
 * for that camera, which starts with two unnamed samples of one picture each. Tests act only
 * through views: row() lays the list out so view holders exist, faces() reads every row, name()
 * edits one row's label, and checkInEditList() enters edit mode and ticks rows. Each action is
 * followed by settle(), so posted callbacks and SDK replies land before the next step or
 * assertion.
 */
package com.torrelia.face_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.care.viewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Face management: the camera's face samples and the names (labels) they are sorted into. */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerTest {

    /**
     * Passed both to Registry.bind and as the activity's "deviceId" extra; the two must match so
     * the screen lists the faces of the camera the account actually owns.
     */
    private static final String CAMERA = "ZJCAM00000001";

    private FaceManagerActivity screen;

    @Before
    public void openTheFacesOfACamera() {
        // Static state is reset before each test so registrations, groups and media from an
        // earlier test do not carry over.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // Reports external storage as mounted, so code that checks Environment's storage state
        // sees it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // Initialized before any getUserInstance call below, with the app's files directory as its
        // path.
        sdk.init(app, app.getFilesDir().getPath(), "", "app", "user");
        // Outcomes are not checked in the callbacks; the bind assertion that follows needs a
        // signed-in user, so it is what exposes a failed registration or login.
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        // Settling between the calls lets registration finish on the main looper before login
        // starts.
        settle();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        // bind returns an error code; comparing it with SUCCESS stops the test here instead of
        // later as a confusing empty face list.
        assertEquals(ErrorEnum.SUCCESS.intValue(),
                Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), CAMERA));
        settle();
        // setup() runs create, start and resume; the following settle lets the face list load.
        screen = Robolectric.buildActivity(FaceManagerActivity.class,
                new Intent(app, FaceManagerActivity.class).putExtra("deviceId", CAMERA)).setup().get();
        settle();
    }

    private static void settle() {
        // idleFor advances the paused main looper's clock by two seconds and runs every task due
        // in that window, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.face_list);
        // The list is not laid out on its own here; an exact 1080x2000 measure and layout creates
        // holders for the rows that fit, and a row beyond that height would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // A position without a holder yields null here, so the call throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names in the list, each with its number of pictures. */
    private List<String> faces() {
        RecyclerView list = screen.findViewById(R.id.face_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(i);
            // Joins the name and count texts, e.g. "Unnamed" and "1 pictures" give "Unnamed 1
            // pictures".
            names.add(((TextView) row.findViewById(R.id.face_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.face_count)).getText());
        }
        return names;
    }

    private void name(int position, String name) {
        // Clicking a row in the plain list opens the name editor; right_tv is the title bar's
        // right-hand action, which saves the name.
        row(position).performClick();
        settle();
        ((EditText) screen.findViewById(R.id.face_name_edit)).setText(name);
        screen.findViewById(R.id.right_tv).performClick();
        settle();
    }

    private void checkInEditList(int... positions) {
        // In the list, right_tv switches to edit mode, where a row click toggles its check instead
        // of opening the editor; the callers settle after pressing merge or delete.
        screen.findViewById(R.id.right_tv).performClick();
        settle();
        for (int position : positions) {
            row(position).performClick();
        }
    }

    @Test
    public void theSamplesAreListedWithTheirPictures() {
        assertEquals(List.of("Unnamed 1 pictures", "Unnamed 1 pictures"), faces());
        // The extra settle gives the asynchronous picture load time before the drawable is read.
        settle(); // the pictures come from the camera
        ImageView picture = row(0).findViewById(R.id.face_image);
        // The cast fails if the row still holds a drawable of another type.
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void aSampleIsNamedAndTheNameChanged() {
        name(0, "Ann");
        // Naming replaces the label in place: row 0 stays first and row 1 stays unnamed.
        assertEquals(List.of("Ann 1 pictures", "Unnamed 1 pictures"), faces());
        name(0, "Anna");
        assertEquals(List.of("Anna 1 pictures", "Unnamed 1 pictures"), faces());
    }

    @Test
    public void twoNamesAreMergedIntoOneNamedOnce() {
        name(0, "Ann");
        name(1, "Annie");
        assertEquals(List.of("Ann 1 pictures", "Annie 1 pictures"), faces());
        // Both named faces are ticked, which the merge button needs.
        checkInEditList(0, 1);
        screen.findViewById(R.id.merge_btn).performClick();
        settle();
        // the merged face is named next, once: Save leads back to the edit list showing the name
        ((EditText) screen.findViewById(R.id.face_name_edit)).setText("Anna");
        screen.findViewById(R.id.right_tv).performClick();
        settle();
        // The right action reading face_done shows the screen returned to the edit list, not to
        // the plain list.
        assertEquals(screen.getString(R.string.face_done), ((TextView) screen.findViewById(R.id.right_tv)).getText().toString());
        // Only the name prefix is checked here; the row text is the failure message.
        assertTrue(faces().get(0), faces().get(0).startsWith("Anna "));
        screen.findViewById(R.id.right_tv).performClick(); // done: back to the list
        settle();
        // Leaving edit mode shows a single face holding both pictures, 1 + 1 = 2.
        assertEquals(List.of("Anna 2 pictures"), faces());
    }

    @Test
    public void aDeletedNameLeavesItsSampleUnnamed() {
        name(0, "Ann");
        checkInEditList(0);
        screen.findViewById(R.id.delete_btn).performClick();
        settle();
        // Only the label goes: the sample stays and the list is back to two unnamed rows.
        assertEquals(List.of("Unnamed 1 pictures", "Unnamed 1 pictures"), faces());
    }
}
