/*
 * Binds one tone row. The item is observed, so any change to it, or a new item or listener, marks
 * the binding dirty and asks for a rebind. Each rebind shows the file name, shows the check only
 * for a selected item, and sets a row click that passes the item's type to onPlayItem. The dirty
 * bits are 0x1 for the item, 0x2 for the listener and 0x4 for a full refresh, and they are read
 * and written only under the binding's own lock.
 */
package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torrelia.prompttone.bean.ToneItemViewModel;
import com.torrelia.prompttone.listener.ToneItemActionListener;

/**
 * Impl of ToneSettingDefaultBinding: a click on the row plays (or, on the "add" row, records) the
 * tone at the item's position; the check follows item.selected.
 */
public class ToneSettingDefaultBinding2 extends ToneSettingDefaultBinding {

  @NonNull
  private final View rootLayout;

  private long mDirtyFlags = -1L;

  public ToneSettingDefaultBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings finds three views: index 0 is the row root, 1 the name text and 2 the check
    // icon, in the order the private constructor casts them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ToneSettingDefaultBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (TextView) bindings[1], (ImageView) bindings[2]);
    this.rootLayout = (View) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    this.infoView.setTag(null);
    setRootTag(root);
    // Replaces the -1 start value with the full-refresh bit alone, so hasPendingBindings stays
    // true until the first executeBindings fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setItem(@Nullable ToneItemViewModel item) {
    // Observes the new item as local field 0, the one field count given to super, so its property
    // changes reach onFieldChange and cause a rebind.
    updateRegistration(0, item);
    this.item = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setListener(@Nullable ToneItemActionListener listener) {
    this.listener = listener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Flags are cleared before the views are written, so a change that arrives during this pass
      // sets a bit again and asks for another pass.
      mDirtyFlags = 0;
    }
    final ToneItemViewModel model = item;
    final ToneItemActionListener target = listener;
    this.nameText.setText(model == null ? null : model.getFileName());
    this.infoView.setVisibility(model != null && model.isSelected() ? View.VISIBLE : View.INVISIBLE);
    // With no item or no listener the click handler is removed; otherwise getItemType() is read
    // when the row is clicked, not when it is bound.
    this.rootLayout.setOnClickListener(target == null || model == null ? null : v -> target.onPlayItem(model.getItemType()));
  }
}
