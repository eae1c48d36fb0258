/*
 * Exercises registration, mobile sign-in, password reset, phone binding and WeChat sign-in. It
 * mixes direct SDK calls through the user field with driving the real screens. Codes that the SDK
 * sends are read back from the Robolectric log by codeSentTo, keyed either by an email address or
 * by area code and number joined with a hyphen. open, click and pickCountry each settle after
 * acting, so tests can assert straight after calling them. The country picker is never shown; its
 * start-for-result is answered with a chosen zone code.
 */
package com.torrelia.care.viewer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Registering, signing in by mobile, resetting the password, codes, phone binding and third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndAccountTest {
    /**
     * Filled when the test object is built, before start() runs init; calls through it happen only
     * after that.
     */
    private final IZJViewerUser user = ZJViewerSdk.getInstance().getUserInstance();

    @Before
    public void start() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getFilesDir().getPath(), "", "app", "user");
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** "ok" or the error code of an SDK call. */
    private static final class Result implements IResultCallback {
        /**
         * Stays "nothing" if neither callback has run, which tells a callback that never fired
         * apart from a success or an error code.
         */
        String value = "nothing";

        @Override
        public void onSuccess() {
            value = "ok";
        }

        @Override
        public void onError(int errorCode) {
            value = String.valueOf(errorCode);
        }

        /**
         * Settles two seconds before reading, so an SDK callback posted to the main looper has run
         * by the time value is returned.
         */
        String get() {
            settle();
            return value;
        }
    }

    /**
     * Scans every log entry and keeps the last match, so if a code was sent to the same address
     * twice the newer one wins; returns null when none was logged. Example: for "44-7700900123", a
     * message "verification code for 44-7700900123: 123456" yields "123456".
     */
    private static String codeSentTo(String address) {
        // Pattern.quote keeps the dots in an email address from matching any character.
        Pattern p = Pattern.compile("verification code for " + Pattern.quote(address) + ": (\\d+)");
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = p.matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    private void registerMobile(String areaCode, String mobile, String password) {
        Result sent = new Result();
        user.getVerifyCodeByMobile(areaCode, mobile, VerifyCodeTypeEnum.BIND, VerifyCodePlatEnum.AUTO, sent);
        assertEquals("ok", sent.get());
        Result registered = new Result();
        // The log key for a mobile is area code, hyphen, number: "44" and "7700900123" give
        // "44-7700900123".
        user.registerByMobile(areaCode, mobile, password, codeSentTo(areaCode + "-" + mobile), VerifyCodePlatEnum.ZJSDK, registered);
        assertEquals("ok", registered.get());
    }

    private void signedInByEmail(String email, String password) {
        Result registered = new Result();
        user.registerByEmail(email, password, registered);
        assertEquals("ok", registered.get());
        Result login = new Result();
        user.loginByEmail(email, password, login);
        assertEquals("ok", login.get());
    }

    /**
     * Builds the screen through setup with the given intent and settles, so work the screen starts
     * on opening has run.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The view of the screen's page of that class. */
    private static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen);
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        settle();
    }

    /** The screen the activity started last (after any country picker). */
    private static String lastStarted(Activity activity) {
        // peek leaves the intent queued, unlike getNextStartedActivity. The picker's
        // start-for-result is taken by pickCountry, so what is peeked is the screen started after
        // it.
        Intent last = shadowOf(activity).peekNextStartedActivity();
        return last == null ? null : last.getComponent().getClassName();
    }

    /** Taps the area-code row and answers the country picker with that dialing code. */
    private static void pickCountry(Activity screen, View row, String zoneCode) {
        // The row click must start the country picker for a result. receiveResult then delivers a
        // zone name and code as if one were chosen, and settle lets the screen update its
        // area-code label.
        row.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CountryPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("zone_name", "Country " + zoneCode).putExtra("zone_code", zoneCode));
        settle();
    }

    @Test
    public void theEmailRegisterFormCreatesTheAccountAndSignsItIn() {
        RegisterMainActivity screen = open(RegisterMainActivity.class, new Intent());
        // The email form lives in a RegisterEmailFragment. On success the screen goes straight to
        // the home screen, signed in as the new account.
        View form = page(screen, RegisterEmailFragment.class);
        type(form, R.id.email_edit, "cat@home.example");
        type(form, R.id.password_edit, "n3wpass!");
        click(form, R.id.register_btn);

        assertEquals(CareMainActivity.class.getName(), lastStarted(screen));
        assertTrue(user.isLogin());
        assertEquals("cat@home.example", Accounts.nameOf(Accounts.currentUserId()));
    }

    @Test
    public void aMobileAccountSignsInWithThePickedCountryCode() {
        // The account is made through the SDK directly, then signed in through the screen. Picking
        // 44 makes the label show a leading plus, "+44".
        registerMobile("44", "7700900123", "s3cret!");
        LoginMainActivity screen = open(LoginMainActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.acconut_edit, "7700900123");
        type(screen.getWindow().getDecorView(), R.id.password_edit, "s3cret!");
        pickCountry(screen, screen.findViewById(R.id.area_cede_layout), "44");
        assertEquals("+44", ((TextView) screen.findViewById(R.id.area_cede_tv)).getText().toString());

        click(screen.getWindow().getDecorView(), R.id.login_btn);
        assertEquals(CareMainActivity.class.getName(), lastStarted(screen));
        assertTrue(user.isLogin());
    }

    /** From the sign-in screen's "forgot password" to the reset screen with the typed account. */
    private ResetPwdMainActivity forgotPassword(String account) {
        LoginMainActivity login = open(LoginMainActivity.class, new Intent());
        type(login.getWindow().getDecorView(), R.id.acconut_edit, account);
        click(login.getWindow().getDecorView(), R.id.forget_password_tv);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPwdMainActivity.class.getName(), next.getComponent().getClassName());
        return open(ResetPwdMainActivity.class, next);
    }

    /** Sends the code, types it with the new password and confirms: the sign-in screen comes back. */
    private static void resetWithTheCodeSentTo(ResetPwdMainActivity screen, String address, String newPassword) {
        View root = screen.getWindow().getDecorView();
        click(root, R.id.send_verify_code);
        String code = codeSentTo(address);
        assertNotNull("no code sent to " + address, code);
        type(root, R.id.verify_code_edit, code);
        type(root, R.id.password_edit, newPassword);
        click(root, R.id.resetpwd_btn);
        assertEquals(screen.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginMainActivity.class.getName(), lastStarted(screen));
    }

    @Test
    public void resettingByEmailReplacesThePassword() {
        signedInByEmail("ann@home.example", "s3cret!");
        ResetPwdMainActivity screen = forgotPassword("ann@home.example");
        // The next button is tapped before the code is sent; resetWithTheCodeSentTo then presses
        // send on this same screen.
        click(screen.getWindow().getDecorView(), R.id.reset_next_btn);
        resetWithTheCodeSentTo(screen, "ann@home.example", "n3wpass!");

        Result fresh = new Result();
        user.loginByEmail("ann@home.example", "n3wpass!", fresh);
        assertEquals("ok", fresh.get());
        Result old = new Result();
        user.loginByEmail("ann@home.example", "s3cret!", old);
        // The old password now fails with the SDK's account-password error code, compared as the
        // string that Result stores.
        assertEquals(String.valueOf(ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue()), old.get());
    }

    @Test
    public void resettingByPhoneReplacesThePassword() {
        registerMobile("44", "7700900123", "s3cret!");
        ResetPwdMainActivity screen = forgotPassword("7700900123");
        // The country is picked on the reset screen as well, so the code goes to "44-7700900123",
        // where the next step looks for it.
        pickCountry(screen, screen.findViewById(R.id.area_cede_layout), "44");
        click(screen.getWindow().getDecorView(), R.id.reset_next_btn);
        resetWithTheCodeSentTo(screen, "44-7700900123", "n3wpass!");

        Result fresh = new Result();
        user.loginByMobile("44", "7700900123", "n3wpass!", fresh);
        assertEquals("ok", fresh.get());
        Result old = new Result();
        user.loginByMobile("44", "7700900123", "s3cret!", old);
        assertEquals(String.valueOf(ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue()), old.get());
    }

    @Test
    public void thePhoneRegisterPageSendsACodeToTheNumber() {
        RegisterMainActivity screen = open(RegisterMainActivity.class, new Intent());
        // The phone form is found as an EmailRegisterFragment. Its area code is read from the
        // label with the plus removed, so the test works with whatever default country the form
        // shows.
        View form = page(screen, EmailRegisterFragment.class);
        String areaCode = ((TextView) form.findViewById(R.id.area_cede_tv)).getText().toString().replace("+", "");
        type(form, R.id.phone_number_edit, "13800138000");
        click(form, R.id.send_verify_code);

        assertNotNull(codeSentTo(areaCode + "-13800138000"));
        assertEquals(screen.getString(R.string.send_verify_code_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAPhoneNumberSetsTheAccountsMobile() {
        signedInByEmail("ann@home.example", "s3cret!");
        BindPhoneNumberActivity screen = open(BindPhoneNumberActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        // The country is picked before the number is typed. The account's mobile ends up as area
        // code, hyphen, number, and the screen finishes with RESULT_OK.
        pickCountry(screen, screen.findViewById(R.id.select_phone_area), "44");
        type(root, R.id.phone_number_edit, "7700900456");
        click(root, R.id.send_verify_code);
        type(root, R.id.verify_code_edit, codeSentTo("44-7700900456"));
        click(root, R.id.confirm_btn);

        assertEquals("44-7700900456", user.getOwnerAccountInfo().getMobile());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatSignInWithoutTheAppSaysSoAndSignsNobodyIn() {
        LoginOrRegisterActivity screen = open(LoginOrRegisterActivity.class, new Intent());
        // The user-agreement checkbox is clicked before the WeChat button.
        screen.findViewById(R.id.checkbox_user_agreenment).performClick();
        click(screen.getWindow().getDecorView(), R.id.otherLogin_weixin);

        // Without the WeChat client installed, the screen shows a toast, starts nothing, and no
        // account becomes current.
        assertEquals(screen.getString(R.string.wxclient_is_not_installed_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(Accounts.currentUserId());
        assertFalse(user.isLogin());
    }
}
