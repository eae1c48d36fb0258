/*
 * Abstract binding for one repeat-count row. SelectCycleNumItemBinding implements setItem and
 * setAdapter and applies them when bindings run. Its two views are passed in once by the subclass
 * constructor and never change.
 */
package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.adapter.CycleNumAdapter;
import com.torrelia.prompttone.bean.CycleNumBean;

/**
 * Binding of one row of the repeat-count picker (select_cycle_num_item).
 */
public abstract class CycleNumItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView selectedIcon;

  /**
   * Protected so the subclass setters can store the value directly before requesting a rebind;
   * null until set.
   */
  @Bindable
  protected CycleNumBean item;

  @Bindable
  protected CycleNumAdapter adapter;

  protected CycleNumItemBinding(Object obj, View view, int i, TextView nameText, ImageView selectedIcon) {
    super(obj, view, i);
    this.nameText = nameText;
    this.selectedIcon = selectedIcon;
  }

  public abstract void setItem(@Nullable CycleNumBean item);

  public abstract void setAdapter(@Nullable CycleNumAdapter adapter);
}
