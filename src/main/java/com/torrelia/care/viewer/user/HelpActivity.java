/*
 * Help menu that routes row taps to one of four actions. The log row zips the app's logs on a
 * background thread, behind a progress dialog, and hands them to email. The help row opens the
 * in-app web viewer with a language-specific URL. A common-question row uses the same viewer and
 * is hidden on creation. The last row starts the old-device upgrade search.
 */
package com.torrelia.care.viewer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.DeviceUtils;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.upgrade.oldDevice.SearchLiveyesDeviceActivity_;
import com.torrelia.care.viewer.web.WebUrls;
import com.torrelia.login.UserAgreenmentActivity;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.LogExporter;
import com.torrelia.framwork.utiles.NetworkUtils2;
import com.torrelia.framwork.utiles.PreferenceUtils;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the feature request follows super.onCreate; it still precedes setContentView, which
        // the custom title requires.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.help);
        customTitleBar(R.layout.custom_title_bar_main,
                R.string.root_sidebar_help_btn, R.string.back_nav_item, 0,
                2);
        findViewById(R.id.send_log_layout).setOnClickListener(this);
        findViewById(R.id.common_question_layout).setOnClickListener(this);
        findViewById(R.id.help_layout).setOnClickListener(this);
        findViewById(R.id.update_old_device_rl).setOnClickListener(this);
        // The common-question row and its divider are hidden at start, although the row keeps its
        // click listener.
        findViewById(R.id.common_question_layout).setVisibility(View.GONE);
        findViewById(R.id.common_question_line).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.torrelia.pay.R.id.back_layout) {
            finish();
        } else if (id == R.id.send_log_layout) {
            // If the exporter cannot be created, the catch reports it with the no-email-client
            // toast.
            try {
                LogExporter logExporter = LogExporter.getInstance(this, AppUtils.getInternalPath(this));
                startZipThread(logExporter);
            } catch (Exception e) {
                showToast(R.string.no_email_client_msg);
            }
        } else if (id == R.id.help_layout) {
			Intent intent = new Intent(this, UserAgreenmentActivity.class);
			// The help page URL is built by formatting WebUrls.useUrl with the current language
			// code.
			intent.putExtra("web_url", String.format(WebUrls.useUrl, ZJUtil.getCurLanguage()));
			intent.putExtra("title", getResources().getString(R.string.more_controller_help_cell_label));
			startActivity(intent);
		} else if (id == R.id.common_question_layout) {
            String url = String.format("http://support.example:17080/wap/customer/?language=%1$s", ZJUtil.getCurLanguage());
            Intent intent2 = new Intent(this, UserAgreenmentActivity.class);
            intent2.putExtra("web_url",url);
            intent2.putExtra("title", getResources().getString(R.string.client_common_question_title));
            startActivity(intent2);
        } else if (id == R.id.update_old_device_rl) {
            startActivity(new Intent(this, SearchLiveyesDeviceActivity_.class));
        }
    }

    /**
     * Shows a progress dialog, then runs zip, email, dismiss and sendLogToCloud in that order on a
     * new thread. The catch covers only creating and starting the thread; exceptions thrown inside
     * run() are not caught here.
     */
    private void startZipThread(LogExporter logExporter) {
		progressDialogs();
		try {
			new Thread() {
				@Override
				public void run() {
					 // The string returned by zipLogs is passed on as the archive's file path.
					 String str = logExporter.zipLogs("YOUR_ZIP_PASSWORD");
				        logExporter.sendEmail();
				        dismissDialog();
				        sendLogToCloud(str);
				}
			}.start();
		} catch (Exception e) {
			dismissDialog();
			e.printStackTrace();
			ZJLog.e(TAG, e.toString());
		}
	}

    /**
     * Gathers the stored account name, OS version, model, manufacturer and IP address into a
     * semicolon-separated key:value string.
     */
    private void sendLogToCloud(String filepath) {
        String accountName = PreferenceUtils.getInstance(this).getString(
                "useraccount");
        String osVersion = DeviceUtils.getSDKVersionName();
        String deviceBrand = DeviceUtils.getModel(); // 手机型号
        String manufacturer = DeviceUtils.getManufacturer();// 生产厂家

            String resultString = "from:" + getString(R.string.app_name)
                    + ";phoneBrand:" + manufacturer + ";phoneType:"
                    + deviceBrand + ";phoneSystemVersion:" + osVersion + ";ipAddr:"
                    + NetworkUtils2.getIpAddress(this)
                    + ";accountName:" + accountName + ";deviceID:" + ";deviceVersion:"
                    ;

    }
}
