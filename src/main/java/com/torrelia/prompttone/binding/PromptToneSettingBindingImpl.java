/*
 * Concrete binding for prompt_tone_setting_layout. The constructor maps the root and the
 * recycler_view view into an array, hands the RecyclerView to the parent class, then invalidates
 * everything so that one rebind is scheduled. With no variables, a rebind only clears the dirty
 * flags.
 */
package com.torrelia.prompttone.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.prompttone.R;

public class PromptToneSettingBindingImpl extends PromptToneSettingBinding {
  @Override
  public boolean hasPendingBindings() {
    // mDirtyFlags starts at -1, so a fresh binding reports pending work until executeBindings
    // runs.
    synchronized (this) {
      // 有未执行的绑定
      if(mDirtyFlags != 0) {
        return true;
      }
    }

    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }

    // 请求刷新布局
    requestRebind();
  }

  @Override
  public boolean setVariable(int index, @Nullable Object object) {

    // There are no variables, so any index is accepted and ignored.
    return true;
  }

  @Override
    protected void executeBindings() {
      synchronized (this) {
        mDirtyFlags = 0L;
      }
    }

  @Override
    protected boolean onFieldChange(int index, Object object, int status) {
      switch (index) {

        default:
          return false;
      }
    }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 of the mapped array is the RecyclerView and slot 0 is the root, which is why
    // mapBindings is asked for 2 slots.
    sViewsWithIds.put(R.id.recycler_view, 1);

  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;
  public PromptToneSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private PromptToneSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        );

    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clearing the root's tag before setRootTag lets the binding store itself on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);

    // 绑定view的数据
    invalidateAll();
  }


}
