/*
 * Connects the light_setting layout to LightSettingBinding2 without any data expressions. The
 * constructor maps 33 views, 32 of them through the id table and the root through its tag, and
 * hands them to the superclass in that class's parameter order. setActivity only stores the
 * activity and executeBindings only clears the dirty flags, so after inflation this class changes
 * no view. hasPendingBindings reports true from construction until the first scheduled pass runs.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;

public class LightSettingBindingImpl extends LightSettingBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is absent because
   * the root is found through its binding tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These slot numbers must match the indices the private constructor reads: for example,
    // light_auto at 12 becomes autoLayout and light_auto_iv at 28 becomes autoIcon.
    sViewsWithIds.put(R.id.textView0, 1);
    sViewsWithIds.put(R.id.view1, 2);
    sViewsWithIds.put(R.id.view2, 3);
    sViewsWithIds.put(R.id.view3, 4);
    sViewsWithIds.put(R.id.view4, 5);
    sViewsWithIds.put(R.id.view5, 6);
    sViewsWithIds.put(R.id.view6, 7);
    sViewsWithIds.put(R.id.light_open_1, 8);
    sViewsWithIds.put(R.id.light_open_3, 9);
    sViewsWithIds.put(R.id.light_open_6, 10);
    sViewsWithIds.put(R.id.light_open_10, 11);
    sViewsWithIds.put(R.id.light_auto, 12);
    sViewsWithIds.put(R.id.light_ir, 13);
    sViewsWithIds.put(R.id.textView1, 14);
    sViewsWithIds.put(R.id.textView2, 15);
    sViewsWithIds.put(R.id.light_open_1_iv, 16);
    sViewsWithIds.put(R.id.textView3, 17);
    sViewsWithIds.put(R.id.textView4, 18);
    sViewsWithIds.put(R.id.light_open_3_iv, 19);
    sViewsWithIds.put(R.id.textView5, 20);
    sViewsWithIds.put(R.id.textView6, 21);
    sViewsWithIds.put(R.id.light_open_6_iv, 22);
    sViewsWithIds.put(R.id.textView7, 23);
    sViewsWithIds.put(R.id.textView8, 24);
    sViewsWithIds.put(R.id.light_open_10_iv, 25);
    sViewsWithIds.put(R.id.textView9, 26);
    sViewsWithIds.put(R.id.textView10, 27);
    sViewsWithIds.put(R.id.light_auto_iv, 28);
    sViewsWithIds.put(R.id.textView11, 29);
    sViewsWithIds.put(R.id.textView12, 30);
    sViewsWithIds.put(R.id.light_ir_iv, 31);
    sViewsWithIds.put(R.id.light_cancel_btn, 32);
  }
  // bit 1 (0x2L): full rebind requested
  private long mDirtyFlags = -1L;

  public LightSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 33 is the array size, covering slots 0 to 32; the highest slot in the id table is 32, the
    // cancel button.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  private LightSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. bindings[1] (textView0)
    // becomes title, and labels 1, 10, 11 and 12 come from slots 14, 27, 29 and 30 before label2
    // comes from slot 15.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[12]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.Button) bindings[32]
        , (android.view.View) bindings[13]
        , (android.widget.ImageView) bindings[31]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[11]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.ImageView) bindings[16]
        , (android.view.View) bindings[9]
        , (android.widget.ImageView) bindings[19]
        , (android.view.View) bindings[10]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[26]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[7]
        );
    // Only the root's tag is cleared, since the other views were found by id.
    this.root.setTag(null);
    setRootTag(root);
    // Bit 1 makes hasPendingBindings true and schedules one pass, and that pass does nothing but
    // reset the flags.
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
      // Returns true only between invalidateAll and the next executeBindings, because setActivity
      // sets no bit.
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
      // For unknown ids it returns false, so the caller knows this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.torrelia.care.viewer.main.GroupLiveVideoActivity1 Activity) {
    // Stores the reference only. No dirty bit, property notification or rebind follows, so
    // listeners on the activity property are not told of the change.
    this.mActivity = Activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expression depends on the activity or on any field, so the pass only clears the flags,
      // which ends hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
}
