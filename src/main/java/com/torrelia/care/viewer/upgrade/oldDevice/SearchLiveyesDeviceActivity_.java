/*
 * Subclass of SearchLiveyesDeviceActivity that the AndroidAnnotations runtime uses to run the
 * @Background method on BackgroundExecutor, notify view listeners whenever content is set, and
 * hold beans by class. onCreate installs this activity's OnViewChangedNotifier around the parent's
 * onCreate, so the setContentView call there triggers notifyViewChanged. The static intent methods
 * return an IntentBuilder that targets this class. Its startForResult chooses the launcher from
 * the support fragment, platform fragment or context the builder was made with.
 */
package com.torrelia.care.viewer.upgrade.oldDevice;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchLiveyesDeviceActivity_
  extends SearchLiveyesDeviceActivity
  implements BeanHolder, HasViews
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Keyed by class, so putBean with a key already present replaces the earlier value; getBean
   * returns null for unknown keys.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();
  
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }
  
  public static IntentBuilder intent(Fragment fragment)
  {
    return new IntentBuilder(fragment);
  }
  
  public static IntentBuilder intent(androidx.fragment.app.Fragment supportFragment)
  {
    return new IntentBuilder(supportFragment);
  }
  
  @Override
  public <T> T getBean(Class<T> key)
  {
    // Unchecked cast: the type of the key passed in decides the result type.
    return (T)beans_.get(key);
  }
  
  @Override
  void getCanUpdateToHmDevList()
  {
    // The parent's body runs on BackgroundExecutor's thread, so the caller, onClick, returns at
    // once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          SearchLiveyesDeviceActivity_.super.getCanUpdateToHmDevList();
        }
        catch (Throwable e)
        {
          // Any Throwable from the body goes to the default uncaught handler instead of staying
          // inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this activity's notifier for init_ and the parent's onCreate, then restores the
    // previous one so an enclosing creation keeps its own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T> void putBean(Class<T> key, T value)
  {
    beans_.put(key, value);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Fires after the layout exists, so listeners see the inflated views; the parent's onCreate
    // calls this before initView.
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  private void init_(Bundle savedInstanceState)
  {
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, SearchLiveyesDeviceActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      androidx.fragment.app.Fragment currentSupportFragment = supportFragment;
      if (currentSupportFragment != null) {
        currentSupportFragment.startActivityForResult(intent, requestCode);
      } else {
        Fragment currentFragment = fragment;
        if (currentFragment != null) {
          currentFragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          Context currentContext = context;
          if ((currentContext instanceof Activity))
          {
            androidx.core.app.ActivityCompat.startActivityForResult((Activity)currentContext, intent, requestCode, lastOptions);
          }
          else
          {
            currentContext.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
    
    public IntentBuilder(Fragment fragment)
    {
      // Takes the context from the fragment's activity and keeps the fragment, so startForResult
      // launches from it and the result returns to the fragment.
      super(fragment.getActivity(), SearchLiveyesDeviceActivity_.class);
      this.fragment = fragment;
    }
    
    public IntentBuilder(androidx.fragment.app.Fragment supportFragment)
    {
      super(supportFragment.getActivity(), SearchLiveyesDeviceActivity_.class);
      this.supportFragment = supportFragment;
    }
  }
}
