/*
 * Displays a QR code for sharing ownership of one device, lets the user refresh or share it, and
 * closes the screen once the device leaves the user's device list. onCreate reads the group and
 * device ids from the launching Intent and calls refreshQRCode, which posts a temporary-group
 * request. On a "1000" reply the "self" link, tagged with flag=30, is drawn as a QR bitmap and
 * saved as cover.png. mIsSaveImageSuccess records whether that file was written, so sharing can
 * reuse it or first regenerate it. An EventBus event with key 1013 reloads the device list; if the
 * device is gone, changeSuccess drops it from DeviceCache, posts key 1040 and returns to the main
 * screen.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import app.care.network.api.client.RetrofitManager;

import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.network.bean.HumanOwnerReq;
import com.torrelia.care.network.bean.HumanOwnerResp;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.device.DeviceCache;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the share-content callback through onShare, and dispatches its own clicks through
 * the inherited onClick.
 */
@TypeMarker
public class DeviceOwnerActivity extends BaseActivity implements ShareContentCustomizeCallback {
    private RetrofitManager retrofitManager;
    private String groupId;
    private String deviceId;
    private DeviceManager deviceManager;
    /**
     * The "self" href with flag=30 appended, for example "h/g/7" becomes "h/g/7?flag=30" and
     * "h/g?a=1" becomes "h/g?a=1&flag=30".
     */
    private String shareUrl;
    /**
     * Set from the result of the latest saveBitmap call and left unchanged when no bitmap is
     * produced; showShare reads it to decide whether cover.png must be made again before sharing.
     */
    private boolean mIsSaveImageSuccess;
    private ImageView qrcode_iv;
    private Button refresh_qrcode_btn;

    /**
     * Runs only when the device is no longer in the reloaded list, and keeps DeviceCache
     * consistent with it before telling other subscribers and leaving the screen.
     */
    private void changeSuccess() {
        if (!DeviceCache.getDeviceList().isEmpty()) {
            Iterator<Device> iter = DeviceCache.getDeviceList().iterator();
            while (iter.hasNext()) {
                Device device = iter.next();
                if (device.getDeviceId().equals(deviceId)) {
                    // Removing through the iterator avoids a ConcurrentModificationException; the
                    // break means only the first entry with this id is dropped.
                    iter.remove();
                    break;
                }
            }
        }
        // Posted before backToMainActivity and finish so that subscribers learn the removed
        // deviceId while this screen is still alive.
        EventBus.getDefault()
                .post(new ValueHolder<>(1040, deviceId));
        backToMainActivity();
        finish();
    }

    private void initView() {
        qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
        refresh_qrcode_btn = (Button) findViewById(R.id.refresh_qrcode_btn);
        // The button routes to this activity's onClick, which calls refreshQRCode(null).
        refresh_qrcode_btn.setOnClickListener(this);
    }

