/*
 * Maps the five weak_alarm_main views into WeakAlarmMainBinding and keeps the dirty flag
 * bookkeeping, but binds no expressions. setActivity stores the activity and executeBindings only
 * clears the flags. After construction, hasPendingBindings stays true until the first scheduled
 * pass runs.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;

public class WeakAlarmMainBindingImpl extends WeakAlarmMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Four ids map to slots 1 to 4. Slot 0, the root, is found through its binding tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.message_type_iv, 1);
    sViewsWithIds.put(R.id.message_type_tv, 2);
    sViewsWithIds.put(R.id.message_info_tv, 3);
    sViewsWithIds.put(R.id.weak_close_btn, 4);
  }
  // bit 1 (0x2L): full rebind requested
  private long mDirtyFlags = -1L;

  public WeakAlarmMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has five slots, 0 to 4, one for each view in the id table plus the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private WeakAlarmMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order: the info text from slot 3, the icon from 1, the type
    // text from 2, the root from 0 and the close button from 4.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageButton) bindings[4]
        );
    // Only the root's tag is cleared, since the other views were found by id.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 36: id of the activity variable
    if (36 == variableId) {
      setActivity((com.torrelia.care.viewer.main.GroupLiveVideoActivity1) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.torrelia.care.viewer.main.GroupLiveVideoActivity1 Activity) {
    // Stores the reference only, with no dirty bit, notification or rebind.
    this.mActivity = Activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass, since no view depends on the activity.
      mDirtyFlags = 0;
    }
  }
}
