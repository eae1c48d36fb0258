/*
 * Delivers FCM data messages to MyFirebaseMessagingService and checks the notification that
 * results and the screen it opens. The @Before step signs in, binds CAMERA to a new "Home" group,
 * clears PushHandler's static instance and creates the service. push builds the JSON under the
 * "message" key, notifications polls until one is posted, and tap fires the notification's content
 * intent and reads the start it records. One test builds GIFShowPushActivity directly from the
 * extras the handler uses, and another hands the service a new token.
 */
package com.torrelia.care.viewer.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.google.firebase.messaging.RemoteMessage;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.AlarmMsgActivity;
import com.torrelia.care.viewer.main.ViewerSdkManager;
import com.torrelia.care.viewer.push.fcm.MyFirebaseMessagingService;
import com.torrelia.care.viewer.push.mediapush.GIFShowPushActivity;
import com.torrelia.care.viewer.push.mediapush.PushHandler;
import com.torrelia.care.viewer.push.mediapush.PushRealTimeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Pushes: FCM data messages as Firebase delivers them, the notification and the screen it opens; the push token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Used as the DID of every push and as the key in the full_screen_alert preferences.
     */
    private static final String CAMERA = "ZJCAM00000001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created by buildService(...).create(), so only onCreate has run; tests call
     * onMessageReceived and onNewToken directly.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void signedInWithACamera() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // Setting PushHandler's "instance" to null keeps state left by an earlier test's pushes
        // out of this one.
        ReflectionHelpers.setStaticField(PushHandler.class, "instance", null);
        // ViewerSdkManager is obtained with the application before any ZJViewerSdk call below.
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
        // The camera is bound to a group owned by the current user, so pushes naming its DID refer
        // to a device of that account.
        Registry.bind(Registry.createGroup(Accounts.currentUserId(), "", "Home"), CAMERA);
        settle();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A push of the current format, as the push server sends it in the FCM data. */
    private void push(int ioTType, int pushFlag, String pictureUrl) {
        // Every field is a JSON string, numbers included. ioTType fills AIIoTType and pushFlag
        // fills PushFlag, and title and body are what the tests later find as the notification's
        // title and text.
        String message = "{\"media_info\":{\"Version\":\"2\",\"DID\":\"" + CAMERA + "\",\"AIIoTType\":\"" + ioTType
                + "\",\"AIIoTID\":\"0\",\"EventID\":\"0\",\"PushFlag\":\"" + pushFlag + "\",\"PictureURL\":\"" + pictureUrl
                + "\",\"Time\":\"2026-12-13 08:00:00\",\"title\":\"Front door\",\"body\":\"Something moved\"}}";
        // The JSON goes under the "message" data key of a RemoteMessage addressed to an FCM
        // sender.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message).build());
    }

    /** Waits (network calls run on other threads) until a notification is up. */
    private List<Notification> notifications() throws InterruptedException {
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tries at most 100 rounds of a 50 ms real sleep plus 50 ms of looper time, about five
        // seconds in total. If no notification appears, the returned list is empty and the
        // caller's assertions fail.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shadowOf(nm).getAllNotifications();
    }

    /** Taps the notification and returns the screen it starts. */
    private Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent records the start on the application's shadow, which is read
        // after settling.
        notification.contentIntent.send();
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMotionPushRaisesANotificationThatOpensTheAlarmScreen() throws Exception {
        // Per the expected alarm label, type 1000 with push flag 1 is shown as a motion detection.
        push(1000, 1, "");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Front door", shadowOf(shown.get(0)).getContentTitle().toString());

        Intent opened = tap(shown.get(0));
        assertEquals(AlarmMsgActivity.class.getName(), opened.getComponent().getClassName());
        AlarmMsgActivity alarm = Robolectric.buildActivity(AlarmMsgActivity.class, opened).setup().get();
        assertEquals(alarm.getString(R.string.alarm_motion_detect_label),
                ((TextView) alarm.findViewById(R.id.msg_type_text)).getText().toString());
    }

    @Test
    public void aMalformedPushIsDroppedAndTheNextOneStillNotifies() throws Exception {
        // The data is cut off in the middle of an object. Exactly one notification afterwards
        // means the bad message raised none and did not block the next push.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "{\"media_info\":{\"Version\":\"2\",\"DID\":").build());
        push(1000, 1, "");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Front door", shadowOf(shown.get(0)).getContentTitle().toString());
    }

    @Test
    public void withTheFullScreenAlertOffADoorbellPushOpensLiveVideo() throws Exception {
        // commit writes synchronously, so the false value is in place before the push is handled.
        // With it, a type 34 push opens live video for CAMERA.
        app.getSharedPreferences("full_screen_alert", Context.MODE_PRIVATE).edit().putBoolean(CAMERA, false).commit();
        push(34, 1, "");
        Intent opened = tap(notifications().get(0));
        assertEquals(PushRealTimeVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CAMERA, opened.getStringExtra("deviceId"));
    }

    @Test
    public void aGifPushWhoseGifCannotBeHadFallsBackToAPlainNotification() throws Exception {
        // Push flag 2 asks for a GIF from the picture URL. No GIF can be had from that URL, so the
        // push must end as a plain notification carrying the body text and opening the alarm
        // screen.
        push(1000, 2, "http://127.0.0.1:9/gif");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Something moved", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(AlarmMsgActivity.class.getName(), tap(shown.get(0)).getComponent().getClassName());
    }

    /** The GIF screen's extras as PushHandler.showGIF puts them. */
    private Intent gifScreen(byte[] gifs) {
        return new Intent(app, GIFShowPushActivity.class).putExtra("push_did", CAMERA).putExtra("push_title", "Front door")
                .putExtra("push_body", "Something moved").putExtra("push_time", "2026-12-13 08:00:00").putExtra("push_gifs", gifs);
    }

    @Test
    public void aGifPushWithoutFramesArrivingDuringPlaybackClosesTheGifScreen() {
        // a 4-byte header, then one frame record: its size (3) and its bytes
        byte[] oneFrame = {0, 0, 0, 0, 0, 0, 0, 3, 1, 2, 3};
        // The first payload has one frame, so the screen sets up for playback before the second
        // intent arrives.
        ActivityController<GIFShowPushActivity> gif = Robolectric.buildActivity(GIFShowPushActivity.class, gifScreen(oneFrame)).setup();
        settle();

        // newIntent hands the frameless payload to the screen that is already running, and that
        // alone is expected to finish it.
        gif.newIntent(gifScreen(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
        settle();

        assertTrue(gif.get().isFinishing());
    }

    @Test
    public void aNewTokenIsRegisteredForTheUser() {
        service.onNewToken("fcm-token-1");
        settle();
        // Only the part after the last colon is checked: it must be the token; the prefix is left
        // unchecked.
        assertTrue(Accounts.pushTarget(Accounts.currentUserId()).endsWith(":fcm-token-1"));
    }
}
