/*
 * Process-wide singleton list of activities that callers push and remove, used by finishAll to
 * finish every listed activity and then kill the app's own process. getInstance is synchronized,
 * but the list operations are not.
 */
package com.torrelia.framwork.utiles;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private List<Activity> activities = new ArrayList<Activity>();
    private static ActivityStack instance;

    public static synchronized ActivityStack getInstance(){
        if(instance == null){
            instance = new ActivityStack();
        }
        return instance;

    }

    public void push(Activity activity){
        if(activities == null){
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }

    public void finishAll() {

        for (Activity activity : activities) {
            // Null entries are skipped; the process is killed right after all finish calls.
            if (activity != null) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    public void remove(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }
}
