/*
 * Tests the nickname editor reached from the account details screen. Setup starts the SDK
 * directly, registers and logs an account in, sets its nickname to a known value, opens the
 * details screen, clicks the nickname row and builds the editor from the intent that click
 * recorded. save types a name, presses save and drains the looper. The tests then check the stored
 * name in Accounts, whether the editor finishes with RESULT_OK and whether the details screen
 * shows the result once it is handed back.
 */
package com.torrelia.care.viewer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Editing the account's nickname from the account details. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameTest {

    private UserInfoActivity info;
    private EditNickNameActivity edit;
    /**
     * Kept so the editor's result can be delivered back against the same intent that opened it.
     */
    private Intent open;

    @Before
    public void nicknameEditorOpened() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        // The SDK's data folder is the application's files directory.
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
        // The nickname is set to "Ann" after login, so both tests start from a known stored name.
        UserVCardBean vcard = sdk.getUserInstance().getOwnerVCardInfo();
        vcard.setNickName("Ann");
        sdk.getUserInstance().setOwnerVCardInfo(vcard);

        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.nickname_view).performClick();
        open = shadowOf(info).getNextStartedActivity();
        // The row must pass the current nickname to the editor as the "nick_name" extra.
        assertEquals("Ann", open.getStringExtra("nick_name"));
        edit = Robolectric.buildActivity(EditNickNameActivity.class, open).setup().get();
    }

    private static void settle() {
        // Drains two simulated seconds of main-looper tasks, enough for the save callback here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void save(String name) {
        ((EditText) edit.findViewById(R.id.nickname_et)).setText(name);
        edit.findViewById(R.id.update_nickname_btn).performClick();
        settle();
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheAccountDetails() {
        save("Annie");

        assertEquals("Annie", Accounts.nameOf(Accounts.currentUserId()));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // receiveResult hands the editor's result intent to the details screen as onActivityResult
        // would; the label updates only after this.
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Annie", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        // An empty name leaves the stored name as it was, keeps the editor open and puts focus
        // back on the field.
        save("");

        assertEquals("Ann", Accounts.nameOf(Accounts.currentUserId()));
        assertFalse(edit.isFinishing());
        assertTrue(edit.findViewById(R.id.nickname_et).hasFocus());
    }
}
