/*
 * Concrete binding for the middle control panel. It resolves six image buttons by id into slots 1
 * to 6 under a LinearLayout root in slot 0 and passes them to the abstract parent. No expression
 * is bound in this layout, so setActivity only stores the activity and executeBindings only clears
 * the pending flags.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public class LiveVideoMiddleCtrlPanelBindingImpl extends LiveVideoMiddleCtrlPanelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers per button: 1 sound, 2 record, 3 capture, 4 infrared, 5 light, 6 full screen.
    // The super call below reorders them into the parent's parameter order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sound_imgBtn, 1);
    sViewsWithIds.put(R.id.record_imgBtn, 2);
    sViewsWithIds.put(R.id.capture_imgBtn, 3);
    sViewsWithIds.put(R.id.infrared_imgBtn, 4);
    sViewsWithIds.put(R.id.light_imgBtn, 5);
    sViewsWithIds.put(R.id.fullScreen_imgBtn, 6);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1;
  public LiveVideoMiddleCtrlPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has seven slots: the root plus six buttons.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LiveVideoMiddleCtrlPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[3]
        , (android.widget.ImageButton) bindings[6]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.ImageButton) bindings[5]
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.ImageButton) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This sets 0x2, so hasPendingBindings reports true until the first executeBindings clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 36 is the activity variable id; any other id returns false.
    if (36 == variableId) {
      setActivity((GroupLiveVideoActivity1) variable);
    }
    else {
      variableSet = false;
        }

    return variableSet;
  }

  @Override
  public void setActivity(@Nullable GroupLiveVideoActivity1 Activity) {
    // The value is only stored: no flag is set, no property change is notified and no rebind is
    // requested, because nothing in this layout reads it.
    this.activity = Activity;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // nothing is bound in this layout; only the pending flags are cleared
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
