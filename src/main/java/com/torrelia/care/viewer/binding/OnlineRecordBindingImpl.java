/*
 * Pushes the state of an observable ToolbarViewModel into the views of TwoVideoLayoutBinding and
 * routes clicks on three of them to a TwoVideoUiHelper. Setting deviceInfo registers it as
 * observed local field 0, so its property changes come back through onFieldChange, which turns
 * each known property id into one dirty bit. executeBindings takes and clears the dirty bits,
 * calls only the getters whose bits are set, and then updates only the views tied to those bits.
 * The presenter is not read during binding: onAction fetches it when a click happens, so setting
 * it needs no view update.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

public class OnlineRecordBindingImpl extends TwoVideoLayoutBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only these two views are looked up by resource id. The other slots of the 13-entry
        // bindings array are found through their binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.online_image_bg, 11);
        sViewsWithIds.put(R.id.recording_red_iv, 12);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public OnlineRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private OnlineRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observed slot that setDeviceInfo uses as slot
        // 0. The arguments follow the superclass constructor's order, not the array order; for
        // example, the root RelativeLayout is index 0 but is passed last.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clearing the tags removes the markers that mapBindings relied on to find these views.
        this.lineLayout.setTag(null);
        this.layoutPrimary.setTag(null);
        this.imageView1.setTag(null);
        this.textView1.setTag(null);
        this.progressBar1.setTag(null);
        this.layoutSecondary.setTag(null);
        this.layoutTertiary.setTag(null);
        this.layoutQuaternary.setTag(null);
        this.textView2.setTag(null);
        this.progressBar2.setTag(null);
        this.layoutRoot.setTag(null);
        // setRootTag associates this binding with the root view, so the binding can later be
        // looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.torrelia.care.viewer.listener.ClickListener(this, 2);
        mCallback2 = new com.torrelia.care.viewer.listener.ClickListener(this, 3);
        mCallback3 = new com.torrelia.care.viewer.listener.ClickListener(this, 1);
        // Sets 0x1000, so the first executeBindings refreshes every view and attaches the three
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // A presenter-only bit 0x2 also counts as pending, even though executeBindings
                // would change no view for it.
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void  invalidateAll() {
        synchronized(this) {
                // 0x1000 is part of every mask tested in executeBindings, so it forces every
                // getter to be read and every view and listener to be set.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, deviceInfo, is the only observed field; any other slot returns false and
        // schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelField((app.grouping.viewmodel.ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    // maps a changed property id of deviceInfo to its dirty bit
    private boolean onChangeViewModelField(app.grouping.viewmodel.ToolbarViewModel ViewModel, int fieldId) {
        // Property id 0 means all properties changed, so it sets the same bit as replacing
        // deviceInfo and refreshes every view.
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
        // Unknown property ids return false, so ViewDataBinding requests no rebind for them.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 35 and 36 select the variable, and any other id returns false. A value of the wrong
        // type fails at the cast with ClassCastException.
        if (35 == variableId) {
            setDeviceInfo((app.grouping.viewmodel.ToolbarViewModel) variable);
        }
        else if (36 == variableId) {
            setPresenter((app.grouplive.TwoVideoUiHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceInfo(@Nullable app.grouping.viewmodel.ToolbarViewModel DeviceInfo) {
        // Moves the observer in slot 0 from the previous view model to this one before storing it,
        // so property changes on the old object stop marking this binding dirty. Passing null only
        // drops the observer.
        updateRegistration(0, DeviceInfo);
        this.mDeviceInfo = DeviceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable app.grouplive.TwoVideoUiHelper Presenter) {
        // No observer is registered for the presenter. Bit 0x2 is left out of the 0x1ffd mask, so
        // no view is refreshed for it.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets a change that arrives while views
            // are updated set fresh bits and trigger another pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // deviceInfo
        app.grouping.viewmodel.ToolbarViewModel deviceInfo = mDeviceInfo;
        // deviceInfo.isSelectAll()
        boolean deviceInfoIsSelectAll = false;
        // deviceInfo.isEnabled()
        boolean deviceInfoIsEnabled = false;
        // deviceInfo.isInProgress()
        boolean deviceInfoIsInProgress = false;
        // deviceInfo.getSubtitle()
        java.lang.String deviceInfoGetSubtitle = null;
        // deviceInfo.isEmptyVisible()
        boolean deviceInfoIsEmptyVisible = false;
        // deviceInfo.getTitle()
        java.lang.String deviceInfoGetTitle = null;
        // isSelectAll ? View.VISIBLE : View.GONE
        int isSelectAllViewVISIBLEViewGONE = 0;
        // deviceInfo.isEditable()
        boolean deviceInfoIsEditable = false;
        // isEnabled ? View.VISIBLE : View.GONE
        int isEnabledViewVISIBLEViewGONE = 0;
        // inProgress ? View.VISIBLE:View.GONE
        int inProgressViewVISIBLEViewGONE = 0;
        // deviceInfo.isNextVisible()
        boolean deviceInfoIsNextVisible = false;
        // deviceInfo.isDeleteVisible()
        boolean deviceInfoIsDeleteVisible = false;
        // editable ? View.VISIBLE : View.GONE
        int editableViewVISIBLEViewGONE = 0;
        // emptyVisible ? View.VISIBLE : View.GONE
        int emptyVisibleViewVISIBLEViewGONE = 0;
        // deviceInfo.isTitleVisible()
        boolean deviceInfoIsTitleVisible = false;
        // titleVisible ? View.VISIBLE : View.GONE
        int titleVisibleViewVISIBLEViewGONE = 0;
        // deleteVisible ? View.VISIBLE : View.GONE
        int deleteVisibleViewVISIBLEViewGONE = 0;
        // nextVisible ? View.VISIBLE: View.GONE
        int nextVisibleViewVISIBLEViewGONE = 0;


        // 0x1ffd is every bit from 0x1 to 0x1000 except 0x2, so a presenter-only change (0x2 &
        // 0x1ffd = 0) calls no getter on deviceInfo.
        if ((dirtyFlags & 0x1ffdL) != 0) {


            // Each mask is 0x1000 (rebind all) | 0x1 (deviceInfo replaced or all properties
            // changed) | one property's bit; here that bit is 0x80 for property id 12. The same
            // mask later guards layoutSecondary's visibility.
            if ((dirtyFlags & 0x1081L) != 0) {

                    deviceInfoIsSelectAll = false;
                // A null deviceInfo leaves the flag false, so the view is set to GONE rather than
                // causing a null dereference.
                if (deviceInfo != null) {
                    deviceInfoIsSelectAll = deviceInfo.isSelectAll();
                }
                if((dirtyFlags & 0x1081L) != 0) {
                    if(deviceInfoIsSelectAll) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // GONE takes the view out of the layout entirely, while INVISIBLE would keep
                    // its space.
                    isSelectAllViewVISIBLEViewGONE = ((deviceInfoIsSelectAll) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1041L) != 0) {

                    deviceInfoIsEnabled = false;
                if (deviceInfo != null) {
                    deviceInfoIsEnabled = deviceInfo.isEnabled();
                }
                if((dirtyFlags & 0x1041L) != 0) {
                    if(deviceInfoIsEnabled) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    isEnabledViewVISIBLEViewGONE = ((deviceInfoIsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1101L) != 0) {

                    deviceInfoIsEmptyVisible = false;
                if (deviceInfo != null) {
                    deviceInfoIsEmptyVisible = deviceInfo.isEmptyVisible();
                }
                if((dirtyFlags & 0x1101L) != 0) {
                    if(deviceInfoIsEmptyVisible) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    emptyVisibleViewVISIBLEViewGONE = ((deviceInfoIsEmptyVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x800 here comes from property id 41. A null deviceInfo leaves the subtitle
            // null.
            if ((dirtyFlags & 0x1801L) != 0) {

                    deviceInfoGetSubtitle = null;
                if (deviceInfo != null) {
                    deviceInfoGetSubtitle = deviceInfo.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {

                    deviceInfoIsEditable = false;
                if (deviceInfo != null) {
                    deviceInfoIsEditable = deviceInfo.isEditable();
                }
                if((dirtyFlags & 0x1011L) != 0) {
                    if(deviceInfoIsEditable) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    editableViewVISIBLEViewGONE = ((deviceInfoIsEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1201L) != 0) {

                    deviceInfoIsInProgress = false;
                if (deviceInfo != null) {
                    deviceInfoIsInProgress = deviceInfo.isInProgress();
                }
                if((dirtyFlags & 0x1201L) != 0) {
                    if(deviceInfoIsInProgress) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    inProgressViewVISIBLEViewGONE = ((deviceInfoIsInProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1021L) != 0) {

                    deviceInfoIsNextVisible = false;
                if (deviceInfo != null) {
                    deviceInfoIsNextVisible = deviceInfo.isNextVisible();
                }
                if((dirtyFlags & 0x1021L) != 0) {
                    if(deviceInfoIsNextVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    nextVisibleViewVISIBLEViewGONE = ((deviceInfoIsNextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // There is no reset inside this branch; a null deviceInfo leaves the title at its
            // initial null, and textView1 receives that null.
            if ((dirtyFlags & 0x1009L) != 0) {

                if (deviceInfo != null) {
                    deviceInfoGetTitle = deviceInfo.getTitle();
                }
            }
            if ((dirtyFlags & 0x1005L) != 0) {

                    deviceInfoIsTitleVisible = false;
                if (deviceInfo != null) {
                    deviceInfoIsTitleVisible = deviceInfo.isTitleVisible();
                }
                if((dirtyFlags & 0x1005L) != 0) {
                    if(deviceInfoIsTitleVisible) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    titleVisibleViewVISIBLEViewGONE = ((deviceInfoIsTitleVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1401L) != 0) {

                    deviceInfoIsDeleteVisible = false;
                if (deviceInfo != null) {
                    deviceInfoIsDeleteVisible = deviceInfo.isDeleteVisible();
                }
                if((dirtyFlags & 0x1401L) != 0) {
                    if(deviceInfoIsDeleteVisible) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    deleteVisibleViewVISIBLEViewGONE = ((deviceInfoIsDeleteVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1201L) != 0) {
                this.lineLayout.setVisibility(inProgressViewVISIBLEViewGONE);
        }
        // The listeners are set only on a full rebind, since the listener objects never change
        // after construction.
        if ((dirtyFlags & 0x1000L) != 0) {
                this.lineLayout.setOnClickListener(mCallback2);
                this.layoutPrimary.setOnClickListener(mCallback3);
                this.imageView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
                this.layoutPrimary.setVisibility(isEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
                this.imageView1.setVisibility(emptyVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
                // TextViewBindingAdapter.setText leaves the view alone when the new text equals
                // the current one.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, deviceInfoGetTitle);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
                this.progressBar1.setVisibility(nextVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
                this.layoutSecondary.setVisibility(isSelectAllViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
                this.layoutTertiary.setVisibility(titleVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
                this.layoutQuaternary.setVisibility(deleteVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, deviceInfoGetSubtitle);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
                this.progressBar2.setVisibility(editableViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void onAction(int sourceId , android.view.View callbackArg_0) {
        // Every case makes the same call, whichever of the three views was clicked: id 2 is
        // imageView1, id 3 is lineLayout and id 1 is layoutPrimary.
        switch(sourceId) {
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                app.grouplive.TwoVideoUiHelper presenter = mPresenter;

                // With no presenter set, the click is ignored.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    // deviceId is read from the presenter at click time, and the last argument is
                    // the constant 2.
                    presenter.onReconnectClick(callbackArg_0, presenter.deviceId, 2);
                }
                break;
            }
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                app.grouplive.TwoVideoUiHelper presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onReconnectClick(callbackArg_0, presenter.deviceId, 2);
                }
                break;
            }
            case 1: {
                // presenter
                app.grouplive.TwoVideoUiHelper presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onReconnectClick(callbackArg_0, presenter.deviceId, 2);
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 deviceInfo, 0x2 presenter, 0x4-0x800 deviceInfo properties, 0x1000 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
