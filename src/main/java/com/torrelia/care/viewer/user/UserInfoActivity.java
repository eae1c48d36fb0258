/*
 * Shows the signed-in user's profile: photo, nickname and bound phone number. It offers entries to
 * bind a phone, edit the nickname, read the user agreement and privacy pages, and delete the
 * account. onCreate builds the screen only on a fresh start and finishes when saved state is
 * present. initView wires the views and click listeners, then getUserInfo fills them from the
 * ZJViewerSdk user instance and saved preferences. Bind-phone and edit-nickname run for a result
 * under request codes 8012 and 8020, and onActivityResult writes the returned value back into the
 * fields and views.
 */
package com.torrelia.care.viewer.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.view.RoundImageView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.login.BindPhoneNumberActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.setting.EditNickNameActivity;
import com.torrelia.login.UserAgreenmentActivity;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.VersionUtils;

@TypeMarker
public class UserInfoActivity extends BaseActivity {

	private RoundImageView profile_photo_iv;
	private TextView nickname_tv;
	private TextView phone_number_tv;
	private ImageView phone_number_arrow;
	private Button bind_phone_btn;
	private Button delete_account_btn;
	private View nickname_view;
	/**
	 * Nickname shown on screen. It is passed to EditNickNameActivity and replaced by that screen's
	 * result.
	 */
	private String mNickName;
	private String mBindPhoneNumber;
	private TextView privacy_tv;
	private ImageView privacy_iv;
	private View privacy_view;
	private Button mDelete_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features must be set
		// before any content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		// When the activity is recreated with saved state, it closes instead of rebuilding, so no
		// view is set up on that path.
		if (savedInstanceState == null) {
			setContentView(R.layout.user_info_main);
			customTitleBar(R.layout.custom_title_bar_main, R.string.personal_user_info_btn, R.string.back_nav_item,
					0, 2);
			initView();
		} else {
			finish();
		}
	}

	private void initView() {
		profile_photo_iv = findViewById(R.id.profile_photo_iv);
		nickname_tv = findViewById(R.id.nickname_tv);
		phone_number_tv = findViewById(R.id.phone_number_tv);
		phone_number_arrow = findViewById(R.id.phone_number_arrow);
		bind_phone_btn = findViewById(R.id.bind_phone_btn);
		// The agreement entry uses its own lambda, while the other clickable views share this
		// activity's onClick.
		findViewById(R.id.user_agreement).setOnClickListener(v -> openUserAgreement(v));
		bind_phone_btn.setOnClickListener(this);
		delete_account_btn = findViewById(R.id.delete_account_btn);
		mDelete_account = findViewById(R.id.delete_account);
		nickname_view = findViewById(R.id.nickname_view);
		nickname_view.setOnClickListener(this);
		privacy_view = findViewById(R.id.privacy_view);
		privacy_tv = findViewById(R.id.privacy_tv);
		privacy_iv = findViewById(R.id.privacy_iv);
		privacy_view.setOnClickListener(this);
		mDelete_account.setOnClickListener(this);

		getUserInfo();
	}

	private void getUserInfo() {
		// When the account info is null, mBindPhoneNumber keeps its previous value.
		UserBean ownerAccountInfo = ZJViewerSdk.getInstance().getUserInstance().getOwnerAccountInfo();
		if (ownerAccountInfo != null) {
			mBindPhoneNumber = ownerAccountInfo.getMobile();
		}
		ZJLog.i(TAG, "UserInfoActivity mBindPhoneNumber==" + mBindPhoneNumber);
		// With no number, the number and arrow are hidden and the bind button is shown. Otherwise
		// the reverse happens and the number is displayed.
		if (VersionUtils.isEmpty(mBindPhoneNumber)) {
			phone_number_tv.setVisibility(View.GONE);
			phone_number_arrow.setVisibility(View.GONE);
			bind_phone_btn.setVisibility(View.VISIBLE);
		} else {
			phone_number_tv.setVisibility(View.VISIBLE);
			phone_number_arrow.setVisibility(View.VISIBLE);
			bind_phone_btn.setVisibility(View.GONE);
			phone_number_tv.setText(mBindPhoneNumber);
		}
		UserVCardBean ownerVCardInfo = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
		mNickName = ownerVCardInfo.getNickName();
		// An empty nickname leaves the text view as the layout set it.
		if (!TextUtils.isEmpty(mNickName)) {
			nickname_tv.setText(mNickName);
		}

		String iconUrl = "";
		// Third-party logins take the photo URL saved under userIcon, and other logins use the
		// vCard photo. An empty URL returns early and leaves the image view untouched.
		boolean isThirdLogin = PreferenceUtils.getInstance(this).getBoolean("isLoginByThird", false);
		if (isThirdLogin) {
			iconUrl = PreferenceUtils.getInstance(this).getString("userIcon", "");
		} else {
			if (ownerVCardInfo != null) {
				iconUrl = ownerVCardInfo.getPhotoProfile();
			}
		}
		if (TextUtils.isEmpty(iconUrl)) {
			return;
		}
		// Glide loads the URL asynchronously into the round image view, tied to this activity's
		// lifecycle.
		Glide.with(this).load(iconUrl).into(profile_photo_iv);
	}

	private void openUserAgreement(View v) {
		Intent intent = new Intent(this, UserAgreenmentActivity.class);
		// %1$s takes the current language code. Unlike the privacy entry, this intent carries no
		// title extra.
		intent.putExtra("web_url", String.format("http://cloud.example:17080/wap/userservice/?language=%1$s",
				ZJUtil.getCurLanguage()));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 8012 is the bind-phone request. On success, the returned phone_number replaces the bind
		// button, matching the bound branch of getUserInfo.
		if (requestCode == 8012) {
			if (resultCode == RESULT_OK) {
				mBindPhoneNumber = data.getStringExtra("phone_number");
				phone_number_tv.setVisibility(View.VISIBLE);
				phone_number_arrow.setVisibility(View.VISIBLE);
				bind_phone_btn.setVisibility(View.GONE);
				phone_number_tv.setText(mBindPhoneNumber);
			}
		} else if (requestCode == 8020) {
			if (resultCode == RESULT_OK) {
				// 8020 is the nickname edit. The returned nick_name is stored and shown directly.
				mNickName = data.getStringExtra("nick_name");
				nickname_tv.setText(mNickName);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first. Then the view id decides which screen opens.
		super.onClick(v);
		Intent intent;
		int resId = v.getId();
		switch (resId) {
		case R.id.bind_phone_btn:
			// Started for a result so onActivityResult can show the newly bound number.
			startActivityForResult(new Intent(this, BindPhoneNumberActivity.class), 8012);
			break;
		case R.id.nickname_view:
			intent = new Intent(this, EditNickNameActivity.class);
			// The current nickname goes along so the editor starts from it.
			intent.putExtra("nick_name", mNickName);
			startActivityForResult(intent, 8020);

			break;
		case R.id.privacy_view:
			intent = new Intent(this, UserAgreenmentActivity.class);
			intent.putExtra("web_url", String.format("http://cloud.example:17080/wap/agreement/?language=%1$s",
					ZJUtil.getCurLanguage()));
			// Unlike the agreement entry, the privacy page gets an explicit title extra.
			intent.putExtra("title", getString(R.string.privacy_label));
			startActivity(intent);
			break;
		case R.id.delete_account:
			// Started without a result, so nothing on this screen refreshes when that activity
			// returns.
			intent = new Intent(this, DeleteAccountActivity.class);
			startActivity(intent);
		default:
			break;
		}

	}
}
