package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.bean.ToneItemViewModel;
import com.torrelia.prompttone.listener.ToneItemActionListener;

/**
 * Binding of a built-in tone row and of the "add" row (tone_setting_default_layout): the name and
 * the check shown on the chosen tone.
 */
public abstract class ToneSettingDefaultBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView infoView;

  /**
   * Set through setItem, which also marks the bindings dirty; writing the field alone leaves the
   * views unchanged.
   */
  @Bindable
  protected ToneItemViewModel item;

  @Bindable
  protected ToneItemActionListener listener;

  /**
   * i is the number of observable fields the binding tracks; the implementations pass 1, for item.
   */
  protected ToneSettingDefaultBinding(Object obj, View view, int i, TextView nameText, ImageView infoView) {
    super(obj, view, i);
    this.nameText = nameText;
    this.infoView = infoView;
  }

  public abstract void setItem(@Nullable ToneItemViewModel item);

  public abstract void setListener(@Nullable ToneItemActionListener listener);
}
