/*
 * Shows the WiFi networks that the device reports over the AP direct link, lets the user pick one
 * and enter its password, then passes the SSID, password, device id and group id to
 * ApDirectWaitingActivity and closes. onCreate reads the ids from the launching intent, initView
 * wires the views and the adapter, and getWiFiList asks the ApDirectConfig singleton for the list.
 * The callback replaces the shared wifiList field and switches between the list view and the
 * empty-result layout. The adapter and the item click handler both index into that same field. A
 * swipe, the option button and the refresh icon all start a new request.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.apconfig.ApDirectConfig;
import com.torrelia.framwork.apconfig.ApDirectConfig.WifiListCallback;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * AP获取WiFiList热点界面
 *
 */

public class ApDirectGetWiFiListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView mWifiListview;
    private ImageView refresh_iv;
    private AnimationDrawable animation;
    private ImageView search_wifi_iv;
    private LinearLayout search_wifi_ll;
    /**
     * Replaced as a whole by each list callback. getCount, getView and onItemClick all read this
     * field, so row positions always refer to the most recently received list.
     */
    private List<WiFiBean> wifiList = new ArrayList<>();
    private WifiDataAdapter mAdapter;
    /**
     * Only one password dialog is kept; showWifiSetDlg dismisses and drops a dialog that is still
     * showing before building a new one.
     */
    private Dialog mAddCameraDlg;
    /**
     * Both ids come from the launching intent and are only forwarded to the waiting screen. A
     * missing extra stays null and is forwarded as null.
     */
    private String mDeviceId;
    private String mGroupId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout wifilist_none_layout, option_layout;
    private TextView title_tv;

    /**
     * Starts the searching animation, then asks ApDirectConfig for the list; all view changes
     * happen inside the callback. initView must have run first, because the callback touches every
     * view field.
     */
    private void getWiFiList() {
        startAnimation();
        ApDirectConfig.getInstance().requestWifiList(new WifiListCallback() {
            @Override
            public void onGetWiFiList(@NotNull List<? extends WiFiBean> wiFiBeans) {

                // The received list is cast and stored as it is, not copied. The adapter picks it
                // up on the next notifyDataSetChanged.
                wifiList = (List<WiFiBean>) wiFiBeans;

                // The frames stop here in both branches; each branch then hides the searching
                // layout itself.
                stopAnimation();
                // An empty result hides the list and shows the "no WiFi" layout, and also ends the
                // swipe indicator and re-enables the option button.
                if(wifiList.size() >0){

                    search_wifi_ll.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    option_layout.setClickable(true);
                    if (wifiList != null && wifiList.size() > 0) {
                        // Shows the title, the option button and the list, and hides the empty
                        // layout, before the adapter is told to redraw from the new list.
                        title_tv.setVisibility(View.VISIBLE);
                        option_layout.setVisibility(View.VISIBLE);
                        mWifiListview.setVisibility(View.VISIBLE);
                        wifilist_none_layout.setVisibility(View.GONE);
                        mWifiListview.setVisibility(View.VISIBLE);
                        mWifiListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        title_tv.setVisibility(View.GONE);
                        option_layout.setVisibility(View.INVISIBLE);
                        mWifiListview.setVisibility(View.GONE);
                        wifilist_none_layout.setVisibility(View.VISIBLE);
                    }
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    option_layout.setClickable(true);
                    wifilist_none_layout.setVisibility(View.VISIBLE);
                    search_wifi_ll.setVisibility(View.GONE);
                    title_tv.setVisibility(View.GONE);
                    mWifiListview.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 将十六进制字符串（忽略空格）按UTF-8解码，用于显示WiFi名称；
     * 解码失败时返回去掉空格后的原字符串
     */
    public static String hexStringToString(String hexString) {
        // Null or empty input returns null. Otherwise spaces are removed, each pair of hex digits
        // becomes one byte, and the bytes are read as UTF-8, so "41 42" becomes "4142", then bytes
        // 0x41 and 0x42, then "AB".
        String result = null;
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.replace(" ", "");
            result = hexString;
            // The byte count is length / 2 with integer division, so an odd trailing digit is
            // dropped: "414" yields the single byte 0x41.
            byte[] baKeyword = new byte[hexString.length() / 2];
            for (int i = 0; i < baKeyword.length; i++) {
                // A pair that fails to parse is logged and leaves its byte at 0; the loop goes on
                // with the next pair.
                try {
                    baKeyword[i] = (byte) (0xff & Integer.parseInt(
                            hexString.substring(i * 2, i * 2 + 2), 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The stripped hex string set above is returned only if the UTF-8 decoding throws.
            try {
                result = new String(baKeyword, "utf-8");
                new String();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Looks up and wires every view the callback and the adapter use, so it has to run before the
     * first getWiFiList.
     */
    private void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        wifilist_none_layout = (LinearLayout) findViewById(R.id.wifilist_none_layout);
        search_wifi_ll = (LinearLayout) findViewById(R.id.search_wifi_ll);
        refresh_iv = (ImageView) findViewById(R.id.refresh_iv);
        refresh_iv.setOnClickListener(this);
        search_wifi_iv = (ImageView) findViewById(R.id.search_wifi_iv);
        // The search icon's background must be an AnimationDrawable for this cast to succeed;
        // start and stop drive its frames.
        animation = (AnimationDrawable) search_wifi_iv.getBackground();
        mWifiListview = (ListView) findViewById(R.id.wifi_list_view);
        mWifiListview.setOnItemClickListener(this);
        mAdapter = new WifiDataAdapter();
        mWifiListview.setAdapter(mAdapter);
        mWifiListview.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pulling down the list runs a new request; the callback clears the refreshing indicator
        // in both branches.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWiFiList();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.blue,
                R.color.result_points
        );


        // The option text is hidden and a refresh icon is shown instead. The option layout stays
        // invisible until a non-empty list arrives.
        findViewById(R.id.option_tv).setVisibility(View.GONE);
        option_layout = findViewById(R.id.option_layout);
        option_layout.setOnClickListener(this);
        opt_icon_image = findViewById(R.id.option_iv);
        opt_icon_image.setVisibility(View.VISIBLE);
        opt_icon_image.setImageResource(R.drawable.store_refresh);
        option_layout.setVisibility(View.INVISIBLE);

    }

    /**
     * Holds a row's three child views so that a recycled row skips the findViewById lookups.
     */
    public static class WifiItemHolder {
        TextView wifiNameTxt;
        ImageView signalIcon;
        ImageView lockIcon;
    }

    /**
     * Reads the activity's wifiList field directly rather than a copy of its own.
     */
    public class WifiDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WifiItemHolder holder = null;
            // A null convertView means no row is being recycled, so the layout is inflated and its
            // holder is stored as the tag. Otherwise the holder is taken back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        ApDirectGetWiFiListActivity.this).inflate(
                                R.layout.wifi_list_item, null);
                holder = new WifiItemHolder();
                holder.wifiNameTxt = (TextView) convertView
                        .findViewById(R.id.wifi_name_txt);
                holder.signalIcon = (ImageView) convertView
                        .findViewById(R.id.wifi_img);
                holder.lockIcon = (ImageView) convertView
                        .findViewById(R.id.imageView3);

                convertView.setTag(holder);
            } else {
                holder = (WifiItemHolder) convertView.getTag();
            }
            WiFiBean bean = wifiList.get(position);
            String wifiSSID = bean.getWifiSSID();
            int signal = bean.getSignalStrength();
            // A strength of 0 or below, or above 100, counts as 100 and shows the strongest icon.
            // Otherwise 1 to 33 gives wifi_length1, 34 to 67 gives wifi_length2, and 68 to 100
            // gives wifi_length3; for example 50 gives wifi_length2.
            if (signal <= 0 || signal > 100) {
                signal = 100;
            }
            if (signal <= 33) {
                holder.signalIcon.setImageResource(R.mipmap.wifi_length1);
            } else if (signal > 33 && signal <= 67) {
                holder.signalIcon.setImageResource(R.mipmap.wifi_length2);
            } else {
                holder.signalIcon.setImageResource(R.mipmap.wifi_length3);
            }

            // Security value 0 hides the lock icon; any other value shows it.
            if (bean.getSecurity() == 0) {
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
            // An SSID that starts with a backslash is taken as escaped bytes. Every literal "\x"
            // is removed and the remaining hex is decoded, so "\x41\x42" becomes "4142" and then
            // "AB". This decoding only affects the text shown in the row.
            if (wifiSSID.startsWith("\\")) {
                wifiSSID = hexStringToString(wifiSSID.replaceAll("\\\\x", ""));
                holder.wifiNameTxt.setText(wifiSSID);
            } else {
                holder.wifiNameTxt.setText(wifiSSID);
            }
            return convertView;
        }

    }

    /**
     * Hands the chosen network and the ids to the waiting screen as intent extras, then finishes
     * this activity.
     */
    private void setWifiAndNotifyDeviceToGrp(String wifiSSID, String wifiPwd) {
        ZJLog.i(TAG, "setWifiAndNotifyDeviceToGrp , mDeviceId:"
                + mDeviceId + ",mGroupId:" + mGroupId + "ssid:" + wifiSSID);
        Intent intent = new Intent(this, ApDirectWaitingActivity.class);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("ssid", wifiSSID);
        intent.putExtra("wifi_pwd", wifiPwd);
        startActivity(intent);
        this.finish();
    }


    /**
     * Shows the searching layout and starts its frames. Only the list callback hides the layout
     * again.
     */
    private void startAnimation() {
        search_wifi_ll.setVisibility(View.VISIBLE);
        animation.start();
    }

    private void stopAnimation() {
        animation.stop();
    }

    private void userCancel() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button's id comes from the com.torrelia.pay R class, not this module's R.
        if (id == com.torrelia.pay.R.id.back_layout) {
            userCancel();
        } else if (id == R.id.option_layout) {
            option_layout.setClickable(false);
            getWiFiList();
        } else if (id == R.id.refresh_iv) {
            getWiFiList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this line comes
        // first, ahead of setContentView and customTitleBar.
        requestWindowFeature(7);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_setting_wifi_list);
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn,
                R.string.client_ap_setting_wifilist_title, 0,
                R.string.cancel_btn, View.NO_ID);
        mDeviceId = getIntent().getStringExtra("deviceId");
        mGroupId = getIntent().getStringExtra("groupId");
        // The views are set up before the first request because the callback uses them directly.
        initView();
        getWiFiList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Passes the SSID as stored in the bean, not the hex-decoded text shown in the row, so
        // escaped names travel onward in their raw form.
        showWifiSetDlg(wifiList.get(position).getWifiSSID());
    }

    public void showWifiSetDlg(final String ssid) {
        if (mAddCameraDlg != null && mAddCameraDlg.isShowing()) {
            mAddCameraDlg.dismiss();
            mAddCameraDlg = null;
        }
        View view = LayoutInflater.from(this).inflate(
                R.layout.wifi_choose_dialog, null);
        final EditText passwordEdit = view.findViewById(R.id.wifi_password);

        mAddCameraDlg = new AlertDialog.Builder(this)
                .setMessage(R.string.client_ap_setting_wifilist_connect_dialog_tips)
                .setView(view)
                .setTitle(ssid)
                .setPositiveButton(
                        R.string.client_ap_setting_wifilist_goto_connect_wifi_label,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The password is read only when the user confirms; an empty field
                                // is sent on as an empty string.
                                String password = passwordEdit.getText()
                                        .toString();
                                // A progress dialog is shown, and then setWifiAndNotifyDeviceToGrp
                                // starts the waiting screen and finishes this activity.
                                progressDialogs();
                                setWifiAndNotifyDeviceToGrp(ssid, password);
                                mAdapter.notifyDataSetChanged();
                            }

                        }).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        mAddCameraDlg.show();
    }

}
