/*
 * Shows the SMSSDK country list and returns the tapped country to the caller as a RESULT_OK
 * activity result, with the name under "zone_name" and the code under "zone_code". On creation it
 * registers an SMSSDK event handler and requests the supported-country list. The handler only logs
 * the result code and is unregistered in onDestroy. Tapping the back area finishes the activity
 * without setting a result.
 */
package com.torrelia.login.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryListView;
import cn.smssdk.gui.GroupListView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.framwork.base.BasicActivity;
import com.torrelia.login.R;

public class CountryPickerActivity extends BasicActivity implements
        GroupListView.OnItemClickListener, View.OnClickListener {
    private CountryListView listView;
    private EventHandler handler;
    private final String TAG = "CountryPickerActivity";

    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        listView = (CountryListView) findViewById(R.id.country_listview);
        listView.setOnItemClickListener(this);
        handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    ZJLog.i(TAG, "supported countries result:" + result);
                }
            }
        };
        // Registering before the request below puts the handler in place by the time the
        // supported-countries event is delivered.
        SMSSDK.registerEventHandler(handler);
        // The handler field is assigned just above, so it is not null when it is registered here.
        SMSSDK.getSupportedCountries();
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view given this click listener, so any click here finishes the
        // activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, which is why it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_picker_main);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the same instance registered in initView, so SMSSDK stops calling into
        // this activity once it is destroyed.
        SMSSDK.unregisterEventHandler(handler);
    }

    @Override
    public void onItemClick(GroupListView parent, View view, int groupPosition, int childPosition) {
        // 点击item国家
        if (childPosition >= 0) {
            // A negative childPosition, such as -1, skips the selection entirely. Otherwise
            // country[0] is the name and country[1] is the code, as the log and the extras below
            // use them.
            String[] country = listView.getCountry(groupPosition, childPosition);
            ZJLog.i(TAG, "select country name:" + country[0] + ",code:" + country[1]);
            Intent intent = new Intent();
            intent.putExtra("zone_name", country[0]);
            intent.putExtra("zone_code", country[1]);
            setResult(RESULT_OK, intent);
            finish();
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

}
