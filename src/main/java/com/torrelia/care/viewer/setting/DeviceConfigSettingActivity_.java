/*
 * Subclass that binds the @ViewById fields of DeviceConfigSettingActivity and offers builders for
 * launching it. During onCreate it registers itself with its own OnViewChangedNotifier; each
 * setContentView overload then notifies it, and onViewChanged looks up every field by id. A
 * class-keyed map stores beans, and IntentBuilder starts the screen from a Context or from either
 * kind of Fragment.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.torrelia.care.viewer.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class DeviceConfigSettingActivity_ extends DeviceConfigSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class: getBean returns null for a class that was never put, and a second
     * put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    public static IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) this.beans_.get(clazz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored after
        // super.onCreate, leaving other instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public <T> void putBean(Class<T> clazz, T t) {
        this.beans_.put(clazz, t);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying only after the content is set lets onViewChanged find the new views; every
        // overload follows this order.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout gives a null field, because findViewById returns null for
        // it. position_up_view and position_down_view need no cast because they are plain Views.
        this.device_position_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.device_position_rl);
        this.multi_light_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.multi_light_rl);
        this.audio_switch = (SwitchCompat) hasViews.internalFindViewById(R.id.audio_switch);
        this.device_position_select_bg = (ImageView) hasViews.internalFindViewById(R.id.device_position_select_bg);
        this.position_up_iv = (ImageView) hasViews.internalFindViewById(R.id.position_up_iv);
        this.position_down_iv = (ImageView) hasViews.internalFindViewById(R.id.position_down_iv);
        this.close_select_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.close_select_imgBtn);
        this.position_up_view = hasViews.internalFindViewById(R.id.position_up_view);
        this.position_down_view = hasViews.internalFindViewById(R.id.position_down_view);
        this.position_up_tv = (TextView) hasViews.internalFindViewById(R.id.position_up_tv);
        this.position_down_tv = (TextView) hasViews.internalFindViewById(R.id.position_down_tv);
        this.device_position_tv = (TextView) hasViews.internalFindViewById(R.id.device_position_tv);
        this.multi_light_tv = (TextView) hasViews.internalFindViewById(R.id.multi_light_tv);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DeviceConfigSettingActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), DeviceConfigSettingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), DeviceConfigSettingActivity_.class);
            this.supportFragment = supportFragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, platform fragment, Activity
            // context. A plain Context falls back to startActivity, which drops requestCode so no
            // result comes back, and the support fragment call passes no lastOptions.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
