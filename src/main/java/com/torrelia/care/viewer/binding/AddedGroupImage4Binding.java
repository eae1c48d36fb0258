/*
 * Declares the typed binding for the added_group_image4_layout layout. It exposes the status row
 * and the image view as final fields and holds the bound DeviceVideoStatus. The static inflate
 * overloads all end in ViewDataBinding.inflateInternal with that layout, and bind goes through
 * ViewDataBinding.bind, returning the binding created for the layout cast to this type. The status
 * setter is abstract so the subclass can flag the change and request a rebind.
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

public abstract class AddedGroupImage4Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final AddedImagView addedImage;

  /**
   * Assigned by the subclass setStatus together with a dirty bit and a rebind request. A direct
   * write would not update the views by itself.
   */
  @Bindable
  protected DeviceVideoStatus status;

  protected AddedGroupImage4Binding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static AddedGroupImage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. attachToRoot decides whether the inflated view is
    // added to root or only measured against it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddedGroupImage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument and one-argument overloads both reach this call with the same layout
    // resource.
    return (AddedGroupImage4Binding)ViewDataBinding.inflateInternal(inflater, R.layout.added_group_image4_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AddedGroupImage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddedGroupImage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller receives a detached root view.
    return (AddedGroupImage4Binding)ViewDataBinding.inflateInternal(inflater, R.layout.added_group_image4_layout, null, false, component);
  }

  public static AddedGroupImage4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddedGroupImage4Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout rather than inflating a new one.
    return (AddedGroupImage4Binding)ViewDataBinding.bind(component, view, R.layout.added_group_image4_layout);
  }
}
