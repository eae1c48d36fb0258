/*
 * Subclass of DeviceConfigSettingSaveEnergyActivity that fills its @ViewById fields and offers
 * intent builders to start it. During onCreate it installs its own OnViewChangedNotifier,
 * registers itself on it and lets the parent's onCreate run. Each setContentView override then
 * calls onViewChanged, which looks up every annotated view by id. After the parent's onCreate the
 * previous notifier is restored, and IntentBuilder_ starts the screen from a context, a platform
 * fragment or a support fragment.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.torrelia.care.viewer.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements HasViews so onViewChanged can find views through internalFindViewById, and BeanHolder
 * through the beans_ map.
 */
public final class DeviceConfigSettingSaveEnergyActivity_
    extends DeviceConfigSettingSaveEnergyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overrides notify through it, so the
     * binding reaches this activity's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is put back after
        // the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to come before super.onCreate, because the parent's onCreate calls
        // setContentView and that call is when the fields get bound; registering later would leave
        // them null when initView runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is inflated is what binds the fields; all three overloads do
        // it, so any form of setContentView works.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view whose id has the same name, and device_position_select_layout
        // is not among them because the parent looks it up itself; a view of another type under
        // one of these ids fails its cast with a ClassCastException.
        device_position_view = hasViews.internalFindViewById(R.id.device_position_view);
        infrared_light_view = hasViews.internalFindViewById(R.id.infrared_light_view);
        scan_frequency_view = hasViews.internalFindViewById(R.id.scan_frequency_view);
        device_position_select_bg = hasViews.internalFindViewById(R.id.device_position_select_bg);
        position_up_view = hasViews.internalFindViewById(R.id.position_up_view);
        position_down_view = hasViews.internalFindViewById(R.id.position_down_view);
        audio_switch = ((SwitchCompat) hasViews.internalFindViewById(R.id.audio_switch));
        doorbell_ring_switch = ((SwitchCompat) hasViews.internalFindViewById(R.id.doorbell_ring_switch));
        status_light_switch = ((SwitchCompat) hasViews.internalFindViewById(R.id.status_light_switch));
        ultra_save_energy_switch = ((SwitchCompat) hasViews.internalFindViewById(R.id.ultra_save_energy_switch));
        position_up_iv = ((ImageView) hasViews.internalFindViewById(R.id.position_up_iv));
        position_down_iv = ((ImageView) hasViews.internalFindViewById(R.id.position_down_iv));
        close_select_imgBtn = ((ImageButton) hasViews.internalFindViewById(R.id.close_select_imgBtn));
        talk_volume_tv = ((TextView) hasViews.internalFindViewById(R.id.talk_volume_tv));
        position_up_tv = ((TextView) hasViews.internalFindViewById(R.id.position_up_tv));
        position_down_tv = ((TextView) hasViews.internalFindViewById(R.id.position_down_tv));
        device_position_tv = ((TextView) hasViews.internalFindViewById(R.id.device_position_tv));
        infrared_light_tv = ((TextView) hasViews.internalFindViewById(R.id.infrared_light_tv));
        scan_frequency_tv = ((TextView) hasViews.internalFindViewById(R.id.scan_frequency_tv));
        talk_volume_seekBar = ((SeekBar) hasViews.internalFindViewById(R.id.talk_volume_seekBar));
        doorbell_ring_group = ((Group) hasViews.internalFindViewById(R.id.doorbell_ring_group));
    }

    public static DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_(context);
    }

    public static DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_(fragment);
    }

    public static DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the receiving field expects.
        return ((T)findViewById(id));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceConfigSettingSaveEnergyActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceConfigSettingSaveEnergyActivity_.class);
        }

        /**
         * The fragment forms take the activity from the fragment and keep the fragment, so
         * startForResult can start through it and the result goes back to that fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceConfigSettingSaveEnergyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceConfigSettingSaveEnergyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, then platform fragment, then an Activity context;
            // the support fragment path is the one that does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it falls
                        // back to a plain start without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
