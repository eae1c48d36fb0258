/*
 * Binds a tone row that also has a size and a "more" button. Any change to the observed item, or a
 * new item or listener, sets a dirty bit under the binding's lock and asks for a rebind.
 * executeBindings then rewrites all four views at once. A row click hands the item's type to
 * onPlayItem and a "more" click hands it to onSelectItem. The bits are 0x1 for the item, 0x2 for
 * the listener and 0x4 for a full refresh.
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
 * Impl of ToneItemBinding: a click on the row plays the tone at the item's position, the "more"
 * button selects it for rename or delete.
 */
public class ToneSettingItemBinding extends ToneItemBinding {

  @NonNull
  private final View rootLayout;

  private long mDirtyFlags = -1L;

  public ToneSettingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings finds five views: 0 is the row root, 1 the name, 2 the size, 3 the check icon
    // and 4 the more button, which super receives in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private ToneSettingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3],
        (TextView) bindings[4]);
    this.rootLayout = (View) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    this.sizeText.setTag(null);
    this.infoView.setTag(null);
    this.moreButton.setTag(null);
    setRootTag(root);
    // The first rebind runs with only the full-refresh bit set, so it fills every view even before
    // setItem is called.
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
    // Registers the item at local field 0 so that a change to one of its properties comes back
    // through onFieldChange.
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
      mDirtyFlags = 0;
    }
    final ToneItemViewModel model = item;
    final ToneItemActionListener target = listener;
    this.nameText.setText(model == null ? null : model.getFileName());
    this.sizeText.setText(model == null ? null : model.getSizeText());
    // INVISIBLE rather than GONE keeps the icon's space, so the name and size stay put when the
    // selection moves.
    this.infoView.setVisibility(model != null && model.isSelected() ? View.VISIBLE : View.INVISIBLE);
    // Both handlers need the item and the listener. If either is null, both clicks are cleared, so
    // a row can never call a listener with no item.
    boolean clickable = target != null && model != null;
    this.rootLayout.setOnClickListener(clickable ? v -> target.onPlayItem(model.getItemType()) : null);
    // As with the row click, the item type is read when the button is clicked.
    this.moreButton.setOnClickListener(clickable ? v -> target.onSelectItem(model.getItemType()) : null);
  }
}
