/*
 * Binds a BaseFragment to a title bar holding a back area, a title and a next-step text.
 * executeBindings reads the chain viewModel.titleStatus.get() and re-registers observers on both
 * the ObservableField and the TitleStatus it holds. Later whole-object notifications from either
 * set dirty bits through onFieldChange and schedule another pass. Clicks on the back area and the
 * next-step view go through two DelegatingClickListener instances into dispatchClick, which calls
 * backClick or nextStep on the current fragment.
 */
package com.torrelia.framwork.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrelia.framwork.BR;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.click.DelegatingClickListener;

public class TitleBarBinding extends TitleLayoutBinding implements DelegatingClickListener.ClickHandler{

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    @androidx.annotation.Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener backClickListener;

    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener nextStepClickListener;

    /**
     * Bits: 0x1 means the TitleStatus notified, 0x2 the ObservableField notified, 0x4 setViewModel
     * was called and 0x8 invalidateAll ran. Starting at -1 marks everything dirty until the
     * constructor's invalidateAll sets the value to 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        INCLUDES = null;

        // With no views listed by id, every bound view is found through its binding tag.
        VIEWS_WITH_IDS = null;
    }

    public TitleBarBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: the root at 0, then the back layout, next-step view and title view at 1 to
        // 3, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private TitleBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observer slots: slot 0 for the TitleStatus object and slot 1 for the
        // ObservableField that holds it.
        super(bindingComponent, root, 2, (LinearLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.backLayout.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
        this.root.setTag(null);
        this.nextStepView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        backClickListener = new DelegatingClickListener(this, 1);
        nextStepClickListener = new DelegatingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, java.lang.Object localFieldObject, int fieldId) {
        // The index is the slot passed to updateRegistration in executeBindings, and it picks
        // which handler interprets the change.
        switch (index) {
            case 0 :
                return onTitleStatusChanged((com.torrelia.framwork.bean.TitleStatus) localFieldObject, fieldId);
            case 1 :
                return onTitleStatusFieldChanged((androidx.databinding.ObservableField<com.torrelia.framwork.bean.TitleStatus>) localFieldObject, fieldId);
        }
        return false ;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // Ids other than BR.viewModel return false and leave state unchanged. A non-null value
            // that is not a BaseFragment makes the cast throw ClassCastException.
            setViewModel((BaseFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable com.torrelia.framwork.base.BaseFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Check if there are any pending rebinds
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private boolean onTitleStatusChanged(com.torrelia.framwork.bean.TitleStatus TitleStatus, int fieldId) {
        // Only a whole-object notification (BR._all) marks the binding dirty; a change reported
        // for a single property id returns false, so no rebind follows from it.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleStatusFieldChanged(androidx.databinding.ObservableField<com.torrelia.framwork.bean.TitleStatus> TitleStatusField, int fieldId) {
        // ObservableField.set reports BR._all, so replacing the held value sets bit 0x2 and the
        // next pass re-reads get().
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.torrelia.framwork.bean.TitleStatus titleStatus = null;
        com.torrelia.framwork.base.BaseFragment viewModel = this.viewModel;
        java.lang.String titleStatusTitle = null;
        int backLayoutVISIBLEViewGONE = 0;
        java.lang.String titleStatusRightText = null;
        int nextStepViewVISIBLEViewINVISIBLE = 0;
        boolean titleStatusBackVisible = false;
        boolean titleStatusNextStepVisible = false;
        androidx.databinding.ObservableField<com.torrelia.framwork.bean.TitleStatus> titleStatusField = null;

        // Any of the four bits re-reads the whole chain. For example, a new fragment (0x4) whose
        // titleStatus field is null leaves every value at its default: the back area is GONE, the
        // next-step view INVISIBLE and both texts null.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read ViewModel.TitleStatus
                    titleStatusField = viewModel.titleStatus;
                }
                // updateRegistration moves the slot-1 observer to the current field, or drops it
                // when the field is null, so a field the fragment no longer points to stops
                // causing rebinds.
                updateRegistration(1, titleStatusField);


                if (titleStatusField != null) {
                    // read ViewModel.TitleStatus.get()
                    titleStatus = titleStatusField.get();
                }
                // Slot 0 follows the object now held by the field, so after the field's value is
                // replaced the old TitleStatus no longer triggers rebinds.
                updateRegistration(0, titleStatus);


                if (titleStatus != null) {
                    // read ViewModel.TitleStatus.backVisible
                    titleStatusBackVisible = titleStatus.isBackVisible();
                    // read ViewModel.TitleStatus.rightText
                    titleStatusRightText = titleStatus.getRightText();
                    // read ViewModel.TitleStatus.nextStepVisible
                    titleStatusNextStepVisible = titleStatus.isNextStepVisible();
                    // read ViewModel.TitleStatus.title
                    titleStatusTitle = titleStatus.getTitle();
                }
            if((dirtyFlags & 0xfL) != 0) {
                if(titleStatusBackVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(titleStatusNextStepVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read ViewModel.TitleStatus.backVisible ? View.VISIBLE : View.GONE
                backLayoutVISIBLEViewGONE = ((titleStatusBackVisible) ? (View.VISIBLE) : (View.GONE));
                // read ViewModel.TitleStatus.nextStepVisible ? View.VISIBLE : View.INVISIBLE
                nextStepViewVISIBLEViewINVISIBLE = ((titleStatusNextStepVisible) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // The back area uses GONE and collapses out of the layout, while the next-step view uses
        // INVISIBLE and keeps its space.
        if ((dirtyFlags & 0xfL) != 0) {

            this.backLayout.setVisibility(backLayoutVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextStepView, titleStatusRightText);
            this.nextStepView.setVisibility(nextStepViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleStatusTitle);
        }
        // Listeners are attached only on a full invalidation. A new fragment or TitleStatus does
        // not need new listeners, because dispatchClick reads the fragment at click time. The
        // title view gets no listener.
        if ((dirtyFlags & 0x8L) != 0) {

            this.backLayout.setOnClickListener(backClickListener);
            this.nextStepView.setOnClickListener(nextStepClickListener);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void dispatchClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 comes from the back area and calls backClick; id 2 comes from the next-step view
        // and calls nextStep. A click while no fragment is set does nothing.
        switch(sourceId) {
            case 1: {
                final com.torrelia.framwork.base.BaseFragment viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.backClick();
                }
                break;
            }
            case 2: {
                final com.torrelia.framwork.base.BaseFragment viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.nextStep();
                }
                break;
            }
        }
    }
}
