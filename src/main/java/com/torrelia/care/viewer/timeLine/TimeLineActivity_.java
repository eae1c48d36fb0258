/*
 * Subclass of TimeLineActivity that binds its view fields and animations and builds intents that
 * launch it. onCreate makes this instance's notifier current, then init_ registers the activity as
 * a listener and loads the two slide animations before the parent onCreate runs; the previous
 * notifier is restored afterwards. When the parent's onCreate calls setContentView, the notifier
 * calls onViewChanged, which assigns the six view fields with explicit casts, before the parent's
 * initViews looks them up again. IntentBuilder targets this subclass and picks the launcher in a
 * fixed order: support fragment, platform fragment, then context.
 */
package com.torrelia.care.viewer.timeLine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrelia.care.viewer.R;
import com.torrelia.framwork.core.TypeMarker;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * 时间轴播放界面
 *
 */
@TypeMarker
public final class TimeLineActivity_ extends TimeLineActivity implements BeanHolder,
        HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class. A repeated put replaces the earlier bean, and a get for a class never
     * put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded before the parent onCreate runs, so both animations are set before any event
        // handler can use them. initViews later loads them again.
        slide_up_alpha_in = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_in);
        slide_up_alpha_out = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_out);
    }

    public static TimeLineActivity_.IntentBuilder intent(Context context) {
        return new TimeLineActivity_.IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede init_ and the parent onCreate, so the parent's setContentView call notifies
        // the listener registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier, so later registrations do not attach to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the layout holds a view of another type under
        // that id, and a missing id gives null.
        weak_alarm_view = (ConstraintLayout) hasViews.internalFindViewById(R.id.weak_alarm_view);
        weak_close_btn = (ImageButton) hasViews.internalFindViewById(R.id.weak_close_btn);
        message_type_iv = (ImageView) hasViews.internalFindViewById(R.id.message_type_iv);
        message_type_tv = (TextView) hasViews.internalFindViewById(R.id.message_type_tv);
        message_info_tv = (TextView) hasViews.internalFindViewById(R.id.message_info_tv);
        timeline_container = (RelativeLayout) hasViews.internalFindViewById(R.id.timeline_container);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after super has inflated the layout, so onViewChanged finds the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimeLineActivity_.IntentBuilder intent(Fragment supportFragment) {
        return new TimeLineActivity_.IntentBuilder(supportFragment);
    }

    public static TimeLineActivity_.IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new TimeLineActivity_.IntentBuilder(fragment);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, TimeLineActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TimeLineActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimeLineActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                // This branch does not pass lastOptions, unlike the two branches below.
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is unused here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned on every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
