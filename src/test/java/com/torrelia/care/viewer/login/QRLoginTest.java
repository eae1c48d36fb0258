/*
 * Checks confirming a sign-in shown as a QR code, from this app. Before each test the web server
 * helper is started and an account is registered and signed in; after each test the server is
 * stopped. Each test scans a URL ending in CODE from the add menu, builds the screen that opens,
 * and has confirm press its button and wait for it to finish. The server helper is then asked
 * whether that code was confirmed.
 */
package com.torrelia.care.viewer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CaptureOneActivity;
import com.torrelia.care.viewer.main.Scanning;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.web.AppServer;

/** Confirming a sign-in shown as a QR code on another device, scanned from the home screen's add menu. */
@RunWith(RobolectricTestRunner.class)
public class QRLoginTest {

    /**
     * The scanned URL ends with this value and the server helper is queried with it, so both tests
     * tie the scan to the server's record.
     */
    private static final String CODE = "c0ffee42";
    private static final IResultCallback ignored = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    @Before
    public void annSignedIn() throws Exception {
        Accounts.reset();
        Registry.reset();
        AppServer.start();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        // Two seconds of looper time let the registration and sign-in callbacks run before any
        // test scans.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** The screen that scanning the sign-in code from the home screen's add menu opens. */
    private static QRLoginActivity scanned() throws Exception {
        // The intent that scanning leads to must name QRLoginActivity; that same intent is then
        // used to build the screen.
        CaptureOneActivity scanner = Scanning.fromAddMenu();
        Scanning.show(scanner, "http://cloud.example/qrlogin/" + CODE);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QRLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QRLoginActivity.class, next).setup().get();
    }

    /** Presses the screen's sign-in button and waits for the answer. */
    private static QRLoginActivity confirm(QRLoginActivity screen) throws InterruptedException {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The button is reached by position: the second child of the first view inside the content
        // root's first child. A change to that layout's nesting breaks this lookup.
        ViewGroup column = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        column.getChildAt(1).performClick();
        // Polls up to 40 times at 50 ms of real time (about 2 seconds), idling the looper each
        // round, and stops early once the screen is finishing.
        for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theSignedInUserConfirmsTheSignIn() throws Exception {
        // Success needs three things: the server records the code, the success toast shows, and
        // the screen closes.
        QRLoginActivity screen = confirm(scanned());

        assertTrue(AppServer.loginConfirmed(CODE));
        assertEquals(screen.getString(R.string.login_success_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSignedOutAppCannotConfirm() throws Exception {
        QRLoginActivity screen = scanned();
        // Signing out happens after the screen is already open; one second of looper time lets
        // logout finish before the button is pressed.
        ZJViewerSdk.getInstance().getUserInstance().logout(ignored);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With nobody signed in the screen does not finish, so confirm runs its full two seconds
        // before the checks.
        confirm(screen);

        assertFalse(AppServer.loginConfirmed(CODE));
        assertFalse(screen.isFinishing());
    }
}
