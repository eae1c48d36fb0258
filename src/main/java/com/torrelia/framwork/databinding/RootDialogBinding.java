/*
 * Declares the binding for root_dialog_layout: its title, message, divider and two button views
 * are exposed as final fields, and one bindable ItemViewConfig is kept in handler. Five abstract
 * setters all accept an ItemViewConfig, while both getters return that single handler field. The
 * inflate and bind methods create or attach a tree for that layout, the overloads without a
 * component passing the library default along.
 */
package com.torrelia.framwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.framwork.ItemViewConfig;
import com.torrelia.framwork.R;

public abstract class RootDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView positiveText;

  @NonNull
  public final TextView negativeText;

  /**
   * The only stored variable; getHelper and getHandler both return it.
   */
  @Bindable
  protected ItemViewConfig handler;

  /**
   * Stores the views already found in the inflated tree; _localFieldCount tells the base class how
   * many observable values are registered.
   */
  protected RootDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView messageText, View divider, TextView positiveText,
      TextView negativeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.messageText = messageText;
    this.divider = divider;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
  }

  public abstract void setHandler(@Nullable ItemViewConfig handler);

  public abstract void setItemStatus(@Nullable ItemViewConfig itemStatus);

  public abstract void setConfig(@Nullable ItemViewConfig config);

  public abstract void setItemViewConfig(@Nullable ItemViewConfig itemViewConfig);

  public abstract void setHelper(@Nullable ItemViewConfig helper);

  @Nullable
  public ItemViewConfig getHelper() {
    // Returns the handler field, the same value getHandler gives.
    return handler;
  }

  @Nullable
  public ItemViewConfig getHandler() {
    return handler;
  }

  @NonNull
  public static RootDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RootDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RootDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates root_dialog_layout; when root is null no parent is used and nothing is attached.
    return (RootDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.root_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RootDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (RootDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.root_dialog_layout, null, false, component);
  }

  public static RootDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RootDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a tree already inflated from root_dialog_layout instead of inflating a new one.
    return (RootDialogBinding)bind(component, view, R.layout.root_dialog_layout);
  }
}
