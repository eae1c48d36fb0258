/*
 * Hosts a store web page in a WebView and connects it to native code. The URL comes from the
 * launching intent's "url" extra. The WebViewClient switches between the page and a retry layout,
 * and finsh_flag remembers a load error until the user taps retry. Page scripts reach distribute
 * through the JsBridgeCallback interface, and replies go back by loading javascript: URLs. Alipay
 * results arrive as handler messages and WeChat Pay results as a broadcast. On success, both
 * report to the page through JsResultSender, using aliPayUUID or wxPayUUID respectively.
 */
package com.torrelia.care.viewer.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.alipay.AlipayHelper;
import com.torrelia.care.viewer.cloud.alipay.AlipayResult;
import com.torrelia.care.viewer.jsbridge.JsResultSender;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.webview.WebDownloadListener;
import com.torrelia.framwork.base.FragmentWebChromeClient;
import com.torrelia.framwork.bean.ProductDetailsEntity;
import com.torrelia.framwork.bean.cloud.SuborderRespData;
import com.torrelia.framwork.callback.JsBridgeCallback;
import com.torrelia.framwork.system.AppUtils;

import common.util.json.core.JsonUtils;
import ext.lib.pay.wechat.WeixinPayHelper;
import org.jetbrains.annotations.NotNull;

public class CareStoreActivity extends BaseActivity implements JsBridgeCallback {
    private WebView webView;
    TextView titleText;
    LinearLayout load_fail_layout;
    ProgressBar webview_pb;
    String loadUrl;
    private WeixinPayHelper weixinPay;
    private AlipayHelper alipay;
    SuborderRespData orderInfo;
    private String aliPayUUID;
    private String wxPayUUID;
    private FragmentWebChromeClient mJsBridgeWebChromeClient;
    /**
     * True until a page load fails. While it is false, onPageFinished and onLoadingProgress leave
     * the failure layout showing, and the back button finishes the activity instead of stepping
     * back. Only a tap on the failure layout in onClick sets it back to true.
     */
    boolean finsh_flag = true;

    WebViewClient MyWebViewClient = new WebViewClient() {
        //使用WebView加载显示url
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default lets the WebView itself load every link rather than handing it
            // to another app.
            return super.shouldOverrideUrlLoading(view, url);

        }

        //网页加载完成时回调，显示网页并隐藏加载失败布局
        @Override
        public void onPageFinished(WebView view, String url) {

            if (finsh_flag) {
                webView.setVisibility(View.VISIBLE);
                load_fail_layout.setVisibility(View.GONE);


            }
        }

