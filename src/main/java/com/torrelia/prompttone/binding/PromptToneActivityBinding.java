/*
 * Binds a layout that holds one frame and declares no variables, so its only work is tracking
 * whether a binding pass is pending. The constructor maps the root's views, keeps the frame from
 * slot 0 and calls invalidateAll. That call sets the dirty flag and requests a rebind, and
 * executeBindings then clears the flag.
 */
package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the prompt tone screen: a frame that holds the tone or cycle fragment; no variables.
 */
public class PromptToneActivityBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Starts at -1 (all bits set), so hasPendingBindings reports true even before invalidateAll sets
   * it to 1.
   */
  private long mDirtyFlags = -1L;

  public PromptToneActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Only one slot is mapped: slot 0, the frame.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private PromptToneActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.contentLayout = (FrameLayout) bindings[0];
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * No variables exist, so every variableId is rejected with false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There is nothing to bind; clearing the flag under the lock is what makes hasPendingBindings
   * return false afterwards.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }
}
