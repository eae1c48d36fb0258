/*
 * Abstract binding for the delete_account_activity layout. It exposes the confirm and cancel
 * buttons and a bindable DeleteAccountActivity. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.user.DeleteAccountActivity;

public abstract class DeleteAccountActivityBinding extends ViewDataBinding {

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  /**
   * This holds the activity that button clicks are dispatched to. It stays null until setActivity
   * runs.
   */
  @Bindable
  protected DeleteAccountActivity activity;

  /**
   * The concrete subclass supplies the two buttons from its mapped view array and passes its
   * observable-field count through to ViewDataBinding.
   */
  protected DeleteAccountActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmButton, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  /**
   * The concrete binding stores the value in activity and marks itself dirty.
   */
  public abstract void setActivity(@Nullable DeleteAccountActivity activity);

  @Nullable
  public DeleteAccountActivity getActivity() {
    return activity;
  }

  @NonNull
  public static DeleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and attachToRoot false, so the returned root is not
    // attached to anything; the caller adds it, for example as the activity's content view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeleteAccountActivityBinding>inflateInternal(inflater, R.layout.delete_account_activity, null, false, component);
  }

  @NonNull
  public static DeleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated view, and the view is added to root only
    // when attachToRoot is true.
    return ViewDataBinding.<DeleteAccountActivityBinding>inflateInternal(inflater, R.layout.delete_account_activity, root, attachToRoot, component);
  }

  public static DeleteAccountActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeleteAccountActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // This binds an existing view tree that was inflated from delete_account_activity instead of
    // inflating a new one.
    return (DeleteAccountActivityBinding)bind(component, view, R.layout.delete_account_activity);
  }
}
