/*
 * Abstract binding that declares a tone row's four views and its two variables, item and listener.
 * A subclass stores these variables through setItem and setListener. The views come from the
 * subclass constructor and stay fixed.
 */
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
 * Binding of a recorded tone row (tone_setting_item_layout): name, size, the check on the chosen
 * tone and the "more" button.
 */
public abstract class ToneItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final ImageView infoView;

  @NonNull
  public final TextView moreButton;

  /**
   * Protected so a subclass setter can store the value directly; null until set.
   */
  @Bindable
  protected ToneItemViewModel item;

  @Bindable
  protected ToneItemActionListener listener;

  /**
   * Two TextViews come first here. A subclass that passes nameText and sizeText in the wrong order
   * still compiles but shows each value in the other's view.
   */
  protected ToneItemBinding(Object obj, View view, int i, TextView nameText, TextView sizeText,
      ImageView infoView, TextView moreButton) {
    super(obj, view, i);
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.infoView = infoView;
    this.moreButton = moreButton;
  }

  public abstract void setItem(@Nullable ToneItemViewModel item);

  public abstract void setListener(@Nullable ToneItemActionListener listener);
}
