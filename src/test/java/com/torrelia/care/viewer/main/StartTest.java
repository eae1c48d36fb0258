/*
 * Drives the app's start screens under Robolectric and checks which screen each one starts next.
 * Before every test the Accounts and Registry state is reset and write-storage permission is
 * granted. settle runs the main looper for two seconds of virtual time, and nextScreen takes the
 * next started intent from the application or else from the given activity. signUpAndIn registers
 * and signs in through ZJViewerSdk's user instance, so a test can compare the splash's routing
 * before and after sign-in. The remaining tests cover a server notice that the token does not
 * exist and the privacy consent on AdvertisingActivity.
 */
package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.login.LoginOrRegisterActivity;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.login.UserAgreenmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.Replies;

/** The app's start: routing from the splash, the privacy consent, an invalid token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void storageAllowed() {
        // Both resets come first so that each test begins with no registered user and no groups.
        Accounts.reset();
        Registry.reset();
        // The permission is granted before any screen is built, so no test has to pass through a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void settle() {
        // Runs every main-thread task that falls due within two seconds of fake time. Tasks posted
        // for later than that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String nextScreen(Activity from) {
        // A start can be recorded on the application or on the activity, so the application is
        // checked first. Each read removes the intent it returns, so the next call yields the
        // following start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // Returning "none" instead of null makes assertEquals report a readable mismatch when
        // nothing was started.
        return next == null ? "none" : next.getComponent().getClassName();
    }

    private static void signUpAndIn() {
        // Both callbacks discard their result. Whether registration and sign-in worked is checked
        // later through the screens they lead to.
        IResultCallback ignore = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        ZJViewerSdk.getInstance().getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignore);
        // Settling between the two calls lets main-thread work from registration run before
        // sign-in starts.
        settle();
        ZJViewerSdk.getInstance().getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignore);
        settle();
    }

    @Test
    public void theSplashRoutesBySignInState() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertEquals(LoginOrRegisterActivity.class.getName(), nextScreen(splash));

        // A second splash is built because the first one has already routed and will not route
        // again.
        signUpAndIn();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertEquals(CareMainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void anInvalidTokenSendsBackToSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        signUpAndIn();
        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        // One pending start is read and dropped here, so the loop below only sees starts made
        // after this point.
        nextScreen(home);

        // Sends an onServerStatusChange notice with the CONNECT status and the UTOKEN_NOT_EXIST
        // error code.
        Replies.notice("onServerStatusChange", ServerStatusEnum.CONNECT.intValue(), ErrorEnum.UTOKEN_NOT_EXIST.intValue());
        settle();
        Robolectric.buildActivity(CareMainActivity.class).setup();
        settle();

        String next;
        // Skips any restarts of CareMainActivity and stops at the first other screen. If nothing
        // else was started, nextScreen gives "none", which ends the loop and fails the assertion.
        do {
            next = nextScreen(home);
        } while (CareMainActivity.class.getName().equals(next));
        assertEquals(LoginOrRegisterActivity.class.getName(), next);
    }

    @Test
    public void privacyConsentIsAskedOnceAndShowsTheAgreement() {
        // On a first run no consent is stored, so the privacy layout is visible.
        AdvertisingActivity first = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        View privacy = first.findViewById(R.id.privacy_layout);
        assertEquals(View.VISIBLE, privacy.getVisibility());

        first.findViewById(R.id.privacy_tv).performClick();
        Intent agreement = shadowOf(first).getNextStartedActivity();
        assertEquals(UserAgreenmentActivity.class.getName(), agreement.getComponent().getClassName());
        // Only checks that the agreement URL contains "agreement"; the rest of the URL is not
        // checked.
        assertTrue(agreement.getStringExtra("web_url").contains("agreement"));

        first.findViewById(R.id.agree_btn).performClick();
        settle();
        assertEquals(View.GONE, privacy.getVisibility());
        // The consent is stored as agree_privacy in the "file_common" preferences. A new
        // AdvertisingActivity reads that value and keeps the layout hidden.
        assertTrue(PreferenceUtils.getPreference(first, "file_common").getBoolean("agree_privacy", false));

        AdvertisingActivity again = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.privacy_layout).getVisibility());
    }

    @Test
    public void disagreeingTwiceClosesTheApp() {
        AdvertisingActivity screen = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        View disagree = screen.findViewById(R.id.disagree_btn);
        // The first refusal leaves the screen open; only the second one finishes it.
        disagree.performClick();
        assertTrue(!screen.isFinishing());
        disagree.performClick();
        assertTrue(screen.isFinishing());
    }
}
