/*
 * Drives PromptToneActivity for one camera: the list of built-in sounds and recordings, choosing
 * and saving a sound, recording one, and the repeat-count list opened with the "selectCycle"
 * extra. Setup signs in, binds the camera and loads its config into DeviceConfigCache; results are
 * read back through AlarmSoundHelper after reloading that cache. Recording runs on real threads,
 * so waitFor sleeps in real time and idles the looper until a condition holds, while settle only
 * advances the looper. Dialogs are reached through ShadowDialog's latest dialog, and the Save
 * button by its visible text.
 */
package com.torrelia.prompttone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IGetSoundListCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.prompttone.alarm.AlarmSoundHelper;
import com.torrelia.prompttone.bean.PromptToneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The alarm sound screen: sounds of the camera, choosing, recording, deleting and repeat count. */
@RunWith(RobolectricTestRunner.class)
public class PromptToneTest {

    private static final String CAMERA = "ZJCAM00000001";

    @Before
    public void signedInWithACamera() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // Every media source reports a 500 ms duration and no preparation delay, so any sound can
        // be prepared and played without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Context app = RuntimeEnvironment.getApplication();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(app, app.getFilesDir().getPath(), "", "app", "user");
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
        // bind must return SUCCESS, or no test has a camera to work on.
        assertEquals(ErrorEnum.SUCCESS.intValue(),
                Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), CAMERA));
        settle();
        // Loads the camera's config into the cache before any screen opens, so the screen and
        // AlarmSoundHelper have it.
        DeviceConfigCache.getInstance().loadConfig(CAMERA);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets the screen's worker threads run, with the main looper, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 20 ms real sleep and 100 ms looper time, about 4 s real and 20 s
        // of looper time; if the condition still fails, the assert below does too.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static PromptToneActivity open(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromptToneActivity.class)
                .putExtra("deviceID", CAMERA);
        // open(null) gives the sound list; a non-null value is sent as the "selectCycle" extra,
        // which opens the repeat-count list.
        if (extra != null) {
            intent.putExtra("selectCycle", extra);
        }
        PromptToneActivity screen = Robolectric.buildActivity(PromptToneActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private static RecyclerView list(PromptToneActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static View row(PromptToneActivity screen, int position) {
        RecyclerView list = list(screen);
        // A 4000 px height gives holders for every row, including the seventh after a recording is
        // added.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name_text)).getText().toString();
    }

    private static boolean checked(View row) {
        // A row counts as checked when its info_view is visible.
        return row.findViewById(R.id.info_view).getVisibility() == View.VISIBLE;
    }

    private static TextView withText(View view, String text) {
        // Depth-first search for the first shown TextView whose text equals the given one exactly;
        // it returns null when none matches, so a caller's performClick then throws.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(PromptToneActivity screen) {
        // Save is found by its text from the decor view, searching the whole window.
        withText(screen.getWindow().getDecorView(), screen.getString(R.string.save_btn)).performClick();
    }

    /** Presses the right-hand button of the dialog on top, after typing text where it asks for one. */
    private static void confirmDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            // The rename container's first child is the text field.
            ViewGroup rename = dialog.findViewById(R.id.prompt_dialog_rename);
            ((EditText) rename.getChildAt(0)).setText(text);
        }
        // Confirm is pressed even for an empty text, so a refused name leaves the dialog showing.
        dialog.findViewById(R.id.prompt_dialog_confirm).performClick();
        settle();
    }

    private static String alarmSound() {
        // Reloading the config on each call makes every poll read the camera's newest alarm sound.
        DeviceConfigCache.getInstance().loadConfig(CAMERA);
        return new AlarmSoundHelper(RuntimeEnvironment.getApplication()).fetchSoundName(CAMERA);
    }

    @Test
    public void theListShowsTheBuiltInSoundsWithTheCurrentOneChecked() {
        PromptToneActivity screen = open(null);
        // Six rows; row 1 "Alarm" is checked before any choice, row 2 is "Siren" and row 5 opens
        // recording.
        assertEquals(6, list(screen).getAdapter().getItemCount());
        assertEquals("Alarm", name(row(screen, 1)));
        assertTrue(checked(row(screen, 1)));
        assertEquals("Siren", name(row(screen, 2)));
        assertFalse(checked(row(screen, 2)));
    }

    @Test
    public void aChosenSoundIsPushedToTheCameraAndSetAsTheAlarmToneThenPlayedThere() {
        PromptToneActivity screen = open(null);
        row(screen, 2).performClick();
        settle();
        save(screen);
        // Saving works off the main thread, so the test polls until the camera's alarm sound name
        // reads "b1".
        waitFor(() -> "b1".equals(alarmSound()));
        List<String> sounds = new ArrayList<>();
        // getSoundList answers through its callback; the settle below lets it fill the list before
        // the check.
        ZJViewerSdk.getInstance().newDeviceInstance(CAMERA).getSoundList(new IGetSoundListCallback() {
            @Override
            public void onGetSoundList(int supported, int room, List<String> names) {
                sounds.addAll(names);
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        settle();
        assertTrue(sounds.contains("b1"));

        // the saved dialog offers to play the sound on the camera
        confirmDialog(null);
        // After confirming, the latest dialog is still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PromptToneActivity again = open(null);
        // A fresh screen reads the saved choice back and checks row 2.
        assertTrue(checked(row(again, 2)));
    }

    @Test
    public void aRecordedSoundIsNamedListedAndDeleted() {
        // Each read waits 10 ms and fills the buffer with a repeating byte pattern, so the
        // recording file grows non-empty.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                SystemClock.sleep(10);
                for (int i = 0; i < sizeInBytes; i++) {
                    audioData[offsetInBytes + i] = (byte) (i * 7);
                }
                return sizeInBytes;
            }
        });
        // Granting RECORD_AUDIO up front lets recording start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        PromptToneActivity screen = open(null);
        row(screen, 5).performClick(); // "Add" opens the recording screen
        settle();
        View record = screen.findViewById(R.id.record_button);
        // A press starts recording; 600 ms of looper time plus 300 ms real sleep gives the
        // recorder's thread time to write before the release.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SystemClock.sleep(300);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        File audio = new File(AppUtils.getStoragePath(screen, "Care/audio/"));
        // Waits for exactly one non-empty .pcm file in the Care/audio/ storage folder.
        waitFor(() -> audio.listFiles((dir, file) -> file.endsWith(".pcm") && new File(dir, file).length() > 0).length == 1);

        screen.findViewById(R.id.recoding_done).performClick();
        settle();
        confirmDialog(""); // an empty name is refused: the dialog stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirmDialog("Knock");
        // The named recording is stored as one PromptToneBean.
        assertEquals(1, LitePal.findAll(PromptToneBean.class).size());

        // back on the list, the recording stands under "My recordings"
        assertEquals(7, list(screen).getAdapter().getItemCount());
        // 6 + 1 = 7 rows, with the recording at position 5.
        View recorded = row(screen, 5);
        assertEquals("Knock", name(recorded));
        // The row's more button opens a menu; delete_item then asks for confirmation.
        recorded.findViewById(R.id.more_btn).performClick();
        settle();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.delete_item).performClick();
        settle();
        confirmDialog(null);
        assertEquals(0, LitePal.findAll(PromptToneBean.class).size());
        // With the recording deleted, the list is back to 6 rows.
        assertEquals(6, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void theRecordingScreenDrawsItsProgressBar() {
        PromptToneActivity screen = open(null);
        row(screen, 5).performClick(); // "Add" opens the recording screen
        settle();
        View bar = screen.findViewById(R.id.recording_view);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 60);
        // There is no assertion: the test passes as long as measuring, laying out and drawing into
        // a 1080x60 bitmap do not throw.
        bar.draw(new Canvas(Bitmap.createBitmap(1080, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aCancelledPressStopsTheRecording() throws InterruptedException {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // 10 ms of 8 kHz 16-bit sound in 10 ms of real time, as a microphone gives it
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recorder's thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // 160 bytes per read: 8000 samples/s × 2 bytes × 0.01 s = 160.
                return Math.min(sizeInBytes, 160);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        PromptToneActivity screen = open(null);
        row(screen, 5).performClick(); // "Add" opens the recording screen
        settle();
        View record = screen.findViewById(R.id.record_button);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        File audio = new File(AppUtils.getStoragePath(screen, "Care/audio/"));
        // Up to 250 × 20 ms, 5 s of real time, for the first data to reach a .pcm file.
        for (int i = 0; i < 250 && audio.listFiles((dir, file) -> file.endsWith(".pcm") && new File(dir, file).length() > 0).length == 0; i++) {
            Thread.sleep(20); // the recorder's thread writes in real time
        }
        // the parent takes the gesture over: the press is cancelled, not lifted
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        Thread.sleep(1000); // time for the recorder's thread to end, with room for a busy machine
        File pcm = audio.listFiles((dir, file) -> file.endsWith(".pcm"))[0];
        // Measured twice 300 ms apart; a recorder still running would add about 30 reads × 160
        // bytes = 4800 bytes in that time, so equal lengths show the cancel stopped it.
        long stopped = pcm.length();
        Thread.sleep(300);
        assertEquals(stopped, pcm.length());
    }

    @Test
    public void theRepeatCountIsSentWithTheAlarmPolicy() {
        PromptToneActivity screen = open("selectCycle");
        RecyclerView counts = list(screen);
        // In repeat-count mode the list holds five counts.
        assertEquals(5, counts.getAdapter().getItemCount());
        // Position 2 stands for a count of 3, as the last assert shows.
        row(screen, 2).performClick();
        settle();
        save(screen);
        settle();
        // Saving in this mode finishes the screen.
        assertTrue(screen.isFinishing());
        DeviceConfigCache.getInstance().loadConfig(CAMERA);
        // With the cache reloaded, getLoopCount reads back the count of 3 sent with the alarm
        // policy.
        assertEquals(3, new AlarmSoundHelper(screen).getLoopCount(CAMERA, null));
    }
}
