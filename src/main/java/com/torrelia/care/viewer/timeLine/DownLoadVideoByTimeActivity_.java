/*
 * Subclass of DownLoadVideoByTimeActivity that binds its view fields and builds intents that
 * launch it. onCreate makes this instance's OnViewChangedNotifier the current one, registers the
 * activity as a listener on it, runs the parent onCreate and then restores the previous notifier.
 * After that, every setContentView overload fires the notifier, which calls onViewChanged to fill
 * the parent's view fields by id. IntentBuilder targets this subclass and, when starting for a
 * result, picks the launcher in a fixed order: support fragment, platform fragment, then context.
 */
package com.torrelia.care.viewer.timeLine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torrelia.care.viewer.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class DownLoadVideoByTimeActivity_ extends DownLoadVideoByTimeActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. Listeners registered on it while it is current during onCreate are
     * called after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds one bean per class for getBean and putBean. A second put for the same class replaces
     * the first, and a get for a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Registers with whichever notifier is current, so it must run inside onCreate after this
     * instance's notifier has been swapped in.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static DownLoadVideoByTimeActivity_.IntentBuilder intent(Context context) {
        return new DownLoadVideoByTimeActivity_.IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of another type only fails with a ClassCastException where
        // the caller assigns the result.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to happen before init_ and the parent onCreate, so the registration and any
        // setContentView made in the parent reach this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so later registrations elsewhere do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each setContentView. An id missing from the current layout leaves its field
        // null, because findViewById returns null.
        cancel_download_iv = hasViews.internalFindViewById(R.id.cancel_download_iv);
        delete_video_iv = hasViews.internalFindViewById(R.id.delete_video_iv);
        save_video_iv = hasViews.internalFindViewById(R.id.save_video_iv);
        download_status_tv = hasViews.internalFindViewById(R.id.download_status_tv);
        download_tips_tv = hasViews.internalFindViewById(R.id.download_tips_tv);
        ringProgressBar = hasViews.internalFindViewById(R.id.ringProgressBar);
        video_pager = hasViews.internalFindViewById(R.id.video_pager);
        download_bg = hasViews.internalFindViewById(R.id.download_bg);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    public static IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder(fragment);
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
            super(context, DownLoadVideoByTimeActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DownLoadVideoByTimeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DownLoadVideoByTimeActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins over the platform fragment, which wins over the context.
            // On this path lastOptions is not passed on.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a context that is not an Activity, the request code is dropped and
                        // a plain start is made, so no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context for follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
