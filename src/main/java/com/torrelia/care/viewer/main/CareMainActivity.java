package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrelia.care.viewer.R;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: tabs for the device list, messages, store and user pages over a shared content
 * frame. The tab pages are created by class name, and a tab whose page is not in the app is not
 * shown. A missing user token (sticky event 1016 from ViewerSdkManager) sends the user to log in.
 */
@TypeMarker
public class CareMainActivity extends BaseActivity {

    /** The tab pages, in tab order; the device list is the first tab. */
    private static final String[] TAB_FRAGMENTS = {
            "com.torrelia.care.viewer.main.DeviceListFragment",
            "com.torrelia.care.viewer.message.MessageFragment",
            "com.torrelia.care.viewer.main.StoreFragment",
            "com.torrelia.care.viewer.main.UserFragment"
    };
    /**
     * TAB_VIEWS and TAB_TITLES are indexed like TAB_FRAGMENTS and must keep the same length and
     * order.
     */
    private static final int[] TAB_VIEWS = {
            R.id.tab_device_tv, R.id.tab_message_tv, R.id.tab_store_tv, R.id.tab_user_tv
    };
    private static final int[] TAB_TITLES = {
            R.string.tabbar_deviceList_tips, R.string.tabbar_message_tips, R.string.tabbar_find_tips,
            R.string.tabbar_user_tips
    };
    private static final String LOGIN_ACTIVITY = "com.torrelia.care.viewer.login.LoginOrRegisterActivity";

    /**
     * An entry stays null when its page is not in the app, and every loop over the pages skips it.
     */
    private final Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];
    private final TextView[] tabs = new TextView[TAB_FRAGMENTS.length];

    /** Whether the app holds the class; screens and pages of later parts are looked up this way. */
    static boolean hasClass(String className) {
        try {
            // Class.forName also initializes the class it finds.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.care_main_layout);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            tabs[i] = findViewById(TAB_VIEWS[i]);
            tabs[i].setText(TAB_TITLES[i]);
            // After a restart the fragment manager already holds the pages.
            Fragment fragment = manager.findFragmentByTag(TAB_FRAGMENTS[i]);
            // The class name is the tag, so the page can be found again after a restart instead of
            // being added twice.
            if (fragment == null && hasClass(TAB_FRAGMENTS[i])) {
                fragment = manager.getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[i]);
                transaction.add(R.id.content_layout, fragment, TAB_FRAGMENTS[i]);
            }
            if (fragment == null) {
                tabs[i].setVisibility(View.GONE);
                continue;
            }
            fragments[i] = fragment;
            tabs[i].setOnClickListener(this);
        }
        // The pages are committed now, so they are in place before selectTab shows them and calls
        // into them.
        transaction.commitNow();
        selectTab(0);
    }

    /**
     * Screens that return to the home screen (after adding a device, from a push, a new multi-screen
     * group) show the device list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the intent that brought the screen back.
        setIntent(intent);
        selectTab(0);
    }

    /** Shows the tab's page and hides the others. */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            if (i == index) {
                transaction.show(fragments[i]);
                // The store page loads when its tab is first shown.
                if (fragments[i] instanceof StoreFragment) {
                    ((StoreFragment) fragments[i]).loadStore();
                }
                // The user tab shows the account as it is now.
                if (fragments[i] instanceof UserFragment) {
                    ((UserFragment) fragments[i]).refreshData();
                }
            } else {
                transaction.hide(fragments[i]);
            }
            // A tab selected here stays selected even if it is hidden.
            tabs[i].setSelected(i == index);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            if (v.getId() == TAB_VIEWS[i]) {
                selectTab(i);
                return;
            }
        }
        // Clicks that are not tabs go to the base class.
        super.onClick(v);
    }

    /** The home screen is the root: Back sends the app to the background. */
    @Override
    public void onBackPressed() {
        startLauncher();
    }

    /** The user token is gone (ViewerSdkManager already cleared the settings): log in again. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTokenInvalid(ValueHolder valueHolder) {
        // Other ValueHolder keys pass through. Being sticky, 1016 also arrives when it was posted
        // before this screen registered.
        if (valueHolder.getKey() != 1016) {
            return;
        }
        // Removing the event keeps it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(valueHolder);
        if (hasClass(LOGIN_ACTIVITY)) {
            startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
        }
        // The home screen closes even when there is no login screen to open.
        finish();
    }
}
