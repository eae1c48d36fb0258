/*
 * Concrete data binding that connects an observed ToolbarViewModel and a TwoVideoUiHelper to the
 * views of its layout. The constructor finds fifteen views under the root, passes thirteen to the
 * superclass and keeps two image views of its own, then creates three click listeners and marks
 * everything dirty. Setting a variable, or a change to a tracked property of the observed model,
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the object's lock, re-reads only the model properties whose bits are set, and pushes
 * visibility and text to the matching views. Clicks come back through onAction and go to the view
 * model.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;
import app.grouping.viewmodel.ToolbarViewModel;
import app.grouplive.TwoVideoUiHelper;

public class FourVideoBindingImpl extends OneVideoLayoutBinding implements ClickListener.Callback {

    /**
     * No included layouts, so mapBindings has none to resolve.
     */
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by resource id rather than by binding tag. The values are their slots, 13 and
     * 14, in the 15-slot bindings array.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.online_image_bg, 13);
        sViewsWithIds.put(R.id.recording_red_iv, 14);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.ImageView mboundView6;
    @androidx.annotation.NonNull
    private final android.widget.ImageView mboundView8;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback3;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the root and fills a 15-slot array. Each tagged view goes to its tag
     * index, and the two views in sViewsWithIds go to slots 13 and 14.
     */
    public FourVideoBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FourVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 gives one observable slot, which the device item model uses as
        // local field 0. Array slots are passed in the superclass's parameter order, not in index
        // order.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the binding tags on the thirteen views mapped by tag once mapping is done. Slots
        // 13 and 14 were found by id and are not touched here.
        this.controlLayout.setTag(null);
        this.errorLayout.setTag(null);
        this.infoLayout.setTag(null);
        this.loadingBar.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.overlayLayout.setTag(null);
        this.snapshotIcon.setTag(null);
        this.statusText.setTag(null);
        this.titleText.setTag(null);
        this.videoLayout.setTag(null);
        this.bufferBar.setTag(null);
        this.contentLayout.setTag(null);
        // setRootTag stores this binding on the root view, so a later lookup of the binding for
        // that root returns this instance.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Overwrites the all-ones starting value of mDirtyFlags with just 0x1000. Every block in
        // executeBindings tests that bit, so the first pass reads all model properties and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true for any set bit, including 0x2 from setViewModel.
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
            // Assigns rather than ORs: 0x1000 is part of every mask executeBindings tests, so the
            // other bits add nothing once it is set.
            mDirtyFlags = 0x1000L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several changes
        // made before that point fold into one pass.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Example: id 35 goes to setDeviceItemModel, 36 goes to setViewModel, and any other id
        // returns false so the caller knows the variable is not part of this binding. A value of
        // the wrong type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (35 == variableId) {
            setDeviceItemModel((ToolbarViewModel) variable);
        } else if (36 == variableId) {
            setViewModel((TwoVideoUiHelper) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceItemModel(@androidx.annotation.Nullable ToolbarViewModel DeviceItemModel) {
        // Moves the property listener in local slot 0 from the previous model to this one, or
        // drops it when the argument is null. This registration is what routes the model's later
        // changes into onFieldChange with localFieldId 0.
        updateRegistration(0, DeviceItemModel);
        this.deviceItemModel = DeviceItemModel;
        synchronized(this) {
            // Bit 0x1 is in every model mask executeBindings tests, so a new model causes all its
            // properties to be re-read.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 35 changed, before the rebind is
        // requested.
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@androidx.annotation.Nullable TwoVideoUiHelper ViewModel) {
        // Not registered for changes. executeBindings reads nothing from the view model; only
        // onAction reads it, at click time.
        this.viewModel = ViewModel;
        synchronized(this) {
            // No mask in executeBindings includes 0x2, so the resulting pass updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the device item model, is registered. A true result tells
        // ViewDataBinding that the change matters, and a rebind follows.
        switch (localFieldId) {
            case 0 :
                return updateDirtyFlag((ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its own dirty bit, from 0x4 up to 0x800, one bit per property
     * read in executeBindings. Field id 0 means all properties changed; it sets 0x1, which
     * re-reads everything. Example: fieldId 41 sets 0x800, which only the subtitle mask 0x1801
     * tests, so only titleText is refreshed. Unknown ids return false and cause no rebind.
     */
    private boolean updateDirtyFlag(ToolbarViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside one lock, so changes that arrive while views are
        // being updated set fresh bits and get another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceItemModelSubtitle = null;
        boolean deviceItemModelSelectAll = false;
        boolean deviceItemModelEnabled = false;
        boolean deviceItemModelEmptyVisible = false;
        boolean deviceItemModelBuffering = false;
        boolean deviceItemModelInProgress = false;
        boolean deviceItemModelNextVisible = false;
        boolean deviceItemModelDeleteVisible = false;
        boolean deviceItemModelTitleVisible = false;
        int deviceItemModelInProgressViewVISIBLEDeviceItemModelInProgressViewGONE = 0;
        int deviceItemModelIsNextVisibleViewVISIBLEDeviceItemModelIsNextVisibleViewGONE = 0;
        int deviceItemModelBufferingViewVISIBLEDeviceItemModelBufferingViewGONE = 0;
        int deviceItemModelIsTitleVisibleViewVISIBLEDeviceItemModelIsTitleVisibleViewGONE = 0;
        int deviceItemModelIsDeleteVisibleViewVISIBLEDeviceItemModelIsDeleteVisibleViewGONE = 0;
        int deviceItemModelEnabledViewVISIBLEDeviceItemModelEnabledViewGONE = 0;
        java.lang.String deviceItemModelTitle = null;
        int deviceItemModelSelectAllOnlyViewVISIBLEDeviceItemModelSelectAllOnlyViewGONE = 0;
        int deviceItemModelIsVisibleViewVISIBLEDeviceItemModelIsVisibleViewGONE = 0;
        // Read once into a local, so every property below comes from the same model even if
        // setDeviceItemModel runs during the pass.
        app.grouping.viewmodel.ToolbarViewModel deviceItemModel = this.deviceItemModel;

        // 0x1ffd is every bit from 0x1 to 0x1000 except 0x2: all model bits plus the full-rebind
        // bit. When none is set, no model property is read.
        if ((dirtyFlags & 0x1ffdL) != 0) {

            // Each read block tests 0x1000, 0x1 and that property's own bit. With a null model the
            // flag stays false, so the views it drives end up GONE.
            if ((dirtyFlags & 0x1081L) != 0) {

                    if (deviceItemModel != null) {
                        // read selectAll
                        deviceItemModelSelectAll = deviceItemModel.isSelectAll();
                    }
                if((dirtyFlags & 0x1081L) != 0) {
                    if(deviceItemModelSelectAll) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read selectAll ? View.VISIBLE : View.GONE
                    deviceItemModelSelectAllOnlyViewVISIBLEDeviceItemModelSelectAllOnlyViewGONE = ((deviceItemModelSelectAll) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1041L) != 0) {

                    if (deviceItemModel != null) {
                        // read enabled
                        deviceItemModelEnabled = deviceItemModel.isEnabled();
                    }
                if((dirtyFlags & 0x1041L) != 0) {
                    if(deviceItemModelEnabled) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read enabled ? View.VISIBLE : View.GONE
                    deviceItemModelEnabledViewVISIBLEDeviceItemModelEnabledViewGONE = ((deviceItemModelEnabled) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1101L) != 0) {

                    if (deviceItemModel != null) {
                        // read emptyVisible
                        deviceItemModelEmptyVisible = deviceItemModel.isEmptyVisible();
                    }
                if((dirtyFlags & 0x1101L) != 0) {
                    if(deviceItemModelEmptyVisible) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read emptyVisible ? View.VISIBLE : View.GONE
                    deviceItemModelIsVisibleViewVISIBLEDeviceItemModelIsVisibleViewGONE = ((deviceItemModelEmptyVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // The subtitle needs no visibility mapping. It stays null when the model is null, and
            // titleText is then given null text.
            if ((dirtyFlags & 0x1801L) != 0) {

                if (deviceItemModel != null) {
                    // read subtitle
                    deviceItemModelSubtitle = deviceItemModel.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {

                    if (deviceItemModel != null) {
                        // read buffering
                        deviceItemModelBuffering = deviceItemModel.isBuffering();
                    }
                if((dirtyFlags & 0x1011L) != 0) {
                    if(deviceItemModelBuffering) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read buffering ? View.VISIBLE : View.GONE
                    deviceItemModelBufferingViewVISIBLEDeviceItemModelBufferingViewGONE = ((deviceItemModelBuffering) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1201L) != 0) {

                    if (deviceItemModel != null) {
                        // read inProgress
                        deviceItemModelInProgress = deviceItemModel.isInProgress();
                    }
                if((dirtyFlags & 0x1201L) != 0) {
                    if(deviceItemModelInProgress) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read inProgress ? View.VISIBLE : View.GONE
                    deviceItemModelInProgressViewVISIBLEDeviceItemModelInProgressViewGONE = ((deviceItemModelInProgress) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1021L) != 0) {

                    if (deviceItemModel != null) {
                        // read nextVisible
                        deviceItemModelNextVisible = deviceItemModel.isNextVisible();
                    }
                if((dirtyFlags & 0x1021L) != 0) {
                    if(deviceItemModelNextVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read nextVisible ? View.VISIBLE : View.GONE
                    deviceItemModelIsNextVisibleViewVISIBLEDeviceItemModelIsNextVisibleViewGONE = ((deviceItemModelNextVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // The title stays null for a null model, so statusText is given null text.
            if ((dirtyFlags & 0x1009L) != 0) {

                    if (deviceItemModel != null) {
                        // read title
                        deviceItemModelTitle = deviceItemModel.getTitle();
                    }
                }
                if ((dirtyFlags & 0x1401L) != 0) {

                        if (deviceItemModel != null) {
                            // read deleteVisible
                            deviceItemModelDeleteVisible = deviceItemModel.isDeleteVisible();
                        }
                    if((dirtyFlags & 0x1401L) != 0) {
                        if(deviceItemModelDeleteVisible) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                        // read deleteVisible ? View.VISIBLE : View.GONE
                        deviceItemModelIsDeleteVisibleViewVISIBLEDeviceItemModelIsDeleteVisibleViewGONE = ((deviceItemModelDeleteVisible) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x1005L) != 0) {

                        if (deviceItemModel != null) {
                            // read titleVisible
                            deviceItemModelTitleVisible = deviceItemModel.isTitleVisible();
                        }
                    if((dirtyFlags & 0x1005L) != 0) {
                        if(deviceItemModelTitleVisible) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                        // read titleVisible ? View.VISIBLE : View.GONE
                        deviceItemModelIsTitleVisibleViewVISIBLEDeviceItemModelIsTitleVisibleViewGONE = ((deviceItemModelTitleVisible) ? (View.VISIBLE) : (View.GONE));
                }
            }
        // Apply phase: each view is touched only when its own mask matches, using the values
        // computed above. Example: with dirtyFlags 0x200, only inProgress was read, and only
        // videoLayout changes visibility.
        if ((dirtyFlags & 0x1201L) != 0) {

                this.videoLayout.setVisibility(deviceItemModelInProgressViewVISIBLEDeviceItemModelInProgressViewGONE);
        }
        // The listener objects never change after construction, so they are attached only on a
        // full rebind.
        if ((dirtyFlags & 0x1000L) != 0) {

                this.videoLayout.setOnClickListener(mCallback3);
                this.controlLayout.setOnClickListener(mCallback1);
                this.snapshotIcon.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

                // controlLayout and mboundView6 share the enabled flag.
                this.controlLayout.setVisibility(deviceItemModelEnabledViewVISIBLEDeviceItemModelEnabledViewGONE);
                this.mboundView6.setVisibility(deviceItemModelEnabledViewVISIBLEDeviceItemModelEnabledViewGONE);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

                this.snapshotIcon.setVisibility(deviceItemModelIsVisibleViewVISIBLEDeviceItemModelIsVisibleViewGONE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

                // The adapter sets the text only when it differs from what statusText already
                // shows.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, deviceItemModelTitle);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

                this.loadingBar.setVisibility(deviceItemModelIsNextVisibleViewVISIBLEDeviceItemModelIsNextVisibleViewGONE);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

                // mboundView8 and errorLayout share the selectAll flag.
                this.mboundView8.setVisibility(deviceItemModelSelectAllOnlyViewVISIBLEDeviceItemModelSelectAllOnlyViewGONE);
                this.errorLayout.setVisibility(deviceItemModelSelectAllOnlyViewVISIBLEDeviceItemModelSelectAllOnlyViewGONE);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

                this.infoLayout.setVisibility(deviceItemModelIsTitleVisibleViewVISIBLEDeviceItemModelIsTitleVisibleViewGONE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

                this.overlayLayout.setVisibility(deviceItemModelIsDeleteVisibleViewVISIBLEDeviceItemModelIsDeleteVisibleViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, deviceItemModelSubtitle);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

                this.bufferBar.setVisibility(deviceItemModelBufferingViewVISIBLEDeviceItemModelBufferingViewGONE);
        }
    }

    /**
     * Reads viewModel at click time, so the latest setViewModel value applies without a rebind,
     * and a null view model makes the click do nothing. Each source id makes the same call: 1 from
     * controlLayout, 2 from snapshotIcon and 3 from videoLayout. That call is onReconnectClick
     * with the clicked view, the view model's deviceId and 1.
     */
    @Override
    public final void onAction(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        app.grouplive.TwoVideoUiHelper viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);

        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onReconnectClick(callbackArg_0, viewModel.deviceId, 1);
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onReconnectClick(callbackArg_0, viewModel.deviceId, 1);
                }
                break;
            }
            case 3: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onReconnectClick(callbackArg_0, viewModel.deviceId, 1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
