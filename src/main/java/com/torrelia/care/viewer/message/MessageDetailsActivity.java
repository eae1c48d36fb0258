/*
 * Shows one message event: a titled screen with the device name, id and creation time, the event
 * image, up to three face thumbnails, and a button that opens playback. onCreate reads the
 * EventBean and the ap_mode flag from the intent, picks the device id, then calls initView and
 * getEventImage. In AP mode the image is loaded by event ids through EventImageLoader; otherwise
 * cloud images are downloaded and, when any arrive, the main-looper handler cycles through them
 * every 500 ms until onDestroy removes its pending message. The button opens the timeline screen
 * or, for a cloud event without a valid package or paid cloud, the purchase screen.
 */
package com.torrelia.care.viewer.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.callback.IFaceImageCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.CloudBuyActivity;
import com.torrelia.care.viewer.glide.EventImageLoader;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.timeLine.TimeLineActivity_;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.utiles.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsActivity extends BaseActivity {
    private TextView device_name_tv, device_id_tv, event_createtime_tv;
    private Button view_event_btn;
    private String mDeviceId;
    private ImageView event_image_iv;
    private ViewGroup.LayoutParams event_image_params;
    private EventBean mEvent;
    private List<Bitmap> imageList = new ArrayList<>();
    /**
     * Bound to the main looper, so the image view is only touched on the main thread. Each message
     * 1000 dismisses the dialog, shows imageList[imageIndex], schedules the next 1000 after 500 ms
     * and advances the index; with three images the index goes 0, 1, 2, then 3 is reset to 0, so
     * the frames loop.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                dismissDialog();
                if (imageList != null && imageList.size() > 0) {
                    if (imageIndex >= imageList.size()) {
                        imageIndex = 0;
                    }
                    Bitmap bitmap = imageList.get(imageIndex);
                    event_image_iv.setImageBitmap(bitmap);
                    handler.sendEmptyMessageDelayed(1000, 500);
                    imageIndex++;
                }
            }
        }
    };
    /**
     * Position of the next frame in imageList; only the handler reads and advances it.
     */
    int imageIndex;
    private int mRequestId;
    private boolean apMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and setContentView add
        // content, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Read before the title bar is set, because the title text is derived from the event type.
        mEvent = getIntent().getParcelableExtra("intent_event_bean");
        setContentView(R.layout.message_details_layout);
        customTitleBar(R.layout.custom_title_bar_main, getEventTypeTitle(mEvent), R.string.back_nav_item, 0, 2);
        apMode = getIntent().getBooleanExtra("ap_mode", false);
        String deviceId = getIntent().getStringExtra("deviceId");
        // In AP mode the device id comes from the deviceId extra; otherwise it comes from the
        // event itself, which must then be present.
        if (apMode) {
            mDeviceId = deviceId;
        } else {
            mDeviceId = mEvent.getDeviceId();
        }
        initView();
        getEventImage();
    }

    private void getEventImage() {
        if (apMode) {
            // AP mode loads one image by the event's local and cloud ids, with the demo thumbnail
            // as placeholder.
            EventImageLoader.getInstance().loadEventImage(this, mDeviceId, mEvent.getLocalEid(), mEvent.getCloudEid(), event_image_iv, R.mipmap.demo_video_thumbnail);
        } else {
            // Cloud mode downloads by the image_name and image_time extras; the result may hold
            // several frames, which the handler animates.
            String name = getIntent().getStringExtra("image_name");
            String time = getIntent().getStringExtra("image_time");
            ZJViewerSdk.getInstance().newImageInstance(mDeviceId).downloadCloudImage(name, time, new IImageCloudCallback() {
                @Override
                public void onSuccess(List<Bitmap> list) {
                    // An empty or null result, or one after onDestroy, leaves imageList unchanged and
                    // sends no message, so no animation starts. Download errors are ignored.
                    if (list != null && list.size() != 0 && !isDestroyed()) {
                        // The new list replaces the old one, and this single message starts the
                        // loop.
                        imageList = list;
                        handler.sendEmptyMessage(1000);
                    }
                }

                @Override
                public void onError(int i) {
                }
            });
        }
    }

    /**
     * Maps the event type to a title string; a null event or an unlisted type falls back to the
     * motion-detection label, and both doorbell types share one label.
     */
    private int getEventTypeTitle(EventBean mEvent) {
        if (mEvent != null) {
            int type = mEvent.getEventType();
            if (type == EventType.MOTION.intValue()) {
                return R.string.alarm_motion_detect_label;
            } else if (type == EventType.HUMAN_DETECT.intValue()) {//人体侦测
                return R.string.push_body_detected_alert_title;
            } else if (type == EventType.DEVICE_ONLINE.intValue()) {
                return R.string.message_type_online_label;
            } else if (type == EventType.DEVICE_OFFLINE.intValue()) {
                return R.string.message_type_offline_label;
            } else if (type == EventType.HUMAN_ALARM.intValue()) {//人体传感器
                return R.string.setting_body_sensor_label;
            } else if (type == EventType.DOOR_ALARM.intValue()) {//门磁
                return R.string.setting_gate_sensor_label;
            } else if (type == EventType.SMOKE_ALARM.intValue()) {//烟感
                return R.string.setting_smoke_sensor_label;
            } else if (type == EventType.GAS_ALARM.intValue()) {//燃气
                return R.string.setting_gas_sensor_label;
            } else if (type == EventType.FACE.intValue()) {//人脸
                return R.string.alarm_face_detect_label;
            } else if (type == EventType.DOORBELL.intValue() || type == EventType.INNER_DOORBELL.intValue()) {//门铃
                return R.string.doorbell_someone_tap_tips;
            }
        }
        return R.string.alarm_motion_detect_label;
    }

    private void initView() {
        device_name_tv = (TextView) findViewById(R.id.device_name_tv);
        device_id_tv = (TextView) findViewById(R.id.device_id_tv);
        event_createtime_tv = (TextView) findViewById(R.id.event_createtime_tv);
        event_image_iv = (ImageView) findViewById(R.id.event_image_iv);
        event_image_params = event_image_iv.getLayoutParams();

        View item1View = findViewById(R.id.item1);
        View item2View = findViewById(R.id.item2);
        View item3View = findViewById(R.id.item3);

        ImageView roundImageView1 = findViewById(R.id.round_image_view1);
        ImageView roundImageView2 = findViewById(R.id.round_image_view2);
        ImageView roundImageView3 = findViewById(R.id.round_image_view3);

        TextView item1NameTv = findViewById(R.id.item1_name);
        TextView item2NameTv = findViewById(R.id.item2_name);
        TextView item3NameTv = findViewById(R.id.item3_name);


        // One face image request is sent per entry, but only indices 0 to 2 have a slot, so
        // results for later faces are dropped; a failed request leaves its slot as the layout set
        // it.
        List<EventBean.FaceInfo> faceInfoList = mEvent.getFaceInfoList();
        if (faceInfoList != null) {
            for (int i = 0; i < faceInfoList.size(); i++) {
                String faceFileID = faceInfoList.get(i).getFaceFileID();

                // Copied into a final local so each callback knows which slot it fills.
                final int faceIndex = i;

                ZJViewerSdk.getInstance().newAIInstance(mDeviceId).getFaceImage(faceFileID, new IFaceImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (faceIndex == 0) {
                            item1View.setVisibility(View.VISIBLE);
                            roundImageView1.setImageBitmap(bitmap);
                        } else if (faceIndex == 1) {
                            item2View.setVisibility(View.VISIBLE);
                            roundImageView2.setImageBitmap(bitmap);
                        } else if (faceIndex == 2) {
                            item3View.setVisibility(View.VISIBLE);
                            roundImageView3.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(int i) {
                    }
                });
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image spans the screen width less 24 dp, at a 16:9 ratio computed with integer math:
        // on a 1080 px wide screen where 24 dp is 72 px, the width is 1008 and the height is 1008
        // * 9 / 16 = 567.
        event_image_params.width = dm.widthPixels - DensityUtils.dip2px(this, 24.0F);
        event_image_params.height = event_image_params.width * 9 / 16;
        event_image_iv.setLayoutParams(event_image_params);
        view_event_btn = (Button) findViewById(R.id.view_event_btn);
        view_event_btn.setOnClickListener(this);
        // The button text names stream playback in AP mode and cloud playback otherwise.
        if (apMode) {
            view_event_btn.setText(R.string.message_details_review_streamer_video_tips);
        } else {
            view_event_btn.setText(R.string.message_details_review_cloud_video_tips);
        }
        if (mEvent != null) {
            String deviceName = DeviceManager.getInstance().getDeviceName2(mDeviceId);
            // An empty device name shows the default new-device label.
            device_name_tv.setText(TextUtils.isEmpty(deviceName) ? getResources().getString(R.string.default_new_device_name) : deviceName);
            device_id_tv.setText(mDeviceId);
            event_createtime_tv.setText(mEvent.getCreateTime());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_event_btn:
                //去回放页面
                Intent intent = new Intent(this, TimeLineActivity_.class);
                // AP mode opens the timeline in mode 1002 at the event time, without checking any
                // cloud package.
                if (apMode) {
                    intent.putExtra("deviceId", mDeviceId);
                    intent.putExtra("device_name", DeviceManager.getInstance().getDeviceName2(mDeviceId));
                    intent.putExtra("time_line_mode", 1002);
                    intent.putExtra("given_time", mEvent.getCreateTime());
                    intent.putExtra("isfisheyecamera", DeviceManager.getInstance().isPanoramicLens(mDeviceId));

                } else {
                    // Cloud mode needs a valid charge package or paid cloud for the device; then
                    // the timeline opens in mode 1003 and also gets the group id.
                    if (ChargePackageManager.getInstance().hasValidChargePackage(mDeviceId) || ChargePackageManager.getInstance().hasPaidCloud(this, mDeviceId)) {
                        intent.putExtra("groupId", DeviceManager.getInstance().getDeviceGroupId(mDeviceId));
                        intent.putExtra("deviceId", mDeviceId);
                        intent.putExtra("device_name", DeviceManager.getInstance().getDeviceName2(mDeviceId));
                        intent.putExtra("time_line_mode", 1003);
                        intent.putExtra("given_time", mEvent.getCreateTime());
                        intent.putExtra("isfisheyecamera", DeviceManager.getInstance().isPanoramicLens(mDeviceId));
                    } else {
                        // Without either, the same intent is retargeted to the cloud purchase
                        // screen, carrying only the device id and a fixed source label.
                        intent.setClass(this, CloudBuyActivity.class);
                        intent.putExtra("source_page", "消息详情页");
                        intent.putExtra("deviceId", mDeviceId);
                    }
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending frame message so the image loop stops with the activity.
        handler.removeMessages(1000);
    }
}
