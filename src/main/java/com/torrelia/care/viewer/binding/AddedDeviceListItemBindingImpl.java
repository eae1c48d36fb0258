/*
 * Concrete binding for the added-device row. It keeps a dirty-flag bitmask, applies the bean to
 * the views in executeBindings, and forwards clicks on the root layout to the
 * DeviceItemClickListener. Each setter stores its value, sets its bit (0x1 position, 0x2
 * deviceBean, 0x4 listener), notifies observers and requests a rebind; invalidateAll sets 0x8.
 * executeBindings copies and clears the flags under the object lock, then applies only the groups
 * whose mask matches. A root click reaches onAction through a ClickListener built with this object
 * and id 1.
 */
package com.torrelia.care.viewer.binding;

import android.view.View;

import com.torrelia.care.viewer.R;

public class AddedDeviceListItemBindingImpl extends AddedDeviceListItemBinding implements com.torrelia.care.viewer.listener.ClickListener.Callback {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps ids of views that have no binding expression to their slots, so mapBindings puts
        // them in slots 4 to 6; slots 0 to 3 hold the root and the views that have expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.shared_device, 5);
        sViewsWithIds.put(R.id.select_subscrible, 6);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;

    public AddedDeviceListItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Collects the layout's 7 views into an array indexed by slot before the private
        // constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AddedDeviceListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets the views by slot: 2 name, 3 state, 4 icon, 1 radio button, 6
        // subscribe image, 5 shared text.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags the layout uses to mark bound views, now that the views have been found.
        this.deviceName.setTag(null);
        this.deviceState.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectButton.setTag(null);
        setRootTag(root);
        // Created once here. executeBindings attaches it to the root, and a click calls onAction
        // with source id 1.
        mCallback1 = new com.torrelia.care.viewer.listener.ClickListener(this, 1);
        // Sets only bit 0x8, which matches both the 0xa and 0x8 masks. The first pass therefore
        // sets the row views from the bean (null texts and unchecked while the bean is null) and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setDeviceBean((com.torrelia.grouping.data.bean.ListDeviceBean) variable);
        }
        else if (9 == variableId) {
            setListener((app.grouping.listener.DeviceItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@androidx.annotation.Nullable java.lang.Integer Position) {
        this.position = Position;
        synchronized(this) {
            // Bit 0x1 is tested by no mask in executeBindings, so a new position causes no view
            // update; onAction reads it at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setDeviceBean(@androidx.annotation.Nullable com.torrelia.grouping.data.bean.ListDeviceBean DeviceBean) {
        this.deviceBean = DeviceBean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setListener(@androidx.annotation.Nullable app.grouping.listener.DeviceItemClickListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Bit 0x4 is likewise not tested in executeBindings; the listener is only read inside
            // onAction.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets a bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrelia.grouping.data.bean.ListDeviceBean DeviceBean = deviceBean;
        java.lang.String deviceBeanDeviceName = null;
        boolean deviceBeanDeviceStatus = false;
        java.lang.String deviceBeanDeviceSateText = null;
        boolean deviceBeanSelectStatu = false;
        // Mask 0xa is the deviceBean bit 0x2 plus the invalidate-all bit 0x8. With a null bean the
        // defaults stay: null texts, state view disabled, button unchecked.
        if ((dirtyFlags & 0xaL) != 0 && DeviceBean != null) {
            deviceBeanSelectStatu = DeviceBean.isSelectStatu();
            deviceBeanDeviceName = DeviceBean.getDeviceName();
            deviceBeanDeviceSateText = DeviceBean.getDeviceSateText();
            deviceBeanDeviceStatus = DeviceBean.isDeviceStatus();
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, deviceBeanDeviceName);
            // The state view is enabled only when isDeviceStatus() returns true.
            this.deviceState.setEnabled(deviceBeanDeviceStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceState, deviceBeanDeviceSateText);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectButton, deviceBeanSelectStatu);
        }
        // Only invalidateAll sets 0x8, so the root listener is attached on the first pass and
        // again after each full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onAction(int sourceId , android.view.View callbackArg_0) {
        java.lang.Integer Position = position;
        com.torrelia.grouping.data.bean.ListDeviceBean DeviceBean = deviceBean;
        app.grouping.listener.DeviceItemClickListener Listener = listener;
        boolean androidDatabindingEvaluatedListenernullListener = false;

        androidDatabindingEvaluatedListenernullListener = (Listener) != (null);
        if (androidDatabindingEvaluatedListenernullListener) {



            Listener.itemClick(callbackArg_0, DeviceBean, Position);
        }
    }


    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): deviceBean
        flag 2 (0x4L): listener
    flag mapping end*/
}
