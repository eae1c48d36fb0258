/*
 * Robolectric tests of the account screens reached from the user tab: account details, privacy
 * page, about and help. Setup registers and signs a user in and stores a nickname on the owner's
 * vCard. Tests then build each screen and check what it shows or starts. The help test writes a
 * log file and waits for the share chooser with the zipped logs.
 */
package com.torrelia.care.viewer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.login.UserAgreenmentActivity;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The account screens the user tab opens: account details, about, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Id of the signed-in user, read after login and asserted non-null in setup.
     */
    private String userId;

    @Before
    public void signedIn() {
        // FileProvider keeps the folders of the first app it served; each test's app has its own
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        // Users, devices and media state are cleared after the FileProvider cache, before the SDK
        // is initialised.
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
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
        userId = Accounts.currentUserId();
        assertNotNull(userId);
        // The nickname is stored through the owner's vCard, which the account details screen then
        // displays.
        UserVCardBean vcard = sdk.getUserInstance().getOwnerVCardInfo();
        vcard.setNickName("Ann");
        sdk.getUserInstance().setOwnerVCardInfo(vcard);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theAccountDetailsShowTheNicknameAndOfferBindingAMobile() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // No mobile number is bound, so the bind button shows and the number field is hidden.
        assertEquals("Ann", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.bind_phone_btn).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.phone_number_tv).getVisibility());

        // The delete row starts the delete-account screen; only the started intent is checked.
        info.findViewById(R.id.delete_account).performClick();
        assertEquals(DeleteAccountActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrivacyPageShowsTheTitleItWasOpenedWith() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.privacy_view).performClick();
        UserAgreenmentActivity page = Robolectric.buildActivity(UserAgreenmentActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The page's title must equal the privacy label the details screen passed when it started
        // it.
        assertEquals(info.getString(R.string.privacy_label),
                ((TextView) page.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected text is the version-number string formatted with the app's version name.
        assertEquals(about.getString(R.string.about_controller_version_num, DensityUtils.getVersionName(about)),
                ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void helpSendsTheAppsZippedRecordsByEmail() throws Exception {
        // One log file with known content is written under the app's internal path first, so the
        // zip has an entry to check.
        File logDir = new File(AppUtils.getInternalPath(RuntimeEnvironment.getApplication()), "log");
        logDir.mkdirs();
        Files.write(new File(logDir, "app.log").toPath(), "started".getBytes(StandardCharsets.UTF_8));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.send_log_layout).performClick();

        Intent chooser = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), sleeping in real time between
        // main-looper idles so work running off the main looper can finish. If nothing starts,
        // chooser stays null and getAction throws.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream must point at a file ending in log.zip.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("log.zip"));
        // The zip lies next to the log folder as its path plus ".zip"; the entry log/app.log must
        // exist and be encrypted.
        FileHeader entry = new ZipFile(logDir.getPath() + ".zip").getFileHeader("log/app.log");
        assertTrue(entry != null && entry.isEncrypted());
    }
}
