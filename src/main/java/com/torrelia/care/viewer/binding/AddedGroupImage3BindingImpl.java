/*
 * Turns a DeviceVideoStatus into view state for the added group image layout. The deviceStatus
 * flag shows or hides the status row, and the numVisisble flag shows or hides the status icon and
 * picks one of two background colors for the image. Changes are tracked in a dirty bit mask
 * guarded by synchronizing on the binding: setStatus sets bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings takes and clears the mask, then reapplies all three view properties when either
 * bit is set. The constructor calls invalidateAll so the first bind pass fills the views even if
 * no status is ever set.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.view.AddedImagView;

public class AddedGroupImage3BindingImpl extends AddedGroupImage3Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull

    private final ConstraintLayout rootLayout;

    @NonNull
    private final ImageView statusIcon;
    /**
     * Every bit is set at first, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1;

    public AddedGroupImage3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds the root at 0, the image at 1, the status row at 2 and the status icon
        // at 3, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddedGroupImage3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (AddedImagView) bindings[1]
            );
        // Clears the binding tags the views carried from the layout now that each view is held in
        // a field.
        this.statusLayout.setTag(null);
        this.addedImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusIcon = (ImageView) bindings[3];
        this.statusIcon.setTag(null);
        setRootTag(root);
        // Forces a first pass, so with no status set the row and icon start GONE and the image
        // gets the second color.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns the mask instead of OR-ing into it, which drops a pending 0x1.
            // executeBindings tests both bits together, so the refresh still covers the status.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since zero local fields were passed to super. A change
        // inside a DeviceVideoStatus object does not refresh the views until setStatus is called
        // again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the same id that setStatus passes to notifyPropertyChanged. Any other id returns
        // false and changes nothing.
        if (4 == variableId) {
            setStatus((com.torrelia.grouping.data.entity.DeviceVideoStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(@Nullable com.torrelia.grouping.data.entity.DeviceVideoStatus Status) {

        // Stored before the bit is raised. executeBindings reads this field after clearing the
        // mask, so the pass it triggers sees the new value.
        this.status = Status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            // Taking and clearing the mask under the lock means a setStatus that runs during this
            // pass sets its bit afresh and gets a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so both flags come from the same object even if setStatus runs
        // meanwhile.
        com.torrelia.grouping.data.entity.DeviceVideoStatus Status = this.status;
        int statusLayoutVisibleGone = 0;
        int statusIconVisibleGone = 0;
        int addedImageViewAndroidColor = 0;
        boolean StatusDeviceStatus = false;
        boolean StatusNumVisisble = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null status both flags stay false, so the status row and icon become GONE
                // and the image gets the color_eae8e8 background.
                if (Status != null) {
                    // read status.numVisisble
                    StatusNumVisisble = Status.isNumVisisble();
                    // read status.deviceStatus
                    StatusDeviceStatus = Status.isDeviceStatus();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(StatusNumVisisble) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                    if(StatusDeviceStatus) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
            }
                // read status.deviceStatus ? 0 : 8
                statusLayoutVisibleGone = StatusDeviceStatus ? 0 : 8;
                // read status.numVisisble ? 0 : 8
                statusIconVisibleGone = StatusNumVisisble ? 0 : 8;
                // read status.numVisisble ? @color/color_334343 : @color/color_eae8e8
                addedImageViewAndroidColor = StatusNumVisisble ? ViewDataBinding.getColorFromResource(addedImage, R.color.color_334343) : ViewDataBinding.getColorFromResource(addedImage, R.color.color_eae8e8);
        }
        // Worked case: deviceStatus true and numVisisble false give statusLayout 0 (VISIBLE),
        // statusIcon 8 (GONE) and the color_eae8e8 background.
        if ((dirtyFlags & 0x3L) != 0) {

            this.statusLayout.setVisibility(statusLayoutVisibleGone);
            // The resolved color int is wrapped as a drawable because the background adapter takes
            // a Drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.addedImage, androidx.databinding.adapters.Converters.convertColorToDrawable(addedImageViewAndroidColor));
            this.statusIcon.setVisibility(statusIconVisibleGone);
        }
    }
}
