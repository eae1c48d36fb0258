/*
 * Concrete binding for the middle control panel. It maps seven view slots, hands the six buttons
 * to the base class, and wires one click listener on the action button that forwards clicks to the
 * activity. Two dirty bits drive it: 0x1 when setActivity runs and 0x2 for a full rebind, and only
 * 0x2 attaches the listener. There are no child bindings or observed fields, so onFieldChange
 * never reports a change.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public class GroupLiveVideoMiddleCtrlPanelBindingImpl extends GroupLiveVideoMiddleCtrlPanelBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Starts at -1, so every bit is dirty until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are no includes, so mapBindings gets null for the include table.
        sIncludes = null;
        // Slots 2 to 6 are found by id. Slot 1, the action button, is not in this table and is
        // found through its binding tag. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sound_imgBtn, 2);
        sViewsWithIds.put(R.id.record_imgBtn, 3);
        sViewsWithIds.put(R.id.capture_imgBtn, 4);
        sViewsWithIds.put(R.id.light_imgBtn, 5);
        sViewsWithIds.put(R.id.fullScreen_imgBtn, 6);
    }

    public GroupLiveVideoMiddleCtrlPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GroupLiveVideoMiddleCtrlPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are watched. The arguments map slot 4 to
        // capture, 6 to full screen, 1 to action, 5 to light, 3 to record and 2 to sound.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[4]
                , (ImageButton) bindings[6]
                , (ImageButton) bindings[1]
                , (ImageButton) bindings[5]
                , (ImageButton) bindings[3]
                , (ImageButton) bindings[2]
        );
        // Only the action button and the root carried binding tags, so only they are cleared.
        this.actionButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 alone is enough, because executeBindings tests only that bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 36 is accepted. It sets the activity, and any other id returns false.
        if (36 == variableId) {
            setActivity((GroupLiveVideoActivity1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(@Nullable GroupLiveVideoActivity1 Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings. The stored activity is read by onAction
            // when a click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the first pass sees 0x2, or 0x3 if setActivity also ran, and attaches the
        // listener. A later pass with only 0x1 set changes no views.
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onAction(int sourceId, android.view.View callbackArg_0) {
        // sourceId is ignored because only one listener exists. A click that arrives while
        // activity is null is dropped.
        GroupLiveVideoActivity1 activity = this.activity;
        boolean activityJavaLangObjectNull;

        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onClick(callbackArg_0);
        }
    }
}
