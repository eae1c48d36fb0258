/*
 * Shows a QR code for a share link to a device group and saves the image as a file that can be
 * passed to a share action. onCreate reads the group and device ids, then requests a link. The
 * asynchronous response appends a flag to the link, draws the QR bitmap and saves it as share.png.
 * The share option uses that saved file, first regenerating it when no save has succeeded yet.
 * onResume records the group's member count, and the event handler logs it beside the current
 * count.
 */
package com.torrelia.care.viewer.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.network.bean.GenerateUrlReq;
import com.torrelia.care.network.bean.GenerateUrlResp;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.VersionUtils;
import app.care.network.api.client.RetrofitManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@TypeMarker
public class ShareByQrCodeActivity extends BaseActivity {

	private String groupId;
	private String deviceId;
	private String shareUrl;
	private Button refresh_qrcode_btn;
	private ImageView qrcode_iv;
	private RetrofitManager retrofitManager;
	/**
	 * Member count of the group as recorded by the last onResume, compared against later counts in
	 * onShareSuccess.
	 */
	private int mOdlSize;
	/**
	 * True only after the latest generated bitmap was written to share.png; showShare uses it to
	 * decide whether a new request is needed first.
	 */
	private boolean mIsSaveImageSuccess;

	/**
	 * Reads the member count from the SDK's group object for groupId, so groupId must already be
	 * set from the intent.
	 */
	private int getGroupList() {
		return ZJViewerSdk.getInstance().newGroupInstance(groupId).getGroupBean().getUserList().size();
	}

	private void initView() {
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		refresh_qrcode_btn = (Button) findViewById(R.id.refresh_qrcode_btn);
		refresh_qrcode_btn.setOnClickListener(this);

	}

	/**
	 * successListener is null for the initial load and the refresh button, which only redraw the
	 * code; showShare passes one that starts sharing once the image is saved. The request is
	 * queued and returns at once, so the result is handled in the callback below.
	 */
	private void refreshQRCode(final View.OnClickListener successListener) {
		progressDialogs();
		GenerateUrlReq req = new GenerateUrlReq();

		GenerateUrlReq.BringBean bringBean = req.new BringBean();
		bringBean.setGid(groupId);
		bringBean.setGtoken(DeviceManager.getInstance().getGroupToken(groupId));
		req.setBring(bringBean);
		req.setCompany_id("YOUR_COMPANY_ID");
		req.setType("bring");
		req.setMode("term");
		Call<GenerateUrlResp> call = retrofitManager.getApi().generateUrl(String.format("https://share-api.example:17080/temp/links?language=%1$s", ZJUtil.getCurLanguage()), req);
		call.enqueue(new Callback<GenerateUrlResp>() {

			@Override
			public void onFailure(Call<GenerateUrlResp> arg0, Throwable arg1) {

				showToast(R.string.qrcode_failure);
				dismissDialog();
			}

			@Override
			public void onResponse(Call<GenerateUrlResp> arg0, Response<GenerateUrlResp> response) {
				dismissDialog();

				if (response.isSuccessful()) {
					GenerateUrlResp body = response.body();
					if (body == null) {
						showToast(R.string.qrcode_failure);
					} else if (body.getCode() != 1000) {
						showToast(body.getDesc() + "ErrCode:" + body.getCode());
					} else {
						// Only entries whose rel is "self" are used; if several match, each
						// overwrites shareUrl and redraws, so the last one is what remains.
						for (GenerateUrlResp.DataBean.BringBean generateUrlBeans : body.getData().getBring()) {
							if (generateUrlBeans.getRel().equals("self")) {// 邀请链接
								shareUrl = generateUrlBeans.getHref();

								// Adds the flag as a query parameter: "…/l" becomes "…/l?flag=20",
								// while "…/l?a=1" becomes "…/l?a=1&flag=20".
								if (shareUrl.contains("?")) {
									shareUrl = shareUrl + "&flag=20";
								} else {
									shareUrl = shareUrl + "?flag=20";
								}
								ZJLog.i(TAG, "onResponse: shareUrl:" + shareUrl);
								Bitmap bitmap = VersionUtils.generateQrBitmap(shareUrl);
								if (bitmap != null) {
									qrcode_iv.setImageBitmap(bitmap);
									// Stored even when no share was requested, so a later share
									// tap can reuse this file.
									mIsSaveImageSuccess = VersionUtils.saveBitmap(ShareByQrCodeActivity.this, "share.png", bitmap);
									// The save toasts appear only when a share was requested; a
									// plain refresh stays silent about the save.
									if (mIsSaveImageSuccess && successListener != null) {
										// 自动分享
										successListener.onClick(null);

										Toast.makeText(ShareByQrCodeActivity.this, getString(R.string.warnning_save_successfully), Toast.LENGTH_SHORT).show();
									} else {
										if (successListener != null) {
											Toast.makeText(ShareByQrCodeActivity.this, getString(R.string.save_faild), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}

						}

					}
				} else {
					showToast(R.string.qrcode_failure);
				}
			}

		});

	}

	private void showShare() {
		// 首次点击分享菜单项时，如果图片还未保存，这里要先保存图片
		// 如果requestoken生成失败，那么就不会保存了，所以这里要先判断
		if (!mIsSaveImageSuccess) {
			refreshQRCode(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startShare();
				}
			});
		} else {
			startShare();
		}
	}

	private void startShare() {
		// Reads the file by the same name that refreshQRCode saved, so both must use "share.png".
		FileUtil.shareFile(ShareByQrCodeActivity.this, VersionUtils.getFilePath("share.png"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The refresh button regenerates without sharing; the share option goes through showShare.
		switch (v.getId()) {
			case R.id.refresh_qrcode_btn:
				refreshQRCode(null);
				break;
			case R.id.option_layout:
				showShare();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.share_qrcode_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.share_by_qrcode_tips, R.string.back_nav_item, 0, 2);

		groupId = getIntent().getStringExtra("groupId");
		deviceId = getIntent().getStringExtra("deviceId");
		retrofitManager = RetrofitManager.getInstance();

		initView();
		refreshQRCode(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Taken on every resume, so the comparison uses the count from when the screen last came
		// to the front.
		mOdlSize = getGroupList();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareSuccess(ValueHolder event) {
		Log.e("ShareByQrCode1123", "type  " + event.getKey() + "getData == " + event.getValue());
		// Only events with key 1013 trigger the member-count comparison; every other event is just
		// logged.
		if (event.getKey() == 1013) {
			int newList = getGroupList();
			Log.e("ShareByQrCode11", "二维码分享成功 oldList = " + mOdlSize + "  newList = " + newList);
		}
	}
}
