/*
 * Maps eleven views of the PTZ control panel and drives four of them from a ViewVisibilityState.
 * Each of the zoom in, zoom out, focus near and focus far images is VISIBLE when its controller
 * flag is true and GONE otherwise. setPtzController stores the controller and raises bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings takes and clears the mask under the binding's
 * lock, then applies all four visibilities when either bit is set. The rocker, direction buttons,
 * group, lens and title views are only handed to the base class fields for callers to use.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.view.RockerView;
import com.torrelia.care.viewer.R;

public class LiveVideoPtzPanelBindingImpl extends LiveVideoPtzPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Untagged views are found by id and stored at indexes 5 to 10. The root and the four
        // images at indexes 0 to 4 come from binding tags.
        sViewsWithIds.put(R.id.rocker_view, 5);
        sViewsWithIds.put(R.id.fish_zoom_layout, 6);
        sViewsWithIds.put(R.id.imageView23, 7);
        sViewsWithIds.put(R.id.direction_up_imgBtn, 8);
        sViewsWithIds.put(R.id.direction_down_imgBtn, 9);
        sViewsWithIds.put(R.id.lens_button, 10);
    }


    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1;

    public LiveVideoPtzPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the total view count, so the array covers indexes 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LiveVideoPtzPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (ImageButton) bindings[9]
                , (ImageButton) bindings[8]
                , (Group) bindings[6]
                , (ImageView) bindings[7]
                , (TextView) bindings[10]
                , (ConstraintLayout) bindings[0]
                , (RockerView) bindings[5]
        );
        // Clears the binding tags on the tagged views now that each one is held in a field.
        this.zoomInImage.setTag(null);
        this.zoomOutImage.setTag(null);
        this.focusNearImage.setTag(null);
        this.focusFarImage.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first pass runs with a null controller, so all four images start GONE until a
        // controller is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask rather than OR-ing into it. Bits 0x1 and 0x2 lead to the same
            // full refresh, so a pending 0x1 is still covered.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so flag changes inside the controller object do not update
        // the images until setPtzController is called again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 28 matches the id passed to notifyPropertyChanged in setPtzController. Other ids return
        // false.
        if (28 == variableId) {
            setPtzController((app.grouping.viewmodel.ViewVisibilityState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPtzController(@Nullable app.grouping.viewmodel.ViewVisibilityState PtzController) {
        // Written before the bit is raised. executeBindings reads it after clearing the mask, so
        // the scheduled pass sees this controller.
        this.mPtzController = PtzController;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            // Clearing under the lock means a setPtzController that runs during this pass raises a
            // fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all four flags come from the same controller even if the field
        // is replaced meanwhile.
        app.grouping.viewmodel.ViewVisibilityState PtzController = this.mPtzController;
        int zoomInImageViewVisibleGone = 0;
        int zoomOutImageViewVisibleGone = 0;
        int focusNearImageViewVisibleGone = 0;
        int focusFarImageViewVisibleGone = 0;
        boolean PtzControllerFocusNearVisible = false;
        boolean PtzControllerZoomOutVisible = false;
        boolean PtzControllerZoomInVisible = false;
        boolean PtzControllerFocusFarVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null controller leaves all four flags false, so every one of the four images
            // becomes GONE.
            if (PtzController != null) {
                // read ptzController.focusNearVisible
                PtzControllerFocusNearVisible = PtzController.isFocusNearVisible();
                // read ptzController.zoomOutVisible
                PtzControllerZoomOutVisible = PtzController.isZoomOutVisible();
                // read ptzController.zoomInVisible
                PtzControllerZoomInVisible = PtzController.isZoomInVisible();
                // read ptzController.focusFarVisible
                PtzControllerFocusFarVisible = PtzController.isFocusFarVisible();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (PtzControllerFocusNearVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (PtzControllerZoomOutVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (PtzControllerZoomInVisible) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (PtzControllerFocusFarVisible) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // read ptzController.zoomInVisible ? 0 : 8
            zoomInImageViewVisibleGone = PtzControllerZoomInVisible ? 0 : 8;
            // read ptzController.zoomOutVisible ? 0 : 8
            zoomOutImageViewVisibleGone = PtzControllerZoomOutVisible ? 0 : 8;
            // read ptzController.focusNearVisible ? 0 : 8
            focusNearImageViewVisibleGone = PtzControllerFocusNearVisible ? 0 : 8;
            // read ptzController.focusFarVisible ? 0 : 8
            focusFarImageViewVisibleGone = PtzControllerFocusFarVisible ? 0 : 8;
        }
        // Worked case: zoomIn true, zoomOut false, focusNear true and focusFar false give 0, 8, 0,
        // 8, that is VISIBLE, GONE, VISIBLE, GONE for the four images in the order below.
        if ((dirtyFlags & 0x3L) != 0) {

        this.zoomInImage.setVisibility(zoomInImageViewVisibleGone);
        this.zoomOutImage.setVisibility(zoomOutImageViewVisibleGone);
        this.focusNearImage.setVisibility(focusNearImageViewVisibleGone);
        this.focusFarImage.setVisibility(focusFarImageViewVisibleGone);
        }
    }
}
