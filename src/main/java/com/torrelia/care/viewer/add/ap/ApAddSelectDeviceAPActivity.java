/*
 * Lets the user pick the camera's access point from scan results passed in the intent as
 * wifi_scan_results, with the one whose SSID matches the selected_ap extra already marked. A tap
 * marks that row, returns its ScanResult as selected_ap with RESULT_OK and closes the screen, so
 * the caller reads the choice in its activity result.
 */
package com.torrelia.care.viewer.add.ap;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ApAddSelectDeviceAPActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView title_tv;
    /**
     * Stays empty when the intent has no scan results, which gives a count of zero and an empty
     * list.
     */
    private List<ScanResult> scanResultList = new ArrayList<ScanResult>();
    private DeviceApAdapter deviceApAdapter;

    private void initView() {
        title_tv = findViewById(R.id.title_tv);
        ListView wifiListView = findViewById(R.id.wifi_list_view);
        ArrayList<ScanResult> parcels = getIntent().getParcelableArrayListExtra("wifi_scan_results");
        ScanResult selectedAp = getIntent().getParcelableExtra("selected_ap");
        if (parcels != null) {
            scanResultList.clear();
            scanResultList.addAll(parcels);
        }
        // The title shows how many access points arrived, e.g. three results fill the format
        // argument with 3.
        title_tv.setText(String.format(getString(R.string.cameras_found_label), scanResultList.size()));
        deviceApAdapter = new DeviceApAdapter();
        wifiListView.setAdapter(deviceApAdapter);
        wifiListView.setOnItemClickListener(ApAddSelectDeviceAPActivity.this);

        if (scanResultList != null && scanResultList.size() > 0) {
            if (selectedAp != null) {
                // Every row is compared, so if two results share the selected SSID, the later one
                // ends up marked.
                for (int i = 0; i < scanResultList.size(); i++) {
                    if (scanResultList.get(i).SSID.equals(selectedAp.SSID)) {
                        deviceApAdapter.setSelectedPosition(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(7);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_ap);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_ap_setting_default_password_title, R.string.back_nav_item, 0, 2);
        DensityUtils.setupWindow(this, true);
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        // On an empty list a tap returns nothing and the screen stays open.
        if (scanResultList != null && scanResultList.size() > 0) {
            deviceApAdapter.setSelectedPosition(position);
            ScanResult selectedResult = scanResultList.get(position);
            Intent data = new Intent();
            data.putExtra("selected_ap", selectedResult);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    class DeviceApViewHolder {
        TextView ssidText;
        ToggleButton ssidToggle;
    }

    class DeviceApAdapter extends BaseAdapter {
        /**
         * -1 matches no position, so no row is marked until a selection is set.
         */
        private int selectedPosition = -1;

        void setSelectedPosition(int position) {
            // Notifying right away redraws the toggles so only the new position shows as checked.
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return scanResultList.size();
        }

        @Override
        public Object getItem(int position) {
            return scanResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceApViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ApAddSelectDeviceAPActivity.this).inflate(R.layout.device_ap_item, null);
                holder = new DeviceApViewHolder();
                holder.ssidText = ((TextView) convertView.findViewById(R.id.ap_ssid_tv));
                holder.ssidToggle = ((ToggleButton) convertView.findViewById(R.id.ap_ssid_toggle));
                convertView.setTag(holder);
            } else {
                holder = (DeviceApViewHolder) convertView.getTag();
            }
            // The toggle is set in both branches because a recycled view keeps the state of the
            // row it last showed.
            if (scanResultList.size() > 0) {
                ScanResult scanResult = scanResultList.get(position);
                holder.ssidText.setText(scanResult.SSID);
                if (selectedPosition == position) {
                    holder.ssidToggle.setChecked(true);
                } else {
                    holder.ssidToggle.setChecked(false);
                }
            }

            return convertView;
        }

    }
}
