/*
 * Exercises sharing Ann's camera with Bob's account through the sharing screen and the share-ways
 * screen it opens. Setup registers both accounts, signs Ann in, creates her group with the camera
 * bound, and sets up the main screen; each test then opens the sharing screen for that group and
 * camera. Sharing by account is tried with a registered and an unknown email. Sharing by QR code
 * decodes the link shown on the QR screen, has Bob redeem it through shareDeviceByQR, then reopens
 * the sharing screen as Ann to count the listed users. Accounts, Registry and ShadowNativeMedia
 * are reset before each test and AppServer is stopped after it.
 */
package com.torrelia.care.viewer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;
import standin.web.AppServer;

/** Sharing a camera with another account, by account and by QR code, and the shared list. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

    private static final String CAMERA = "ZJCAM00000001";
    private final IResultCallback ignored = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };
    /**
     * Ann's group id, created in setup and sent as the groupId extra to every sharing screen.
     */
    private String groupId;

    @Before
    public void annOwnsACameraAndBobHasAnAccount() throws Exception {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        AppServer.start();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        sdk.getUserInstance().registerByEmail("bob@home.example", "s3cret!", ignored);
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        signIn("ann@home.example");
        groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(groupId, CAMERA);
        Robolectric.buildActivity(CareMainActivity.class).setup();
        // Gives the main screen two seconds of simulated time to finish its start-up loading.
        settle();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    private void signIn(String email) {
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail(email, "s3cret!", ignored);
        // settle only advances the simulated clock; unlike waitFor, no real time passes, so it
        // relies on answers that arrive within those two looper seconds.
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for the local web services' answers to come back to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each a 50 ms real sleep, about 5 s in all. Each sleep is followed by
        // idle(), which runs tasks already due without moving the clock.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    private ShareDeviceMainActivity openSharing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceMainActivity.class)
                .putExtra("groupId", groupId).putExtra("deviceId", CAMERA);
        return Robolectric.buildActivity(ShareDeviceMainActivity.class, intent).setup().get();
    }

    private static ShareWaysActivity openShareWays(ShareDeviceMainActivity sharing) {
        sharing.findViewById(R.id.share_device_rl).performClick();
        // The click only records the intent for the next screen. The test checks that intent's
        // class, then builds the screen from the same intent so the groupId and deviceId extras
        // reach it.
        Intent next = shadowOf(sharing).getNextStartedActivity();
        assertEquals(ShareWaysActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShareWaysActivity.class, next).setup().get();
    }

    private static void shareWith(ShareWaysActivity ways, String account) {
        ((EditText) ways.findViewById(R.id.share_account_et)).setText(account);
        ways.findViewById(R.id.share_by_account_btn).performClick();
        // Two seconds of looper time let the share request answer and the screen react before the
        // test asserts.
        settle();
    }

    private static String scan(ImageView qr) throws Exception {
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void sharedByAccountTheUserIsListed() {
        ShareDeviceMainActivity sharing = openSharing();
        // Before anyone is shared with, the empty-list placeholder is visible.
        assertEquals(View.VISIBLE, sharing.findViewById(R.id.none_share_rl).getVisibility());

        ShareWaysActivity ways = openShareWays(sharing);
        shareWith(ways, "bob@home.example");

        // A successful share closes the share-ways screen. The sharing screen underneath then
        // lists exactly one user and hides the placeholder.
        assertTrue(ways.isFinishing());
        ListView users = sharing.findViewById(R.id.share_user_listview);
        assertEquals(1, users.getAdapter().getCount());
        assertEquals(View.GONE, sharing.findViewById(R.id.none_share_rl).getVisibility());
    }

    @Test
    public void anUnknownAccountIsRefused() {
        ShareWaysActivity ways = openShareWays(openSharing());
        shareWith(ways, "nobody@home.example");

        // A refused account leaves the screen open and shows the request-failed string as the
        // latest toast.
        assertFalse(ways.isFinishing());
        assertEquals(ways.getString(R.string.warnning_request_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedByQrCodeTheUserWhoScansIsListed() throws Exception {
        ShareWaysActivity ways = openShareWays(openSharing());
        ways.findViewById(R.id.share_by_qrcode_btn).performClick();
        // The QR screen is built from the intent the button recorded, so it receives the same
        // extras.
        Intent next = shadowOf(ways).getNextStartedActivity();
        ShareByQrCodeActivity qrScreen = Robolectric.buildActivity(ShareByQrCodeActivity.class, next).setup().get();
        ImageView qr = qrScreen.findViewById(R.id.qrcode_iv);
        // The QR image is filled in only after the server answers, so the test polls until a
        // drawable is present.
        waitFor(() -> qr.getDrawable() != null);
        String link = scan(qr);
        // The decoded link must start with the share service's temp/links path and end with
        // flag=20; the link is the failure message.
        assertTrue(link, link.startsWith("https://share-api.example:17080/temp/links/") && link.endsWith("flag=20"));

        // Bob's app takes the scanned link up, then Ann looks at the camera's shared list.
        signIn("bob@home.example");
        // One-element array so the callback can raise a flag that the waitFor lambda can read.
        boolean[] joined = new boolean[1];
        ZJViewerSdk.getInstance().getUserInstance().shareDeviceByQR(link, new IResultCallback() {
            @Override
            public void onSuccess() {
                joined[0] = true;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        waitFor(() -> joined[0]);
        // waitFor returns without failing once its rounds run out, so the flag is asserted
        // separately.
        assertTrue(joined[0]);
        // Ann signs back in before the list is checked, since the sharing screen shows the
        // signed-in user's camera.
        signIn("ann@home.example");

        // A new sharing screen is opened so that its list is loaded after Bob has joined.
        ListView users = openSharing().findViewById(R.id.share_user_listview);
        assertEquals(1, users.getAdapter().getCount());
    }
}
