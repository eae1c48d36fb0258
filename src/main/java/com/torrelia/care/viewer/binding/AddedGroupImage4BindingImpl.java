/*
 * Maps a DeviceVideoStatus onto the added group image layout. deviceStatus controls whether the
 * status row is shown, and numVisisble controls whether the status icon is shown and which of two
 * color resources becomes the image background. A synchronized dirty mask records changes:
 * setStatus raises 0x1, invalidateAll sets 0x2, and executeBindings swaps the mask to zero and
 * rewrites all three view properties if either bit was set. Because the constructor calls
 * invalidateAll, the first pass applies even when no status has been set.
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

public class AddedGroupImage4BindingImpl extends AddedGroupImage4Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull

    private final ConstraintLayout rootLayout;

    @NonNull
    private final ImageView statusIcon;
    /**
     * All bits start set, so a pending bind is reported until the constructor's invalidateAll
     * replaces the mask with 0x2.
     */
    private long mDirtyFlags = -1;

    public AddedGroupImage4BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds index 0 for the root, 1 for the image, 2 for the status row and 3 for
        // the status icon, as the casts below expect.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddedGroupImage4BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (AddedImagView) bindings[1]
            );
        // Removes the binding tags from the views once each one is captured in a field.
        this.statusLayout.setTag(null);
        this.addedImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusIcon = (ImageView) bindings[3];
        this.statusIcon.setTag(null);
        setRootTag(root);
        // The initial pass runs with a null status, hiding the row and icon and applying the
        // second color.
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
            // A plain assignment discards a pending 0x1. That is harmless because executeBindings
            // treats bits 0x1 and 0x2 alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are observed, so changes made inside the status object are not picked
        // up until setStatus is called again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id matches the one setStatus reports through notifyPropertyChanged. Other ids return
        // false and leave the binding untouched.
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

        // The field is written before the bit is raised, and executeBindings reads it only after
        // clearing the mask, so the new value is used.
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
            // Swapping the mask under the lock ensures that a concurrent setStatus raises its bit
            // again and schedules a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read into a local keeps both flags consistent even if the field changes
        // mid-pass.
        com.torrelia.grouping.data.entity.DeviceVideoStatus Status = this.status;
        int statusLayoutVisibleGone = 0;
        int statusIconVisibleGone = 0;
        int addedImageViewAndroidColor = 0;
        boolean StatusDeviceStatus = false;
        boolean StatusNumVisisble = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null status keeps both flags false, so the row and icon are GONE and the
                // color_eae8e8 background applies.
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
        // Worked case: numVisisble true and deviceStatus false give statusLayout 8 (GONE),
        // statusIcon 0 (VISIBLE) and the color_334343 background.
        if ((dirtyFlags & 0x3L) != 0) {

            this.statusLayout.setVisibility(statusLayoutVisibleGone);
            // The color int becomes a drawable because the background adapter accepts a Drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.addedImage, androidx.databinding.adapters.Converters.convertColorToDrawable(addedImageViewAndroidColor));
            this.statusIcon.setVisibility(statusIconVisibleGone);
        }
    }
}
