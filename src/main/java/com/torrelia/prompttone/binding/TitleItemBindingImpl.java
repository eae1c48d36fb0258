/*
 * Concrete binding for item_title_layout. The constructor maps the root and the two TextViews with
 * IDs into a three-slot array, passes them to TitleItemBinding, and schedules one rebind. Without
 * variables, executeBindings only clears the dirty flags; ToneSettingAdapter sets the text and
 * visibility directly.
 */
package com.torrelia.prompttone.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.R;

public class TitleItemBindingImpl extends TitleItemBinding {
  @Override
  public boolean hasPendingBindings() {
    // mDirtyFlags starts at -1, so pending work is reported until the first executeBindings.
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

    // No variables exist, so every index is accepted and ignored.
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
    // Slot 1 is title_text_tv and slot 2 is title_end_tv; slot 0 is the root, so mapBindings needs
    // 3 slots.
    sViewsWithIds.put(R.id.title_text_tv, 1);

    sViewsWithIds.put(R.id.title_end_tv, 2);

  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;
  public TitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[2] becomes endText and bindings[1] becomes titleText, which is the order
    // TitleItemBinding's constructor expects.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );

    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);

    // 绑定view的数据
    invalidateAll();
  }


}
