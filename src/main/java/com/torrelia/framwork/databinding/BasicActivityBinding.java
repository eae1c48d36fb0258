/*
 * Declares the binding for the basic_activity layout: the header and content views found in that
 * layout are exposed as final fields, and a TitleStatus and a StepListener are held as bindable
 * values for a subclass to push into the views. The static inflate methods build the view tree
 * from the layout, while bind attaches to a tree that already exists. The overloads without a
 * component pass the library's default component down to the ones that take one. Getters only read
 * the stored fields; storing a new value is left to the abstract setters.
 */
package com.torrelia.framwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.framwork.R;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.callback.StepListener;

public abstract class BasicActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final TextView backText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RelativeLayout nextLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Written by the subclass setter, which also marks the value dirty; the getter below returns it
   * unchanged.
   */
  @Bindable
  protected TitleStatus titleStatus;

  @Bindable
  protected StepListener navigator;

  /**
   * Receives views already located in the inflated tree and stores them once; _localFieldCount
   * tells the base class how many observable values the subclass registers.
   */
  protected BasicActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backLayout, TextView backText, TextView titleText, FrameLayout contentLayout,
      RelativeLayout nextLayout, RelativeLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backLayout = backLayout;
    this.backText = backText;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.nextLayout = nextLayout;
    this.titleLayout = titleLayout;
  }

  /**
   * The implementation stores the value, flags it dirty and requests a rebind, so the title views
   * refresh later rather than during this call.
   */
  public abstract void setTitleStatus(@Nullable TitleStatus titleStatus);

  @Nullable
  public TitleStatus getTitleStatus() {
    return titleStatus;
  }

  public abstract void setNavigator(@Nullable StepListener navigator);

  @Nullable
  public StepListener getNavigator() {
    return navigator;
  }

  @NonNull
  public static BasicActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BasicActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BasicActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates basic_activity with the given parent and attach flag; when root is null no parent
    // is used and nothing is attached.
    return (BasicActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.basic_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BasicActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (BasicActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.basic_activity, null, false, component);
  }

  public static BasicActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BasicActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from basic_activity instead of inflating a new one.
    return (BasicActivityBinding)bind(component, view, R.layout.basic_activity);
  }
}
