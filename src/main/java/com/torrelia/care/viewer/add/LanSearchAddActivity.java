/*
 * Searches the local network for cabled cameras and lets the user add one of them to their
 * account. Each search result arrives in onLanSearchResult and is stored once per device ID in
 * lanSearchDeviceList. The list view is refreshed only by the delayed runnable, which shows either
 * the list with a count or an empty view. Tapping a row's add button sets mDeviceId and calls
 * addDevice. That call picks an empty group the user owns, or creates one, and adds the device to
 * it. On success it opens NamingCameraActivity with the device ID.
 */
package com.torrelia.care.viewer.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.callback.ILanSearchListener;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.torrelia.care.modelBean.LanSearchDevice;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 局域网搜索并添加有缆摄像头设备
 */
public class LanSearchAddActivity extends BaseActivity implements ILanSearchListener {

    private Button search_device_btn;
    private ListView device_listView;
    private TextView device_count_tv;
    /**
     * Devices found by the current search, filled by onLanSearchResult and read directly by the
     * adapter; each tap on the search button clears it.
     */
    private List<LanSearchDevice> lanSearchDeviceList = new ArrayList<LanSearchDevice>(0);
    private Group add_tips_view;
    private Group listview_group;
    private Group none_device_view;
    private String mDeviceId;
    private IZJViewerUser hmViewerUser;
    private LanSearchDeviceAdapter lanSearchDeviceAdapter;
    /**
     * Static and bound to the main looper, so the delayed runnable always runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs 3500 ms after a search click and ends the wait. It closes the progress dialog, relabels
     * the button as retry, and picks the list view or the empty view from how many results arrived
     * meanwhile. Results only become visible here, through notifyDataSetChanged, because
     * onLanSearchResult does not notify the adapter.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
            search_device_btn.setText(getString(R.string.lansearch_no_device_retry_btn));
            if (lanSearchDeviceList.size() > 0) {
                add_tips_view.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
                none_device_view.setVisibility(View.GONE);
                // The size fills the title format, so three found devices put 3 into the
                // lansearch_device_list_title string.
                device_count_tv.setText(
                        String.format(getResources().getString(R.string.lansearch_device_list_title), lanSearchDeviceList.size()));
                lanSearchDeviceAdapter.notifyDataSetChanged();
            } else {
                add_tips_view.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
                none_device_view.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.lansearch_add_device);
        customTitleBar(R.layout.custom_title_bar_main, R.string.device_add_title, R.string.back_nav_item, 0, 2);
        DensityUtils.applyStatusBar(this, true);
        hmViewerUser = ZJViewerSdk.getInstance().getUserInstance();
        // The listener is registered before the search starts, so onLanSearchResult can receive
        // the results of this first search.
        ZJViewerSdk.getInstance().registerLanSearchListener(this);
        // This first search posts no runnable, so its results stay hidden until the user taps
        // search, and that tap clears them.
        hmViewerUser.startLanSearch();
        initView();
        initData();
    }

    /**
     * Guard against re-entering addDevice; it is set when an add begins and cleared by every row's
     * add tap.
     */
    private boolean isAdd = false;

    /**
     * Chooses the target group and hands off to addDevice(groupId). If the cache already holds an
     * empty group the user owns, it is reused; otherwise a new group with an empty name is created
     * asynchronously first. It returns at once when an add is in progress or no device has been
     * chosen.
     */
    private void addDevice() {
        ZJLog.i(TAG, "addDevice isAdd:" + isAdd + ",mDeviceId:" + mDeviceId);
        if (isAdd || TextUtils.isEmpty(mDeviceId)) {
            // 防止多次添加
            return;
        }
        isAdd = true;
        String groupId = DeviceConfigCache.getInstance().findEmptyOwnGroupId();
        // TextUtils.isEmpty treats both null and "" as no free group, which leads to creating one.
        if (TextUtils.isEmpty(groupId)) {
            ZJViewerSdk.getInstance().getGroupManagerInstance().createGroup("", null, new ICreateGroupCallback() {

                @Override
                public void onError(int errcode) {
                    addDeviceFailed(errcode);
                }

                @Override
                public void onSuccess(String groupId, String groupName) {
                    // Continues with the ID of the newly created group, so the device lands in it.
                    addDevice(groupId);
                }
            });
        } else {
            addDevice(groupId);
        }

    }

