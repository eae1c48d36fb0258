/*
 * Declares the typed handle for the weak_alarm_main layout. It holds five view references for the
 * message type icon and text, the message info text, the close button and the root
 * ConstraintLayout, plus a bindable GroupLiveVideoActivity1. Its static factories inflate that
 * layout or bind an existing root through the data binding library, which supplies the concrete
 * subclass that implements setActivity.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class WeakAlarmMainBinding extends ViewDataBinding {

  @NonNull
  public final TextView messageInfoText;

  @NonNull
  public final ImageView messageTypeIcon;

  @NonNull
  public final TextView messageTypeText;

  /**
   * rootLayout is the outermost view of the layout and the one that carries the binding.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Holds whatever setActivity stored; getActivity returns it unchanged, and it stays null until
   * set.
   */
  @Bindable
  protected GroupLiveVideoActivity1 mActivity;

  /**
   * The subclass passes the mapped views by position in this order: info text, type icon, type
   * text, root, close button.
   */
  protected WeakAlarmMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageInfoText, ImageView messageTypeIcon, TextView messageTypeText,
      ConstraintLayout rootLayout, ImageButton closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInfoText = messageInfoText;
    this.messageTypeIcon = messageTypeIcon;
    this.messageTypeText = messageTypeText;
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
  }

  public abstract void setActivity(@Nullable GroupLiveVideoActivity1 activity);

  @Nullable
  public GroupLiveVideoActivity1 getActivity() {
    return mActivity;
  }

  /**
   * Behaves like the four-argument overload with the default binding component.
   */
  @NonNull
  public static WeakAlarmMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root comes back unattached and without parent layout params.
   */
  @NonNull
  public static WeakAlarmMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeakAlarmMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WeakAlarmMainBinding>inflateInternal(inflater, R.layout.weak_alarm_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WeakAlarmMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WeakAlarmMainBinding>inflateInternal(inflater, R.layout.weak_alarm_main, null, false, component);
  }

  /**
   * The view must be the root of a weak_alarm_main layout, because the lookup goes by that layout
   * id.
   */
  public static WeakAlarmMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeakAlarmMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (WeakAlarmMainBinding)bind(component, view, R.layout.weak_alarm_main);
  }
}