    /**
     * A null listener means a plain reload with no save toast. A non-null listener is called once
     * the bitmap has been saved, which is how showShare chains sharing after generation.
     */
    private void refreshQRCode(final View.OnClickListener listener) {
        progressDialogs();
        HumanOwnerReq humanOwnerReq = new HumanOwnerReq();
        humanOwnerReq.setGid(groupId);
        humanOwnerReq.setDid(deviceId);
        humanOwnerReq.setUtoken(deviceManager.getUserToken());
        // The current language goes into the query string, and the callback runs asynchronously
        // after this method returns.
        retrofitManager.getService()
                .requestTempGroup(String.format("https://service.example:17080/temp/group?language=%1$s", ZJUtil.getCurLanguage()), humanOwnerReq)
                .enqueue(new Callback<HumanOwnerResp>() {
                    @Override
                    public void onFailure(Call<HumanOwnerResp> call, Throwable t) {
                        // Network or parsing failure: the dialog opened by progressDialogs is
                        // closed here as well, so it never stays up.
                        showToast(R.string.qrcode_failure);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Call<HumanOwnerResp> call, Response<HumanOwnerResp> response) {
                        // Closed first so that every response path, success or error, hides the
                        // progress dialog.
                        dismissDialog();
                        if (response.isSuccessful()) {
                            HumanOwnerResp humanOwnerResp = response.body();
                            if (humanOwnerResp != null && humanOwnerResp.getCode()
                                    .equals("1000")) {
                                List<HumanOwnerResp.DataBean> list = humanOwnerResp.getData();
                                // Each "self" entry is processed, so with several of them the last
                                // one decides shareUrl and the image, and the listener can fire
                                // more than once.
                                for (HumanOwnerResp.DataBean dataBean : list) {
                                    if (dataBean.getRel().equals("self")) {
                                        shareUrl = dataBean.getHref();
                                        // Picks the separator so that an existing query string is
                                        // extended rather than broken.
                                        if (shareUrl.contains("?")) {
                                            shareUrl = shareUrl + "&flag=30";
                                        } else {
                                            shareUrl = shareUrl + "?flag=30";
                                        }
                                        Bitmap qrBitmap = VersionUtils.createQrBitmap(shareUrl);
                                        // A null bitmap leaves the old image and
                                        // mIsSaveImageSuccess untouched.
                                        if (qrBitmap != null) {
                                            qrcode_iv.setImageBitmap(qrBitmap);
                                            mIsSaveImageSuccess = VersionUtils.saveBitmap(DeviceOwnerActivity.this,
                                                    "cover.png", qrBitmap);
                                            if (mIsSaveImageSuccess) {
                                                // Save toasts appear only when a listener was given,
                                                // so the initial load and the refresh button stay
                                                // silent on success or failure.
                                                if (listener != null) {
                                                    listener.onClick(null);
                                                    Toast.makeText(DeviceOwnerActivity.this,
                                                            getString(R.string.warnning_save_successfully),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            } else if (listener != null) {
                                                Toast.makeText(DeviceOwnerActivity.this,
                                                        getString(R.string.save_faild), Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }
                                }

                            } else if (humanOwnerResp != null) {
                                // A non-"1000" code shows the server's description followed by its
                                // code.
                                showToast(humanOwnerResp.getDesc() + "ErrCode:"
                                        + humanOwnerResp.getCode());
                            } else {
                                showToast(R.string.qrcode_failure);
                            }
                        } else {
                            showToast(R.string.qrcode_failure);
                        }
                    }
                });
    }

    /**
     * Reuses the saved cover.png when the last save succeeded; otherwise it regenerates the code
     * and shares from the listener once the new file exists.
     */
    private void showShare() {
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
        // Uses the same "cover.png" name that refreshQRCode passes to saveBitmap, so both must
        // change together.
        String coverPath = VersionUtils.getFilePath("cover.png");
        FileUtil.shareFile(this, coverPath);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; this switch then covers only the ids below.
        super.onClick(view);
        switch (view.getId()) {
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_device_owner);
        customTitleBar(R.layout.custom_title_bar_main, R.string.device_owner_qrcode_tips, R.string.back_nav_item,
                0,
                2);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        deviceId = intent.getStringExtra("deviceId");
        retrofitManager = RetrofitManager.getInstance();
        deviceManager = DeviceManager.getInstance();
        initView();
        // Must come after initView, because the response callback writes into qrcode_iv.
        refreshQRCode(null);
    }

    /**
     * Delivered on the main thread, so the list reload and the UI work in changeSuccess run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder valueHolder) {
        switch (valueHolder.getKey()) {
            case 1013: {
                List<Device> deviceList = deviceManager.loadDeviceList(false);
                {
                    // An empty or null list counts as the device being gone and closes the screen.
                    if (null == deviceList || deviceList.size() == 0) {
                        changeSuccess();
                        break;
                    } else {
                        boolean isHasDeivce = false;
                        for (Device device : deviceList) {
                            // deviceId is the receiver of equals, so devices with a null id never
                            // match.
                            if (deviceId.equals(device.getDeviceId())) {
                                isHasDeivce = true;
                                break;
                            }
                        }
                        if (!isHasDeivce) {
                            changeSuccess();
                        }
                    }
                }
                break;
            }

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
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        // Logs the platform name and the params at error level and leaves shareParams as they are.
        Log.e("onShare11", platform.getName() + "====" + shareParams.toString());
        if ("Wechat".equals(platform.getName())) {
        } else if ("QQ".equals(platform.getName())) {
        }

    }
}
