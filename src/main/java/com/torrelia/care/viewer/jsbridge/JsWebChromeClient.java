package com.torrelia.care.viewer.jsbridge;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.framwork.utiles.VersionUtils;

public class JsWebChromeClient extends WebChromeClient {
    private final String tag = getClass().getSimpleName();
    private TextView titleView;
    /**
     * Stays false until setTitleView, so titles are ignored while no view is attached.
     */
    boolean titleEnabled = false;

    /**
     * The listener is called on every progress change with no null check, so it must not be null.
     */
    public JsWebChromeClient(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        void onLoadingProgress(int progress);
    }

    private ProgressListener progressListener;

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        titleEnabled = true;
    }

    /**
     * Logs page console output with its source line and file, then lets the default handling run.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        ZJLog.d(tag, "onConsoleMessage:" + consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.e(tag, "onJsAlert: message:" + message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Runs before any parsing and for every prompt, bridge or not, telling the delegate
        // position 0.
        JsBridgeProxy.getInstance().canGoBack(0);
        if (VersionUtils.isNotEmpty(message)) {
            if (message.startsWith("https://jsbridge/")) {
                try {
                    // Format: https://jsbridge/<functionId>/<methodname>?<jsonInfo>
                    message = message.replace("https://jsbridge/", "");
                    String split_back[] = message.split("[?]", 2);
                    String[] split_front = split_back[0].split("/");
                    String functionId= split_front[0];
                    String methodname = split_front[1];
                    String jsonInfo = split_back[1];
                    dispatchJsCall(methodname, functionId, jsonInfo);
                    result.confirm("result");
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                    JsResultSender.getInstance().sendFailure(view,"-1", -3, "");
                }
            }
        }
        // Every prompt is confirmed with the text result and true is returned, so the WebView
        // shows no prompt dialog for any message.
        result.confirm("result");
        return true;
    }

    /**
     * Names not listed in the switch match no case and are dropped without a reply to the page.
     */
    private void dispatchJsCall(String methodname,String functionId,String jsonInfo){
        ZJLog.i(tag,"distribute methodname:"+methodname+",functionId:"+functionId+",jsonInfo:"+jsonInfo);
        switch (methodname) {
            case "buySMSServiceByMoney":
                JsBridgeProxy.getInstance().buySMSServiceByMoney(functionId, jsonInfo);
                break;
            case "firstPurchase":
                JsBridgeProxy.getInstance().firstPurchase(functionId);
                break;
            case "clickSuccess":
                JsBridgeProxy.getInstance().clickSuccess(functionId);
                break;
            case "buyCloudServiceByCloudCard":
                JsBridgeProxy.getInstance().buyCloudServiceByCloudCard(functionId, jsonInfo);
                break;
            case "buyCloudServiceByMoney":
                JsBridgeProxy.getInstance().buyCloudServiceByMoney(functionId, jsonInfo);
                break;
            case "buyCloudServiceByOrderNo":
                JsBridgeProxy.getInstance().buyCloudServiceByOrderNo(functionId, jsonInfo);
                break;
            case "buyCloudServiceWebscr":
                JsBridgeProxy.getInstance().buyCloudServiceWebscr(functionId, jsonInfo);
                break;
            case "skipToOhterPages":
                JsBridgeProxy.getInstance().skipToOhterPages(functionId, jsonInfo);
                break;
            case "buyBackMain":
                JsBridgeProxy.getInstance().buyBackMain(functionId);
                break;
            case "getDeviceInfo":
                JsBridgeProxy.getInstance().getDeviceInfo(functionId,jsonInfo);
                break;
            case "toFlowDetails":
                JsBridgeProxy.getInstance().toFlowDetails(functionId,jsonInfo);
                break;
            case "getSMSNum":
                JsBridgeProxy.getInstance().getSMSNum(functionId);
                break;
            case "obtainAppStorePrice":
                JsBridgeProxy.getInstance().obtainAppStorePrice(functionId,jsonInfo);
                break;
            case "noticePaypalStatus":
                JsBridgeProxy.getInstance().noticePaypalStatus(functionId,jsonInfo);
                break;
            case "get4GDeviceListInfo":
                JsBridgeProxy.getInstance().get4GDeviceListInfo(functionId,jsonInfo);
                break;
            case "getCurrentDeviceInfo":
                JsBridgeProxy.getInstance().getCurrentDeviceInfo(functionId, jsonInfo);
                break;

            case "getDeviceList":
                 JsBridgeProxy.getInstance().getDeviceList(functionId, jsonInfo);
                break;
            case "getUserLoginInfo":
                JsBridgeProxy.getInstance().getUserLoginInfo(functionId);
                break;
            case "checkMotionDetection":
                // The query text is passed as the device id, so for this method the part after '?'
                // holds the device id rather than JSON.
                JsBridgeProxy.getInstance().checkMotionDetection(jsonInfo,functionId);
                break;
        }
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Forwards the progress to the listener before the default handling.
        progressListener.onLoadingProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleEnabled) {
            // A title is shown only if it is non-null and not contained in the current URL, so a
            // title equal to the URL or part of it leaves the text unchanged.
            if (title != null && !(view.getUrl().contains(title))) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        }
    }
}
