/*
 * Launch screen that makes startup wait on the external-storage write permission and then routes
 * to login, an advertising screen or the main screen. Each onStart checks the CPU ABI; on ARM it
 * calls applyPermission, which either starts the app directly or requests the permission, whose
 * result arrives in onRequestPermissionsResult. A permanently denied permission leads to a custom
 * dialog whose buttons go to onPermissionDialogClick, which either closes the screen or opens the
 * app's system settings page. startAPP initializes the viewer SDK singleton before startActivity
 * reads the login state, and then the splash finishes itself.
 */
package com.torrelia.care.viewer.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.torrelia.care.view.CHSAlertDialog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.login.LoginOrRegisterActivity;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.ImageTitleBean;
import com.torrelia.framwork.ItemViewConfig;
import com.torrelia.framwork.callback.CompletionListener;
import com.torrelia.framwork.databinding.RootDialogBinding;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.NetworkUtils2;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private boolean isFoucse;
    /**
     * Set by applyPermission; onPermissionDialogClick compares it to decide whether cancelling
     * closes the screen.
     */
    private String mStoragePermission;
    private ArrayList<ImageTitleBean> mAdvertising = new ArrayList<>();
    private long launchStartTime;
    /**
     * Read from the active_launch extra in onCreate, defaulting to true, and used only to pick the
     * launch label.
     */
    private boolean activeLaunch;
    /**
     * Holds the latest dialog built by showPromtDialog so the button handler can dismiss it.
     */
    private AlertDialog mBuilder;
    private CompletionListener callback;

    private void onPermissionDialogClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            mBuilder.dismiss();
            if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(mStoragePermission)) {
                finish();
            }
        } else if (v.getId() == R.id.ok_btn) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // Request code 10 opens the app details page; on return onStart runs again and
            // re-checks the permission.
            startActivityForResult(intent, 10);
            mBuilder.dismiss();
        }

    }

    private void onAppLaunchEvent(String launchType) {
        // Whole seconds since onCreate, truncated by integer division and raised to at least 1:
        // 350 ms gives 0 and then 1; 2700 ms gives 2.
        long launchDuration = (System.currentTimeMillis() - launchStartTime) / 1000;
        if (launchDuration <= 1) {
            launchDuration = 1;
        }
        String launchDelay = String.valueOf(launchDuration);
    }

    private void startAPP() {
        // The first getInstance call runs ViewerSdkManager's constructor, which initializes
        // ZJViewerSdk; this must come before startActivity, which queries the SDK's login state.
        ViewerSdkManager.getInstance(BaseApplication.getInstance());
        startActivity();
    }

    @SuppressLint("CheckResult")
    private void startActivity() {

        boolean openByXGPush = openByXGPush();

        if (!openByXGPush) { //不是由XG启动
            Intent intent = new Intent();
            boolean isLogin = ZJViewerSdk.getInstance().getUserInstance().isLogin();
            if (isLogin) {

                if (!mAdvertising.isEmpty()){
                    ZJLog.d("adopen_scrren"," advertising ="+mAdvertising.get(0).toString());
                }

                // If the first ad's source is "zzy", the ad screen opens only when that ad reports
                // it was downloaded; any other source needs a network connection instead.
                // Otherwise, or with no ads, the main screen opens.
                if (!mAdvertising.isEmpty() && ("zzy".equals(mAdvertising.get(0).getAdsource()) ? mAdvertising.get(0).isDowload()
                        : NetworkUtils2.isNetworkConnected(this))) {
                    intent.setClass(SplashActivity.this, AdvertisingActivity.class);
                    intent.putExtra("advertising", mAdvertising.get(0));
                } else {
                    intent.setClass(SplashActivity.this, CareMainActivity.class);
                }
            } else {

                intent.setClass(SplashActivity.this, LoginOrRegisterActivity.class);
            }
            startActivity(intent);
        }
        String message = "openByXGPush" + openByXGPush;
        // The "主动" label is used only when the launch was not from a push and activeLaunch is
        // true; every other case gets "被动".
        String launchType = !(!openByXGPush && activeLaunch) ? "被动" : "主动";
        onAppLaunchEvent(launchType);
        // The splash finishes on every path, including a push launch that starts nothing here, and
        // leaves with the given fade animations.
        finish();
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
    }

    private boolean openByXGPush() {
        return false;
    }


    private void startPermissionDialog(String msg) {
        ItemViewConfig itemViewConfig = new ItemViewConfig();
        itemViewConfig.setVisible(true);
        itemViewConfig.setChecked(true);
        itemViewConfig.setSelected(true);
        itemViewConfig.setContent(getString(R.string.cancel_btn));
        itemViewConfig.setHint(getString(R.string.goto_setting));
        itemViewConfig.setHeight(getResources().getColor(R.color.color_007aff));
        itemViewConfig.setWidth(getResources().getColor(R.color.color_007aff));
        itemViewConfig.setTitle(getString(R.string.alert_title));
        // Both dialog buttons route to onPermissionDialogClick, which tells them apart by view id.
        itemViewConfig.setClickListener(this::onPermissionDialogClick);
        itemViewConfig.setSubtitle(msg);

        showPromtDialog(this, itemViewConfig);
    }

    public void applyPermission() {

        mStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Request code 1 is the one matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, mStoragePermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{mStoragePermission}, 1);
        } else {
            startAPP();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window's content is set up, so it
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        launchStartTime = System.currentTimeMillis();
        activeLaunch = getIntent().getBooleanExtra("active_launch", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFoucse = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only one permission is requested, so this normally runs once: granted starts the
            // app; denied with no rationale to show (further prompts are blocked) opens the
            // settings dialog; denied with a rationale closes the splash.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startAPP();
                } else {
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!showRequestPermission) {
                        startPermissionDialog(getString(R.string.please_open_storage_permi));
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isFoucse = true;
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Non-ARM devices get a non-cancelable alert whose OK button finishes the activity; ARM
        // devices go on to the permission check.
        if (Build.CPU_ABI.toLowerCase().contains("arm")) {
            applyPermission();
        } else {

            String msg = getString(R.string.x86_not_support);
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };

            showAlertDialog(msg, positiveListener);
        }
    }

    public void showAlertDialog(String message, DialogInterface.OnClickListener positiveListener) {
        CHSAlertDialog.Builder builder = new CHSAlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok_btn, positiveListener);
        // Showing a dialog on a finishing or destroyed activity would fail, so the builder is
        // shown only while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            builder.show();
        }
    }

    protected void showPromtDialog(Context context, ItemViewConfig config) {
        View v = LayoutInflater.from(context).inflate(R.layout.root_dialog_layout, null);

        mBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg).create();

        RootDialogBinding binding = DataBindingUtil.bind(v);
        binding.setItemViewConfig(config);
        mBuilder.setCancelable(false);
        // The dialog is shown before its window content is replaced with the bound layout; the
        // width is then set to the screen width in pixels minus DensityUtils.dip2px of 50, which
        // leaves a side margin.
        mBuilder.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        Window window = mBuilder.getWindow();
        window.setContentView(binding.getRoot());
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width - DensityUtils.dip2px(this, 50.0F);
        window.setAttributes(lp);
    }

}
