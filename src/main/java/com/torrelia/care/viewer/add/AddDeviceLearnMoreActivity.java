package com.torrelia.care.viewer.add;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * "Learn more" about a camera that is bound to another account: names that account (set by the
 * adding screens when they learn it) and what to do about it.
 */
public class AddDeviceLearnMoreActivity extends BaseActivity {

    /**
     * Static, so it outlives the screen: it shows whatever the last setOtherAccount call gave, and
     * stays empty until one is made.
     */
    private static String otherAccount = "";

    public static void setOtherAccount(String account) {
        otherAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, which is why it runs ahead of super.onCreate.
        // customTitleBar depends on it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_learn_more);
        customTitleBar(R.layout.custom_title_bar_main, R.string.add_device_learn_more_title, R.string.back_nav_item, 0, 2);
        ((TextView) findViewById(R.id.other_account_tv)).setText(getString(R.string.add_device_learn_more_account, otherAccount));
    }
}
