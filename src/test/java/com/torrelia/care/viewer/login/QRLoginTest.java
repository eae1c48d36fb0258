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

/** Confirming a sign-in shown as a QR code on another device. */
@RunWith(RobolectricTestRunner.class)
public class QRLoginTest {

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** Opens the screen for the scanned sign-in code, presses its sign-in button and waits for the answer. */
    private static QRLoginActivity confirm() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRLoginActivity.class)
                .putExtra("qr_login_url", "http://cloud.example/qrlogin/" + CODE);
        QRLoginActivity screen = Robolectric.buildActivity(QRLoginActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        column.getChildAt(1).performClick();
        for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theSignedInUserConfirmsTheSignIn() throws Exception {
        QRLoginActivity screen = confirm();

        assertTrue(AppServer.loginConfirmed(CODE));
        assertEquals(screen.getString(R.string.login_success_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSignedOutAppCannotConfirm() throws Exception {
        ZJViewerSdk.getInstance().getUserInstance().logout(ignored);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        QRLoginActivity screen = confirm();

        assertFalse(AppServer.loginConfirmed(CODE));
        assertFalse(screen.isFinishing());
    }
}
