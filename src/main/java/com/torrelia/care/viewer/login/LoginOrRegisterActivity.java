/*
 * Runs the entry screen where a user picks sign-in, registration or a third-party account, gated
 * by a user-agreement checkbox. onClick sends the gated buttons through checkedUserAgreenment;
 * until the box is ticked they only turn the box red and show a prompt popup. Third-party taps
 * show a progress dialog and go through ThirdPartyLoginManager, whose result comes back through
 * thirdLoginCallback (Google via onActivityResult), which then logs into the viewer SDK and opens
 * CareMainActivity. Ten quick taps on the logo zip the logs on a background thread and send them
 * by email.
 */
package com.torrelia.care.viewer.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.LogExporter;
import com.torrelia.framwork.utiles.NetworkUtils2;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.login.UserAgreenmentActivity;

import java.util.Locale;

public class LoginOrRegisterActivity extends BaseActivity {
	/**
	 * Holds the most recent agreement prompt; each blocked tap builds a new popup and replaces
	 * this reference, and ticking the box dismisses only the one held here.
	 */
	private PopupWindow mPopupWindow;
	private RelativeLayout.LayoutParams third_title_layout_params;
	private ThirdPartyLoginManager otherLoginHandler;
	private CheckBox mCheckbox_user_agreenment;
	private RelativeLayout main_login;
	private RelativeLayout main_register;
	private LinearLayout otherLogin_cn_layout;
	private LinearLayout otherLogin_en_layout;
	private RelativeLayout third_title_layout;
	/**
	 * Mirrors the checkbox state and is set only in onUserAgreementCheckChanged; onClick reads it
	 * to block the gated buttons.
	 */
	private boolean isCheckedUserAgreenment;
	private final int CLICK_NUM_TEN = 10;
	private final int CLICK_NUM_NINE = 10;
	/**
	 * Largest gap allowed between two logo taps for them to count toward the same run.
	 */
	private final int CLICK_INTERVAL_TIME = 5 * 1000;// 时间间隔 5秒
	/**
	 * Uptime of the last counted logo tap; 0 means no run is in progress.
	 */
	private long lastClickTime = 0;
	private int clickNum = 0;// 初始化点击的次数

	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
		int startIndexOne;
		int startIndexTwo;
		int endIndexOne;
		int endIndexTwo;
		// Chinese text marks each link with book-title brackets; the first link spans the first
		// bracket pair and the second the last pair, brackets included, since each end index adds
		// 1 to take in the closing bracket.
		if (Locale.getDefault().getLanguage().contains("zh") || str.contains("用户协议")) {
			startIndexOne = str.indexOf("《");
			endIndexOne = str.indexOf("》") + 1;
			startIndexTwo = str.lastIndexOf("《");
			endIndexTwo = str.lastIndexOf("》") + 1;
		} else {
			// Other languages wrap each link in the markers %1 to %4, which are stripped below, so
			// each index is pulled back by the marker characters before it, 2 per marker. For
			// "Agree %1Terms%2 and %3Privacy%4": start 6, end 13-2=11, second start 20-4=16,
			// second end 29-6=23, exactly "Terms" and "Privacy" in "Agree Terms and Privacy". This
			// relies on each marker appearing once, in order.
			startIndexOne = str.indexOf("%1");
			endIndexOne = str.indexOf("%2") - 2;
			startIndexTwo = str.lastIndexOf("%3") - 4;
			endIndexTwo = str.lastIndexOf("%4") - 6;
			str = str.replace("%1", "");
			str = str.replace("%2", "");
			str = str.replace("%3", "");
			str = str.replace("%4", "");
		}
		spanableInfo.append(str);
		// Pass 0 covers the first link and pass 1 the second; each gets a click handler, a white
		// colour and bold over the same range.
		for (int i = 0; i < 2; i++) {
			final int spanIndex = i;
			spanableInfo.setSpan(new ClickableSpan() {
				private int linkIndex = spanIndex;

				@Override
				public void onClick(View widget) {
					// The first link opens the user service page; the second opens the agreement
					// page under the privacy title.
					if (linkIndex == 0) {
						Intent webViewIntent = new Intent(LoginOrRegisterActivity.this, UserAgreenmentActivity.class);
						webViewIntent.putExtra("web_url", String.format("http://service.example:17080/wap/userservice/?language=%1$s", ZJUtil.getCurLanguage()));
						startActivity(webViewIntent);
					} else {
						Intent webViewIntent = new Intent(LoginOrRegisterActivity.this, UserAgreenmentActivity.class);
						webViewIntent.putExtra("web_url", String.format("http://service.example:17080/wap/agreement/?language=%1$s", ZJUtil.getCurLanguage()));
						webViewIntent.putExtra("title", getString(R.string.privacy_label));
						startActivity(webViewIntent);
					}
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);
					// Drops the underline the base class draws, leaving white bold text as the
					// only link marking.
					ds.setUnderlineText(false);
				}
			}, i == 0 ? startIndexOne : startIndexTwo, i == 0 ? endIndexOne : endIndexTwo,
					0);
			spanableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
					i == 0 ? startIndexOne : startIndexTwo, i == 0 ? endIndexOne : endIndexTwo,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), i == 0 ? startIndexOne : startIndexTwo,
					i == 0 ? endIndexOne : endIndexTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanableInfo;
	}

	/**
	 * Maps a third-party account type to a display label; any other type yields an empty string.
	 */
	private String getChannel(AccountTypeEnum accountType) {
		String channel = "";
		switch (accountType) {
		case WEIBO:
			channel = "微博";
			break;
		case WEIXIN:
			channel = "微信";
			break;
		case QQ:
			channel = "QQ";
			break;
		case GOOGLE:
			channel = "Google";
			break;
		case TWITER:
			channel = "Twiter";
			break;

		default:
			break;
		}
		return channel;
	}

	private void initView() {
		main_login = findViewById(R.id.main_login);
		main_register = findViewById(R.id.main_register);
		main_login.setOnClickListener(this);
		main_register.setOnClickListener(this);
		/** 三方登录的布局 */
		otherLogin_cn_layout = findViewById(R.id.otherLogin_cn_layout);
		otherLogin_en_layout = findViewById(R.id.otherLogin_en_layout);
		TextView user_agreenment = findViewById(R.id.user_agreenment);
		setClickliener(user_agreenment);
		mCheckbox_user_agreenment = findViewById(R.id.checkbox_user_agreenment);
		mCheckbox_user_agreenment.setOnCheckedChangeListener((buttonView, isChecked) -> onUserAgreementCheckChanged(buttonView, isChecked));
		user_agreenment.setOnClickListener(this);
		user_agreenment.setVisibility(View.VISIBLE);
		mCheckbox_user_agreenment.setVisibility(View.VISIBLE);

		third_title_layout = findViewById(R.id.third_title_layout);
		third_title_layout_params = (RelativeLayout.LayoutParams) third_title_layout.getLayoutParams();
		// ABOVE is cleared first, by removeRule where the API has it and by setting its anchor to
		// 0 on older versions, before it is set again to the English row below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			third_title_layout_params.removeRule(RelativeLayout.ABOVE);
		} else {
			third_title_layout_params.addRule(RelativeLayout.ABOVE, 0);
		}
		// Only the English third-party row is shown; INVISIBLE keeps the Chinese row's space in
		// the layout.
		otherLogin_cn_layout.setVisibility(View.INVISIBLE);
		otherLogin_en_layout.setVisibility(View.VISIBLE);
		third_title_layout_params.addRule(RelativeLayout.ABOVE, R.id.otherLogin_en_layout);
		third_title_layout.setLayoutParams(third_title_layout_params);
		findViewById(R.id.otherLogin_qq).setOnClickListener(this);
		findViewById(R.id.otherLogin_weixin).setOnClickListener(this);
		findViewById(R.id.otherLogin_weibo).setOnClickListener(this);
		findViewById(R.id.otherLogin_google).setOnClickListener(this);
		findViewById(R.id.otherLogin_facebook).setOnClickListener(this);
		findViewById(R.id.otherLogin_twitter).setOnClickListener(this);
		// The logo drives the ten-tap log export; checkedUserAgreenment leaves it out, so it works
		// without the agreement being ticked.
		findViewById(R.id.login_logo_icon_img).setOnClickListener(this);
	}

	/**
	 * Updates the flag, swaps the checkbox image between the ticked one and the plain circle,
	 * which also replaces the red circle set by onClick, and closes the prompt popup if one is
	 * held.
	 */
	private void onUserAgreementCheckChanged(CompoundButton buttonView, boolean isChecked) {
		isCheckedUserAgreenment = isChecked;
		if (isChecked) {
			buttonView.setButtonDrawable(R.mipmap.accept_select);
		} else {
			buttonView.setButtonDrawable(R.drawable.white_circle_shape);
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Builds a one-line device summary of app name, manufacturer, model, OS version and IP
	 * address, with account name, device ID and device version left blank.
	 */
	private void sendLogToCloud(String logFileName) {
		StringBuilder content = new StringBuilder();
		String phoneSystemVersion = DeviceUtils.getSDKVersionName();
		String phoneType = DeviceUtils.getModel();
		String deviceBrand = DeviceUtils.getManufacturer();
		content.append("from:" + getString(R.string.app_name) + ";phoneBrand:" + deviceBrand + ";phoneType:" + phoneType + ";phoneSystemVersion:"
				+ phoneSystemVersion + ";ipAddr:" + NetworkUtils2.getIpAddress(this) + ";accountName:" + ";deviceID:" + ";deviceVersion:");
	}

	private void setClickliener(TextView user_agreenment) {
		// LinkMovementMethod is what lets the ClickableSpans receive taps; the highlight colour is
		// what a span shows while pressed.
		user_agreenment.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder ssInfo = addClickablePart(getResources().getString(R.string.login_protocol));
		user_agreenment.setText(ssInfo, TextView.BufferType.SPANNABLE);
		user_agreenment.setMovementMethod(LinkMovementMethod.getInstance());
		user_agreenment.setHighlightColor(ContextCompat.getColor(this, R.color.cloud_overlay));
	}

	private void showPopwindow(CheckBox checkbox) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.user_agreenment_prompt_layout, null);
		mPopupWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.dp_200),
				(int) getResources().getDimension(R.dimen.dp_57));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(null);
		int width = checkbox.getWidth();
		// The popup opens below the checkbox, shifted left by half its width; a 60 px wide box
		// gives an x offset of -30.
		mPopupWindow.showAsDropDown(checkbox, -width / 2, 0, Gravity.NO_GRAVITY);
	}

	private void startZipThread(LogExporter exporter) {
		progressDialog(R.string.loading_label);
		try {
			// Zipping and emailing run off the main thread; an exception thrown inside run stays
			// on that thread and does not reach the catch below, which covers only creating and
			// starting it.
			Thread zipThread = new Thread() {
				public void run() {
					String zipPath = exporter.zipLogs("<zip-password>");
					exporter.sendEmail();
					dismissDialog();
					sendLogToCloud(zipPath);
				}
			};
			zipThread.start();
		} catch (Exception e) {
			dismissDialog();
			e.printStackTrace();
			ZJLog.e(TAG, e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Results under request code 8033 are parsed as Google sign-in results; a non-null account
		// is passed on with thirdLoginCallback, which keeps the progress dialog up until the SDK
		// login finishes.
		case 8033:
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				if (account != null) {
					otherLoginHandler.loginByGoogle(account, thirdLoginCallback);
				} else {
					dismissDialog();
				}
			} catch (ApiException e) {
				// Any ApiException ends the attempt: the dialog closes, and a toast with the
				// status code appears unless it is one of the two codes excluded below.
				dismissDialog();
				e.printStackTrace();
				int statusCode = e.getStatusCode();
				ZJLog.e(TAG, "signInResult failed code=" + statusCode);
				// 用户取消登录时不提示
				if (statusCode != 16 && statusCode != 12501) {
					showToast(getString(R.string.warnning_request_failed) + "code:" + statusCode);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Without a call to super, back never finishes this screen through the default path; it goes
	 * to startLauncher instead.
	 */
	public void onBackPressed() {
		startLauncher();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A gated button tapped before the agreement is ticked only marks the checkbox red and
		// shows the prompt; the return keeps that button's action from running.
		if (checkedUserAgreenment(id) && !isCheckedUserAgreenment) {
			mCheckbox_user_agreenment.setButtonDrawable(R.drawable.red_circle_shape);
			showPopwindow(mCheckbox_user_agreenment);
			return;
		}
		switch (id) {
		case R.id.main_login:
			startActivity(new Intent(this, LoginMainActivity.class));
			break;
		case R.id.main_register:
			startActivity(new Intent(this, RegisterMainActivity.class));
			break;
		case R.id.otherLogin_weixin:
			// Each third-party tap shows a progress dialog first; thirdLoginCallback or
			// onActivityResult closes it.
			progressDialogs();
			otherLoginHandler.loginByInstalledPlatformName(this, "Wechat", thirdLoginCallback);
			break;
		case R.id.otherLogin_qq:
			progressDialogs();
			otherLoginHandler.loginByPlatformName(this, "QQ", thirdLoginCallback);
			break;
		case R.id.otherLogin_weibo:
			progressDialogs();
			otherLoginHandler.loginByPlatformName(this, "SinaWeibo", thirdLoginCallback);
			break;
		case R.id.otherLogin_google:
			progressDialogs();
			otherLoginHandler.startGoogleSignIn(this);
			break;
		case R.id.otherLogin_facebook:
			progressDialogs();
			otherLoginHandler.loginByPlatformName(this, "Facebook", thirdLoginCallback);
			break;
		case R.id.otherLogin_twitter:
			progressDialogs();
			otherLoginHandler.loginByPlatformName(this, "Twitter", thirdLoginCallback);
			break;
		case R.id.login_logo_icon_img:
			tenClick();
			break;
		case R.id.user_agreenment:
			// Taps on the agreement text that reach this listener open the user service page, the
			// same page as its first link.
			Intent webViewIntent = new Intent(this, UserAgreenmentActivity.class);
			webViewIntent.putExtra("web_url", String.format("http://service.example:17080/wap/userservice/?language=%1$s", ZJUtil.getCurLanguage()));
			startActivity(webViewIntent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// A non-null state means the system is recreating this activity; it closes instead of
		// rebuilding, so the views and otherLoginHandler are set up only on a first launch.
		if (savedInstanceState == null) {
			ZJLog.i(TAG, "onCreate");
			setContentView(R.layout.login_or_register_layout);
			initView();
			otherLoginHandler = ThirdPartyLoginManager.getInstance();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZJLog.i(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void tenClick() {
		// Uptime is used, so changes to the wall clock do not affect the gap check.
		long currentTime = SystemClock.uptimeMillis();
		// With lastClickTime at 0 the gap check is skipped, so the first tap starts a run. A tap
		// more than 5 s after the last breaks the run: it counts as 1 and lastClickTime goes back
		// to 0, so the next tap always counts as 2. Ten taps each within 5 s of the previous one
		// reach CLICK_NUM_TEN and trigger the export.
		if (currentTime - lastClickTime > CLICK_INTERVAL_TIME && lastClickTime != 0) {
			clickNum = 1;
			lastClickTime = 0;
			return;
		}

		lastClickTime = currentTime;
		clickNum++;

		if (clickNum == CLICK_NUM_TEN) {
			// Both counters reset before exporting, so the next tap starts a new run.
			clickNum = 0;
			lastClickTime = 0;
			LogExporter exporter = LogExporter.getInstance(this, AppUtils.getInternalPath(this));
			startZipThread(exporter);
		}
	}

	/**
	 * On platform success the third-party credentials log into the viewer SDK; only SDK success
	 * stores the account in preferences and opens CareMainActivity with from_third_login set, then
	 * finishes this screen. A platform or SDK failure just closes the dialog, the SDK one adding a
	 * toast with its error code.
	 */
	ThirdPartyLoginManager.LoginCallback thirdLoginCallback = new ThirdPartyLoginManager.LoginCallback() {

		@Override
		public void onLoginFailed() {
			dismissDialog();

		}

		@Override
		public void onLoginSuccess(AccountTypeEnum platform, final String userAccount, String userPwd, final String nickName, final String userIcon) {
			ZJViewerSdk.getInstance().getUserInstance().loginByThirdParty(platform, userAccount, userPwd, new IResultCallback() {

				@Override
				public void onSuccess() {
					PreferenceUtils.getInstance(LoginOrRegisterActivity.this)
							.putBoolean("isLoginByThird", true)
							.putString("useraccount", DensityUtils.formatAccount(userAccount))
							.putString("nickname", nickName)
							.putString("userIcon", userIcon);
					dismissDialog();
					showToast(R.string.login_success_tips);
					Intent intent = new Intent();
					intent.setClass(LoginOrRegisterActivity.this, CareMainActivity.class);
					intent.putExtra("from_third_login", true);
					startActivity(intent);
					finish();
				}

				@Override
				public void onError(int errorCode) {
					dismissDialog();
					showToast(getString(R.string.warnning_request_failed) + " ErrCode:" + errorCode);
				}
			});
		}
	};

	/**
	 * Lists the eight buttons that need the agreement ticked: sign-in, register and the six
	 * third-party logins.
	 */
	private boolean checkedUserAgreenment(int id) {
		return id == R.id.main_login
				|| id == R.id.main_register
				|| id == R.id.otherLogin_weixin
				|| id == R.id.otherLogin_qq
				|| id == R.id.otherLogin_weibo
				|| id == R.id.otherLogin_google
				|| id == R.id.otherLogin_facebook
				|| id == R.id.otherLogin_twitter;
	}
}