    private void addDevice(String groupId) {
        // Adds mDeviceId to the chosen group through the SDK; both outcomes arrive in the callback
        // below.
        ZJViewerSdk.getInstance().newGroupInstance(groupId).addDevice(mDeviceId, new IResultCallback() {

            @Override
            public void onError(int errCode) {
                addDeviceFailed(errCode);

            }

            @Override
            public void onSuccess() {
                // The callback can arrive after the user has left, so no dialog, navigation or
                // toast runs once the activity is finishing.
                if (LanSearchAddActivity.this == null || (LanSearchAddActivity.this != null && isFinishing())) {
                    return;
                }
                DeviceManager.getInstance().evictDeviceCache(mDeviceId);// 先从缓存中移除
                dismissDialog();
                ZJLog.i(TAG, "add device success");
                // Broadcasts a ValueHolder with code 1022 to any EventBus subscribers.
                EventBus.getDefault().post(new ValueHolder<>(1022));

                // NamingCameraActivity reads this "deviceId" extra in its onCreate to know which
                // camera to name.
                startActivity(new Intent(LanSearchAddActivity.this, NamingCameraActivity.class).putExtra("deviceId", mDeviceId));
                showToast(R.string.add_success_tips);
                finish();
            }
        });
    }

    /**
     * Shared failure path for group creation and device add: the error code is appended to the
     * message, e.g. code -3 shows the failure text followed by "Errcode:-3".
     */
    private void addDeviceFailed(int errCode) {
        dismissDialog();
        showToast(getString(R.string.warnning_request_failed) + "Errcode:" + errCode);
    }

    /**
     * The search button is enabled only when the network type is 1 and the SSID does not contain
     * "Care-". Otherwise it is disabled and gets the gray background.
     */
    private void initData() {
        int netWorkType = NetworkUtils2.getNetworkType(this);
        String ssid = NetworkUtils2.getWifiSsid(this);
        boolean isEnable = false;
        if (!ssid.contains("Care-") && netWorkType == 1) {
            isEnable = true;
        }
        search_device_btn.setEnabled(isEnable);
        search_device_btn.setBackgroundResource(isEnable ? R.drawable.care_btn_selector : R.drawable.care_btn_gray_selector);
    }

