/*
 * Shows a screen that searches for devices and lists their IDs so one can be passed on to
 * OldCheckVersionActivity. Tapping the search button checks the network type, shows a progress
 * dialog, clears searchDeviceList and calls getCanUpdateToHmDevList, which
 * SearchLiveyesDeviceActivity_ runs off the main thread. Three seconds later a runnable posted to
 * a main-looper Handler dismisses the dialog and shows either the list or the no-device view,
 * depending on the list's size. The adapter reads the same searchDeviceList, and each row's button
 * opens the next screen with that row's ID.
 */
package com.torrelia.care.viewer.upgrade.oldDevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

/**
 * 局域网搜索设备列表
 */
@EActivity
public class SearchLiveyesDeviceActivity extends BaseActivity {

    /**
     * 结果列表
     */
    private List<String> searchDeviceList = new ArrayList<String>(0);

    /**
     * listview
     */
    private ListView device_listView;
    /**
     * 适配器
     */
    private LanSearchDeviceAdapter lanSearchDeviceAdapter;

    /**
     * Starts a search; after the first search finishes, its label becomes the retry text.
     */
    private Button search_device_btn;

    /**
     * Three panes of which one is visible at a time: initial tips, result list and no-device
     * message. initView shows only the tips, and the runnable later picks one of the other two.
     */
    private Group add_tips_view, listview_group, none_device_view;
    /**
     * Shows the result count, formatted into lansearch_device_list_title.
     */
    private TextView device_count_tv;


    /**
     * Must run after setContentView in onCreate, because every findViewById here needs the
     * inflated layout. It also makes this activity the search button's click listener, which
     * routes taps to onClick.
     */
    private void initView() {
        this.add_tips_view = findViewById(R.id.add_tips_view);
        this.listview_group = findViewById(R.id.listview_group);
        this.none_device_view = findViewById(R.id.none_device_view);
        this.add_tips_view.setVisibility(View.VISIBLE);
        this.listview_group.setVisibility(View.GONE);
        this.none_device_view.setVisibility(View.GONE);
        device_listView = findViewById(R.id.device_listView);
        lanSearchDeviceAdapter = new LanSearchDeviceAdapter();
        device_listView.setAdapter(lanSearchDeviceAdapter);
        search_device_btn = findViewById(R.id.search_device_btn);
        search_device_btn.setOnClickListener(this);
        device_count_tv = findViewById(R.id.device_count_tv);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back ID is taken from the com.torrelia.pay resource class rather than from this
        // app's R.
        if (id == com.torrelia.pay.R.id.back_layout) {
            finish();
        } else if (id == R.id.search_device_btn) {
            // A network type of 0 ends the tap with a toast, before the dialog, the list clear or
            // the background call happen.
            if (NetworkUtils2.getNetworkType(this) == 0) {
                showToast(R.string.client_setwifi_not_wifi_tips);
                return;
            }
            progressDialogs();
            // Clearing first means the runnable's count reflects only this search, not earlier
            // ones.
            searchDeviceList.clear();
            getCanUpdateToHmDevList();
            // Results are shown on a fixed 3000 ms timer, not when the background call returns, so
            // whatever searchDeviceList holds at that moment is what appears. Each tap posts
            // another runnable.
            handler.postDelayed(runnable, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws; customTitleBar
        // then fills the custom title.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.lansearch_add_device);
        customTitleBar(R.layout.custom_title_bar_main, R.string.device_add_title, R.string.back_nav_item, 0, 2);
        initView();
    }

    /**
     * 刷新UI
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through handler, so touching views here is allowed.
            dismissDialog();
            search_device_btn.setText(getString(R.string.lansearch_no_device_retry_btn));
            // Example: with 2 IDs the list group shows, the count text receives 2 and the adapter
            // reloads. With 0 IDs only the no-device view shows and the adapter is not notified.
            if (searchDeviceList.size() > 0) {
                add_tips_view.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
                none_device_view.setVisibility(View.GONE);
                device_count_tv.setText(String.format(getResources().getString(R.string.lansearch_device_list_title), searchDeviceList.size()));
                lanSearchDeviceAdapter.notifyDataSetChanged();
            } else {
                add_tips_view.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
                none_device_view.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 列表适配器
     */
    class LanSearchDeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchDeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, so IDs change when a new search reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;
            // A row is inflated and its child views cached in a DeviceViewHolder tag only when no
            // recycled view is passed in; otherwise the cached holder is reused.
            if (view == null) {
                viewHolder = new DeviceViewHolder();
                view = LayoutInflater.from(SearchLiveyesDeviceActivity.this).inflate(
                        R.layout.lansearch_device_item, null);
                viewHolder.deviceTypeTv = (TextView) view.findViewById(R.id.device_type_tv);
                viewHolder.deviceIpTv = (TextView) view.findViewById(R.id.device_ip_tv);
                viewHolder.deviceIdTv = (TextView) view.findViewById(R.id.device_id_tv);
                viewHolder.addDeviceBtn = (Button) view.findViewById(R.id.add_device_btn);
                view.setTag(viewHolder);
            } else {
                viewHolder = (DeviceViewHolder) view.getTag();
            }
            // The IP field is hidden on every bind, whether the row is new or recycled.
            viewHolder.deviceIpTv.setVisibility(View.GONE);
            if (searchDeviceList != null && searchDeviceList.size() > 0) {
                // Captured as final so the listener below opens the ID of this binding. Each bind
                // replaces the listener, so a recycled row never keeps an old ID.
                final String deviceId = searchDeviceList.get(position);
                viewHolder.deviceTypeTv.setText(String.format(getString(R.string.device_type_label), getString(R.string.tabbar_deviceList_tips)));
                viewHolder.deviceIdTv.setText(String.format(getString(R.string.setting_device_id_label), deviceId));
                viewHolder.addDeviceBtn.setText(getString(R.string.cloudlist_cloud_service_upgrade_btn));
                viewHolder.addDeviceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OldCheckVersionActivity receives the ID under "deviceId" and the flag
                        // "upgrade_old_device" set to true.
                        Intent intent = new Intent(SearchLiveyesDeviceActivity.this, OldCheckVersionActivity.class);
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("upgrade_old_device", true);
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Bound to the main looper, so the runnable posted in onClick runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Package-private so SearchLiveyesDeviceActivity_ can override it and run this body through
     * BackgroundExecutor, off the main thread. Code placed here must not touch views directly.
     */
    @Background
    void getCanUpdateToHmDevList() {
    }

    /**
     * Caches a row's child views in the row's tag so getView skips findViewById on recycled rows.
     */
    class DeviceViewHolder {
        TextView deviceTypeTv, deviceIpTv, deviceIdTv;
        Button addDeviceBtn;
    }


}
