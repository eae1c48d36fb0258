/*
 * Lists the users a device is shared with and lets the owner rename or unshare them. The intent
 * extras supply the groupId and deviceId. refreshShareListView loads the user list from
 * DeviceManager into the shareUserList field. The inner adapter reads that same field, so
 * replacing it and notifying the adapter redraws the rows. Tapping a row opens an action sheet.
 * Renaming stores a local nickname; unsharing calls the SDK's group removeUser and then drops the
 * entry from the list. EventBus events with key 1029 or 1019 reload the list.
 */
package com.torrelia.care.viewer.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.GroupUserBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.view.ActionSheetDialog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
public class ShareDeviceMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private RelativeLayout share_device_rl;
	private RelativeLayout none_share_rl;
	private ListView share_user_listview;
	private String groupId;
	private ShareUserAdapter shareUserAdapter;
	/**
	 * Shared by the activity and ShareUserAdapter. refreshShareListView replaces this reference
	 * rather than filling it, so the adapter always reads the latest list.
	 */
	private List<GroupUserBean> shareUserList = new ArrayList<GroupUserBean>(0);
	private String deviceId;

	/**
	 * Must run after onCreate has read deviceId, because the first refreshShareListView call looks
	 * up users by that id.
	 */
	private void initView() {
		share_device_rl = (RelativeLayout) findViewById(R.id.share_device_rl);
		share_device_rl.setOnClickListener(this);
		none_share_rl = (RelativeLayout) findViewById(R.id.none_share_rl);
		share_user_listview = (ListView) findViewById(R.id.share_user_listview);
		shareUserAdapter = new ShareUserAdapter();
		share_user_listview.setAdapter(shareUserAdapter);
		share_user_listview.setOnItemClickListener(this);
		refreshShareListView();
	}

	/**
	 * The nickname is kept only on this device under the given userId. No server call is made, so
	 * other accounts do not see it.
	 */
	private void openEditShareNickNameDialog(final String userId) {

		final EditText et = new EditText(this);
		new AlertDialog.Builder(this).setTitle(getString(R.string.change_nickname_enter_new_name_tips)).setView(et).setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String editText = et.getText().toString().trim();
				// Input that is empty or only whitespace is ignored and the previous nickname
				// stays unchanged.
				if (TextUtils.isEmpty(editText)) {
					return;
				}
				// 取别名 更新昵称
				PreferenceUtils.getInstance(ShareDeviceMainActivity.this).putShareNickname(userId, editText);
				// Triggers getView again so each row re-reads its display name from
				// UserConfigCache.
				shareUserAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.cancel_btn, null).show();
	}

	/**
	 * Toggles between the list and the placeholder. A null or empty result from DeviceManager
	 * shows the placeholder layout instead of the list.
	 */
	private void refreshShareListView() {
		this.shareUserList = DeviceManager.getInstance().getSharedUsers(deviceId);
		if (shareUserList == null || shareUserList.size() <= 0) {
			share_user_listview.setVisibility(View.GONE);
			none_share_rl.setVisibility(View.VISIBLE);
		} else {
			share_user_listview.setVisibility(View.VISIBLE);
			none_share_rl.setVisibility(View.GONE);
			shareUserAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.share_device_rl) {
			Intent intent = new Intent(this, ShareWaysActivity.class);
			// Copies all of this activity's extras, including groupId and deviceId, so the next
			// screen works on the same device and group.
			intent.putExtras(getIntent());
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 这句话的位置是关键，一定要在setcontentView前面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.share_title, R.string.back_nav_item, 0, 2);
		groupId = getIntent().getStringExtra("groupId");
		deviceId = getIntent().getStringExtra("deviceId");
		initView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceListChanged(ValueHolder event) {
		// Key 1029 means the device list changed; the handler reloads the shared users from
		// DeviceManager.
		if (event.getKey() == 1029) {
			refreshShareListView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.addSheetItem(getString(R.string.change_nickname_label), ActionSheetDialog.SheetItemColor.Care, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Guards against a list emptied by a refresh while the sheet was open before
				// indexing by position.
				if (shareUserList != null && shareUserList.size() > 0) {
					GroupUserBean bean = shareUserList.get(position);
					if (bean != null) {
						openEditShareNickNameDialog(bean.getUserId());
					}
				}
			}
		})
				.addSheetItem(getResources().getString(R.string.share_cancel_authorize_btn), ActionSheetDialog.SheetItemColor.Care, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Reads the userId at tap time so the success callback can match the entry
						// by id rather than by index.
						final String userId = shareUserList.get(position).getUserId();
						progressDialogs();
						ZJViewerSdk
								.getInstance()
								.newGroupInstance(groupId)
								.removeUser(userId, new IResultCallback() {

									@Override
									public void onSuccess() {
										dismissDialog();
										// Evicts the cached device so later DeviceManager lookups
										// do not return the removed user.
										DeviceManager.getInstance().evictDeviceCache(deviceId);
										// Removes only the first entry whose id matches, then
										// stops. Other entries keep their order.
										for (Iterator<GroupUserBean> it = shareUserList.iterator(); it.hasNext(); ) {
											if (it.next().getUserId().equals(userId)) {
												it.remove();
												break;
											}
										}
										// When the last user is removed, the placeholder replaces
										// the list, the same outcome as an empty refresh.
										if (shareUserList == null || shareUserList.size() == 0) {
											share_user_listview.setVisibility(View.GONE);
											none_share_rl.setVisibility(View.VISIBLE);
										}
										shareUserAdapter.notifyDataSetChanged();
									}

									@Override
									public void onError(int errorCode) {
										dismissDialog();
										showToast(R.string.warnning_request_failed);
									}
								});
					}
				}).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareDeviceEvent(ValueHolder event) {
		// Key 1019 also triggers a full reload from DeviceManager.
		if (event.getKey() == 1019) {
			refreshShareListView();
		}
	}

	class ShareUserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shareUserList.size();
		}

		@Override
		public Object getItem(int position) {
			return shareUserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not user ids, so they shift when a user is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareUserViewHolder viewHolder;
			// Standard view recycling: a new row is inflated once and its views are cached in the
			// tag, and reused rows take the holder from the tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(ShareDeviceMainActivity.this).inflate(R.layout.share_user_item, null);
				viewHolder = new ShareUserViewHolder();
				viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
				viewHolder.shareTimeTv = (TextView) convertView.findViewById(R.id.share_time_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ShareUserViewHolder) convertView.getTag();
			}
			GroupUserBean bean = shareUserList.get(position);
			if (bean != null) {
				String UserId = bean.getUserId();

				viewHolder.userNameTv.setText(UserConfigCache.getInstance(ShareDeviceMainActivity.this).getShareDisplayName(UserId));

			}
			return convertView;
		}

	}

	class ShareUserViewHolder {
		TextView userNameTv;
		TextView shareTimeTv;
	}
}
