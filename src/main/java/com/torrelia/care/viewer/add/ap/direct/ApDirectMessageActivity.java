/*
 * Shows a MessageFragment limited to a single device. The device id comes from the "deviceId"
 * intent extra and is wrapped in a bare Device in a one-element list. The list is handed to the
 * fragment before the fragment is added to R.id.content.
 */
package com.torrelia.care.viewer.add.ap.direct;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.message.MessageFragment;
import com.torrelia.framwork.bean.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * AP消息界面
 *
 */
public class ApDirectMessageActivity extends FragmentActivity {
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This window feature request has to come before super.onCreate and setContentView to take
        // effect.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_messagelist_main);
        mDeviceId = getIntent().getStringExtra("deviceId");
        MessageFragment messageFragment = new MessageFragment();
        List<Device> cDeviceList = new ArrayList<Device>(0);
        Device device = new Device();
        device.setDeviceId(mDeviceId);
        cDeviceList.add(device);
        // The devices are set before the transaction commits, so the fragment already has its
        // device list when it is attached.
        messageFragment.setDevices(cDeviceList);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.content, messageFragment);
        fm.show(messageFragment);
        fm.commit();
    }
}
