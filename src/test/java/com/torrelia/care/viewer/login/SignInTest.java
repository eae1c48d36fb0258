package com.torrelia.care.viewer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;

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

/** Signing in on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void accountExists() {
        Accounts.reset();
        Registry.reset();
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
    public void aWrongPasswordOrAnUnknownAccountIsShown() {
        LoginMainActivity screen = logIn("ann@home.example", "guess!");
        assertEquals(screen.getString(R.string.warnning_wrong_password_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        logIn("bob@home.example", "s3cret!");
        assertEquals(screen.getString(R.string.login_failed_invalid_account), ShadowToast.getTextOfLatestToast());
    }
}
