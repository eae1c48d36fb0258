/*
 * Shows a device's cloud-service purchase page in a WebView and reacts to what happens on it.
 * CloudBase loads the page and runs the payment steps. It reports back through a MessageHandler
 * whose callback is this activity, so handleMsg updates the progress bar and retry layout and
 * starts the post-purchase policy update. Three flags are shared between handleMsg, the retry
 * click and clickBack: loadFail, finsh_flag and buySucess. Together they decide whether back walks
 * the page history or closes the screen, and whether it returns RESULT_OK. An EventBus event with
 * key 1032 also ends the flow.
 */
package com.torrelia.care.viewer.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.helper.AppStorageDir;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.setting.AlarmSettingActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.base.MessageHandler;
import com.torrelia.framwork.bean.output.EventOutputParam;
import com.torrelia.framwork.bean.prop.MotionProp;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.pazit.viewer.R;

import common.util.json.core.JsonUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
@EActivity
public class CloudBuyActivity extends BaseActivity implements MessageHandler.MessageCallback {

    private static final String Tag = "CloudBuyActivity";

    private ProgressDialog loadingDialog;

    /**
     * Set by load-failure messages -1 and 2 and cleared by a retry; while true, back closes the
     * screen instead of walking the page history.
     */
    private boolean loadFail = false;

    /**
     * Cleared only by message -1 and restored by a retry; while false, progress reaching 100 and
     * message 10 leave the retry layout visible.
     */
    private boolean finsh_flag = true;

    @ViewById(resName = "cloud_buy_webview")
    WebView cloud_buy_webview;

    @ViewById(resName = "webview_pb")
    ProgressBar webview_pb;

    @ViewById(resName = "load_fail_layout")
    LinearLayout load_fail_layout;

    @ViewById(resName = "title_line")
    ImageView title_line;

    /**
     * Built once in loadUrl with the current language and reused by the retry click.
     */
    private String cloudUrl;

    private String mIsFirst;

    /**
     * Start time in milliseconds; clickBack uses it to compute the seconds spent on the page.
     */
    private long stayStart;

    private String sourcePage;

    private String deviceId;

