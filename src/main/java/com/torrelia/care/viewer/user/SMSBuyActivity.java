/*
 * Shows a web page for buying SMS service inside a WebView and decides how the screen closes.
 * onCreate reads the sms_num extra, builds a loading dialog that cannot be cancelled, and gives
 * the WebView, a Handler and dialog callbacks to the CloudBase bean, which loads a page whose URL
 * carries the current language. The Handler takes two message kinds: what 0 carries page-load
 * progress for the progress bar, and what 1 marks a purchase as done. Back navigation, a finished
 * purchase and the onBuyBackMain event with key 1032 all end the screen, and the last two set
 * RESULT_OK.
 */
package com.torrelia.care.viewer.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.cloud.CloudBase;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.pay.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
@EActivity
public class SMSBuyActivity extends BaseActivity {

    /**
     * Filled in by SMSBuyActivity_.onViewChanged once setContentView runs, so it is null before
     * the layout is set.
     */
    @ViewById
    WebView buy_webView;

    @ViewById
    ProgressBar webview_pb;

    @ViewById
    ImageView title_line;

    /**
     * Assigned in SMSBuyActivity_.init_ before this class's onCreate runs, and set back to null in
     * onDestroy.
     */
    @Bean
    CloudBase cloudBase;
    @ViewById
    LinearLayout load_fail_layout;
    /**
     * Count passed in as the sms_num extra, 0 when it is absent, and forwarded to
     * CloudBase.setMsgNum.
     */
    private int smsNum;
    private boolean loadFail = false;
    /**
     * Set only by handler message 1. Once it is true, back closes the screen with RESULT_OK
     * instead of stepping back through the WebView history.
     */
    private boolean buySucess = false;
    private ProgressDialog loadingDialog;
    String account;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity. That is the main thread, so the view updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 is a percentage. For example, 40 shows the bar at 40, while 100 or more
                    // hides the bar and reveals the WebView and the title line.
                    int progress = msg.arg1;
                    webview_pb.setProgress(progress);
                    loadFail = false;
                    if (progress >= 100) {
                        webview_pb.setVisibility(View.GONE);
                        if (!loadFail) {
                            load_fail_layout.setVisibility(View.GONE);
                            buy_webView.setVisibility(View.VISIBLE);
                            title_line.setVisibility(View.VISIBLE);
                        }
                    } else {
                        webview_pb.setVisibility(View.VISIBLE);
                    }
                    break;
                case 0x01:
                    buySucess = true;
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // Setting the layout triggers the view lookup in SMSBuyActivity_, so the injected views
        // exist from here on.
        setContentView(com.torrelia.care.viewer.R.layout.activity_limit_ad_buy);

        customTitleBar(com.torrelia.care.viewer.R.layout.custom_title_bar_main,
                com.torrelia.care.viewer.R.string.personal_sms_service_label,
                com.torrelia.care.viewer.R.string.back_nav_item, 0, 2);
        smsNum = getIntent().getIntExtra("sms_num", 0);

        // Neither the back key nor an outside tap can close this dialog. Only
        // onDismissProgressDialog or onStop dismisses it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        account = DensityUtils.convertAccount(PreferenceUtils.getInstance(this).getString("useraccount", ""));

        // %1$s is filled with the current language code from ZJUtil. The empty string and 1001 are
        // passed to setCloudBase as given.
        cloudBase.setCloudBase(this, "", handler,
                String.format("http://cloud.example:17080/wap/sms/?language=%1$s", ZJUtil.getCurLanguage()),
                1001, buy_webView, new CloudBase.ProgressCallback() {

                    @Override
                    public void onShowProgressDialog() {
                        // Skips the dialog while the activity is finishing, so its window is not
                        // touched as the activity goes away.
                        if(!isFinishing()){
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onDismissProgressDialog() {
                        if(!isFinishing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
        // The message count is set before initWebView, which receives the title TextView from the
        // custom title bar.
        cloudBase.setMsgNum(smsNum);
        cloudBase.initWebView((TextView) findViewById(com.torrelia.care.viewer.R.id.title));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with null data are dropped. Others go to CloudBase to check a Google Play order,
        // keyed by requestCode and resultCode.
        if (data != null) {
            cloudBase.verifyGooglePayOrder(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cloudBase.showToast(0);
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title-bar back button.
        clickBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                clickBack();
                break;
            default:
                break;
        }
    }

    /**
     * After a purchase, closes with RESULT_OK. Otherwise it walks back through the WebView history
     * and closes only when there is none, with no result set.
     */
    private void clickBack() {
        ZJLog.i(TAG, "SMSBuyActivity back -- " + buySucess + " --- " + loadFail);
        if (buySucess) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (buy_webView.canGoBack()) {
                buy_webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps an open dialog from staying up after the activity is no longer
        // visible.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset make a repeated onDestroy harmless. CloudBase is released
        // before super.onDestroy.
        if(cloudBase != null ){
            cloudBase.destory();
            cloudBase = null;
        }
        super.onDestroy();
    }


    /**
     * EventBus delivers this on the main thread. Only key 1032 counts, and it ends the screen with
     * RESULT_OK, just as a purchase does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyBackMain(ValueHolder eventData) {
        if (eventData.getKey() == 1032) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
