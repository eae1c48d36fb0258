package com.torrelia.framwork.base;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.framwork.callback.JsBridgeCallback;

/**
 * WebChromeClient for the store pages: it reports the loading progress to its owner and turns the
 * page's JS bridge calls, sent as prompt messages "https://jsbridge/<callbackId>/<event>?<data>",
 * into JsBridgeCallback.distribute(event, callbackId, data).
 */
public class FragmentWebChromeClient extends WebChromeClient {

    private static final String BRIDGE_PREFIX = "https://jsbridge/";

    private final String tag = getClass().getSimpleName();
    private final JsBridgeCallback callback;

    public FragmentWebChromeClient(JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith(BRIDGE_PREFIX)) {
            String[] call = message.substring(BRIDGE_PREFIX.length()).split("[?]", 2);
            String[] path = call[0].split("/");
            // A message without both a callback id and an event is not distributed, but it is
            // still confirmed below.
            if (path.length >= 2) {
                String data = call.length > 1 ? call[1] : "";
                ZJLog.i(tag, "distribute event:" + path[1] + ",callbackId:" + path[0] + ",data:" + data);
                callback.distribute(path[1], path[0], data);
            }
        }
        // The prompt is always answered, so the page never shows a native prompt dialog.
        result.confirm("result");
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.onLoadingProgress(newProgress);
    }
}
