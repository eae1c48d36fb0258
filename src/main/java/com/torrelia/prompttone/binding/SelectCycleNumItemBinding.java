/*
 * Binds one repeat-count row from an item and an adapter. setItem sets bit 0x1, setAdapter sets
 * 0x2 and invalidateAll sets 0x4, and each requests a rebind. executeBindings, however, does not
 * check which bits are set: every pass rebinds the text, the check icon and the click listener.
 */
package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torrelia.prompttone.adapter.CycleNumAdapter;
import com.torrelia.prompttone.bean.CycleNumBean;

/**
 * Impl of CycleNumItemBinding: shows the count and a check on the chosen one; a click on the row
 * goes to the adapter's dispatchItemClick.
 */
public class SelectCycleNumItemBinding extends CycleNumItemBinding {

  @NonNull
  private final View rootLayout;

  private long mDirtyFlags = -1L;

  public SelectCycleNumItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the root, 1 the name text and 2 the check icon; no view is found by id, so
    // no id map is passed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private SelectCycleNumItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2]);
    this.rootLayout = (View) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    this.selectedIcon.setTag(null);
    setRootTag(root);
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
  public void setItem(@Nullable CycleNumBean item) {
    this.item = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setAdapter(@Nullable CycleNumAdapter adapter) {
    this.adapter = adapter;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is cleared without being read, so the flags only drive hasPendingBindings.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Copied into locals so the click lambda keeps the bean of this pass; a later setItem takes
    // effect only when the next pass installs a new listener.
    final CycleNumBean bean = item;
    final CycleNumAdapter clickTarget = adapter;
    this.nameText.setText(bean == null ? null : bean.getText());
    // A null or unselected item hides the icon. INVISIBLE rather than GONE keeps the icon's space
    // in the row.
    this.selectedIcon.setVisibility(bean != null && bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
    // A null adapter removes the click handler. If an adapter is set but no item, a click passes
    // null to dispatchItemClick.
    this.rootLayout.setOnClickListener(clickTarget == null ? null : v -> clickTarget.dispatchItemClick(bean));
  }
}
