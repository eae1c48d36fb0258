/*
 * Scans for wireless networks through a device instance from ZJViewerSdk and lets the user pick
 * one to hand to the device. getWiFiList is the only path for a scan. It runs on create, on
 * swipe-to-refresh, and from the title-bar and refresh-icon clicks. It shows a searching animation
 * and hides the list until the callback stores the result in mWiFiList and shows either the list
 * or the empty layout. Tapping a row opens a password dialog, and a non-empty password starts
 * ApConfigWaitingActivity with the device and network extras and closes this screen.
 */
package com.torrelia.care.viewer.add.ap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 扫描无线热点界面
 *
 */
public class ApConfigGetWiFiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Read from the "deviceId" extra. Each scan asks the SDK for a device instance by this id, and
     * the id is forwarded to the waiting screen.
     */
    private String mDeviceId;
    /**
     * Only passed through to the waiting screen as "groupId".
     */
    private String mGroupId;
    /**
     * Backing data for WifiDataAdapter. Each successful scan replaces it wholesale rather than
     * appending, so a rescan never repeats earlier results.
     */
    private List<WiFiBean> mWiFiList = new ArrayList<WiFiBean>();
    private ListView mWifiListview;
    private WifiDataAdapter mAdapter;
    /**
     * Kept so that tapping a second row closes the earlier dialog before a new one opens.
     */
    private Dialog mAddCameraDlg;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout wifilist_none_layout;
    private LinearLayout option_layout;
    private Timer timer = new Timer();
    private ImageView refresh_iv;
    private LinearLayout search_wifi_ll;
    private ImageView search_wifi_iv;
    private AnimationDrawable animation;
    private TextView title_tv;
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class WifiItemHolder {
        TextView nameText;
        ImageView signalImage;
        ImageView lockImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature has to be requested before any content is set, so this call
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_wifi_list);
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn, R.string.client_ap_setting_wifilist_title,
                Color.TRANSPARENT, R.string.cancel_btn, -1);
        mDeviceId = getIntent().getStringExtra("deviceId");
        mGroupId = getIntent().getStringExtra("groupId");
        initView();
        getWiFiList();
    }

    private void initView() {
        title_tv = findViewById(R.id.title_tv);
        wifilist_none_layout = findViewById(R.id.wifilist_none_layout);
        search_wifi_ll = findViewById(R.id.search_wifi_ll);
        refresh_iv = findViewById(R.id.refresh_iv);
        refresh_iv.setOnClickListener(this);
        search_wifi_iv = findViewById(R.id.search_wifi_iv);
        // The search icon's background must be an AnimationDrawable in the layout, or this cast
        // fails.
        animation = (AnimationDrawable) search_wifi_iv.getBackground();
        mWifiListview = (ListView) findViewById(R.id.wifi_list_view);
        mWifiListview.setOnItemClickListener(this);
        mAdapter = new WifiDataAdapter();
        mWifiListview.setAdapter(mAdapter);
        mWifiListview.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWiFiList();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.blue, R.color.result_points);
        // Reuses the shared title bar's option area as a refresh button: its text is hidden and
        // its icon becomes a refresh image. It stays invisible until a scan returns results.
        findViewById(R.id.option_tv).setVisibility(View.GONE);
        option_layout = findViewById(R.id.option_layout);
        option_layout.setOnClickListener(this);
        opt_icon_image = findViewById(R.id.option_iv);
        opt_icon_image.setVisibility(View.VISIBLE);
        opt_icon_image.setImageResource(R.drawable.store_refresh);
        option_layout.setVisibility(View.INVISIBLE);
    }


    /**
     * Resets the screen to the searching state before each request, so every trigger starts from
     * the same view state. The callback then decides whether the list or the empty layout becomes
     * visible.
     */
    private void getWiFiList() {
        startAnimation();
        title_tv.setVisibility(View.GONE);
        mWifiListview.setVisibility(View.GONE);
        wifilist_none_layout.setVisibility(View.GONE);
        ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId).getWiFiList(new IGetWiFiListCallback() {

            @Override
            public void onSuccess(List<WiFiBean> wifiList) {
                ZJLog.d("getWiFiList", wifiList.toString());
                // The adapter reads this field directly, so assigning it and then calling
                // notifyDataSetChanged is what makes the new results appear.
                mWiFiList = wifiList;
                stopAnimation();
                search_wifi_ll.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Re-enables the title-bar refresh area that onClick disables while a scan it
                // started is running.
                option_layout.setClickable(true);
                // A null list and an empty list are both treated as no networks found.
                if (mWiFiList == null || mWiFiList.size() <= 0) {
                    title_tv.setVisibility(View.GONE);
                    option_layout.setVisibility(View.INVISIBLE);
                    mWifiListview.setVisibility(View.GONE);
                    wifilist_none_layout.setVisibility(View.VISIBLE);
                } else {
                    title_tv.setVisibility(View.VISIBLE);
                    option_layout.setVisibility(View.VISIBLE);
                    mWifiListview.setVisibility(View.VISIBLE);
                    wifilist_none_layout.setVisibility(View.GONE);
                    mWifiListview.setVisibility(View.VISIBLE);
                    mWifiListview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int error) {
                // A failed scan ends in the same visible state as an empty result: animation
                // stopped, swipe spinner cleared, and only the empty layout shown.
                title_tv.setVisibility(View.GONE);
                option_layout.setVisibility(View.INVISIBLE);
                mWifiListview.setVisibility(View.GONE);
                wifilist_none_layout.setVisibility(View.VISIBLE);
                stopAnimation();
                swipeRefreshLayout.setRefreshing(false);
                wifilist_none_layout.setVisibility(View.VISIBLE);
                search_wifi_ll.setVisibility(View.GONE);
                title_tv.setVisibility(View.GONE);
                mWifiListview.setVisibility(View.GONE);
            }
        });
    }


    public class WifiDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWiFiList.size();
        }

        @Override
        public Object getItem(int position) {
            return mWiFiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WifiItemHolder holder = null;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(ApConfigGetWiFiListActivity.this).inflate(R.layout.wifi_list_item, null);
                holder = new WifiItemHolder();
                holder.nameText = (TextView) view.findViewById(R.id.wifi_name_txt);
                holder.signalImage = (ImageView) view.findViewById(R.id.wifi_img);
                holder.lockImage = (ImageView) view.findViewById(R.id.imageView3);
                view.setTag(holder);
            } else {
                holder = (WifiItemHolder) view.getTag();
            }

            WiFiBean wifi = (WiFiBean) mWiFiList.get(position);
            String wifiSSID = wifi.getWifiSSID();
            int strength = wifi.getSignalStrength();
            // Strength of zero or below, or above 100, is treated as 100 and draws the strongest
            // icon. For example, -5 becomes 100 and picks wifi_length3.
            if (0 >= strength || 100 < strength) {
                strength = 100;
            }
            // Three bands: 1 to 33 gives wifi_length1, 34 to 67 gives wifi_length2, and 68 to 100
            // gives wifi_length3. A strength of 50 falls in the middle band.
            if (strength <= 33) {
                holder.signalImage.setImageResource(R.mipmap.wifi_length1);
            } else if (34 <= strength && strength <= 67) {
                holder.signalImage.setImageResource(R.mipmap.wifi_length2);
            } else {
                holder.signalImage.setImageResource(R.mipmap.wifi_length3);
            }

            // A security value of 0 is shown as an open network with no lock; any other value
            // shows the lock.
            if (wifi.getSecurity() == 0) {
                holder.lockImage.setVisibility(View.GONE);
            } else {
                holder.lockImage.setVisibility(View.VISIBLE);
            }

            // A name starting with a backslash is treated as escaped bytes: every "\x" is removed
            // and the remaining hex pairs are decoded. For example, "\x41\x42" becomes "4142" and
            // then "AB". Other names are shown as they are.
            if (wifiSSID.startsWith("\\")) {
                wifiSSID = wifiSSID.replaceAll("\\\\x","");
                String tempStr = hexStringToString(wifiSSID);
                holder.nameText.setText(tempStr);
            } else {
                holder.nameText.setText(wifiSSID);
            }
            return view;
        }
    }

    /**
     * Turns pairs of hex digits into bytes and decodes them as UTF-8. Spaces are removed first.
     * With an odd length the last digit is dropped, because the byte count is length / 2. A pair
     * that fails to parse leaves its byte at 0, and if decoding throws, the space-stripped input
     * is returned. Null or empty input returns null.
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // Masking with 0xff keeps the low 8 bits, so "ff" parses to 255 and is stored as
                // the byte -1.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "utf-8");

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean's raw SSID is what goes to the dialog and on to the waiting screen, not the
        // decoded text shown in the row.
        final String ssid = mWiFiList.get(position).getWifiSSID();
        showWifiSetDlg(ssid);
    }

    /**
     * Any dialog still showing is dismissed and dropped first, so mAddCameraDlg holds at most one
     * open dialog.
     */
    public void showWifiSetDlg(final String ssid) {
        if (mAddCameraDlg != null && mAddCameraDlg.isShowing()) {
            mAddCameraDlg.dismiss();
            mAddCameraDlg = null;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.wifi_choose_dialog, null);
        final EditText passwordEdit = (EditText) layout.findViewById(R.id.wifi_password);

        mAddCameraDlg = new AlertDialog.Builder(this).setMessage(R.string.client_ap_setting_wifilist_connect_dialog_tips).setView(layout)
                .setTitle(R.string.wifi_set_controller_pswd_placeholer).setPositiveButton(R.string.client_ap_setting_wifilist_goto_connect_wifi_label, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = passwordEdit.getText().toString();
                        // An empty password returns without starting the connection. The standard
                        // dialog button has already closed the dialog, so the user must tap a row
                        // again.
                        if (TextUtils.isEmpty(pwd)) {
                            return;
                        }
                        // These extra keys must match what ApConfigWaitingActivity reads:
                        // deviceId, groupId, ssid and wifi_pwd.
                        Intent intent = new Intent(ApConfigGetWiFiListActivity.this, ApConfigWaitingActivity.class);
                        intent.putExtra("deviceId", mDeviceId);
                        intent.putExtra("groupId", mGroupId);
                        intent.putExtra("ssid", ssid);
                        intent.putExtra("wifi_pwd", pwd);
                        ApConfigGetWiFiListActivity.this.startActivity(intent);
                        ApConfigGetWiFiListActivity.this.finish();
                    }
                }).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        mAddCameraDlg.show();
    }

    /**
     * stopAnimation only stops the frames; the scan callbacks hide this searching block
     * themselves.
     */
    private void startAnimation() {
        search_wifi_ll.setVisibility(View.VISIBLE);
        animation.start();
    }

    private void stopAnimation() {
        animation.stop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the option area and the refresh icon start a new scan. The option area is made
        // unclickable first, so it cannot start another scan until a successful one re-enables it.
        switch (v.getId()) {
            case R.id.option_layout:
                option_layout.setClickable(false);
                getWiFiList();
                break;

            case R.id.refresh_iv:
                getWiFiList();
                break;
        }
    }


}
