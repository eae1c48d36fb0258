/*
 * Exposes the infrared_setting layout as a data binding that holds final references to thirteen of
 * its views and a bindable GroupLiveVideoActivity1 variable. Each static inflate and bind entry
 * point ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.infrared_setting. Where no component is given, DataBindingUtil.getDefaultComponent() is
 * used. A concrete subclass supplies setActivity and passes the views, which this constructor
 * stores as given.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class InfraredSettingBinding2 extends ViewDataBinding {
  /**
   * Returned by getActivity and null until it is assigned; this class declares setActivity but
   * leaves assigning to the subclass.
   */
  @Bindable
  protected GroupLiveVideoActivity1 mActivity;

  @NonNull
  public final View actionButton;

  @NonNull
  public final ImageView alertMessageIcon;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final View alertMessageSection;

  @NonNull
  public final ImageView deviceThumbnail;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextView infraredStatus;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final View menuRow;

  @NonNull
  public final View divider;

  @NonNull
  public final View bottomDivider;

  /**
   * Views are stored by argument position, so a subclass must pass them in exactly this order;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected InfraredSettingBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, View actionButton, ImageView alertMessageIcon, Button confirmButton,
      View alertMessageSection, ImageView deviceThumbnail, TextView deviceTitle,
      TextView emptyState, TextView infraredStatus, TextView descriptionText, TextView modeText,
      View menuRow, View divider, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.alertMessageIcon = alertMessageIcon;
    this.confirmButton = confirmButton;
    this.alertMessageSection = alertMessageSection;
    this.deviceThumbnail = deviceThumbnail;
    this.deviceTitle = deviceTitle;
    this.emptyState = emptyState;
    this.infraredStatus = infraredStatus;
    this.descriptionText = descriptionText;
    this.modeText = modeText;
    this.menuRow = menuRow;
    this.divider = divider;
    this.bottomDivider = bottomDivider;
  }

  @Nullable
  public GroupLiveVideoActivity1 getActivity() {
    return mActivity;
  }

  /**
   * Left to the concrete subclass, which decides how a new activity reaches the layout.
   */
  public abstract void setActivity(@Nullable GroupLiveVideoActivity1 activity);

  @NonNull
  public static InfraredSettingBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which passes a null parent and attachToRoot false,
    // so the inflated root is not added to any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InfraredSettingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged to the deprecated four-argument overload, adding
    // the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfraredSettingBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Takes the binding component as a plain Object; both non-deprecated inflate methods end up
    // here or in the overload below.
    return ViewDataBinding.<InfraredSettingBinding2>inflateInternal(inflater, R.layout.infrared_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static InfraredSettingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attachToRoot to false before inflating.
    return ViewDataBinding.<InfraredSettingBinding2>inflateInternal(inflater, R.layout.infrared_setting, null, false, component);
  }

  public static InfraredSettingBinding2 bind(@NonNull View view) {
    // Wraps a view that was already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InfraredSettingBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from R.layout.infrared_setting, the layout id passed to
    // bind.
    return (InfraredSettingBinding2)bind(component, view, R.layout.infrared_setting);
  }
}
