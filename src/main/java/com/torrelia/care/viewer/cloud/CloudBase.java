/*
 * Keeps one purchase screen's state between the page's JS calls and the asynchronous payment
 * answers. setCloudBase must run before anything else, since it builds the Google Play helper and
 * the purchase instance and makes this object the JS bridge singleton's delegate. An order goes
 * from buy to requestNewOrder off the main thread, then to one payment path. Google Play's answer
 * returns through billingAnswers and PayPal's through onNoticePaypalStatus, and both end in
 * verifyOrder or payFailed. functionId, orderNo and googleKey carry over between these steps.
 */
package com.torrelia.care.viewer.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.BillingHandler;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.purchase.IZJViewerPurchase;
import com.evlevio.smarthome.viewer.api.purchase.bean.PayInfoBean;
import com.evlevio.smarthome.viewer.api.purchase.callback.ISubOrderCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IVerifyOrderCallback;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.SubRespBean;
import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.torrelia.care.network.bean.PaidOrderReq;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.jsbridge.JsBridgeProxy;
import com.torrelia.care.viewer.jsbridge.JsResultSender;
import com.torrelia.care.viewer.jsbridge.JsWebChromeClient;
import com.torrelia.care.viewer.jsbridge.delegate.JsBridgeDelegate;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.cloud.SuborderRespData;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.pay.modle.GooglePlayInfo;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * The purchase web page of CloudBuyActivity (cloud storage, type 1000) and SMSBuyActivity (SMS
 * packages, type 1001): loads the page, answers its JS bridge calls (device, SMS count, Google Play
 * prices) and runs an order: a sub-order on the purchase service, the payment (Google Play, PayPal
 * or WeChat), then the paid-order check. The screen's handler gets 0 (page progress in arg1),
 * -1 (page failed), 10 (page shown), 1 (bought) and 2 (payment failed).
 */
@EBean
public class CloudBase implements JsBridgeDelegate {

    private static final String TAG = "CloudBase";
    /**
     * Values for type in setCloudBase; this class only logs the value, in onPurchaseEvent.
     */
    public static final int TYPE_CLOUD = 1000;
    public static final int TYPE_SMS = 1001;

    /** The screen's dialog for an order in progress. */
    public interface ProgressCallback {
        void onShowProgressDialog();

        void onDismissProgressDialog();
    }

    private Activity activity;
    private String deviceId;
    private Handler handler;
    private String url;
    /**
     * TYPE_CLOUD or TYPE_SMS.
     */
    private int type;
    private WebView webView;
    private ProgressCallback progressCallback;
    private BillingHandler billingHandler;
    private IZJViewerPurchase purchase;
    /**
     * Callback id of the page's latest buy, price or PayPal-status call; results that arrive later
     * go to it. A second such call before the first finishes therefore takes over the first call's
     * answers.
     */
    private String functionId;
    /**
     * Product key read from the latest buy's JSON; null makes startGooglePay fail the order
     * instead of asking Google Play.
     */
    private String googleKey;
    /**
     * Number of the latest successful sub-order; payFailed and onNoticePaypalStatus reuse it, and
     * payFailed sends "" while it is still null.
     */
    private String orderNo;
    /**
     * The SMS count handed to the page by onGetSMSNum; the screen sets it through setMsgNum.
     */
    private int msgNum;
    /**
     * True from an accepted buy until verification succeeds, payFailed runs or setPayFlag clears
     * it.
     */
    private boolean purchasing;
    /**
     * A wall-clock start time in milliseconds, compared with System.currentTimeMillis in
     * onPurchaseEvent.
     */
    private long stayStart;
    /**
     * Set on a load error and cleared when a page starts, so that message 10 is sent only for a
     * page that loaded without an error.
     */
    private boolean loadFailed;

