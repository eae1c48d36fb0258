/*
 * Builds JavaScript callback strings that answer a bridge request and runs them in the page
 * through WebView.loadUrl with a javascript: URL. Each method calls torrelia.success or
 * torrelia.failure with the request's params as the first argument. The second argument is either
 * JSON text in single quotes, which the page receives as a string, or an object literal, which it
 * receives as an object. Concatenated values are inserted without escaping, so they must not
 * contain quote characters that would end a literal early.
 */
package com.torrelia.care.viewer.jsbridge;

import android.webkit.WebView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.network.bean.UserLoginInfo;
import com.torrelia.care.viewer.JsBridge.bean.BuyCloudSuccessRsp;
import com.torrelia.framwork.cloud.bean.JsErrorResult;
import com.torrelia.care.viewer.JsBridge.bean.GetDeviceInfoRsp;
import com.torrelia.framwork.bean.cloud.SuborderRespData;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.pay.modle.GooglePlayInfo;

import java.util.List;

public class JsResultSender {
    private static JsResultSender instance;
    private final String tag = JsResultSender.class.getSimpleName();

    public static synchronized JsResultSender getInstance() {
        if (instance == null) {
            instance = new JsResultSender();
        }
        return instance;
    }

    /**
     * errorInfo is inserted raw as the callback id, so it must already be a valid JavaScript
     * expression. The code and description go into a JsErrorResult, which is serialized and
     * quoted.
     */
    public void sendFailure(WebView webView, String errorInfo, int errorCode, String description) {
        String errorStr = JsonSerializer.toJson(new JsErrorResult(errorCode, description));
        String errorCallback = "javascript:torrelia.failure(" + errorInfo + ", '" + errorStr + "');";
        webView.loadUrl(errorCallback);
    }

    public void sendDeviceInfo(WebView webView, String params, String deviceId, String eCode, String deviceIPC, String deviceState) {
        String resultStr = JsonSerializer.toJson(new GetDeviceInfoRsp(deviceId, eCode, deviceIPC, deviceState));
        String callbackStr = "javascript:torrelia.success(" + params + ", '" + resultStr + "');";
        webView.loadUrl(callbackStr);
    }

    /**
     * The number becomes a JSON string value, so 7 gives {"number":"7"}. This is passed unquoted,
     * as an object literal.
     */
    public void sendNumber(WebView webView, int number, String params) {
        String resultStr = "{\"number\":\"" + number + "\"}";
        String callbackStr = "javascript:torrelia.success(" + params + ", " + resultStr + ");";
        webView.loadUrl(callbackStr);
    }

    /**
     * Sends curCode and the current language in a serialized BuyCloudSuccessRsp, passed to the
     * page as a quoted JSON string.
     */
    public void sendBuyCloudSuccess(WebView webView, int curCode, String params) {
        BuyCloudSuccessRsp resp=new BuyCloudSuccessRsp();
        BuyCloudSuccessRsp. DataBean dataBean = new BuyCloudSuccessRsp. DataBean();
       resp. setCode(curCode);
       dataBean.setClient_app_id(Integer.parseInt("YOUR_CLIENT_APP_ID"));
       dataBean.setLanguage(ZJUtil.getCurLanguage());
        resp.setData(dataBean);
        String resultStr =JsonSerializer.toJson(resp);
        String callbackStr = "javascript:torrelia.success(" + params + ", '" + resultStr + "');";
        webView.loadUrl(callbackStr);
    }

    /**
     * Only callbackStr is loaded; cbStr is used just for the log line. An order number ABC gives
     * the object {"orderNo":"ABC"}.
     */
    public void sendBuyCloudServiceCallback(WebView webView, String resultStr, String params) {
        String cbStr = "javascript:torrelia.success(" + params + ",  {\"orderNo\":\"" + resultStr + "\"}););";
        ZJLog.e(tag, "buyCloudServiceCallback: " + cbStr);
        String callbackStr = "javascript:torrelia.success(" + params + ", {\"orderNo\":\"" + resultStr + "\"});";
        webView.loadUrl(callbackStr);
    }

    /**
     * result is inserted verbatim between single quotes, so it must already be the text the page
     * expects.
     */
    public void sendCloudCardResult(WebView webView, String result, String params) {
        String cbStr = "javascript:torrelia.success(" + params + ", '" + result + "');";
        ZJLog.e(tag, "buyCloudServiceByCloudCard: " + cbStr);
        webView.loadUrl(cbStr);
    }

    /**
     * Reports a failed payment to torrelia.failure with the order number as an object literal.
     * sendFailure, by contrast, sends a quoted JsErrorResult.
     */
    public void sendPayError(WebView webView, String params, String orderNo) {
        String errorCallback = "javascript:torrelia.failure(" + params + ", {\"orderNo\":\"" + orderNo + "\"});";
        ZJLog.i(tag, "errorPayCallback ===" + errorCallback);
        webView.loadUrl(errorCallback);
    }

    public void sendFirstPurchaseStatus(WebView webView, String params, boolean result) {
        // true maps to yes_success and false to no, so true gives {"status":"yes_success"}, sent
        // as a quoted string.
        String resultStr = "{\"status\":\"" + ((result) ? "yes_success" : "no") + "\"}";
        String cbStr = "javascript:torrelia.success(" + params + ", '" + resultStr + "');";
        ZJLog.e(tag, "firstPurchaseCallback: " + cbStr);
        webView.loadUrl(cbStr);
    }

    public void sendSuccess(WebView webView, String params) {
        // Calls success with the callback id alone and no payload.
        String cbStr = "javascript:torrelia.success(" + params + ");";
        webView.loadUrl(cbStr);
    }

    /**
     * data is placed between single quotes as is, so it must already be serialized JSON text.
     * sendCurrentDeviceInfo and sendDeviceList build the same script and differ only in their log
     * tag.
     */
    public void sendGet4GDeviceList(WebView webView,String params,String data){
        String url="javascript:torrelia.success(" + params + ", '" + data + "');";
        ZJLog.i("get4GDeviceListInfo","url:"+url);
        webView.loadUrl(url);
    }

    public void sendCurrentDeviceInfo(WebView webView,String params,String data){
        String url="javascript:torrelia.success(" + params + ", '" + data + "');";
        ZJLog.i("getCurrentDeviceInfo","url:"+url);
        webView.loadUrl(url);
    }
    public void sendDeviceList(WebView webView,String params,String data){
        String url="javascript:torrelia.success(" + params + ", '" + data + "');";
        ZJLog.i("getDeviceList","url:"+url);
        webView.loadUrl(url);
    }
    public void sendUserLoginInfo(WebView webView,String params,UserLoginInfo info){
        String url ="javascript:torrelia.success(" + params + ", '" + JsonSerializer.toJson(info) + "');";
        ZJLog.i("getUserLoginInfoCallback","url:"+url);
        webView.loadUrl(url);
    }

    /**
     * Serializes the whole product list into one JSON array text and hands it to the page as a
     * quoted string under the callback id parems.
     */
    public void sendGooglePlayProducts(WebView webView, List<GooglePlayInfo> moneylist, String parems){
        String result1=JsonSerializer.toJson(moneylist);
        ZJLog.i(tag,"google result setPoductInfo==="+result1);
        String url = "javascript:torrelia.success(" + parems + ", '" + result1 + "');";
        webView.loadUrl(url);
    }

    public void sendPayPalResult(WebView webView,String params,SuborderRespData data){
        String url ="javascript:torrelia.success(" + params + ", '" + JsonSerializer.toJson(data) + "');";
        ZJLog.i("payPalCallback","url:"+url);
        webView.loadUrl(url);
    }
}
