/*
 * Declares the base type for bindings of the title_layout layout. It keeps the back layout,
 * next-step and title views plus the bindable fragment, and leaves setViewModel to a subclass.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that layout, and uses the default binding component when none is given.
 */
package com.torrelia.framwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.framwork.R;
import com.torrelia.framwork.base.BaseFragment;

public abstract class TitleLayoutBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final LinearLayout backLayout;

  @androidx.annotation.NonNull
  public final TextView nextStepView;

  @androidx.annotation.NonNull
  public final TextView titleView;

  @androidx.databinding.Bindable
  protected BaseFragment viewModel;

  protected TitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout backLayout,
      TextView nextStepView, TextView titleView) {
    // The local field count sets how many observer slots the base class allocates for
    // onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.backLayout = backLayout;
    this.nextStepView = nextStepView;
    this.titleView = titleView;
  }

  @androidx.annotation.Nullable
  public BaseFragment getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@androidx.annotation.Nullable BaseFragment viewModel);

  @androidx.annotation.NonNull
  public static TitleLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Without a parent, the layout is inflated detached, the same as passing a null root and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static TitleLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static TitleLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.title_layout, root, attachToRoot, bindingComponent);
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static TitleLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.title_layout, null, false, bindingComponent);
  }

  public static TitleLayoutBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleLayoutBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object bindingComponent) {
    // The layout id tells the data binding library which binding to create for the view; the cast
    // then narrows the result to this type.
    return (TitleLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.title_layout);
  }
}
