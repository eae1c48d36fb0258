/*
 * Gives typed access to the views of the added_group_fragment layout and to two bindable
 * variables, a DeviceSelectViewModel and a MultiScreenSelectFragment. A concrete subclass passes
 * the view references to the constructor and implements both setters, while the getters return
 * whatever the protected fields hold. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the added_group_fragment layout id.
 * When no component is given, they use DataBindingUtil's default component.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.ui.select.DeviceSelectViewModel;
import com.torrelia.grouping.ui.select.MultiScreenSelectFragment;

public abstract class AddedGroupFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AddedGroupImage1Binding firstButton;

  @NonNull
  public final AddedGroupImage2LayoutBinding secondButton;

  @NonNull
  public final AddedGroupImage3Binding firstImage;

  @NonNull
  public final AddedGroupImage4Binding titleView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Protected so the subclass setter can store it; getGroupInfo returns it unchanged, and it is
   * null until a value is set.
   */
  @Bindable
  protected DeviceSelectViewModel groupInfo;

  @Bindable
  protected MultiScreenSelectFragment group;

  /**
   * The views are stored in the order given and _localFieldCount goes to ViewDataBinding
   * unchanged, so a subclass must pass each view in the parameter position of the field it belongs
   * to.
   */
  protected AddedGroupFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AddedGroupImage1Binding firstButton, AddedGroupImage2LayoutBinding secondButton,
      AddedGroupImage3Binding firstImage, AddedGroupImage4Binding titleView,
      RelativeLayout contentLayout, TextView textView, View firstDivider, View secondDivider,
      LinearLayout listLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstImage = firstImage;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.textView = textView;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
  }

  @Nullable
  public DeviceSelectViewModel getGroupInfo() {
    return groupInfo;
  }

  public abstract void setGroupInfo(@Nullable DeviceSelectViewModel groupInfo);

  @Nullable
  public MultiScreenSelectFragment getGroup() {
    return group;
  }

  public abstract void setGroup(@Nullable MultiScreenSelectFragment group);

  @NonNull
  public static AddedGroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, so the inflated view has no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddedGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddedGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns a generic type, so the result becomes this binding type only because
    // the layout id passed is added_group_fragment.
    return ViewDataBinding.inflateInternal(inflater, R.layout.added_group_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AddedGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater does not resolve the root view's layout params against
    // any container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.added_group_fragment, null, false, component);
  }

  public static AddedGroupFragmentBinding bind(@NonNull View view) {
    // Expects a view already inflated from added_group_fragment, and supplies the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddedGroupFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding for the given layout id, and the result is then cast
    // to this type.
    return (AddedGroupFragmentBinding)bind(component, view, R.layout.added_group_fragment);
  }
}
