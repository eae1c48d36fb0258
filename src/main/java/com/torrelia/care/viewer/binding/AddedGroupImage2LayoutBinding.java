/*
 * Declares the typed handle for the added_group_image2_layout layout. It holds the status row and
 * group image views, and keeps the last DeviceVideoStatus in mStatus. Its static factories either
 * inflate the layout or attach to a root view that is already inflated. Every factory passes the
 * layout id to the data binding library, which builds the concrete subclass. That subclass
 * implements setStatus and turns the status into view visibility and a background colour.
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

public abstract class AddedGroupImage2LayoutBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final AddedImagView groupImage;

  /**
   * Holds the last value given to setStatus. getStatus returns it, and the subclass reads it when
   * it applies bindings; it stays null until set.
   */
  @Bindable
  protected DeviceVideoStatus mStatus;

  /**
   * The subclass passes the mapped views in this parameter order, so changing the order here means
   * changing its casts too.
   */
  protected AddedGroupImage2LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout statusLayout, AddedImagView groupImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusLayout = statusLayout;
    this.groupImage = groupImage;
  }

  public abstract void setStatus(@Nullable DeviceVideoStatus status);

  @Nullable
  public DeviceVideoStatus getStatus() {
    return mStatus;
  }

  /**
   * Behaves like the four-argument overload with the app-wide default binding component.
   */
  @NonNull
  public static AddedGroupImage2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root is not attached and layout attributes meant for a parent
   * are not turned into layout params.
   */
  @NonNull
  public static AddedGroupImage2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddedGroupImage2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddedGroupImage2LayoutBinding>inflateInternal(inflater, R.layout.added_group_image2_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AddedGroupImage2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddedGroupImage2LayoutBinding>inflateInternal(inflater, R.layout.added_group_image2_layout, null, false, component);
  }

  /**
   * Expects the root view of an inflated added_group_image2_layout, because the matching binding
   * is looked up by that layout id.
   */
  public static AddedGroupImage2LayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddedGroupImage2LayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddedGroupImage2LayoutBinding)bind(component, view, R.layout.added_group_image2_layout);
  }
}
