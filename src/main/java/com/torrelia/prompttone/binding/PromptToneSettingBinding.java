/*
 * Abstract data-binding class for prompt_tone_setting_layout, whose only view exposed here is the
 * RecyclerView. It declares no binding variables. All the static bind and inflate overloads
 * resolve to ViewDataBinding helpers with this layout, and the concrete class is
 * PromptToneSettingBindingImpl.
 */
package com.torrelia.prompttone.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.prompttone.R;

public abstract class PromptToneSettingBinding extends ViewDataBinding {
  // 布局内所有有ID的控件都生成成员变量
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes the view it mapped under recycler_view. i goes straight to
   * ViewDataBinding; PromptToneSettingBindingImpl passes 0.
   */
  protected PromptToneSettingBinding(Object obj, View view, int i, RecyclerView recyclerView) {
    super(obj, view, i);
    this.recyclerView = recyclerView;
  }

  public static PromptToneSettingBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component when none is given.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromptToneSettingBinding bind(@NonNull View view, @Nullable Object obj) {
    return (PromptToneSettingBinding) bind(obj, view, R.layout.prompt_tone_setting_layout);
  }

  @NonNull
  public static PromptToneSettingBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PromptToneSettingBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PromptToneSettingBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
    // inflateInternal inflates the layout and returns the binding created for it, which the cast
    // expects to be this class.
    return (PromptToneSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.prompt_tone_setting_layout, viewGroup, attachToParent, obj);
  }

  @Deprecated
  @NonNull
  public static PromptToneSettingBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable Object obj) {
    // No parent and no attach: the caller adds the returned root view itself.
    return (PromptToneSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.prompt_tone_setting_layout, null, false, obj);
  }
}
