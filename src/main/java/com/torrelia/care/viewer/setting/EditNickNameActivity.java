/*
 * Lets the user edit their own nickname. The field is prefilled from the "nick_name" extra, and
 * the save button checks the input before writing it to the owner's vCard through the SDK. On
 * success the new name is posted on EventBus and returned to the caller under "nick_name", and the
 * screen closes. The nickName field is shared by onCreate, the save listener and changeNickName,
 * so changeNickName must run only after the listener has copied the edited text into it.
 */
package com.torrelia.care.viewer.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.nickname.NickNameChecker;
import com.torrelia.framwork.utiles.VersionUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 该Activity提供给用户修改自己的昵称
 * **/
public class EditNickNameActivity extends BaseActivity {
	String deviceId;
	EditText nickname_et;
	String nickName;
	Button update_nickname_btn;// 保存昵称
	InputMethodManager imm;
	private NickNameChecker mNickNameThread;

	/**
	 * Reads the current vCard, replaces only the nickname and writes the whole bean back, so the
	 * other vCard fields keep the values just read. Nothing here waits on a callback, so the
	 * toast, event, result and finish follow in order.
	 */
	private void changeNickName() {
		/** 修改昵称 **/
		UserVCardBean vCardBean = ZJViewerSdk.getInstance().getUserInstance().getOwnerVCardInfo();
		vCardBean.setNickName(nickName);
		ZJViewerSdk.getInstance().getUserInstance().setOwnerVCardInfo(vCardBean);
		showToast(R.string.warnning_save_successfully);
		// 1045: 通知昵称已修改
		EventBus.getDefault().post(new ValueHolder<>(1045, nickName));
		// The caller can read the new name from the "nick_name" result extra, the same key used to
		// pass the old name in.
		Intent intent = new Intent();
		intent.putExtra("nick_name", nickName);
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.torrelia.pay.R.id.back_layout) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_nickname_name);
		customTitleBar(R.layout.custom_title_bar_main, R.string.share_people_nickname_tips, R.string.back_nav_item, 0,
				2);
		deviceId = getIntent().getStringExtra("deviceId");
		nickName = getIntent().getStringExtra("nick_name");
		nickname_et = (EditText) findViewById(R.id.nickname_et);

		if (VersionUtils.isNotEmpty(nickName)) {
			nickname_et.setText(nickName);
			// Puts the cursor after the last character, so typing adds to the prefilled name.
			nickname_et.setSelection(nickname_et.getText().toString().length());
		}

		update_nickname_btn = (Button) findViewById(R.id.update_nickname_btn);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		update_nickname_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				nickName = nickname_et.getText().toString();

				// An empty entry gives no toast. Instead the field takes focus and the soft
				// keyboard opens so the user can type.
				if (VersionUtils.isEmpty(nickName)) {
					nickname_et.setFocusableInTouchMode(true);
					nickname_et.requestFocus();
					imm.showSoftInput(nickname_et, 0);
					return;
				}

				// A non-empty name that VersionUtils.isValidName rejects shows a toast and keeps
				// the screen open for another try.
				if (!VersionUtils.isValidName(nickName)) {
					showToast(R.string.set_devicename_invalid_label);
					return;
				}

				progressDialog(R.string.loading_label);// 检查通过
				// Cancelling the loading dialog closes the whole screen rather than going back to
				// editing.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				// changeNickName has already called finish() by the time dismissDialog runs, so
				// the dialog is closed on the same click.
				changeNickName();
				dismissDialog();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
