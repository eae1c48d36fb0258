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

import i.a.a.f.f_2;
import i.a.a.i.c_2;

import java.util.HashMap;
import java.util.Map;

@TypeMarker
public final class SMSBuyActivity_ extends SMSBuyActivity implements i.a.a.e.a, i.a.a.i.a, i.a.a.i.b {
  private final c_2 onViewChangedNotifier_ = new c_2();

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

  private void init_(Bundle savedInstanceState) {
    c_2.b(this);
    cloudBase = UiThreadCloudBase.createWithExtra(this, null);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousNotifier);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void onViewChanged(i.a.a.i.a hasViews) {
    buy_webView = (WebView) hasViews.internalFindViewById(R.id.buy_webView);
    webview_pb = (ProgressBar) hasViews.internalFindViewById(com.torrelia.pay.R.id.webview_pb);
    load_fail_layout = (LinearLayout) hasViews.internalFindViewById(com.torrelia.pay.R.id.load_fail_layout);
    title_line = (ImageView) hasViews.internalFindViewById(com.torrelia.pay.R.id.title_line);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder extends i.a.a.f.a<SMSBuyActivity_.IntentBuilder> {
    private androidx.fragment.app.Fragment supportFragment;

    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, SMSBuyActivity_.class);
    }

    public IntentBuilder(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SMSBuyActivity_.class);
      supportFragment = fragment;
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), SMSBuyActivity_.class);
      this.fragment = fragment;
    }

    // Starts the activity for a result from the fragment or context this builder was created with
    @Override
    public f_2 a(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else  {
        if (fragment != null) {
          fragment.startActivityForResult(b, requestCode, c);
        } else {
          if (a_4 instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) a_4, b, requestCode, c);
          } else {
            a_4.startActivity(b, c);
          }
        }
      }
      return new f_2(a_4);
    }
  }
}
