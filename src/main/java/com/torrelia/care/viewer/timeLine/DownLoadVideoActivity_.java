package com.torrelia.care.viewer.timeLine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrelia.care.viewer.R;

import i.a.a.f.f_2;
import i.a.a.i.c_2;

import java.util.HashMap;
import java.util.Map;

public final class DownLoadVideoActivity_
        extends DownLoadVideoActivity
        implements i.a.a.e.a, i.a.a.i.a, i.a.a.i.b
{

    private final c_2 onViewChangedNotifier_ = new c_2();

    /**
     * Registers this activity as the view holder so onViewChanged runs once a layout is set.
     */
    private void init_(Bundle savedInstanceState) {
        c_2.b(this);
    }

    /**
     * Each setContentView overload calls the notifier afterward, so the fields are bound whatever
     * way the layout is set.
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    /**
     * Field names must match the layout ids; a view missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(final i.a.a.i.a hasViews) {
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
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * The unchecked cast moves type errors to the point where the caller uses the view.
     */
    public <T extends View> T internalFindViewById(int id) {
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

    /**
     * Installs this activity's notifier for the length of onCreate and then restores the earlier
     * one, so nested activities don't collect each other's views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousNotifier);
    }

    public static class DownLoadVideoActivityIntentBuilder
            extends i.a.a.f.a<DownLoadVideoActivityIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public DownLoadVideoActivityIntentBuilder(Context context) {
            super(context, DownLoadVideoActivity_.class);
        }

        public DownLoadVideoActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DownLoadVideoActivity_.class);
            this.fragment = fragment;
        }

        public DownLoadVideoActivityIntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DownLoadVideoActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * Launches from the support fragment first, then the platform fragment, then the context,
         * so the result goes back to whoever created the builder.
         */
        @Override
        public f_2 a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a_4 instanceof Activity) {
                        Activity activity = ((Activity) a_4);
                        androidx.core.app.a.I(activity, b, requestCode, c);
                    } else {
                        // A non-Activity context can't get a result back, so requestCode is
                        // dropped here.
                        a_4 .startActivity(b, c);
                    }
                }
            }
            return new f_2(a_4);
        }

    }

}
