/*
 * Shows a plain web page in the same layout the purchase screen uses, but without the JS bridge,
 * so the page cannot call into the app. Only JavaScript is enabled; this screen keeps no state and
 * sends no result back.
 */
package com.torrelia.care.viewer.cloud;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/** The user's cloud storage orders: the web page given as "web_url", opened from CloudBuyActivity's title option. */
public class CloudServiceOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_buy_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.cloud_order_list_title, R.string.back_nav_item, 0, 2);
        WebView webView = findViewById(R.id.cloud_buy_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
