/*
 * Checks a camera's owner transfer from start to finish. Ann is signed in with the camera bound in
 * her group and opens the transfer screen; its QR image is decoded back into a link. Bob then
 * signs in and passes that link, with his own group, to changeDeviceOwner. The test asserts that
 * the Registry now files the camera under Bob's group, and that Ann's transfer screen, still open,
 * is finishing once she signs in again. Before each test, Accounts, Registry and ShadowNativeMedia
 * are reset and AppServer is started; the @After method stops it.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;
import standin.web.AppServer;

/** Handing a camera over to another account with the owner-transfer QR code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOwnerTest {

    private static final String CAMERA = "ZJCAM00000001";
    /**
     * Callback for calls whose outcome the test does not check; both methods do nothing.
     */
    private final IResultCallback ignored = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    @Before
    public void startServer() throws Exception {
        // Shared state is reset before the server starts and the SDK is initialised, so no
        // account, group or binding survives from an earlier test.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        AppServer.start();
        ZJViewerSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getFilesDir().getPath(), "", "app", "user");
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    private void signIn(String email) {
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail(email, "s3cret!", ignored);
        // The condition is already true, so the loop body never runs and sign-in only gets the
        // final two seconds of main-looper time.
        waitFor(() -> true);
    }

    /** Lets the main thread run until done, giving the local web services real time to answer. */
    private static void waitFor(BooleanSupplier done) {
        // At most 80 rounds. Each round sleeps 50 ms of real time so the server threads can
        // answer, then advances the main looper's clock by 100 ms. In the worst case that is about
        // 4 s of real time and 8 s of looper time, after which it returns without failing.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // This runs even when done already holds, so work posted after the answer still gets two
        // more seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String scan(ImageView qr) throws Exception {
        // The image view must hold a BitmapDrawable. Its pixels are copied into one ARGB array,
        // using the bitmap width as the row stride, in the layout ZXing's luminance source
        // expects.
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        // The hybrid binarizer turns luminance into black and white. decode throws when it finds
        // no QR code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theNewOwnerScansTheCodeAndTheCameraLeavesTheOldOwner() throws Exception {
        // Both accounts are registered before anyone signs in, and Ann signs in first, so the
        // group and the camera binding belong to her.
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail("bob@home.example", "s3cret!", ignored);
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        signIn("ann@home.example");
        String annGroup = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        Registry.bind(annGroup, CAMERA);
        // The main screen is set up before the transfer screen opens over it.
        Robolectric.buildActivity(CareMainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceOwnerActivity.class)
                .putExtra("groupId", annGroup).putExtra("deviceId", CAMERA);
        DeviceOwnerActivity screen = Robolectric.buildActivity(DeviceOwnerActivity.class, intent).setup().get();
        ImageView qr = screen.findViewById(R.id.qrcode_iv);
        // The QR image appears only after the server has answered, so the test waits until the
        // view has a drawable.
        waitFor(() -> qr.getDrawable() != null);
        String link = scan(qr);
        // The decoded link is passed as the assertion message, so a failure shows the actual text.
        assertTrue(link, link.startsWith("https://service.example:17080/temp/group/") && link.endsWith("flag=30"));

        // Bob's app takes the camera into his group with the scanned code.
        signIn("bob@home.example");
        String bobGroup = Registry.createGroup(Accounts.currentUserId(), "", "Bob's home");
        // A one-element array lets the anonymous callback set a flag that the lambda given to
        // waitFor can read.
        boolean[] moved = new boolean[1];
        ZJViewerSdk.getInstance().getUserInstance().changeDeviceOwner(link, bobGroup, new IResultCallback() {
            @Override
            public void onSuccess() {
                moved[0] = true;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        waitFor(() -> moved[0]);
        // The transfer is checked directly in the Registry, not through Bob's screens.
        assertEquals(bobGroup, Registry.groupOfDevice(CAMERA));

        // Back on Ann's phone the camera is gone: the transfer screen closes to the home screen.
        signIn("ann@home.example");
        // This is the screen opened before Bob's change, kept and inspected again, not rebuilt.
        assertTrue(screen.isFinishing());
    }
}
