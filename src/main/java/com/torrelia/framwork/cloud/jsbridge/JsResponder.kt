/*
 * Sends results back into a WebView page by loading javascript: URLs that call torrelia.success or
 * torrelia.failure. Each call passes the function id and an escaped string argument. On failure,
 * the code and description are wrapped in JsErrorResult and serialized to JSON.
 */
package com.torrelia.framwork.cloud.jsbridge

import android.webkit.WebView
import com.evlevio.smarthome.viewer.api.ZJLog
import com.torrelia.framwork.cloud.bean.JsErrorResult
import com.torrelia.framwork.network.JsonSerializer
import kotlin.LazyThreadSafetyMode

/**
 * The functional SDK is used to send the data processed by the js call from the js web page
 */
class JsResponder private constructor() {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JsResponder() }
    }

    fun sendSuccess(view: WebView?, functionId: String, deviceList: String) {
        // functionId is inserted as-is as the first argument, while the payload sits inside single
        // quotes after escaping.
        val url = "javascript:torrelia.success($functionId, '${escapeJs(deviceList)}');"
        ZJLog.i("get4GDeviceListInfo", "url:$url")
        // A null view throws NullPointerException here.
        view!!.loadUrl(url)
    }

    /**
     * Callback data failure
     *
     * @param functionId function
     */
    open fun sendFailure(webView: WebView, functionId: String, err_code: Int, err_code_des: String?) {
        val error = JsErrorResult(err_code, err_code_des)
        webView.loadUrl("javascript:torrelia.failure($functionId, '${escapeJs(JsonSerializer.toJson(error))}');")
    }

    /**
     * Keeps text inside a single-quoted JavaScript string: backslash and quotes get a leading
     * backslash, line breaks and U+2028/U+2029 become escape sequences, % and < become hex
     * escapes, and null becomes empty; for example it's becomes it\'s.
     */
    private fun escapeJs(value: String?): String {
        val sb = StringBuilder()
        for (c in value.orEmpty()) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '%' -> sb.append("\\x25")
                '<' -> sb.append("\\x3c")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
