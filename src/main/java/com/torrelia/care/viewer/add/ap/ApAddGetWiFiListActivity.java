/*
 * Walks a camera through the Wi-Fi list step of access-point setup. onCreate reads the group id
 * and calls reConnectDevice, which arms a 30-second timeout and then either asks for the list
 * again or first connects through ApDirectConfig. Once DeviceManager reports a device id as
 * usable, whether it came from the direct-connect callback or from a device state event,
 * getWifiList stores the list callback's result in wifiList and posts MSG_WIFILIST so the handler
 * shows either the list or the empty layout. Tapping a network opens a password dialog, and
 * confirming it passes everything to ApAddWaitingActivityEx. The flags getWifiList and connected
 * are shared by the handler, the timeout task and reConnectDevice.
 */
package com.torrelia.care.viewer.add.ap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.apconfig.ApDirectConfig;
import com.torrelia.framwork.apconfig.ApDirectConfig.WifiListCallback;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.callback.ApDirectCallback;
import com.torrelia.framwork.core.TypeMarker;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeMarker
public class ApAddGetWiFiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The only message code the handler reacts to; any other what value is ignored.
     */
    public static final int MSG_WIFILIST = 1000;
    private WifiDataAdapter mAdapter;
    private Dialog mAddCameraDlg;
    private TextView title_tv;
    private LinearLayout wifilist_none_layout, option_layout;
    /**
     * Backs both the adapter and onItemClick; the list callback replaces the whole field rather
     * than filling it, so the adapter sees the new list on its next notify.
     */
    private List<WiFiBean> wifiList = new ArrayList<WiFiBean>();
    private String mSsid;
    private String mGateIp;
    private String mGroupId;
    /**
     * Set to false when a request starts and to true once the handler has drawn the result; the
     * timeout task shows the failure layout only while it is still false.
     */
    private boolean getWifiList;
    /**
     * Once true, reConnectDevice skips the direct connect and only asks for the list again.
     */
    private boolean connected;
    /**
     * Starts empty so the TextUtils.isEmpty checks treat the device as unknown until
     * onDirectSuccess stores an id.
     */
    private String mDeviceId = "";
    private LinearLayout search_wifi_ll;
    private ImageView search_wifi_iv, refresh_iv;
    private AnimationDrawable animation;
    private ListView mWifiListview;
    // 搜不到WiFi再次连接的定时器
    private Timer timer = new Timer();
    private int getWifiListReqId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread. MSG_WIFILIST re-enables the refresh option and chooses the layout from wifiList's
     * size: a list of zero shows wifilist_none_layout and hides the title and list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WIFILIST) {
                getWifiList = true;
                search_wifi_ll.setVisibility(View.GONE);
                // 刷新结束
                swipeRefreshLayout.setRefreshing(false);
                option_layout.setClickable(true);

                if (wifiList != null && wifiList.size() > 0) {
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
            }

        }
    };
    /**
     * Only logs and reposts itself every 5 seconds while a connect is under way; getWifiList, the
     * timeout task and onDestroy remove it.
     */
    Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            ZJLog.i(TAG, "--connectDeviceByAP--");
            handler.postDelayed(this, 5 * 1000);
        }
    };

    /**
     * Turns hex text into UTF-8 two digits per byte after dropping spaces, e.g. "41 42" gives
     * bytes 0x41 and 0x42, which become "AB". Null or empty input returns null, an odd length
     * ignores the last digit, and a pair that fails to parse is logged and left as a zero byte.
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "utf-8");//使用这个构造器 对中文进行编码
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    /**
     * Starts the log loop, asks ApDirectConfig to connect for mGroupId and moves on to the list
     * once a usable device id is known. The check after the call covers an id already stored by an
     * earlier success; onError does nothing, so a failed connect is left to the 30-second timeout.
     */
    private void connectDevice() {
        // Removing before posting keeps a single copy of the runnable queued when this runs
        // repeatedly.
        handler.removeCallbacks(connectRunnable);
        handler.post(connectRunnable);
        // 单例连接
        ApDirectConfig.getInstance().startApDirect(mGroupId, new ApDirectCallback() {
            @Override
            public void onDirectSuccess(@NotNull String mDeviceId) {
                ApAddGetWiFiListActivity.this.mDeviceId = mDeviceId;
                ZJLog.i(TAG, "connectDevice: mDeviceId:" + ApAddGetWiFiListActivity.this.mDeviceId);
                // The list is requested only for a non-empty id that DeviceManager reports as
                // CANUSE; otherwise a later device state event can start it.
                if (!TextUtils.isEmpty(ApAddGetWiFiListActivity.this.mDeviceId) && DeviceManager.getInstance().getDeviceStatus(ApAddGetWiFiListActivity.this.mDeviceId) == DeviceStatusEnum.CANUSE.intValue()) {
                    ZJLog.i(TAG, "connectDevice: getWifiList");
                    getWifiList();
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
        ZJLog.i(TAG, "connectDevice: mDeviceId:" + mDeviceId);
        if (!TextUtils.isEmpty(mDeviceId) && DeviceManager.getInstance().getDeviceStatus(mDeviceId) == DeviceStatusEnum.CANUSE.intValue()) {
            ZJLog.i(TAG, "connectDevice: getWifiList");
            getWifiList();

        }
    }

    /**
     * Clears getWifiList so the timeout can still fire, marks the device connected and hides the
     * list views while the request runs. MSG_WIFILIST is sent as soon as requestWifiList returns,
     * and the handler draws whatever wifiList holds when it handles the message.
     */
    private void getWifiList() {
        getWifiList = false;
        connected = true;
        handler.removeCallbacks(connectRunnable);
        title_tv.setVisibility(View.GONE);
        mWifiListview.setVisibility(View.GONE);
        wifilist_none_layout.setVisibility(View.GONE);
        ApDirectConfig.getInstance().requestWifiList(new WifiListCallback() {
            @Override
            public void onGetWiFiList(@NotNull List<? extends WiFiBean> list) {
                // Unchecked cast from the wildcard list; the adapter and onItemClick read this
                // field directly.
                wifiList = (List<WiFiBean>) list;
            }
        });
        // stopAnimation posts the stop to the main looper, so the caller's own thread does not
        // matter.
        stopAnimation();
        handler.sendEmptyMessage(MSG_WIFILIST);
    }

    /**
     * Looks up the views, sends clicks on refresh_iv and option_layout to onClick and row taps to
     * onItemClick, and keeps the list and refresh option hidden until a result arrives. The cast
     * needs search_wifi_iv's background to be an AnimationDrawable.
     */
    private void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        wifilist_none_layout = (LinearLayout) findViewById(R.id.wifilist_none_layout);
        search_wifi_ll = (LinearLayout) findViewById(R.id.search_wifi_ll);
        refresh_iv = (ImageView) findViewById(R.id.refresh_iv);
        refresh_iv.setOnClickListener(ApAddGetWiFiListActivity.this);
        search_wifi_iv = (ImageView) findViewById(R.id.search_wifi_iv);
        animation = (AnimationDrawable) search_wifi_iv.getBackground();
        mWifiListview = ((ListView) findViewById(R.id.wifi_list_view));
        mWifiListview.setOnItemClickListener(ApAddGetWiFiListActivity.this);
        mAdapter = new ApAddGetWiFiListActivity.WifiDataAdapter();
        mWifiListview.setAdapter(mAdapter);
        mWifiListview.setVisibility(View.GONE);


        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same path as the refresh buttons.
                reConnectDevice();
            }
        });
        // 设置下拉刷新的一些View（在手机上是圆形的彩条）
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.blue, R.color.result_points);
        // Hides the option text so only the refresh icon shows.
        findViewById(R.id.option_tv).setVisibility(View.GONE);
        option_layout = (LinearLayout) findViewById(R.id.option_layout);
        option_layout.setOnClickListener(this);
        opt_icon_image = (ImageView) findViewById(R.id.option_iv);
        opt_icon_image.setVisibility(View.VISIBLE);
        opt_icon_image.setImageResource(R.drawable.store_refresh);
        option_layout.setVisibility(View.INVISIBLE);

    }

    /**
     * 30s搜索超时
     */
    private void reConnectDevice() {
        // Every call schedules a new task on the shared timer, so repeated refreshes leave several
        // pending; each checks getWifiList when it fires.
        timer.schedule(new ConnectTimeoutTask(), 30 * 1000);
        startAnimation();
        // After a successful connect only the list is requested again; before that, the full
        // direct connect runs.
        if (connected) {
            getWifiList();
        } else {
            connectDevice();
        }
    }

    /**
     * @param ssid     路由器的SSID
     * @param password 路由器的密码
     */
    private void setWifiAndNotifyDeviceToGrp(String ssid, String password) {

        ZJLog.i(TAG,
                "setWifiAndNotifyDeviceToGrp , mDeviceId:" + mDeviceId + ",mGroupId:" + mGroupId + "ssid:" + ssid);
        // Hands the device id, group id, SSID and password over as the extras deviceId, groupId,
        // ssid and wifi_pwd, then finishes so back does not return here.
        Intent intent = new Intent(this, ApAddWaitingActivityEx.class);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("ssid", ssid);
        intent.putExtra("wifi_pwd", password);

        startActivity(intent);
        finish();
    }

    /**
     * Shows the searching layout and starts its frame animation; the handler and the timeout task
     * hide that layout again.
     */
    private void startAnimation() {
        search_wifi_ll.setVisibility(View.VISIBLE);
        animation.start();
    }

    private void stopAnimation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                animation.stop();
            }
        });

    }

    /**
     * Cancels every pending timeout task before backToMainActivity runs and the activity finishes.
     */
    private void userCancel() {
        timer.cancel();
        backToMainActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then userCancel.
        super.onBackPressed();
        userCancel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button id comes from the com.torrelia.pay resource class, not from this
        // module's R.
        if (id == com.torrelia.pay.R.id.back_layout) {
            userCancel();
        } else if (id == R.id.option_layout) {
            // Stays unclickable until the handler's MSG_WIFILIST turns it back on, so taps during
            // a search are ignored.
            option_layout.setClickable(false);
            reConnectDevice();
        } else if (id == R.id.refresh_iv) {
            reConnectDevice();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Window features have to be requested before super.onCreate and setContentView.
        requestWindowFeature(7);
        super.onCreate(paramBundle);
        setContentView(R.layout.ap_setting_wifi_list);
        customTitleBar(R.layout.custom_title_bar_with_cancel_btn, R.string.client_ap_setting_wifilist_title, 0, R.string.cancel_btn, -1);

        // mSsid and mGateIp are only logged; mGroupId is what the connect uses.
        mSsid = getIntent().getStringExtra("ssid");
        mGateIp = getIntent().getStringExtra("gateip");
        mGroupId = getIntent().getStringExtra("groupId");
        ZJLog.i(TAG, "connectDevice: mSsid:" + mSsid + ",mGateIp:" + mGateIp + ",mGroupId:" + mGroupId);
        initView();
        reConnectDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing the runnable keeps both loops from touching views
        // after destruction.
        timer.cancel();
        handler.removeCallbacks(connectRunnable);

    }

    /**
     * Delivered on the main thread. With a known device id, a CANUSE event for that same id
     * records the state in DeviceConfigCache and requests the list; other ids or states, and any
     * event while mDeviceId is empty, are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent state) {
        String deviceId = state.getDeviceId();
        int devicePresenceState = state.getDeviceState();
        ZJLog.i(TAG, "onDeviceStateChange: deviceId:" + deviceId + ",devicePresenceState:"
                + devicePresenceState);
        if (TextUtils.isEmpty(mDeviceId)) {
            ZJLog.i(TAG, "mDeviceId is empty");
            ZJLog.i(TAG, "mDeviceId is empty getDeviceIdByIP, mDeviceId" + mDeviceId);
            if (!TextUtils.isEmpty(mDeviceId)) {
                ZJLog.i(TAG, "mDeviceId is empty, devicePresenceState" + devicePresenceState);
                if (devicePresenceState == DeviceStatusEnum.CANUSE.intValue() && mDeviceId.equals(deviceId)) {
                    DeviceConfigCache.getInstance().putCount(deviceId, devicePresenceState);
                    getWifiList();
                }
            }

        } else {
            ZJLog.i(TAG, "mDeviceId not empty, devicePresenceState" + devicePresenceState);
            if (devicePresenceState == DeviceStatusEnum.CANUSE.intValue() && mDeviceId.equals(deviceId)) {
                DeviceConfigCache.getInstance().putCount(deviceId, devicePresenceState);
                getWifiList();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes wifiList directly, matching the adapter's getItem.
        String wifiSSSID = wifiList.get(position).getWifiSSID();
        showWifiSetDlg(wifiSSSID);
    }

    //连接wifi
    public void showWifiSetDlg(final String ssid) {
        // Only one dialog is kept: a showing one is dismissed before the new one takes its place.
        if (mAddCameraDlg != null && mAddCameraDlg.isShowing()) {
            mAddCameraDlg.dismiss();
            mAddCameraDlg = null;
        }

        final View view = LayoutInflater.from(ApAddGetWiFiListActivity.this).inflate(R.layout.wifi_choose_dialog, null);

        final EditText passwordEdit = (EditText) view.findViewById(R.id.wifi_password);
        mAddCameraDlg = new AlertDialog.Builder(ApAddGetWiFiListActivity.this).setMessage(R.string.client_ap_setting_wifilist_connect_dialog_tips).setView(view).setTitle(R.string.wifi_set_controller_pswd_placeholer)
                .setPositiveButton(R.string.client_ap_setting_wifilist_goto_connect_wifi_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field is passed on as an empty password string.
                        String password = passwordEdit.getText().toString();
                        progressDialogs();
                        setWifiAndNotifyDeviceToGrp(ssid, password);
                        mAdapter.notifyDataSetChanged();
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
     * Runs on the Timer thread, so its work is posted to the handler to reach the views on the
     * main thread. If no result has been drawn yet it stops the connect loop, cancels this task
     * and shows the empty layout; otherwise it does nothing.
     */
    class ConnectTimeoutTask extends TimerTask {

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getWifiList == false) {
                        handler.removeCallbacks(connectRunnable);
                        cancel();
                        ZJLog.e(TAG, "getListFailed");
                        stopAnimation();
                        wifilist_none_layout.setVisibility(View.VISIBLE);
                        search_wifi_ll.setVisibility(View.GONE);
                        title_tv.setVisibility(View.GONE);
                        mWifiListview.setVisibility(View.GONE);
                    }

                }
            });
        }

    }

    /**
     * Holds the name view for each row so recycled rows skip findViewById.
     */
    public static class WifiViewHolder {
        TextView nameText;
    }

    /**
     * Reads the activity's wifiList on every call, so replacing that field and then calling
     * notifyDataSetChanged is enough to refresh the rows.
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
            ApAddGetWiFiListActivity.WifiViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ApAddGetWiFiListActivity.this).inflate(R.layout.wifi_list_item, null);
                holder = new WifiViewHolder();
                holder.nameText = ((TextView) convertView.findViewById(R.id.wifi_name_txt));
                convertView.setTag(holder);
            } else {
                holder = (ApAddGetWiFiListActivity.WifiViewHolder) convertView.getTag();
            }
            String ssid = wifiList.get(position).getWifiSSID().toString();
            // An SSID starting with a backslash is read as escaped bytes, e.g. "\x41\x42" loses
            // each "\x" to give "4142", which hexStringToString turns into "AB"; any other name is
            // shown as it is.
            if (ssid.startsWith("\\")) {
                String content = ssid.replaceAll("\\\\x", "");
                String noChinese = ApAddGetWiFiListActivity.hexStringToString(content);
                holder.nameText.setText(noChinese);
            } else {
                holder.nameText.setText(ssid);
            }

            return convertView;
        }

    }

}
