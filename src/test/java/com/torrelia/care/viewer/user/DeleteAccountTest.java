/*
 * Robolectric tests of deleting the account from the delete-account screen. Setup registers and
 * signs a user in and keeps the user's id. Each test taps delete, which raises a dialog, and
 * confirms with its ok button. The tests then check the session, the stored name and the next
 * screen. With no cameras the account goes and the app returns to sign-in. With a camera bound the
 * dialog only warns and nothing changes.
 */
package com.torrelia.care.viewer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.login.LoginOrRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** Deleting the account from the account details. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * Kept so tests can check the user's state after the screen acts on the account.
     */
    private String userId;

    @Before
    public void signedIn() {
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
    }

    private static void settle() {
        // Moves the main looper's clock two seconds and runs everything due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Clicks the button with this id in the most recently shown dialog, then settles; it only
     * works when that dialog is the one the test means.
     */
    private static void press(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        settle();
    }

    @Test
    public void deletingTheAccountSignsOutToTheSignInScreen() {
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // Delete raises a dialog; ok is pressed only after the settle lets it appear.
        delete.findViewById(R.id.delete_account).performClick();
        settle();
        press(R.id.ok_btn);

        // The session is gone and Accounts reports an empty name for the deleted user.
        assertNull(Accounts.currentUserId());
        assertEquals("", Accounts.nameOf(userId));
        Intent next = shadowOf(delete).getNextStartedActivity();
        // The sign-in screen is started and the delete screen finishes.
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void anAccountWithCamerasIsNotDeleted() {
        // A camera is bound to a new group of this user before the screen opens.
        String groupId = Registry.createGroup(userId, "", "Home");
        Registry.bind(groupId, "ZJCAM00000001");
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        delete.findViewById(R.id.delete_account).performClick();
        settle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.root_dialog_message);
        // The dialog shows the camera warning message; pressing ok only dismisses it.
        assertEquals(delete.getString(R.string.device_delete_account_tip4), message.getText().toString());
        press(R.id.ok_btn);

        // The user stays signed in and the screen stays open.
        assertEquals(userId, Accounts.currentUserId());
        assertFalse(delete.isFinishing());
    }
}