        //网页加载错误时回调，显示加载失败布局
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The flag is cleared before the failure layout is shown, because a later
            // onPageFinished for the failed page would otherwise hide that layout again.
            finsh_flag = false;
            load_fail_layout.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {

            AlertDialog.Builder builder = new AlertDialog.Builder(CareStoreActivity.this);
            builder.setMessage("ssl cert invalid");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    };
    /**
     * Receives payment results from AlipayHelper, which is given this handler in onCreate. Only
     * what == 2 is handled, and in that case msg.obj carries the raw result string.
     */
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    String resultStr = (String) msg.obj;
                    AlipayResult payResult = new AlipayResult();
                    // The raw result string is parsed into fields so that the status can be
                    // compared.
                    payResult.parse(resultStr);
                    ZJLog.i(TAG, "store alipay result=" + payResult.toString());
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        // On success the page is told with code 1000 and the aliPayUUID field.
                        JsResultSender.getInstance().sendBuyCloudSuccess(webView, 1000, aliPayUUID);
                    } else {

                        // Any other status is turned into a toast through getErrorMsg.
                        showToast(getErrorMsg(payResult.getResultStatus()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Maps four status codes to string resource IDs by exact string comparison. For example,
     * "6001" gives alipay_code_user_canceled. Any other code, including null, falls through to 0.
     */
    private int getErrorMsg(String code) {
        if (TextUtils.equals(code, "8000")) {
            return R.string.alipay_code_in_progress;
        } else if (TextUtils.equals(code, "4000")) {
            return R.string.alipay_code_fail;
        } else if (TextUtils.equals(code, "6001")) {
            return R.string.alipay_code_user_canceled;
        } else if (TextUtils.equals(code, "6002")) {
            return R.string.alipay_code_net_error;

        }
        return 0;


    }

    /**
     * Target of the download listener installed by the "sendProduct" bridge action. When the
     * com.taobao.taobao package is not installed, the URL is opened with an ACTION_VIEW intent in
     * the BROWSABLE category. In either case the bridge chrome client is set again and the WebView
     * steps back one page.
     */
    private void openExternalUrl(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (!AppUtils.isPackageInstalled("com.taobao.taobao")) {
            Uri weiboUrl = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, weiboUrl);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
        webView.setWebChromeClient(mJsBridgeWebChromeClient);
        webView.goBack();
    }

    /**
     * Dispatches bridge actions by name. "thirdPart" answers at once through the callback.
     * "sendProduct" only swaps the download listener, so the next download goes to openExternalUrl
     * instead of WebDownloadListener. Any other action is ignored.
     */
    @Override
    public void distribute(@NotNull String action, @NotNull String callbackId, @NotNull String data) {
        switch (action) {
            case "thirdPart":
                // The state is "0" unless either package is installed. For example, with only
                // com.tmall.wireless present, taobaoRes becomes {"partcode":"1"}.
                String taobaoState = 0 + "";
                if (AppUtils.isPackageInstalled("com.taobao.taobao")
                        || AppUtils.isPackageInstalled("com.tmall.wireless")) {
                    taobaoState = 1 + "";
                }
                String taobaoRes = "{\"partcode\":\"" + taobaoState + "\"}";
                // callbackId is spliced into the script unquoted, and the JSON reply is wrapped in
                // single quotes, producing torrelia.success(<id>, '{"partcode":"1"}').
                webView.loadUrl("javascript:torrelia.success(" + callbackId + ", '" + taobaoRes + "');");
                break;
            case "sendProduct":
                ProductDetailsEntity productDetailsEntity = JsonUtils.fromJson(data, ProductDetailsEntity.class);
                // The replacement listener stays on the WebView for the rest of its life; nothing
                // here restores WebDownloadListener.
                webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                    openExternalUrl(url, userAgent, contentDisposition, mimetype, contentLength);
                });


        }
    }

    /**
     * Receives WeChat Pay results through the action registered in onCreate. A missing resultCode
     * extra defaults to 1 and lands in default. Only 0 reports success, with wxPayUUID; -1, -2 and
     * every other code are ignored.
     */
    private final BroadcastReceiver broadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.torrelia.care.viewer.wxpay")) {
                int wxResultCode = intent.getIntExtra("resultCode", 1);
                ZJLog.i(TAG, "weixin resultCode==" + wxResultCode);
                switch (wxResultCode) {
                    case 0:
                        JsResultSender.getInstance().sendBuyCloudSuccess(webView, 1000, wxPayUUID);
                        break;
                    case -1:
                    case -2:
                    default:

                        break;
                }
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title must be requested before the content view is set, so this comes first,
        // even before super.onCreate.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.care_store_main);
        customTitleBar(R.layout.custom_title_bar_main,
                R.string.client_title_is_none, R.string.back_nav_item, 0,
                2);
        // These view IDs come from the com.torrelia.pay R class, the same one onClick compares
        // against.
        load_fail_layout = (LinearLayout) findViewById(com.torrelia.pay.R.id.load_fail_layout);
        // Taps on the failure layout reach onClick, which treats them as a retry.
        load_fail_layout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.tabbar_find_tips);
        opt_linlayout.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.GONE);
        webview_pb = (ProgressBar) findViewById(com.torrelia.pay.R.id.webview_pb);
        webView = (WebView) findViewById(com.torrelia.pay.R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        weixinPay = new WeixinPayHelper(this);
        // Null if the launching intent carries no "url" extra; the same value is reused on every
        // retry.
        loadUrl = getIntent().getStringExtra("url");

        ZJLog.i(TAG, "store url is " + loadUrl);
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(MyWebViewClient);
        // Default download handling; the "sendProduct" action replaces it.
        webView.setDownloadListener(new WebDownloadListener(this));
        // Kept in a field so openExternalUrl can set the same client again.
        mJsBridgeWebChromeClient = new FragmentWebChromeClient(this);
        webView.setWebChromeClient(mJsBridgeWebChromeClient);
        alipay = new AlipayHelper(this, alipayHandler);


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torrelia.care.viewer.wxpay");
        filter.setPriority(1000);
        // Chooses local or system registration. onDestroy repeats the identical test, so the
        // receiver is always unregistered from the same place it was registered.
        if (Build.VERSION.SDK_INT >= 26
                && Build.MODEL.contains("V1818A")
                && Build.MODEL.contains("A3000")
                && Build.MODEL.contains("A6000")) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadReceiver, filter);
        } else {
            registerReceiver(broadReceiver, filter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay identical to the test in onCreate; unregistering from the wrong place would
        // not remove the receiver.
        if (Build.VERSION.SDK_INT >= 26
                && Build.MODEL.contains("V1818A")
                && Build.MODEL.contains("A3000")
                && Build.MODEL.contains("A6000")) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadReceiver);
        } else {
            unregisterReceiver(broadReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For every request and result code, the current user ID is passed to the page's
        // callbackForLogin, wrapped in single quotes.
        webView.loadUrl("javascript:callbackForLogin('" + ZJViewerSdk.getInstance().getUserInstance().getUserId() + "')");
    }

    /**
     * Retry resets finsh_flag, reloads loadUrl and hides both the WebView and the failure layout;
     * onPageFinished shows the WebView again. Back steps through history only while no load error
     * is pending, and otherwise closes the activity. The option area also closes it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.torrelia.pay.R.id.load_fail_layout) {
            finsh_flag = true;
            webView.loadUrl(loadUrl);
            load_fail_layout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        } else if (id == com.torrelia.pay.R.id.back_layout) {
            if (webView.canGoBack() && finsh_flag) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.option_layout) {
            finish();
        }
    }

    /**
     * Drives the progress bar. For example, 45 shows the bar at 45, and 100 or more hides it. The
     * failure layout is cleared at completion only when no error has been flagged.
     */
    @Override
    public void onLoadingProgress(int progress) {
        webview_pb.setProgress(progress);
        if (progress >= 100) {
            webview_pb.setVisibility(View.GONE);
            if (finsh_flag) {
                load_fail_layout.setVisibility(View.GONE);
            }

        } else {
            webview_pb.setVisibility(View.VISIBLE);
        }
    }
}
