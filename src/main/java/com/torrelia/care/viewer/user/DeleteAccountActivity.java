/*
 * Confirms and carries out account deletion. A tap on delete checks the device list. With devices
 * still bound, it shows a notice whose only button closes it. With none, it shows a warning with
 * delete and cancel buttons. The dialog is built in showPromtDialog by binding an ItemViewConfig
 * to root_dialog_layout and kept in the inherited mBuilder, which the click handlers dismiss.
 * Confirming calls the SDK's deleteAccount. On success, cached device, login, user and preference
 * data are cleared and the login screen starts in a fresh task; on error a toast is shown.
 */
package com.torrelia.care.viewer.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.binding.DeleteAccountActivityBinding;
import com.torrelia.care.viewer.device.DeviceCache;
import com.torrelia.care.viewer.login.ThirdPartyLoginManager;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.framwork.ItemViewConfig;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.databinding.RootDialogBinding;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.care.viewer.login.LoginOrRegisterActivity;

import java.util.List;

public class DeleteAccountActivity extends BaseActivity {

    private DeleteAccountActivityBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // When recreated from saved state, the activity finishes instead of rebuilding, so
        // mBinding stays null on that path.
        if (savedInstanceState == null) {
            mBinding = DataBindingUtil.setContentView(this, R.layout.delete_account_activity);
            mBinding.setActivity(this);
            customTitleBar(R.layout.custom_title_bar_main, R.string.personal_user_info_btn, R.string.back_nav_item, 0,
                    2);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.delete_account) {
            List<Device> deviceList = DeviceManager.getInstance().loadDeviceList(false);
            ItemViewConfig itemViewConfig = new ItemViewConfig();
            // A null list counts the same as an empty one and leads to the deletion warning.
            if (deviceList != null && deviceList.size() > 0) {
                itemViewConfig.setTitle(getString(R.string.prompt));
                itemViewConfig.setSubtitle(getString(R.string.device_delete_account_tip4));
                itemViewConfig.setChecked(false);
                itemViewConfig.setVisible(true);
                itemViewConfig.setSelected(true);
                itemViewConfig.setHint(getString(R.string.confirm_know_btn));
                itemViewConfig.setHeight(R.color.care_title_bar_color);
                // This handler only closes the dialog when ok_btn is pressed.
                itemViewConfig.setClickListener(view -> DeleteAccountActivity.this.onOkDialogClick(view));
            } else {
                itemViewConfig.setTitle(getString(R.string.warning));
                itemViewConfig.setSubtitle(getString(R.string.device_delete_account_tip5));
                itemViewConfig.setChecked(true);
                itemViewConfig.setVisible(true);
                itemViewConfig.setSelected(true);
                itemViewConfig.setHint(getString(R.string.delete));
                itemViewConfig.setContent(getString(R.string.cancel_btn));
                itemViewConfig.setHeight(R.color.care_title_bar_color);
                itemViewConfig.setWidth(R.color.care_title_bar_color);
                // This handler runs the deletion on ok_btn and just closes the dialog on
                // cancel_btn.
                itemViewConfig.setClickListener(view -> DeleteAccountActivity.this.onDeleteDialogClick(view));
            }
            showPromtDialog(this, itemViewConfig);
        } else if (id == R.id.cancel) {
            finish();
        }
    }


    @Override
    protected void showPromtDialog(Context context, ItemViewConfig itemViewConfig) {
        // The screen width is read so the dialog can take three quarters of it. Multiplication
        // comes first in integer arithmetic, so 1080 px gives 1080 * 3 / 4 = 810 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.root_dialog_layout, null);
        mBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        RootDialogBinding binding = DataBindingUtil.bind(view);
        binding.setConfig(itemViewConfig);

        // Not cancelable, so only the dialog's own buttons can close it.
        mBuilder.setCancelable(false);
        mBuilder.show();
        Window window = mBuilder.getWindow();
        // The bound view replaces the window content after show(), and the width is applied
        // afterwards through the window attributes.
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width * 3 / 4;
        window.setAttributes(params);
    }

    private void onOkDialogClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            if (mBuilder != null) {
                mBuilder.dismiss();
            }
        }
    }

    private void onDeleteDialogClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // The progress dialog opens before the network call, and both callbacks dismiss it.
            progressDialogs();
            if (mBuilder != null) {
                mBuilder.dismiss();
            }

            ZJViewerSdk.getInstance().getUserInstance().deleteAccount(new IResultCallback() {
                @Override
                public void onSuccess() {
                    Log.e("CancelAccount", "onComplete");
                    dismissDialog();
                    // Locally held device, login, user, preference and device-list data are all
                    // cleared before navigating away.
                    DeviceConfigCache.getInstance().clearConfigs();
                    DeviceConfigCache.getInstance().clearCounts();
                    ThirdPartyLoginManager.getInstance().logout();
                    UserConfigCache.getInstance(DeleteAccountActivity.this).clearCache();
                    PreferenceUtils.getInstance(DeleteAccountActivity.this).clearAll();
                    DeviceCache.getInstance().clear();
                    Intent intent = new Intent(DeleteAccountActivity.this, LoginOrRegisterActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every existing activity, so back
                    // cannot return to screens of the deleted account.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(int errorCode) {
                    Log.e("CancelAccount", "onFail==" + errorCode);
                    dismissDialog();
                    // On failure nothing is cleared and the user stays on this screen.
                    ToastUtils.showLong(getString(R.string.delete_account_faild));
                }
            });
        } else if (id == R.id.cancel_btn) {
            if (mBuilder != null) {
                mBuilder.dismiss();
            }
        }
    }
}
