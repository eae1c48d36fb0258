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
        val url = "javascript:torrelia.success($functionId, '$deviceList');"
        ZJLog.i("get4GDeviceListInfo", "url:$url")
        view!!.loadUrl(url)
    }

    /**
     * Callback data failure
     *
     * @param functionId function
     */
    open fun sendFailure(webView: WebView, functionId: String, err_code: Int, err_code_des: String?) {
        val error = JsErrorResult(err_code, err_code_des)
        webView.loadUrl("javascript:torrelia.failure($functionId, '${JsonSerializer.toJson(error)}');")
    }
}
