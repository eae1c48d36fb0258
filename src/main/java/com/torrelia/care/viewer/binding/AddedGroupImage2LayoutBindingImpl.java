/*
 * Applies a DeviceVideoStatus to the added_group_image2_layout views. setStatus stores the value,
 * marks it dirty and schedules a rebind; executeBindings later reads the status once and sets the
 * status row visibility, the group image background colour and the visibility of the image in slot
 * 3. mDirtyFlags is shared between callers and the rebind pass, and methods change it only inside
 * synchronized blocks. The constructor maps four views, clears their binding tags and forces a
 * first full pass through invalidateAll.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;

public class AddedGroupImage2LayoutBindingImpl extends AddedGroupImage2LayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No view is looked up by id, so all four slots come from the binding tags the layout sets.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The root layout is kept so its binding tag can be cleared after mapping.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * This is the image in slot 3, and its visibility follows status.isNumVisisble.
   */
  @NonNull
  private final android.widget.ImageView mboundView3;
  // bit 0 (0x1L): status changed, bit 1 (0x2L): full rebind requested
  private long mDirtyFlags = -1L;

  public AddedGroupImage2LayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The mapped array has slots 0 to 3: 0 is the root, 1 the group image, 2 the status row and 3
    // the extra image, matching the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AddedGroupImage2LayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (com.torrelia.grouping.view.AddedImagView) bindings[1]
        );
    // Clearing the tags after mapping leaves View.setTag free for other uses. setRootTag then
    // records this binding on the root so bind can find it later.
    this.statusLayout.setTag(null);
    this.groupImage.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Schedules the first pass with bit 1 set, so every view gets its status-derived value even
    // before setStatus is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so any pending status bit is replaced; bit 1 alone already
        // makes executeBindings apply every expression.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from construction until a pass runs, and again after each setStatus until the
      // next pass.
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 4: id of the status variable
    if (4 == variableId) {
      setStatus((com.torrelia.grouping.data.entity.DeviceVideoStatus) variable);
    }
    else {
      // For any other id it returns false, which tells the caller that this layout has no such
      // variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStatus(@Nullable com.torrelia.grouping.data.entity.DeviceVideoStatus Status) {
    // The field is written before the lock is taken, so a pass that picks up the new dirty bit
    // reads this value.
    this.mStatus = Status;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property-change listeners of the status property, using the same id 4 that
    // setVariable accepts.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (the local field count is 0), so a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags in one locked step. A setStatus call made during this pass
      // sets a fresh bit and gets its own pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The status is read once, so every view in this pass reflects the same object.
    com.torrelia.grouping.data.entity.DeviceVideoStatus status = mStatus;
    int statusLayoutVisibility = 0;
    int groupImageColorId1 = 0;
    boolean isDeviceStatusBoolean = false;
    boolean numVisisbleBoolean1 = false;
    int numVisisbleBooleanViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null status leaves both booleans false. That hides the status row and the slot 3 image
      // and gives the group image the color_eae8e8 background.
      if (status != null) {
        // read status.numVisisble
        numVisisbleBoolean1 = status.isNumVisisble();
        // read status.deviceStatus
        isDeviceStatusBoolean = status.isDeviceStatus();
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(numVisisbleBoolean1) {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(isDeviceStatusBoolean) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
    // For example, numVisisble true with deviceStatus false gives the slot 3 image VISIBLE, a
    // color_334343 background and the status row GONE.
    numVisisbleBooleanViewVISIBLEViewGONE = ((numVisisbleBoolean1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    if (numVisisbleBoolean1) {
      groupImageColorId1 = ViewDataBinding.getColorFromResource(this.groupImage, R.color.color_334343);
    }
    else {
      groupImageColorId1 = ViewDataBinding.getColorFromResource(this.groupImage, R.color.color_eae8e8);
    }
    statusLayoutVisibility = ((isDeviceStatusBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Views are written only when bit 0 or bit 1 was set, so a pass with nothing dirty leaves them
    // untouched.
    if ((dirtyFlags & 0x3L) != 0) {
      this.statusLayout.setVisibility(statusLayoutVisibility);
      // The colour int is wrapped as a drawable before it is set as the background.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.groupImage, androidx.databinding.adapters.Converters.convertColorToDrawable(groupImageColorId1));
      this.mboundView3.setVisibility(numVisisbleBooleanViewVISIBLEViewGONE);
    }
  }
}
