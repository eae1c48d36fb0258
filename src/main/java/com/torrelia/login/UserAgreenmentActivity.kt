/*
 * Shows a web page in a screen with a back button and a title bar. It sets the status bar colour
 * and inflates the layout, then configures the WebView to run JavaScript, skip the cache, keep DOM
 * storage and not save its view state. Once the WebView's clients are attached, it loads the
 * address passed in the intent.
 */
package com.torrelia.login

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torrelia.framwork.system.StatusBarUtil

/**
 * Shows a web page whose address comes from the "web_url" intent extra, with the "title" extra,
 * then the page's own title, in the header.
 */
class UserAgreenmentActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyStatusBarColor(this, R.color.added_title_layout)
        setContentView(R.layout.user_agreenment_activity)
        initView()
    }

    private fun initView(){
        // The back arrow only finishes this activity; it does not step back through the WebView's
        // page history.
        this.findViewById<View>(R.id.back_iv).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.title_text).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webview).isSaveEnabled = false
        // The header is overwritten each time the WebView reports a document title, so after a
        // link is followed the header shows the new page's title.
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                findViewById<TextView>(R.id.title_text).text = title
            }

        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing the
        // URL to another app.
        findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        val url = intent.getStringExtra("web_url")
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }
}