    /** Answers of the Google Play helper: -1 not set up, 1 prices, 2 paid, 3 failed, 4 an old purchase consumed. */
    private final Handler billingAnswers = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so the web view is touched on the main thread whichever
            // thread the helper answers from.
            switch (msg.what) {
                case 1:
                    // msg.obj is the price list for the products asked for in
                    // onObtainAppStorePrice.
                    JsResultSender.getInstance().sendGooglePlayProducts(webView, (List<GooglePlayInfo>) msg.obj, functionId);
                    break;
                case 2:
                    // The paid Google Play purchase: its order number and payment id go to the
                    // server check, together with the key stored by buy.
                    PaidOrderReq paid = (PaidOrderReq) msg.obj;
                    verifyOrder(paid.getOrderno(), paid.getPayedid(), googleKey);
                    break;
                // -1 and 3 both end the order as failed; 4 and any other code need no action here.
                case -1:
                case 3:
                    payFailed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * handler gets the screen message codes and webView gets every JS result. The purchase
     * instance is initialised with deviceId, so every order is placed for that device.
     */
    public void setCloudBase(Activity activity, String deviceId, Handler handler, String url, int type, WebView webView,
                             ProgressCallback progressCallback) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.handler = handler;
        this.url = url;
        this.type = type;
        this.webView = webView;
        this.progressCallback = progressCallback;
        billingHandler = new BillingHandler(activity, billingAnswers);
        purchase = ZJViewerSdk.getInstance().newPurchaseInstance();
        purchase.init(activity, deviceId);
        JsBridgeProxy.getInstance().setDelegate(this);
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    /**
     * Takes a start time, not a duration. onPurchaseEvent subtracts it from the current time, so a
     * start 90 500 ms earlier is logged as 90 s.
     */
    public void setStayDuration(long stayStart) {
        this.stayStart = stayStart;
    }

    public boolean getPurchasing() {
        return purchasing;
    }

    /** The page went back: an order that was under way is given up. */
    public void setPayFlag() {
        // Only the flag is cleared; a Google Play answer or a check already in flight can still
        // reach billingAnswers or verifyOrder afterwards.
        purchasing = false;
    }

    /** Logs how the visit ended. */
    public void onPurchaseEvent() {
        // Long division drops the fraction, so a stay of 1 999 ms is logged as 1 s.
        ZJLog.i(TAG, "purchase page " + type + " device " + deviceId + " purchasing " + purchasing
                + " stay " + (System.currentTimeMillis() - stayStart) / 1000 + " s");
    }

    /**
     * Needs setCloudBase first, since it uses webView, handler and url from there; titleView is
     * passed on to the chrome client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(TextView titleView) {
        // The page talks to the app through JavaScript, so the bridge cannot work with scripts
        // off; DOM storage is there for the page's own local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset for each page, so an error on an earlier page does not suppress this
                // page's message 10.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                // onPageFinished can still follow an error, which is why the flag set above holds
                // back message 10.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed) {
                    handler.sendEmptyMessage(10);
                }
            }
        });
        JsWebChromeClient chromeClient = new JsWebChromeClient(new JsWebChromeClient.ProgressListener() {
            @Override
            public void onLoadingProgress(int progress) {
                // The percentage travels in arg1 of message 0; arg2 is unused.
                handler.sendMessage(handler.obtainMessage(0, progress, 0));
            }
        });
        chromeClient.setTitleView(titleView);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    /** Google Play's answer to the purchase flow. */
    public void verifyGooglePayOrder(int requestCode, int resultCode, Intent data) {
        // The activity must forward its onActivityResult here; the helper's outcome then reaches
        // billingAnswers.
        billingHandler.verifyGooglePay(requestCode, resultCode, data);
    }

    public void destory() {
        billingHandler.destroy();
        // Drops billing answers still queued, so none reach the page or the screen's handler after
        // the screen is gone.
        billingAnswers.removeCallbacksAndMessages(null);
    }

    // ---- an order -------------------------------------------------------------------------------

    private void buy(String functionId, String jsonInfo) {
        // Stored first, so that every later answer of this order goes to this callback id.
        this.functionId = functionId;
        // The same JSON is read twice: once as the order for the purchase service and once for the
        // Google Play product key.
        PayInfoBean payInfo = JsonSerializer.fromJson(jsonInfo, PayInfoBean.class);
        GooglePlayInfo google = JsonSerializer.fromJson(jsonInfo, GooglePlayInfo.class);
        googleKey = google == null ? null : google.getGoogle_key();
        // If the JSON fails to parse or has no platform, the page gets a failure at once. No order
        // starts and purchasing keeps its old value.
        if (payInfo == null || payInfo.getPlatform() == null) {
            JsResultSender.getInstance().sendFailure(webView, functionId, -1, "bad order");
            return;
        }
        purchasing = true;
        showProgressDialog();
        requestNewOrder(payInfo, false);
    }

    @Background
    void requestNewOrder(final PayInfoBean orderInfo, boolean isNeedUpdate) {
        purchase.subNewOrder(orderInfo, new ISubOrderCallback() {
            @Override
            public void onSubSuccess(SubRespBean.DataBean order) {
                // Kept for startGooglePay below and for later use by payFailed and
                // onNoticePaypalStatus.
                orderNo = order.getOrderno();
                dismissProgressDialog();
                SuborderRespData data = new SuborderRespData(orderNo, orderInfo.getPoid(), orderInfo.getPlatform());
                // "paypal" and "wechat" are matched by exact name; any other platform goes to
                // Google Play, with the order number as its purchase data. For example, "PayPal"
                // in other casing would be sent to Google Play.
                switch (orderInfo.getPlatform()) {
                    case "paypal":
                        startPayPal(data);
                        break;
                    case "wechat":
                        startWeiXinPay(data);
                        break;
                    default:
                        startGooglePay(orderNo);
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ZJLog.i(TAG, "sub order failed: " + errorCode + " " + errorMsg);
                dismissProgressDialog();
                payFailed();
            }
        });
    }

    @UiThread
    void startGooglePay(String purchaseData) {
        // googleKey comes from buy's JSON; without it Google Play cannot be asked for the product,
        // so the order ends as failed.
        if (googleKey == null) {
            payFailed();
            return;
        }
        billingHandler.doGooglePay(googleKey, purchaseData);
    }

    /** The page continues to PayPal with the order. */
    @UiThread
    void startPayPal(SuborderRespData response) {
        // The page runs PayPal itself; the app continues the order only when the page calls
        // onNoticePaypalStatus.
        JsResultSender.getInstance().sendPayPalResult(webView, functionId, response);
    }

    /** WeChat Pay needs the WeChat app's prepay order, which the purchase service does not give here. */
    @UiThread
    void startWeiXinPay(SuborderRespData data) {
        payFailed();
    }

    /**
     * Only purchaseData is sent for the check; orderId is only echoed back to the page when the
     * check succeeds.
     */
    @Background
    void verifyOrder(final String orderId, String purchaseData, String data) {
        showProgressDialog();
        purchase.verifyOrder(purchaseData, new IVerifyOrderCallback() {
            @Override
            public void onVerifySuccess() {
                dismissProgressDialog();
                // purchasing is cleared before message 1 is sent, so the screen sees no pending
                // order when it handles the purchase.
                purchasing = false;
                handler.sendEmptyMessage(1);
                showOrderToast(true, type);
                JsResultSender.getInstance().sendBuyCloudServiceCallback(webView, orderId, functionId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissProgressDialog();
                payFailed();
            }
        });
    }

    /**
     * The common end of a failed payment: it clears purchasing, sends 2 to the screen, shows the
     * failure toast and tells the page the latest order number. A bad order in buy does not come
     * here.
     */
    private void payFailed() {
        purchasing = false;
        handler.sendEmptyMessage(2);
        showOrderToast(false, type);
        // webView is still null before setCloudBase.
        if (webView != null) {
            JsResultSender.getInstance().sendPayError(webView, functionId, orderNo == null ? "" : orderNo);
        }
    }

    @UiThread
    void showOrderToast(boolean toastStrResult, int flag) {
        // Only the result picks the text; cloud and SMS orders show the same two strings.
        showToast(toastStrResult ? R.string.cloud_pay_success : R.string.cloud_pay_failed);
    }

    @UiThread
    void showProgressDialog() {
        progressCallback.onShowProgressDialog();
    }

    @UiThread
    void dismissProgressDialog() {
        progressCallback.onDismissProgressDialog();
    }

    /** Shows that text; 0 shows nothing. */
    @UiThread
    public void showToast(int resId) {
        if (resId != 0) {
            showToast(activity.getString(resId));
        }
    }

    @UiThread
    public void showToast(String toastStr) {
        // A result can arrive after the screen has started closing; no toast is shown then.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- the page's calls ----------------------------------------------------------------------

    @Override
    public void onBuyCloudServiceByMoney(String functionId, String jsonInfo) {
        // Cloud and SMS purchases take the same path; what is bought is described by the JSON.
        buy(functionId, jsonInfo);
    }

    @Override
    public void onBuySMSServiceByMoney(String functionId, String jsonInfo) {
        buy(functionId, jsonInfo);
    }

    @Override
    public void onObtainAppStorePrice(String functionId, String jsonInfo) {
        this.functionId = functionId;
        // A missing or unreadable product list still starts billing, with an empty list; the
        // prices come back to the page as message 1 of billingAnswers.
        GooglePlayInfo[] products = JsonSerializer.fromJson(jsonInfo, GooglePlayInfo[].class);
        billingHandler.initBilling(products == null ? new java.util.ArrayList<GooglePlayInfo>() : Arrays.asList(products));
    }

    @Override
    public void onGetDeviceInfo(String functionId, String jsonInfo) {
        // A device without device info is reported to the page with an empty license and an empty
        // type; the status is always taken from DeviceManager.
        DeviceBean device = DeviceConfigCache.getInstance().getConfig(deviceId).getDeviceInfo();
        JsResultSender.getInstance().sendDeviceInfo(webView, functionId, deviceId, device == null ? "" : device.getLicense(),
                device == null ? "" : String.valueOf(device.getDeviceType()),
                String.valueOf(DeviceManager.getInstance().getDeviceStatus(deviceId)));
    }

    @Override
    public void getCurrentDeviceInfo(String functionId, String jsoninfo) {
        onGetDeviceInfo(functionId, jsoninfo);
    }

    @Override
    public void onGetSMSNum(String functionId) {
        JsResultSender.getInstance().sendNumber(webView, msgNum, functionId);
    }

    @Override
    public void onBuyBackMain(String functionId) {
        // Posts a ValueHolder of 1032 on the default EventBus; the subscribers of that event
        // decide what happens.
        EventBus.getDefault().post(new ValueHolder<>(1032));
    }

    @Override
    public void clickSuccess(String functionId) {
        JsResultSender.getInstance().sendSuccess(webView, functionId);
    }

    @Override
    public void onNoticePaypalStatus(String functionId, String jsonInfo) {
        this.functionId = functionId;
        // Any status text that contains "success" counts as paid, and the check runs on the stored
        // sub-order number. A null or other text ends the order as failed.
        if (jsonInfo != null && jsonInfo.contains("success")) {
            verifyOrder(orderNo, orderNo, jsonInfo);
        } else {
            payFailed();
        }
    }

    @Override
    public void canGoBack(int position) {
    }

    @Override
    public void skipToOhterPages(String functionId, String jsonInfo) {
        // jsonInfo is loaded as the URL just as it stands, with no parsing.
        webView.loadUrl(jsonInfo);
    }

    /** A first purchase when the camera has never had a cloud package. */
    @Override
    public void onFirstPurchase(String functionId) {
        ZJViewerSdk.getInstance().getChargeInstance().getDeviceChargePackage(deviceId, new IChargePackageCallback() {
            @Override
            public void onSuccess(List<ChargePackageBean> list) {
                // The page gets true when the device has no charge package (a null or empty list)
                // and false otherwise.
                JsResultSender.getInstance().sendFirstPurchaseStatus(webView, functionId, list == null || list.isEmpty());
            }

            @Override
            public void onError(int errorCode) {
                JsResultSender.getInstance().sendFailure(webView, functionId, errorCode, "no packages");
            }
        });
    }

    /**
     * This call and the page calls after it up to checkMotionDetection have no implementation on
     * this screen; each answers failure code -1 with a fixed message.
     */
    @Override
    public void onBuyCloudServiceByCloudCard(String functionId, String jsonInfo) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "cloud cards are not taken here");
    }

    @Override
    public void buyCloudServiceByOrderNo(String functionId, String jsonInfo) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "no order");
    }

    @Override
    public void onBuyCloudServiceWebscr(String functionId, String jsonInfo) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "no web payment");
    }

    @Override
    public void toFlowDetails(String functionId, String jsonInfo) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "no data package");
    }

    @Override
    public void get4GDeviceListInfo(String functionId, String jsonInfo) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "no data package");
    }

    @Override
    public void getDeviceList(String functionId, String jsonInfo) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "no device list");
    }

    @Override
    public void onGetUserLoginInfo(String functionId) {
        JsResultSender.getInstance().sendFailure(webView, functionId, -1, "no login info");
    }

    /** Success when the camera's alarm policy has motion or human detection on. */
    @Override
    public void checkMotionDetection(String dId, String functionId) {
        if (DeviceManager.getInstance().isMotionOrHumanDetected(dId)) {
            JsResultSender.getInstance().sendSuccess(webView, functionId);
        } else {
            JsResultSender.getInstance().sendFailure(webView, functionId, -1, "motion detection off");
        }
    }
}
