/*
 * Wires the capture and record panel layout to a click handler. It maps six views, registers one
 * click listener on iconSecond, and on a click forwards the clicked view and the current title to
 * GroupViewModel.onGroupClick. setPanelState and setTitle only store their values and raise bits
 * 0x1 and 0x2. executeBindings acts only on bit 0x4 from invalidateAll, so the listener is
 * attached once, and the click path reads the fields at click time rather than during binding.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

public class CaptureRecordPanelBindingImpl extends LiveVideoBottomMediaCtrlPanelBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views without binding tags are found by resource id and stored at indexes 2 to 5.
        // Indexes 0 and 1 are filled from binding tags.
        sViewsWithIds.put(R.id.capture_rl, 2);
        sViewsWithIds.put(R.id.capture_img, 3);
        sViewsWithIds.put(R.id.record_video_rl, 4);
        sViewsWithIds.put(R.id.record_video_img, 5);
    }

    @Nullable
    private final View.OnClickListener mClickListener;
    /**
     * Starts with every bit set, including 0x4, until the constructor's invalidateAll resets the
     * mask.
     */
    private long mDirtyFlags = -1;

    public CaptureRecordPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CaptureRecordPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (RelativeLayout) bindings[2]
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (RelativeLayout) bindings[4]
                , (LinearLayout) bindings[0]
        );
        this.iconSecond.setTag(null);
        this.bottomBar.setTag(null);
        setRootTag(root);

        // Created once and reused for every click. onAction does not read the source id, since
        // only one view gets this listener.
        this.mClickListener = new ClickListener(this, 1);
        // Sets bit 0x4 so the first executeBindings attaches the listener.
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
            // Replaces the pending bits with 0x4, the only bit executeBindings tests.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 43 and 13 match those passed to notifyPropertyChanged in setPanelState and setTitle.
        // Any other id returns false.
        if (43 == variableId) {
            setPanelState((com.torrelia.grouping.ui.GroupViewModel) variable);
        } else if (13 == variableId) {
            setTitle((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // No view displays the title, so the pass that 0x2 schedules changes nothing. The stored
        // value matters only when a click arrives.
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setPanelState(@Nullable com.torrelia.grouping.ui.GroupViewModel PanelState) {
        // Like the title, the stored model is read only by onAction, so it can be replaced at any
        // time without rebinding the listener.
        this.mPanelState = PanelState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll's bit leads here. Setting the title or panel state never re-registers
        // the listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.iconSecond.setOnClickListener(mClickListener);
        }
    }

    @Override
    public final void onAction(int sourceId, View view) {
        boolean PanelStateJavaLangObjectNull = false;
        com.torrelia.grouping.ui.GroupViewModel PanelState = this.mPanelState;
        java.lang.String Title = this.mTitle;

        // A click before setPanelState, or after it was set to null, is ignored. The title may
        // still be null and is passed on as it is.
        PanelStateJavaLangObjectNull = (PanelState) != (null);
        if (PanelStateJavaLangObjectNull) {

            PanelState.onGroupClick(view, Title);
        }
    }

}
