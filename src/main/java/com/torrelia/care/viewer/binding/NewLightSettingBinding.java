/*
 * Abstract binding for the new_light_setting layout. It exposes the layout's views as public final
 * fields and holds a bindable GroupLiveVideoActivity1. The protected constructor receives every
 * view from the concrete subclass and stores each in the field of the same name; it keeps no other
 * state. The static inflate and bind overloads resolve to inflateInternal or bind with this layout
 * id, and the overloads without a component argument use DataBindingUtil's default component.
 * getActivity returns the stored activity, while the subclass supplies setActivity.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class NewLightSettingBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  /**
   * A ConstraintLayout Group: changing its visibility applies the same visibility to every view it
   * references, so a whole block can be shown or hidden in one call.
   */
  @NonNull
  public final Group modeGroup;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final ImageView icon3;

  /**
   * The field is final and set only in the constructor, so any click handling is attached by the
   * subclass or by callers.
   */
  @NonNull
  public final Button saveButton;

  @NonNull
  public final ImageView icon4;

  /**
   * This is the RelativeLayout passed in as contentLayout. Its relation to the other views is set
   * in the layout file, not here.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  @NonNull
  public final TextView value3;

  @NonNull
  public final TextView value4;

  @NonNull
  public final TextView value5;

  /**
   * group1 and group2 are also constraint Groups, each toggling the views it references together.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final View divider10;

  /**
   * checkBox1 and checkBox2 expose their checked state directly; nothing in this class binds or
   * observes it.
   */
  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final View divider11;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final View divider12;

  @NonNull
  public final View divider13;

  @NonNull
  public final View divider14;

  /**
   * This is the activity handed to setActivity, and it is null until that call. Nothing in this
   * class reads it apart from getActivity.
   */
  @Bindable
  protected GroupLiveVideoActivity1 activity;

  /**
   * The arguments are taken in field order and assigned one-to-one. The subclass must pass views
   * of the matching types in exactly this sequence, or fields will point at the wrong views.
   */
  protected NewLightSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Group modeGroup, ImageView modeIcon, View divider1, TextView label1,
      TextView label2, ImageView icon2, View divider2, View divider3, View divider4,
      View divider5, View divider6, View divider7, View divider8, View divider9,
      ImageView icon3, Button saveButton, ImageView icon4, RelativeLayout contentLayout,
      TextView value1, TextView value2, TextView value3, TextView value4, TextView value5,
      Group group1, Group group2, View divider10, CheckBox checkBox1, LinearLayout layout1,
      LinearLayout layout2, TextView text1, TextView text2, View divider11, CheckBox checkBox2,
      LinearLayout layout3, LinearLayout layout4, TextView text3, TextView text4, View divider12,
      View divider13, View divider14) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.modeGroup = modeGroup;
    this.modeIcon = modeIcon;
    this.divider1 = divider1;
    this.label1 = label1;
    this.label2 = label2;
    this.icon2 = icon2;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.icon3 = icon3;
    this.saveButton = saveButton;
    this.icon4 = icon4;
    this.contentLayout = contentLayout;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.group1 = group1;
    this.group2 = group2;
    this.divider10 = divider10;
    this.checkBox1 = checkBox1;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.text1 = text1;
    this.text2 = text2;
    this.divider11 = divider11;
    this.checkBox2 = checkBox2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.text3 = text3;
    this.text4 = text4;
    this.divider12 = divider12;
    this.divider13 = divider13;
    this.divider14 = divider14;
  }

  /**
   * The concrete binding stores the activity and decides whether a rebind follows.
   */
  public abstract void setActivity(@Nullable GroupLiveVideoActivity1 activity);

  @Nullable
  public GroupLiveVideoActivity1 getActivity() {
    return activity;
  }

  @NonNull
  public static NewLightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached, so the caller must add the returned
    // root to a container.
    return ViewDataBinding.<NewLightSettingBinding>inflateInternal(inflater, R.layout.new_light_setting, null, false, component);
  }

  @NonNull
  public static NewLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is used for layout parameters, and the view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<NewLightSettingBinding>inflateInternal(inflater, R.layout.new_light_setting, root, attachToRoot, component);
  }

  public static NewLightSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewLightSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // This binds an existing view tree inflated from new_light_setting instead of inflating a new
    // one.
    return (NewLightSettingBinding)bind(component, view, R.layout.new_light_setting);
  }
}
