/*
 * Subclass that carries out the annotations on CloudBuyActivity. Its onCreate temporarily installs
 * its own view-change notifier, then registers itself and assigns cloudBase before the base
 * onCreate runs. Every setContentView variant then fires the notifier, and onViewChanged binds the
 * view fields, wires the retry click and applies the WebView settings. IntentBuilder launches the
 * activity from a context or either kind of fragment.
 */
package com.torrelia.care.viewer.cloud;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.pazit.viewer.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
@TypeMarker
public final class CloudBuyActivity_ extends CloudBuyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class for BeanHolder; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    }
    )
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Registers on the notifier that onCreate just installed and sets cloudBase to a
     * UiThreadCloudBase with no extra, before the base onCreate uses it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.cloudBase = UiThreadCloudBase.createWithExtra(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the layout is set triggers onViewChanged, which binds the views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CloudBuyActivity_.IntentBuilder intent(Context context) {
        return new CloudBuyActivity_.IntentBuilder(context);
    }

    public static CloudBuyActivity_.IntentBuilder intent(Fragment fragment) {
        return new CloudBuyActivity_.IntentBuilder(fragment);
    }

    public static CloudBuyActivity_.IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new CloudBuyActivity_.IntentBuilder(fragment);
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
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only while init_ and the base onCreate run, so both
        // the registration and the setContentView notification go to it; the previous notifier is
        // then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cloud_buy_webview = ((WebView) hasViews.internalFindViewById(R.id.cloud_buy_webview));
        webview_pb = ((ProgressBar) hasViews.internalFindViewById(com.torrelia.pay.R.id.webview_pb));
        load_fail_layout = ((LinearLayout) hasViews.internalFindViewById(com.torrelia.pay.R.id.load_fail_layout));
        title_line = ((ImageView) hasViews.internalFindViewById(com.torrelia.pay.R.id.title_line));
        if (load_fail_layout!= null) {
            load_fail_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loadFailLayout();
                }

            }
            );
        }
        setViewProperty();
    }

    /**
     * Builds the launch intent for CloudBuyActivity_ from a context, a framework fragment or an
     * AndroidX fragment.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<CloudBuyActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CloudBuyActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CloudBuyActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CloudBuyActivity_.class);
            supportFragment = fragment;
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
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
