/*
 * Abstract data-binding class for item_title_layout, exposing its two TextViews: the title text
 * and an end text. ToneSettingAdapter uses it for title rows and switches which of the two is
 * visible. It has no binding variables, and every static bind or inflate overload resolves to the
 * ViewDataBinding helpers with this layout.
 */
package com.torrelia.prompttone.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.R;

public abstract class TitleItemBinding extends ViewDataBinding {
  // 布局内所有有ID的控件都生成成员变量
  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView titleText;

  /**
   * Argument order matters: the first TextView becomes endText and the second becomes titleText,
   * matching how TitleItemBindingImpl passes them.
   */
  protected TitleItemBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
    super(obj, view, i);
    this.endText = textView;
    this.titleText = textView2;
  }

  public static TitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleItemBinding bind(@NonNull View view, @Nullable Object obj) {
    // Binds a view already inflated from item_title_layout.
    return (TitleItemBinding) bind(obj, view, R.layout.item_title_layout);
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
    return (TitleItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_title_layout, viewGroup, attachToParent, obj);
  }

  @Deprecated
  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable Object obj) {
    // Inflates unattached and with no parent, so the caller supplies the parent.
    return (TitleItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_title_layout, null, false, obj);
  }
}
