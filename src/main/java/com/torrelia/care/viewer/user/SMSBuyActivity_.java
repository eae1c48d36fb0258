/*
 * Subclass of SMSBuyActivity that fills in its injected fields. In onCreate it installs its own
 * OnViewChangedNotifier, creates the CloudBase bean through UiThreadCloudBase.createWithExtra,
 * runs the parent's onCreate, then restores the previous notifier. Every setContentView overload
 * notifies the listener, and onViewChanged looks up the four views by id and stores them in the
 * parent's fields. The static intent methods return an IntentBuilder that starts this class from a
 * Context or from either Fragment type.
 */
package com.torrelia.care.viewer.user;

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

import androidx.core.app.ActivityCompat;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.cloud.UiThreadCloudBase;
import com.torrelia.framwork.core.TypeMarker;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@TypeMarker
public final class SMSBuyActivity_ extends SMSBuyActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Per-instance notifier. It is the current notifier only while onCreate runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backing map for BeanHolder. getBean returns null for a class that was never put, and a second
   * put for the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  public static SMSBuyActivity_.IntentBuilder intent(Context context) {
    return new SMSBuyActivity_.IntentBuilder(context);
  }

  public static SMSBuyActivity_.IntentBuilder intent(Fragment supportFragment) {
    return new SMSBuyActivity_.IntentBuilder(supportFragment);
  }

  public static SMSBuyActivity_.IntentBuilder intent(androidx.fragment.app.Fragment supportFragment) {
    return new SMSBuyActivity_.IntentBuilder(supportFragment);
  }

  /**
   * Registers this activity with whichever notifier is current, which onCreate has just set to
   * onViewChangedNotifier_.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    cloudBase = UiThreadCloudBase.createWithExtra(this, null);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Unchecked cast. It is correct only while putBean stores a matching value under each class
    // key.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap must come before init_ so the registration lands on this instance's
    // notifier. super.onCreate must run after init_ so cloudBase is non-null when the parent uses
    // it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after the content is set, so onViewChanged can find the views.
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
    // The WebView id comes from the app's R and the other three from com.torrelia.pay.R.
    // findViewById returns null for an id that the layout lacks.
    buy_webView = (WebView) hasViews.internalFindViewById(R.id.buy_webView);
    webview_pb = (ProgressBar) hasViews.internalFindViewById(com.torrelia.pay.R.id.webview_pb);
    load_fail_layout = (LinearLayout) hasViews.internalFindViewById(com.torrelia.pay.R.id.load_fail_layout);
    title_line = (ImageView) hasViews.internalFindViewById(com.torrelia.pay.R.id.title_line);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder extends ActivityIntentBuilder<SMSBuyActivity_.IntentBuilder> {
    /**
     * At most one of supportFragment and fragment is set, depending on the constructor. When both
     * are null, the activity starts from the context.
     */
    private androidx.fragment.app.Fragment supportFragment;

    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, SMSBuyActivity_.class);
    }

    public IntentBuilder(androidx.fragment.app.Fragment fragment) {
      // The fragment's host activity serves as the context for building the intent.
      super(fragment.getActivity(), SMSBuyActivity_.class);
      supportFragment = fragment;
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), SMSBuyActivity_.class);
      this.fragment = fragment;
    }

    // Starts the activity for a result from the fragment or context this builder was created with
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checks the androidx fragment first, which gets no options bundle, then the framework
      // fragment, then an Activity context. A non-Activity context cannot return a result, so it
      // falls back to a plain startActivity and requestCode is ignored.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else  {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
