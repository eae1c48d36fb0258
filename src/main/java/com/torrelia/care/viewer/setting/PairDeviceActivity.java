/*
 * Shows the user's owned devices as a list and returns the device chosen for pairing to the
 * calling screen. onCreate reads the incoming "deviceId" extra, loads the owned devices from
 * DeviceManager into deviceList and tells the inner adapter which row to tick. The adapter reads
 * deviceList to draw each row with its online state, configured name and a thumbnail loaded from a
 * local file. Tapping a row, the cancel-pair title button or back all end in onActivityBack, which
 * returns the current deviceId with RESULT_OK and finishes.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.util.RoundedCornersTransform;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PairDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Replaced in onCreate by the owned-device list; the adapter reads this field on every call,
     * so it sees the replacement even though it was attached earlier.
     */
    private List<Device> deviceList = new ArrayList<Device>();
    private DeviceListAdapter deviceListAdapter;
    /**
     * Holds the incoming id, then the tapped row's id, or "" after cancel-pair; whatever it holds
     * is sent back as the result.
     */
    private String deviceId;

    /**
     * Every exit goes through here, so pressing back returns the id that came in unchanged, which
     * is null if the caller passed no "deviceId" extra.
     */
    private void onActivityBack() {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        onActivityBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.torrelia.pay.R.id.back_layout:
                onActivityBack();
                break;
            case R.id.option_layout:
                // An empty id in the result means no device is paired; the tick is cleared only
                // after finish() has been requested.
                deviceId = "";
                onActivityBack();
                deviceListAdapter.setSelectedPosition(-1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pair_device_layout);
        this.customTitleBar(R.layout.custom_title_bar_main, R.string.pair_with_camera_label,
                R.string.back_nav_item, R.string.cancel_pair_label, 0);
        ListView deviceListView = (ListView) this.findViewById(R.id.device_listView);
        deviceListAdapter = new DeviceListAdapter();
        deviceListView.setAdapter(deviceListAdapter);
        deviceListView.setOnItemClickListener(this);
        deviceId = getIntent().getStringExtra("deviceId");
        deviceList = DeviceManager.getInstance().getOwnedDevices();
        // If the id matches several entries, the last matching index wins; with no match or an
        // empty id no row is ticked and setSelectedPosition is not called at all.
        if (!TextUtils.isEmpty(deviceId)) {
            for (int index = 0; index < deviceList.size(); index++) {
                if (deviceList.get(index).getDeviceId().equals(deviceId)) {
                    deviceListAdapter.setSelectedPosition(index);
                }
            }
        }
    }

    class DeviceListAdapter extends BaseAdapter {

        /**
         * Row that shows the tick image; -1 ticks no row.
         */
        private int selectedPosition = -1;
        /**
         * The first setSelectedPosition call only clears this flag, while each later call sets
         * skipThumbnails; for example, onCreate selecting row 2 still loads thumbnails, but a
         * later tap on row 0 turns them off for all following redraws.
         */
        private boolean firstSelection = true;
        private boolean skipThumbnails;

        /**
         * Any change redraws the list through notifyDataSetChanged, so ticks update without
         * rebuilding the adapter.
         */
        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            if (firstSelection)
                firstSelection = false;
            else
                skipThumbnails = true;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(PairDeviceActivity.this).inflate(
                        R.layout.pair_device_item, null);
                holder = new DeviceViewHolder();
                holder.screenshotIv = (ImageView) convertView
                        .findViewById(R.id.device_screenshot_iv);
                holder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
                holder.nameTv = (TextView) convertView.findViewById(R.id.device_name_tv);
                holder.stateTv = (TextView) convertView.findViewById(R.id.device_state_tv);
                convertView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }

            Device device = deviceList.get(position);

            // 处理设备状态。
            if (DeviceManager.getInstance().isDeviceUsable(device.getDeviceId())) {
                holder.stateTv.setText(R.string.online_label);
                holder.stateTv
                        .setTextColor(getResources().getColor(R.color.device_status_online_color));
            } else {
                holder.stateTv.setText(R.string.offline_label);
                holder.stateTv.setTextColor(getResources().getColor(
                        R.color.device_status_offline_color));
            }

            // 获取设备名称。
            String deviceName = DeviceConfigCache.getInstance().getConfig(
                    device.getDeviceId()).getDeviceInfo().getDeviceName();
            // 默认设备名称。
            if (TextUtils.isEmpty(deviceName)) {
                // Used when the cached device config has an empty name.
                deviceName = getString(R.string.default_new_device_name);
            }

            // 填充数据。
            holder.nameTv.setText(deviceName);
            // Every row sets its tick explicitly, so a recycled view never keeps a stale tick.
            holder.selectIv.setImageResource(selectedPosition == position ? R.drawable.tick
                    : R.drawable.tick_unselected);

            // 初始选中之后再次改变选中项时，不再加载缩略图。
            if (skipThumbnails)
                return convertView;

            // 如果系统版本不低于17并且该activity已销毁。
            if (Build.VERSION.SDK_INT >= 17 && isDestroyed())
                return convertView;

            // 显示缩略图。
            String imagePath = FileUtil.getSubDir("app_files/image").getAbsolutePath() + "/"
                    + device.getDeviceId() + ".jpg";
            // 圆角变换。
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(
                    PairDeviceActivity.this, DensityUtils.dp2px(PairDeviceActivity.this, 10.0F));
            roundedCornersTransform.setCorners(false, true, false, true);
            // With DiskCacheStrategy.NONE, Glide does not cache the result on disk, so each bind
            // decodes the file at imagePath again; the placeholder shows until the load finishes.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.demo_video_thumbnail).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).transform(roundedCornersTransform);
            Glide.with(PairDeviceActivity.this).load(imagePath).apply(options)
                    .into(holder.screenshotIv);

            return convertView;
        }
    }

    class DeviceViewHolder {
        ImageView screenshotIv;
        ImageView selectIv;
        TextView nameTv, stateTv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click when the list is empty; the tick is updated before the id is read
        // and the screen closes.
        if (deviceList != null && deviceList.size() > 0) {
            deviceListAdapter.setSelectedPosition(position);
            deviceId = deviceList.get(position).getDeviceId();
            onActivityBack();
        }
    }
}
