/*
 * Robolectric tests of the store tab's WebView page and its script bridge. Setup initialises the
 * SDK directly, signs a user in, opens CareMainActivity and clicks the store tab. It keeps the
 * tab's WebView and the URL the page is expected to load. The tests then play the page's side
 * through the WebView's shadow: pageCalls feeds bridge messages to the chrome client's onJsPrompt,
 * and the web client's error and finish callbacks are called by hand. Answers and reloads are read
 * back from the last loaded URL.
 */
package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The store tab: the web store page and its JS bridge to the app. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private CareMainActivity home;
    private WebView web;
    private String storeUrl;

    @Before
    public void storeTabOpened() {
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
        home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.tab_store_tv).performClick();
        settle();
        web = home.findViewById(R.id.webview);
        // The language is read once, here, so the expected URL matches only while the app's
        // current language stays the same for the whole test.
        storeUrl = "https://cloud.example:17080/wap/store/?language=" + ZJUtil.getCurLanguage();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The page calls the bridge as its script does: a prompt "https://jsbridge/<callbackId>/<event>?<data>". */
    private void pageCalls(String message) throws Exception {
        // JsPromptResult is built by reflection around a proxy ResultReceiver whose every method
        // returns null. Any confirm or cancel call the handler makes on it therefore does nothing.
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType}, (p, m, a) -> null);
        @SuppressWarnings({"unchecked", "rawtypes"})
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                new ReflectionHelpers.ClassParameter(receiverType, receiver));
        shadowOf(web).getWebChromeClient().onJsPrompt(web, storeUrl, message, "", result);
    }

    @Test
    public void theStorePageLoadsAndTheBridgeAnswersThePage() throws Exception {
        ShadowWebView page = shadowOf(web);
        assertEquals(storeUrl, page.getLastLoadedUrl());

        // Callback id 7 from the message comes back as the first argument of the javascript: URL
        // the app loads as its answer.
        pageCalls("https://jsbridge/7/thirdPart?");
        assertEquals("javascript:torrelia.success(7, '{\"partcode\":\"0\"}');", page.getLastLoadedUrl());

        // A product the page hands over is bought outside the app: its link opens in the browser.
        pageCalls("https://jsbridge/8/sendProduct?{\"id\":\"42\"}");
        // The download listener the app registered is called directly, with empty user agent,
        // disposition and mime type and a length of 0. The link must reach an ACTION_VIEW intent
        // unchanged.
        page.getDownloadListener().onDownloadStart("http://store.example/item/42", "", "", "", 0);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://store.example/item/42", browser.getDataString());
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", storeUrl);
        View retry = home.findViewById(R.id.load_fail_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // No settle is needed: the reload and the hidden retry layout both happen within the
        // click. The WebView becomes visible only once onPageFinished is called.
        retry.performClick();
        assertEquals(storeUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, storeUrl);
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
