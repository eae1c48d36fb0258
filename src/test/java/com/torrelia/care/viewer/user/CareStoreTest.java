/*
 * Opens the store activity on the store URL and checks that its WebView loaded it. It then starts
 * the pay entry activity with an answer carrying error code -2, and checks three things: the entry
 * finishes, its last broadcast carries -2 under the wxpay action, and the page has loaded nothing
 * since.
 */
package com.torrelia.care.viewer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.mm.opensdk.channel.a.a;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewerpro.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The store page opened from the user tab, and WeChat Pay answering that nothing was paid. */
@RunWith(RobolectricTestRunner.class)
public class CareStoreTest {

    private static final String STORE = "https://cloud.example:17080/wap/store/?language=1";

    /** What WeChat sends back to the app's WXPayEntryActivity after a payment (command 5). */
    private static Intent weChatPayAnswer(int errCode) {
        // These values go into the extras and into the a.a call alike, so a change to one must be
        // made in both places.
        String content = "weixin://sendresp", appPackage = "com.tencent.mm";
        int sdkVersion = 0x27000d00;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", appPackage)
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, appPackage))
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", errCode);
    }

    @Test
    public void aWeChatPaymentTheUserCancelledIsNotReportedToThePage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CareStoreActivity.class).putExtra("url", STORE);
        CareStoreActivity store = Robolectric.buildActivity(CareStoreActivity.class, open).setup().get();
        WebView page = store.findViewById(R.id.webview);
        assertEquals(STORE, shadowOf(page).getLastLoadedUrl());

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer(-2)).setup().get();
        // Runs the work the entry activity posted to the main looper, so its broadcast and
        // finishing are done before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(entry.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the newest broadcast, since the app may have sent others while setting up.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.torrelia.care.viewer.wxpay", result.getAction());
        // The default 1 is not -2, so a missing resultCode extra fails this check.
        assertEquals(-2, result.getIntExtra("resultCode", 1));
        // The last loaded URL is still the store's, so the answer reloaded nothing in the page.
        assertEquals(STORE, shadowOf(page).getLastLoadedUrl());
    }
}
