/*
 * Declares the typed handle for the light_setting layout. It holds 33 public view references: the
 * option rows, their icons, labels, dividers, the title, the cancel button and the root, plus a
 * GroupLiveVideoActivity1 variable. The constructor only copies the views it is handed. The
 * subclass fills them by position from the array the library maps, and the static inflate and bind
 * factories send every request through the light_setting layout id. Nothing here reads mActivity;
 * it is only stored and returned.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class LightSettingBinding2 extends ViewDataBinding {

  /**
   * This row and autoIcon come from the light_auto and light_auto_iv ids, and the row is typed as
   * a plain View.
   */
  @NonNull
  public final View autoLayout;

  @NonNull
  public final ImageView autoIcon;

  @NonNull
  public final Button cancelButton;

  /**
   * This row and irIcon come from the light_ir and light_ir_iv ids.
   */
  @NonNull
  public final View irLayout;

  @NonNull
  public final ImageView irIcon;

  /**
   * The four open rows pair by number with open1Icon, open3Icon, open6Icon and open10Icon, mapped
   * from light_open_N and light_open_N_iv.
   */
  @NonNull
  public final View open1Layout;

  @NonNull
  public final View open3Layout;

  @NonNull
  public final View open6Layout;

  @NonNull
  public final View open10Layout;

  @NonNull
  public final ImageView open1Icon;

  @NonNull
  public final ImageView open3Icon;

  @NonNull
  public final ImageView open6Icon;

  @NonNull
  public final ImageView open10Icon;

  /**
   * This is the outermost RelativeLayout of the layout, the view that carries the binding.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * The title is taken from the view with id textView0.
   */
  @NonNull
  public final TextView title;

  /**
   * label1 to label12 are taken from the views with ids textView1 to textView12, matched by
   * number.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label11;

  @NonNull
  public final TextView label12;

  /**
   * divider1 to divider6 are taken from the views with ids view1 to view6.
   */
  @NonNull
  public final View divider1;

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

  /**
   * Holds whatever setActivity stored; getActivity returns it unchanged, and it stays null until
   * set.
   */
  @Bindable
  protected GroupLiveVideoActivity1 mActivity;

  /**
   * The parameter order differs from the field order: open10 comes before open3, and label10 to
   * label12 come before label2. The subclass passes arguments by position, so reordering either
   * list without the other assigns the wrong views.
   */
  protected LightSettingBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      View autoLayout, ImageView autoIcon, Button cancelButton, View irLayout, ImageView irIcon,
      View open1Layout, View open10Layout, ImageView open10Icon, ImageView open1Icon,
      View open3Layout, ImageView open3Icon, View open6Layout, ImageView open6Icon,
      RelativeLayout root, TextView title, TextView label1, TextView label10, TextView label11,
      TextView label12, TextView label2, TextView label3, TextView label4, TextView label5,
      TextView label6, TextView label7, TextView label8, TextView label9, View divider1,
      View divider2, View divider3, View divider4, View divider5, View divider6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoLayout = autoLayout;
    this.autoIcon = autoIcon;
    this.cancelButton = cancelButton;
    this.irLayout = irLayout;
    this.irIcon = irIcon;
    this.open1Layout = open1Layout;
    this.open10Layout = open10Layout;
    this.open10Icon = open10Icon;
    this.open1Icon = open1Icon;
    this.open3Layout = open3Layout;
    this.open3Icon = open3Icon;
    this.open6Layout = open6Layout;
    this.open6Icon = open6Icon;
    this.root = root;
    this.title = title;
    this.label1 = label1;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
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
  public static LightSettingBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root comes back unattached and without parent layout params.
   */
  @NonNull
  public static LightSettingBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LightSettingBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The explicit component is passed to the library, which uses it with the light_setting id to
    // create the binding.
    return ViewDataBinding.<LightSettingBinding2>inflateInternal(inflater,
        R.layout.light_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LightSettingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LightSettingBinding2>inflateInternal(inflater,
        R.layout.light_setting, null, false, component);
  }

  /**
   * The view must be the root of a light_setting layout, because the lookup goes by that layout
   * id.
   */
  public static LightSettingBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LightSettingBinding2 bind(@NonNull View view, @Nullable Object component) {
    return (LightSettingBinding2)bind(component, view, R.layout.light_setting);
  }
}
