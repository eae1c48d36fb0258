package com.torrelia.care.viewer.main;

import android.app.Activity;
import android.os.Bundle;

import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * The app's Application class. It opens LitePal's local database and tracks the live activities
 * and whether the app is in the foreground; the viewer SDK itself is started from the splash
 * screen (ViewerSdkManager), which sets hasInitSDK.
 */
public class CareViewerApplication extends BaseApplication {

    /**
     * Store-review account whose live view shows the talk panel only. A placeholder, like the app
     * ids in ViewerSdkManager.
     */
    private static final String TEST_ACCOUNT = "YOUR_TEST_ACCOUNT";

    /** Set by ViewerSdkManager once the viewer SDK is initialised. */
    public static boolean hasInitSDK;

    /** True while at least one activity of the app is started. */
    public static boolean isForeground;

    /**
     * Live activities, oldest first. Activities add themselves when created (BaseActivity,
     * AlarmMsgActivity); they are removed here when destroyed.
     */
    public List<Activity> activityList = new ArrayList<>();

    /**
     * Counts activities started and not yet stopped. When one activity opens another, the new one
     * starts before the old one stops, so the count goes 1, 2, 1 and never passes through zero.
     */
    private int startedActivities;

    /**
     * The cast holds only while this class is the app's Application. Under any other Application
     * class it throws ClassCastException.
     */
    public static CareViewerApplication getInstance() {
        return (CareViewerApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The local database (device groups, prompt tones, orders) must be ready before any screen.
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                isForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Goes false only when the last started activity stops.
                isForeground = startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only removal happens here. An activity that never added itself is not in the
                // list, and remove leaves the list unchanged.
                activityList.remove(activity);
            }
        });
    }

    /**
     * Compares the logged-in account (stored encoded under "useraccount") with the review account.
     */
    public boolean isTestAccount() {
        String account = DensityUtils.getDisplayAccount(PreferenceUtils.getInstance(this).getString("useraccount", ""));
        // Constant first, so a null result compares false rather than throwing.
        return TEST_ACCOUNT.equals(account);
    }
}
