/*
 * Checks the rows of the home screen's user tab for a signed-in account. The @Before step resets
 * Accounts, Registry and ShadowNativeMedia and clears UserConfigCache's static instance. It then
 * initialises ZJViewerSdk with the app's files directory as cache path, registers and signs in,
 * stores the formatted account string and writes a 5000-byte snapshot.jpg into that directory.
 * Finally it builds CareMainActivity and taps the user tab. The tests read view text by id, or
 * find a view in a dialog by its text, and follow the intents that home starts.
 */
package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.HelpAndFeedbackActivity;
import com.torrelia.care.viewer.login.LoginOrRegisterActivity;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.care.viewer.user.HelpActivity;
import com.torrelia.care.viewer.user.UserInfoActivity;
import com.torrelia.login.UserAgreenmentActivity;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The home screen's user tab: the signed-in account, help and feedback, the cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /**
     * Rebuilt before every test, already showing the user tab.
     */
    private CareMainActivity home;

    @Before
    public void userTabOpened() throws IOException {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        // Setting the static "instance" field to null makes UserConfigCache build a new instance
        // rather than reuse one from an earlier test.
        ReflectionHelpers.setStaticField(UserConfigCache.class, "instance", null);
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        File cache = RuntimeEnvironment.getApplication().getFilesDir();
        // The files directory serves as the SDK's cache path. The snapshot below is written into
        // the same directory, which is how the cache row gets a non-zero size.
        sdk.init(RuntimeEnvironment.getApplication(), cache.getPath(), "", "app", "user");
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        // what the sign-in screen keeps of the account
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication())
                .putString("useraccount", DensityUtils.formatAccount("ann@home.example"));
        // Writes 5000 zero bytes. The cache row must then show the same text that
        // Formatter.formatFileSize gives for 5 * 1024 bytes.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "snapshot.jpg"))) {
            out.write(new byte[5000]);
        }
        home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        // Switching tabs goes through a click on tab_user_tv, and the settle lets the tab's
        // content load.
        home.findViewById(R.id.tab_user_tv).performClick();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View withText(View view, String text) {
        // contentEquals compares with any CharSequence, so styled or spanned text matches as well
        // as a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first, children in order, and returns the first match. A view that is not
        // a ViewGroup is only checked itself. Returns null when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if home
        // has no view with that id.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheAccountAndOpensItsDetails() {
        assertEquals("ann@home.example", text(R.id.nickname_tv));
        home.findViewById(R.id.user_info_layout).performClick();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHelpRowsOpenFeedbackAndTheUsagePage() {
        home.findViewById(R.id.feedback_layout).performClick();
        assertEquals(HelpAndFeedbackActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.help_layout).performClick();
        // The help screen is built from the intent home started; the help row on that screen then
        // starts the usage page.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.help_layout).performClick();
        UserAgreenmentActivity page = Robolectric.buildActivity(UserAgreenmentActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        // The loaded URL has to end with the current language from ZJUtil.getCurLanguage.
        assertEquals("http://service.example:17080/wap/use/?language=" + ZJUtil.getCurLanguage(),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theCacheSizeIsShownAndCleared() {
        assertEquals(Formatter.formatFileSize(home, 5 * 1024L), text(R.id.cache_size_tv));
        home.findViewById(R.id.clear_cache_rl).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The clear option in the sheet is found by its string resource text, starting from the
        // dialog's decor view.
        withText(sheet.getWindow().getDecorView(), home.getString(R.string.clear_all_cache_tips)).performClick();
        settle();
        // After clearing, the row shows the literal "0 KB".
        assertEquals("0 KB", text(R.id.cache_size_tv));
    }

    @Test
    public void loggingOutReturnsToTheSignInScreen() {
        home.findViewById(R.id.logout_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the positive button leaves no current user id and starts the sign-in
        // screen from home.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(Accounts.currentUserId());
        assertEquals(LoginOrRegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
