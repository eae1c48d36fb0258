/*
 * Abstract data-binding class for the added_device_list_item layout. It holds final references to
 * six views of the inflated row and three bindable variables: a ListDeviceBean, a
 * DeviceItemClickListener and an Integer position. The concrete subclass turns these variables
 * into view updates. The static inflateView overloads inflate the layout through
 * ViewDataBinding.inflateInternal, and bindView wraps a view that is already inflated; overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The setters are
 * abstract, so every write goes through the subclass, while the getters only return the stored
 * value.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.makeramen.roundedimageview.RoundedImageView;

import app.grouping.listener.DeviceItemClickListener;

public abstract class AddedDeviceListItemBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final TextView deviceName;

  @androidx.annotation.NonNull
  public final TextView deviceState;

  @androidx.annotation.NonNull
  public final RoundedImageView icon;

  @androidx.annotation.NonNull
  public final RadioButton selectButton;

  @androidx.annotation.NonNull
  public final ImageView selectSubscribe;

  @androidx.annotation.NonNull
  public final TextView sharedDevice;

  /**
   * The subclass reads these: the bean fills the row's texts and radio state, and listener and
   * position are handed back when the row is clicked.
   */
  @androidx.databinding.Bindable
  protected ListDeviceBean deviceBean;

  @androidx.databinding.Bindable
  protected DeviceItemClickListener listener;

  @androidx.databinding.Bindable
  protected Integer position;

  /**
   * The subclass calls this with views it found in the inflated hierarchy, and passes 0 for
   * _localFieldCount because it observes no fields.
   */
  protected AddedDeviceListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceName, TextView deviceState, RoundedImageView icon, RadioButton selectButton,
      ImageView selectSubscribe, TextView sharedDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceName = deviceName;
    this.deviceState = deviceState;
    this.icon = icon;
    this.selectButton = selectButton;
    this.selectSubscribe = selectSubscribe;
    this.sharedDevice = sharedDevice;
  }

  @androidx.annotation.Nullable
  public ListDeviceBean getDeviceBean() {
    return deviceBean;
  }

  @androidx.annotation.Nullable
  public DeviceItemClickListener getListener() {
    return listener;
  }

  @androidx.annotation.Nullable
  public Integer getPosition() {
    return position;
  }

  /**
   * An implementation stores the value, flags it dirty and requests a rebind, so the views change
   * only when the pending bindings run.
   */
  public abstract void setDeviceBean(@androidx.annotation.Nullable ListDeviceBean deviceBean);

  public abstract void setListener(@androidx.annotation.Nullable DeviceItemClickListener listener);

  public abstract void setPosition(@androidx.annotation.Nullable Integer position);

  @androidx.annotation.NonNull
  public static AddedDeviceListItemBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root view itself.
    return inflateView(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static AddedDeviceListItemBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static AddedDeviceListItemBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot, @androidx.annotation.Nullable Object _bindingComponent) {
    // inflateInternal inflates R.layout.added_device_list_item and returns the binding built for
    // it; the cast relies on that layout mapping to this class.
    return (AddedDeviceListItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.added_device_list_item, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static AddedDeviceListItemBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object _bindingComponent) {
    return (AddedDeviceListItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.added_device_list_item, null, false, _bindingComponent);
  }

  /**
   * Use this for a view already inflated from added_device_list_item; bind builds the binding for
   * that layout id.
   */
  public static AddedDeviceListItemBinding bindView(@androidx.annotation.NonNull View view) {
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddedDeviceListItemBinding bindView(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object _bindingComponent) {
    return (AddedDeviceListItemBinding)bind(_bindingComponent, view, R.layout.added_device_list_item);
  }
}