    /**
     * Injected by the annotation framework, then replaced with a fresh instance in loadUrl.
     */
    @Bean
    CloudBase cloudBase;
    /**
     * Set by message 1; the next back press then finishes with RESULT_OK.
     */
    private boolean buySucess = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // A restored instance closes at once instead of rebuilding the purchase page.
        if (savedInstanceState == null) {
            setContentView(com.torrelia.care.viewer.R.layout.cloud_buy_layout);
            initViews();
            stayStart = System.currentTimeMillis();
            customTitleBar(com.torrelia.care.viewer.R.layout.custom_title_bar_main,
                    com.torrelia.care.viewer.R.string.purchase_cloud_service_page_title,
                    com.torrelia.care.viewer.R.string.back_nav_item, 0,2);
            deviceId = getIntent().getStringExtra("deviceId");
            sourcePage = getIntent().getStringExtra("source_page");
            // The user cannot cancel this dialog; only CloudBase's dismiss callback and onStop
            // close it.
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            mIsFirst = (AppStorageDir.getInstance(CloudBuyActivity.this).isFirstRun()) ? "是" : "否";
            // deviceId must already be read here, because loadUrl passes it to the config cache,
            // the device manager and CloudBase.
            loadUrl();
            if(cloudBase!=null){
                cloudBase.setStayDuration(System.currentTimeMillis());
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // clickBack always returns true, so the back key never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return clickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks in order: a finished purchase or a failed load closes the screen, with RESULT_OK only
     * after a purchase. Otherwise one step of WebView history is undone if there is any; otherwise
     * the screen closes. Example: after message -1, loadFail is true, so back finishes even when
     * the page has history.
     */
    private boolean clickBack(){
        if(!cloudBase.getPurchasing()){
            long stayPeriod = (System.currentTimeMillis() - stayStart) / 1000;
            String.valueOf(stayPeriod);
        }
        cloudBase.onPurchaseEvent();
        if (buySucess||loadFail) {
            if(buySucess){
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else if (cloud_buy_webview.canGoBack() && finsh_flag) {
            cloud_buy_webview.goBack();
            if (cloudBase != null) {
                cloudBase.setPayFlag();
            }
        } else {
            // 最简单的关闭: finish
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.torrelia.pay.R.id.back_layout) {
            clickBack();
        } else if (v.getId() == com.torrelia.care.viewer.R.id.option_layout) {
            // The order list opens in a separate web screen whose URL carries the current language
            // as a query value.
            Intent intent = new Intent(this, CloudServiceOrderActivity.class);
            intent.putExtra("web_url", String.format("http://service.example:17080/wap/cloud-new/orderList.html?language=%d", ZJUtil.getCurLanguage()));
            startActivity(intent);
        }
    }

    /**
     * Assigns the same four fields that the annotation-based view binding fills; it runs in
     * onCreate and again at the start of loadUrl.
     */
    private void initViews() {
        cloud_buy_webview = (WebView) findViewById(R.id.cloud_buy_webview);
        webview_pb = (ProgressBar) findViewById(com.torrelia.pay.R.id.webview_pb);
        load_fail_layout = (LinearLayout) findViewById(com.torrelia.pay.R.id.load_fail_layout);
        title_line = (ImageView) findViewById(com.torrelia.pay.R.id.title_line);
    }

    private void loadUrl() {
        initViews();
        DeviceConfigCache.getInstance().getConfig(deviceId).getDeviceInfo().getSdkVersion();
        DeviceManager.getInstance().getDeviceStatus(deviceId);
        // The positional %1$s takes the current language; the finished string is kept for the
        // retry click.
        cloudUrl = String.format("http://service.example:17080/wap/ncloud/?language=%1$s", ZJUtil.getCurLanguage());
        cloudBase = new CloudBase();
        // The handler's callback is this activity, so messages CloudBase sends through it arrive
        // in handleMsg.
        MessageHandler viewerHelper = new MessageHandler();
        viewerHelper.setMessageCallback(this);
        cloudBase.setCloudBase(this, deviceId, viewerHelper, cloudUrl, 1000, cloud_buy_webview, new CloudBase.ProgressCallback() {
            @Override
            public void onShowProgressDialog() {
                // Checking isFinishing keeps the dialog from being shown or dismissed on a closing
                // screen.
                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onDismissProgressDialog(){
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
            }

        });
        // The title view is looked up after onCreate has set up the custom title bar.
        cloudBase.initWebView((TextView) findViewById(com.torrelia.care.viewer.R.id.title));
    }

    /**
     * The positive button opens alarm settings for this device; the neutral button only closes the
     * prompt.
     */
    private void openMotionDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(com.torrelia.care.viewer.R.string.cloud_need_to_open_motion_title);
        builder.setMessage(com.torrelia.care.viewer.R.string.cloud_need_to_open_motion_tips);
        builder.setNeutralButton(com.torrelia.care.viewer.R.string.cancel_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                });
        builder.setPositiveButton(com.torrelia.care.viewer.R.string.ok_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        Intent intent  = new Intent(CloudBuyActivity.this, AlarmSettingActivity.class);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                    }
                });
        builder.show();
    }

    /**
     * Runs after a purchase. It reads whether motion or human detection is on for the device,
     * always switches event pushes to GIF, and prompts the user when both detections are off.
     */
    private void purchaseSuccess(){
        // Shared devices are left untouched: no push change and no prompt.
        if(DeviceManager.getInstance().isSharedDevice(deviceId)){
            return;
        }
        List<AlarmPolicyBean> policyBeanList = DeviceConfigCache.getInstance().getConfig(deviceId).getAlarmPolicyInfo();
        boolean motionOpen = false;
        boolean humamOpen = false;
        if(policyBeanList!=null){
            // Every policy with the motion alarm id is read, so if several match, the last one's
            // statuses win; a prop that yields null leaves both flags false.
            for(AlarmPolicyBean policyBean : policyBeanList){
                if(policyBean.getPolicyId()==DefaultPolicyIDEnum.MOTION_ALARM.intValue()){
                    MotionProp motionProp = JsonUtils.fromJson(policyBean.getProp(), MotionProp.class);
                    if(motionProp!=null){
                        if(motionProp.getMotion()!=null){
                            motionOpen = motionProp.getMotion().getStatus();
                        }
                        if(motionProp.getHuman()!=null){
                            humamOpen = motionProp.getHuman().getStatus();
                        }
                    }
                }
            }
        }

        this.setPushGif();
        // Example: motion off and human on gives no prompt; both off, or no policy list at all,
        // opens the dialog.
        if(!motionOpen&&!humamOpen){ // 移动侦测和人形侦测都没打开时提示去设置
            openMotionDialog();
        }
    }

    /**
     * Finds the first motion alarm policy, or else the SDK factory's default one. It rewrites the
     * push flag of every event output to the GIF push type and saves the policy through the SDK.
     */
    private void setPushGif(){
        List<AlarmPolicyBean> policyBeanList = DeviceConfigCache.getInstance().getConfig(deviceId).getAlarmPolicyInfo();
        AlarmPolicyBean tempBean = null;
        if(policyBeanList!=null){
            for(AlarmPolicyBean policyBean : policyBeanList){
                if(policyBean.getPolicyId()==DefaultPolicyIDEnum.MOTION_ALARM.intValue()){
                    tempBean = policyBean;
                    break;
                }
            }
        }
        if(tempBean==null){
            tempBean = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(deviceId).getAlarmPolicyBean();
        }
        List<PolicyEventBean> tempPolicyEventBeanList = tempBean.getPolicyEventList();

        // An empty or missing event list is replaced by the default policy's events, so there are
        // still outputs to edit.
        if(tempPolicyEventBeanList==null||tempPolicyEventBeanList.size()==0){
            tempPolicyEventBeanList = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(deviceId).getAlarmPolicyBean().getPolicyEventList();
        }

        if(tempPolicyEventBeanList!=null&&tempPolicyEventBeanList.size()>0) {
            for (PolicyEventBean eventBean : tempPolicyEventBeanList) {
                List<OutputBean> outputBeanList = eventBean.getOutputList();
                if(outputBeanList!=null&&outputBeanList.size()>0) {
                    for (OutputBean outputBean : outputBeanList) {
                        // Only event-type outputs are parsed as EventOutputParam; the flag is
                        // stored as the enum's number in string form and the param is written back
                        // as JSON. Params that parse to null are left unchanged.
                        if (outputBean.getIoTType() == AIIoTTypeEnum.EVENT.intValue()) {
                            EventOutputParam outputParam = JsonUtils.fromJson(outputBean.getParam(), EventOutputParam.class);
                            if(outputParam!=null) {
                                outputParam.setPushFlag(String.valueOf(PushTypeEnum.PUSH_GIF.intValue()));
                                outputBean.setParam(JsonUtils.toJson(outputParam));
                            }
                        }
                    }
                }
            }
        }
        tempBean.setPolicyEventList(tempPolicyEventBeanList);
        // Both callbacks are empty, so a failed save is neither reported nor retried.
        ZJViewerSdk.getInstance().newPolicyInstance(deviceId).setAlarmPolicy(tempBean, new IResultCallback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(int code) {}
        });
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive once finishing has begun are dropped, so no views of a closing
        // screen are touched.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case -1:
                // 2.加载失败，显示重试界面
                loadFail = true;
                finsh_flag = false;
                load_fail_layout.setVisibility(View.VISIBLE);
                break;
            case 0:
                // arg1 is a percentage. For example, 40 shows the bar at 40; 100 hides the bar and
                // also hides the retry layout unless a -1 failure is pending.
                int progress = msg.arg1;
                webview_pb.setProgress(progress);
                if (progress >= 100) {
                    webview_pb.setVisibility(View.GONE);
                    // 加载成功，显示正常界面
                    if (finsh_flag) {
                        load_fail_layout.setVisibility(View.GONE);
                    }
                } else {
                    webview_pb.setVisibility(View.VISIBLE);
                }
                break;
            // The policy update runs now, but the screen stays open until back is pressed.
            case 1:
                buySucess = true;
                purchaseSuccess();
                break;
            // Hides the retry layout and shows the title line, unless a -1 failure is pending.
            case 10:
                if (finsh_flag) {
                    load_fail_layout.setVisibility(View.GONE);
                    title_line.setVisibility(View.VISIBLE);
                }
                break;
            // Marks the failure without showing the retry layout; back now closes the screen.
            case 2:
                loadFail=true;
                break;
            default:
                break;

        }
    }

    /**
     * Retry handler for the fail layout, wired up in the subclass's onViewChanged. It resets both
     * flags before reloading, so later progress messages can hide the layout again. cloudUrl is
     * already formatted, so the extra format argument is ignored and the same URL reloads.
     */
    @Click
    public void loadFailLayout(){
        finsh_flag = true;
        loadFail = false;
        webview_pb.setProgress(0);
        webview_pb.setVisibility(View.VISIBLE);
        cloud_buy_webview.loadUrl(String.format(cloudUrl, ZJUtil.getCurLanguage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are ignored; the rest go to CloudBase for order verification
        // with their request and result codes.
        if (data != null) {
            cloudBase.verifyGooglePayOrder(requestCode,resultCode,data);
        }
    }

    /**
     * EventBus delivers this on the main thread. Key 1032 runs the same policy update as message 1
     * but then closes at once with RESULT_OK; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyBackMain(ValueHolder value) {
        switch (value.getKey()) {
            case 1032:
                purchaseSuccess();
                cloudBase.onPurchaseEvent();
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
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
    protected void onStop() {
        super.onStop();
        // A loading dialog that is still showing is closed when the screen stops, so it is not
        // left attached to a hidden activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cloudBase!=null){
            cloudBase.destory();
        }
        cloudBase.onPurchaseEvent();
    }

    /**
     * Runs after view binding, from the subclass's onViewChanged, so the WebView field is already
     * set.
     */
    @AfterViews
    void setViewProperty() {
        cloud_buy_webview.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
        cloud_buy_webview.setVerticalScrollBarEnabled(false);// 垂直不显示滚动条
    }

}
