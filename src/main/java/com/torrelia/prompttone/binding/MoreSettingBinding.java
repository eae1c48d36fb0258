/*
 * Abstract data-binding class for the prompt_tont_list_more_setting layout. It exposes the
 * layout's views that have IDs as final fields, plus two bindable variables: a name string and a
 * PromptToneFragment model. A concrete subclass supplies setName and setModel. Callers obtain an
 * instance through the static bind and inflate methods, and each overload ends in the
 * ViewDataBinding helpers with the same layout resource.
 */
package com.torrelia.prompttone.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.R;
import com.torrelia.prompttone.alarm.PromptToneFragment;

public abstract class MoreSettingBinding extends ViewDataBinding {
  // 布局内所有有ID的控件都生成成员变量
  @Bindable
  protected String name;

  /**
   * name and model are bindable variables the layout reads; only the abstract setters, implemented
   * by a subclass, change them.
   */
  @Bindable
  protected PromptToneFragment model;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final TextView sectionSummary;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout moreContainer;

  @NonNull
  public final TextView actionText;

  /**
   * The views arrive in the order the subclass maps them: section title, summary, value text,
   * container and action text.
   */
  protected MoreSettingBinding(Object obj, View view, int i, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout, TextView textView4) {
    super(obj, view, i);
    this.sectionTitle = textView;
    this.sectionSummary = textView2;
    this.valueText = textView3;
    this.moreContainer = linearLayout;
    this.actionText = textView4;
  }

  @Nullable
  public PromptToneFragment getModel() {
    return this.model;
  }

  @Nullable
  public String getName() {
    return this.name;
  }

  public abstract  void setModel(@Nullable PromptToneFragment promptToneFragment);

  public abstract  void setName(@Nullable String str);

  public static MoreSettingBinding bind(@NonNull View view) {
    // Overloads without a component use DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreSettingBinding bind(@NonNull View view, @Nullable Object obj) {
    // Binds a view already inflated from this layout, using the layout id so that the matching
    // concrete binding is created.
    return (MoreSettingBinding) bind(obj, view, R.layout.prompt_tont_list_more_setting);
  }

  @NonNull
  public static MoreSettingBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreSettingBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // attachToParent decides whether the inflated root is added to viewGroup right away.
    return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreSettingBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
    return (MoreSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.prompt_tont_list_more_setting, viewGroup, attachToParent, obj);
  }

  @Deprecated
  @NonNull
  public static MoreSettingBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable Object obj) {
    // Inflates with no parent and without attaching, so the caller adds the returned root view
    // itself.
    return (MoreSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.prompt_tont_list_more_setting, null, false, obj);
  }
}
