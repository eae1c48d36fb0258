/*
 * Subclass of NetWorkInfoOldActivity that fills its eleven @ViewById fields (three row layouts,
 * five text views and three divider images) and supplies intent builders aimed at itself. During
 * onCreate it swaps in its own OnViewChangedNotifier, registers as its listener and then calls the
 * parent. The parent's setContentView call reaches the overrides below, whose notification
 * triggers onViewChanged to look up and store each view. The earlier notifier is restored after
 * the parent returns.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public final class NetWorkInfoOldActivity_ extends NetWorkInfoOldActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Owned by this instance; it holds the listener added in init_ and is fired by each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-to-object store for putBean and getBean; putting the same class twice keeps only the
     * later value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Returns a builder whose intent names this subclass, so the views get bound when it starts.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> cls)
    {
        // The cast is unchecked; asking for a class that was never stored yields null.
        return (T) this.beans_.get(cls);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Plain activity lookup; an id not present in the current content view returns null.
        return findViewById(id);
    }


    @Override
    public void onCreate(Bundle bundle)
    {
        // The notifier being replaced is kept and restored afterwards; registration in init_ has
        // to happen while this instance's notifier is current, as it targets the current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        // setContentView is called inside the parent, so the fields are bound before
        // getNetWorkInfo starts the request.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Called after each content change; any view missing from the layout leaves its field
        // null, so a later setVisibility or setText on it in the callback would throw.
        this.wired_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.wired_rl);
        this.wifi_ssid_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.wifi_ssid_rl);
        this.wifi_signal_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.wifi_signal_rl);
        this.network_type_tv = (TextView) hasViews.internalFindViewById(R.id.network_type_tv);
        this.wifi_ssid_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_ssid_tv);
        this.wifi_signal_tv = (TextView) hasViews.internalFindViewById(R.id.wifi_signal_tv);
        this.ip_address_tv = (TextView) hasViews.internalFindViewById(R.id.ip_address_tv);
        this.mac_address_tv = (TextView) hasViews.internalFindViewById(R.id.mac_address_tv);
        this.wired_line = (ImageView) hasViews.internalFindViewById(R.id.wired_line);
        this.wifi_ssid_line = (ImageView) hasViews.internalFindViewById(R.id.wifi_ssid_line);
        this.wifi_signal_line = (ImageView) hasViews.internalFindViewById(R.id.wifi_signal_line);
    }

    @Override
    public <T> void putBean(Class<T> cls, T value) {
        this.beans_.put(cls, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent attaches the layout, so onViewChanged's lookups
        // see the new views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the launch intent from a Context, a platform Fragment or an androidx Fragment; which
     * fragment was supplied controls where a result is delivered.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, NetWorkInfoOldActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as context, so this only works while the fragment is
            // attached.
            super(fragment.getActivity(), NetWorkInfoOldActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NetWorkInfoOldActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The androidx fragment wins when set, and its call omits the launch options; the
            // platform fragment comes next, then an Activity context via ActivityCompat. Any other
            // context starts the screen without requestCode, so no result comes back.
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
     * Its one job is registering this instance with the current notifier; the bundle goes unused.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
