/*
 * Declares the typed binding for the added_group_image3_layout layout. It exposes the status row
 * and the image view as final fields and holds the bound DeviceVideoStatus. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with that layout, and bind goes through
 * ViewDataBinding.bind, so the binding class created for that layout comes back cast to this type.
 * Setting the status is left abstract so the subclass can mark it dirty and schedule a refresh of
 * the views.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.data.entity.DeviceVideoStatus;
import com.torrelia.grouping.view.AddedImagView;

public abstract class AddedGroupImage3Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final AddedImagView addedImage;

  /**
   * Assigned through the subclass setStatus, which also raises the dirty bit and requests a
   * rebind. Writing the field directly would leave the views unchanged until some other rebind
   * runs.
   */
  @Bindable
  protected DeviceVideoStatus status;

  protected AddedGroupImage3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout statusLayout, AddedImagView addedImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusLayout = statusLayout;
    this.addedImage = addedImage;
  }

  public abstract void setStatus(@Nullable DeviceVideoStatus status);

  @Nullable
  public DeviceVideoStatus getStatus() {
    return status;
  }

  @NonNull
  public static AddedGroupImage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot false the root only supplies layout
    // parameters, and the caller adds the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddedGroupImage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both the three-argument and the one-argument overloads funnel into this call with the same
    // layout resource.
    return (AddedGroupImage3Binding)ViewDataBinding.inflateInternal(inflater, R.layout.added_group_image3_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AddedGroupImage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddedGroupImage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached.
    return (AddedGroupImage3Binding)ViewDataBinding.inflateInternal(inflater, R.layout.added_group_image3_layout, null, false, component);
  }

  public static AddedGroupImage3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddedGroupImage3Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (AddedGroupImage3Binding)ViewDataBinding.bind(component, view, R.layout.added_group_image3_layout);
  }
}
