/*
 * Covers the account sign-in screen. Setup registers one email account without signing in. logIn
 * opens a fresh sign-in activity, types the account and password, taps the button and settles;
 * tests then read what the screen started or the latest toast. The order-replay test saves a paid
 * order with LitePal and rebuilds ViewerSdkManager, then signs in. It expects sign-in to start
 * VerifyOrderTaskService, which the test runs by hand against the web server helper.
 */
package com.torrelia.care.viewer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.modelBean.UserOrderBean;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.care.viewer.main.VerifyOrderTaskService;
import com.torrelia.care.viewer.main.ViewerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.web.AppServer;

/** Signing in on the account screen, and what follows it: paid orders kept locally are reported again. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void accountExists() {
        Accounts.reset();
        Registry.reset();
        // Only registration happens here, so each test starts signed out and signs in through the
        // screen.
        ZJViewerSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getFilesDir().getPath(), "", "app", "user");
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail("ann@home.example", "s3cret!", new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Builds a new sign-in activity on every call, so repeated calls never share a screen. The
     * toast is read globally, as the latest one shown.
     */
    private LoginMainActivity logIn(String account, String password) {
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.acconut_edit)).setText(account);
        ((EditText) screen.findViewById(R.id.password_edit)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        settle();
        return screen;
    }

    @Test
    public void emailAndPasswordOpenTheHomeScreen() {
        LoginMainActivity screen = logIn("ann@home.example", "s3cret!");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CareMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingInReplaysAStoredPaidOrderWhichStaysUnconfirmed() throws Exception {
        AppServer.start();
        try {
            UserOrderBean order = new UserOrderBean();
            // The fields are set by reflection. The order number is what the server helper later
            // reports, and payedid holds the purchase data as JSON.
            ReflectionHelpers.setField(order, "orderno", "GP-7");
            ReflectionHelpers.setField(order, "payedid", "{\"orderId\":\"GPA.7\"}");
            ReflectionHelpers.setField(order, "platform", "google");
            order.save();
            // the splash screen starts the SDK
            ReflectionHelpers.setStaticField(ViewerSdkManager.class, "instance", null);
            ViewerSdkManager.getInstance(RuntimeEnvironment.getApplication());
            logIn("ann@home.example", "s3cret!");

            // Sign-in only asks to start the service, and Robolectric records the intent.
            // resolveService then checks that the manifest declares it.
            Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(VerifyOrderTaskService.class.getName(), replay.getComponent().getClassName());
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(replay, 0));
            // handleIntent runs the service's work on this thread. The report can still come
            // later, so the loop waits up to 100 × 50 ms (about 5 seconds) of real time for the
            // first one.
            Robolectric.buildIntentService(VerifyOrderTaskService.class, replay).create().handleIntent();
            for (int i = 0; i < 100 && AppServer.paidReports().isEmpty(); i++) {
                Thread.sleep(50);
            }
            settle();
            // Exactly one report, for GP-7, and the saved order row still exists afterwards, which
            // is what the test name calls unconfirmed.
            assertEquals(List.of("GP-7"), AppServer.paidReports());
            assertEquals(1, LitePal.findAll(UserOrderBean.class).size());
        } finally {
            AppServer.stop();
        }
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountIsShown() {
        // A wrong password for a known account shows the wrong-password toast and starts nothing.
        LoginMainActivity screen = logIn("ann@home.example", "guess!");
        assertEquals(screen.getString(R.string.warnning_wrong_password_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An unknown account shows the invalid-account toast. The first screen is used here only
        // for its string resources.
        logIn("bob@home.example", "s3cret!");
        assertEquals(screen.getString(R.string.login_failed_invalid_account), ShadowToast.getTextOfLatestToast());
    }
}
