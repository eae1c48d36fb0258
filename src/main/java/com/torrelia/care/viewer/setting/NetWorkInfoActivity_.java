/*
 * Subclass of NetWorkInfoActivity that binds its thirteen @ViewById fields and offers intent
 * builders that target it. onCreate makes this instance's OnViewChangedNotifier the current one,
 * registers itself as a listener, then runs the parent onCreate. The parent's setContentView lands
 * in the overrides here, which notify listeners, so onViewChanged looks up each view by id and
 * stores it before the network request goes out. The previous notifier is put back afterwards, and
 * a class-keyed map holds beans set through putBean.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrelia.care.viewer.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class NetWorkInfoActivity_ extends NetWorkInfoActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier that receives the listener registered in init_ and fires after each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; a second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Builds an explicit intent for this subclass, so the started screen has its views bound.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> cls)
    {
        // Unchecked cast of the stored value; a class never put gives null.
        return (T) this.beans_.get(cls);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Delegates to the activity's own lookup, so an id absent from the current layout comes
        // back null.
        return findViewById(id);
    }


    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier it swaps out, which is restored at the end; init_
        // must run while this one is current, because registration goes to whichever notifier is
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        // The parent calls setContentView here, which is the point where the view fields get
        // assigned.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Runs after each setContentView; a view missing from the layout leaves its field null,
        // and a later call such as select_wifi_btn.setVisibility on it would throw.
        this.wired_ip_tv = (TextView) hasViews.internalFindViewById(R.id.wired_ip_tv);
        this.wired_mac_tv = (TextView) hasViews.internalFindViewById(R.id.wired_mac_tv);
        this.wired_status_tv = (TextView) hasViews.internalFindViewById(R.id.wired_status_tv);
        this.wifi_ssid_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_ssid_tv);
        this.wifi_signal_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_signal_tv);
        this.wifi_ip_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_ip_tv);
        this.wifi_mac_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_mac_tv);
        this.wifi_status_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_status_tv);
        this.signal_strength_tv = (TextView) hasViews.internalFindViewById(R.id.signal_strength_tv);
        this.signal_type_tv = (TextView) hasViews.internalFindViewById(R.id.signal_type_tv);
        this.ip_address_tv = (TextView) hasViews.internalFindViewById(R.id.ip_address_tv);
        this.gprs_mac_tv = (TextView) hasViews.internalFindViewById(R.id.gprs_mac_tv);
        this.select_wifi_btn = (Button) hasViews.internalFindViewById(R.id.select_wifi_btn);
    }

    @Override
    public <T> void putBean(Class<T> cls, T value) {
        this.beans_.put(cls, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are told only after the layout is attached, so the lookups in onViewChanged
        // can find its views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Launch helper tied to a Context, a platform Fragment or an androidx Fragment; the fragment
     * given decides where a result is delivered.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, NetWorkInfoActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), NetWorkInfoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NetWorkInfoActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starter chosen in order: androidx fragment (launch options not passed), platform
            // fragment, then an Activity context through ActivityCompat; a non-Activity context
            // just starts the screen, so requestCode is dropped and no result returns.
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Only registers this instance with the notifier current at the time; the bundle is not read.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
