/*
 * Subclass that is the activity actually started; it binds the parent's view fields and offers
 * intent builders to launch it. onCreate installs this instance's notifier as the current one,
 * registers itself on it, runs the parent's onCreate, and then restores the previous notifier.
 * Inside the parent's onCreate each setContentView override notifies the listener, and
 * onViewChanged looks up every annotated view by id. A class-to-object map holds beans, and the
 * static intent methods return a builder that starts the activity from a context or from either
 * fragment type.
 */
package com.torrelia.care.viewer.timeLine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrelia.care.viewer.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class DownLoadVideoActivity_
        extends DownLoadVideoActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-change listener; it only works while installed by onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // The static register call adds to whichever notifier is current, which is why onCreate
        // swaps in onViewChangedNotifier_ first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is attached, so findViewById in onViewChanged can resolve the
        // ids. The other two overloads do the same for views passed directly.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Ids missing from the inflated layout leave the field null.
        this.download_thumbnail_iv = hasViews.internalFindViewById(R.id.download_thumbnail_iv);
        this.download_video_play_iv = hasViews.internalFindViewById(R.id.download_video_play_iv);
        this.cancel_download_iv = hasViews.internalFindViewById(R.id.cancel_download_iv);
        this.delete_video_iv = hasViews.internalFindViewById(R.id.delete_video_iv);
        this.save_video_iv = hasViews.internalFindViewById(R.id.save_video_iv);
        this.download_status_tv = hasViews.internalFindViewById(R.id.download_status_tv);
        this.download_tips_tv = hasViews.internalFindViewById(R.id.download_tips_tv);
        this.ringProgressBar = hasViews.internalFindViewById(R.id.ringProgressBar);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    public static DownLoadVideoActivityIntentBuilder intent(Fragment fragment) {
        return new DownLoadVideoActivityIntentBuilder(fragment);
    }

    public static DownLoadVideoActivityIntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new DownLoadVideoActivityIntentBuilder(fragment);
    }

    public static DownLoadVideoActivityIntentBuilder intent(Context context) {
        return new DownLoadVideoActivityIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring previousNotifier after super.onCreate confines registration and view binding
        // to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static class DownLoadVideoActivityIntentBuilder
            extends ActivityIntentBuilder<DownLoadVideoActivityIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public DownLoadVideoActivityIntentBuilder(Context context) {
            super(context, DownLoadVideoActivity_.class);
        }

        public DownLoadVideoActivityIntentBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context; the fragment is kept so that
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), DownLoadVideoActivity_.class);
            this.fragment = fragment;
        }

        public DownLoadVideoActivityIntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DownLoadVideoActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
