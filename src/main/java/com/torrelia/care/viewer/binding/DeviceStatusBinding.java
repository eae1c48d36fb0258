/*
 * Binds a DeviceVideoStatus to a constraint-layout row: the status's two flags decide whether the
 * container layout and the status icon are shown, and which of two color resources fills the image
 * view's background. setVideoStatus stores the object, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings later takes and clears the mask under the
 * object lock and, when either bit is set, reads both flags and pushes all three view properties.
 * Variable id 4 is the only id setVariable accepts.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.data.entity.DeviceVideoStatus;

/**
 * Adds the root ConstraintLayout and a status icon to the containerLayout and imageView fields
 * held by the parent binding.
 */
public class DeviceStatusBinding extends AddedGroupImage1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mConstraintLayout;
    @NonNull
    private final ImageView mStatusIcon;

    public DeviceStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into a four-slot array. Both tables are null, so no ids or
        // included layouts are mapped here. The private constructor relies on the slot order: 0
        // root, 1 image view, 2 container, 3 status icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DeviceStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (com.torrelia.grouping.view.AddedImagView) bindings[1]
        );
        // Once each view is held in a field its tag is cleared, and setRootTag then ties the root
        // view to this binding.
        this.containerLayout.setTag(null);
        this.imageView.setTag(null);
        this.mConstraintLayout = (ConstraintLayout) bindings[0];
        this.mConstraintLayout.setTag(null);
        this.mStatusIcon = (ImageView) bindings[3];
        this.mStatusIcon.setTag(null);
        setRootTag(root);
        // Forces a first bind before any status is set. With a null status both flags read false,
        // so the container and the icon start GONE and the background uses R.color.color_eae8e8.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the same id that setVideoStatus passes to notifyPropertyChanged. Passing another
        // type with id 4 fails the cast with a ClassCastException, and any other id returns false
        // so the caller knows the variable is not handled here.
        if (4 == variableId) {
            setVideoStatus((DeviceVideoStatus) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock that the setters and executeBindings use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits are replaced by 0x2 alone,
                // which the 0x3 mask in executeBindings still treats as a full update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void setVideoStatus(@Nullable DeviceVideoStatus VideoStatus) {
        this.videoStatus = VideoStatus;
        synchronized(this) {
            // Bit 0x1 marks the status as replaced. Either this bit or the invalidateAll bit
            // passes the 0x3 test in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The status object is never registered for observation, so changes inside it do not dirty
        // this binding until setVideoStatus is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a setter that runs during the
            // bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceVideoStatus videoStatus = this.videoStatus;
        int videoStatusNumVisisbleViewVISIBLEViewGONE = 0;
        int containerLayoutDeviceStatusViewVISIBLEViewGONE = 0;
        int ViewPropertyCompatWJavaLangObjectRColorColor_334343AndroidAttrDrawable = 0;
        boolean videoStatusIsNumVisisble = false;
        boolean videoStatusIsDeviceStatus = false;

        // With a non-null status, for example isNumVisisble true and isDeviceStatus false, the
        // icon becomes VISIBLE, the container GONE, and the background R.color.color_334343.
        if ((dirtyFlags & 0x3L) != 0) {
                if (videoStatus != null) {
                    // read videoStatus.isNumVisisble()
                    videoStatusIsNumVisisble = videoStatus.isNumVisisble();
                    // read videoStatus.isDeviceStatus()
                    videoStatusIsDeviceStatus = videoStatus.isDeviceStatus();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(videoStatusIsNumVisisble) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(videoStatusIsDeviceStatus) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read videoStatus.isNumVisisble() ? View.VISIBLE : View.GONE
                videoStatusNumVisisbleViewVISIBLEViewGONE = ((videoStatusIsNumVisisble) ? (View.VISIBLE) : (View.GONE));
                // read videoStatus.isNumVisisble() ? @color/color_334343 : @color/color_eae8e8
                ViewPropertyCompatWJavaLangObjectRColorColor_334343AndroidAttrDrawable = ViewDataBinding.getColorFromResource(this.imageView, videoStatusIsNumVisisble ? R.color.color_334343 : R.color.color_eae8e8);
                // read videoStatus.isDeviceStatus() ? View.VISIBLE : View.GONE
                containerLayoutDeviceStatusViewVISIBLEViewGONE = ((videoStatusIsDeviceStatus) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.containerLayout.setVisibility(containerLayoutDeviceStatusViewVISIBLEViewGONE);
            // The resolved color int is wrapped as a ColorDrawable and replaces the image view's
            // whole background.
            ViewBindingAdapter.setBackground(this.imageView, Converters.convertColorToDrawable(ViewPropertyCompatWJavaLangObjectRColorColor_334343AndroidAttrDrawable));
            this.mStatusIcon.setVisibility(videoStatusNumVisisbleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