    private void initView() {
        add_tips_view = findViewById(R.id.add_tips_view);
        listview_group = findViewById(R.id.listview_group);
        none_device_view = findViewById(R.id.none_device_view);
        // Initial state: only the tips are visible until the first delayed runnable decides
        // between the list and the empty view.
        add_tips_view.setVisibility(View.VISIBLE);
        listview_group.setVisibility(View.GONE);
        none_device_view.setVisibility(View.GONE);
        device_listView = (ListView) findViewById(R.id.device_listView);
        lanSearchDeviceAdapter = new LanSearchDeviceAdapter();
        device_listView.setAdapter(lanSearchDeviceAdapter);
        search_device_btn = (Button) findViewById(R.id.search_device_btn);
        // The activity itself handles the click; onClick tells this button and the title bar's
        // back button apart by view ID.
        search_device_btn.setOnClickListener(this);
        device_count_tv = findViewById(R.id.device_count_tv);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == com.torrelia.pay.R.id.back_layout) {
            finish();
        } else if (id == R.id.search_device_btn) {
            int netWorkType = NetworkUtils2.getNetworkType(this);
            // A network type of 0 stops the search with a toast. Any other type passes here, even
            // though initData enables the button only for type 1.
            if (netWorkType == 0) {
                showToast(R.string.client_setwifi_not_wifi_tips);
                return;
            }
            // Clearing the list before the new search lets the ID check in onLanSearchResult start
            // fresh and removes stale rows at once.
            lanSearchDeviceList.clear();
            lanSearchDeviceAdapter.notifyDataSetChanged();
            listview_group.setVisibility(View.GONE);
            progressDialogs();
            hmViewerUser.startLanSearch();
            // Each click posts another runnable, so several clicks within 3500 ms each produce one
            // delayed result update.
            handler.postDelayed(runnable, 3500);
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class SearchResultViewHolder {

        TextView deviceTypeTv;
        TextView deviceIpTv;
        TextView deviceIdTv;
        Button addDeviceBtn;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds one entry per device ID; a repeated report of the same ID, e.g. two replies from one
     * camera, returns at the loop below. The adapter is not notified here; the delayed runnable
     * does that.
     */
    @Override
    public void onLanSearchResult(String license, String deviceId, String deviceIp, OSTypeEnum osType) {
        ZJLog.i(TAG, "onLanSearchDevice  license:" + license + ",deviceId:" + deviceId + ",deviceIp:" + deviceIp + ",osType:" + osType.intValue());
        for (LanSearchDevice device : lanSearchDeviceList) {
            if (device.getDeviceId().equals(deviceId)) {
                return;
            }
        }

        LanSearchDevice bean = new LanSearchDevice();
        bean.setLicense(license);
        bean.setDeviceId(deviceId);
        bean.setDeviceIp(deviceIp);
        bean.setOsType(osType);
        if (!lanSearchDeviceList.contains(bean))
            lanSearchDeviceList.add(bean);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class LanSearchDeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lanSearchDeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return lanSearchDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row position doubles as the item ID, since the list has no stable IDs of its own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            SearchResultViewHolder viewHolder = null;
            // A null convertView means a new row is inflated and tagged with a holder; otherwise
            // the recycled row's holder is reused.
            if (convertView == null) {
                viewHolder = new SearchResultViewHolder();
                convertView = LayoutInflater.from(LanSearchAddActivity.this).inflate(R.layout.lansearch_device_item, null);
                viewHolder.deviceTypeTv = convertView.findViewById(R.id.device_type_tv);
                viewHolder.deviceIpTv = convertView.findViewById(R.id.device_ip_tv);
                viewHolder.deviceIdTv = convertView.findViewById(R.id.device_id_tv);
                viewHolder.addDeviceBtn = convertView.findViewById(R.id.add_device_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchResultViewHolder) convertView.getTag();
            }
            if (lanSearchDeviceList != null && lanSearchDeviceList.size() > 0) {
                final LanSearchDevice searchDevice = lanSearchDeviceList.get(position);
                // LINUX devices get the tabbar_deviceList_tips type label; every other OS type
                // gets default_new_device_name.
                if (searchDevice.getOsType() == OSTypeEnum.LINUX) {
                    viewHolder.deviceTypeTv.setText(String.format(getString(R.string.device_type_label), getString(R.string.tabbar_deviceList_tips)));
                } else {
                    viewHolder.deviceTypeTv.setText(String.format(getString(R.string.device_type_label), getString(R.string.default_new_device_name)));
                }
                viewHolder.deviceIpTv.setText(String.format(getString(R.string.device_ip_label), searchDevice.getDeviceIp()));
                viewHolder.deviceIdTv.setText(String.format(getString(R.string.setting_device_id_label), searchDevice.getDeviceId()));
                // The listener is rebuilt on every bind, so a recycled row always adds the device
                // now shown at this position.
                viewHolder.addDeviceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing isAdd first means the guard in addDevice never blocks a tap
                        // here; it only returns when the device ID is empty.
                        isAdd = false;
                        mDeviceId = searchDevice.getDeviceId();
                        progressDialogs();
                        addDevice();
                    }
                });
            }
            return convertView;
        }
    }
}
