/*
 * Fills the InfraredSettingBinding2 view fields from a 15-slot view array and forwards clicks on
 * the inner ConstraintLayout to the bound activity's onClick. The constructor maps the views,
 * clears their binding tags and creates one ClickListener with source id 1. It then calls
 * invalidateAll, which sets dirty bit 0x2 and schedules executeBindings. executeBindings attaches
 * the listener only when 0x2 is set. setActivity just stores the activity and sets 0x1, because
 * onAction reads mActivity at click time. Each method that reads or writes mDirtyFlags does so
 * inside synchronized(this).
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

public class LiveVideoIrBindingImpl extends InfraredSettingBinding2 implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The views listed by resource id fill slots 2 to 14 of the bindings array. Slots 0 and 1,
        // the root LinearLayout and the inner ConstraintLayout, are found through their binding
        // tags instead.
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.textView9, 3);
        sViewsWithIds.put(R.id.view2, 4);
        sViewsWithIds.put(R.id.view14, 5);
        sViewsWithIds.put(R.id.ir_close_10, 6);
        sViewsWithIds.put(R.id.ir_auto, 7);
        sViewsWithIds.put(R.id.ir_cancel_btn, 8);
        sViewsWithIds.put(R.id.textView10, 9);
        sViewsWithIds.put(R.id.textView16, 10);
        sViewsWithIds.put(R.id.ir_close_10_iv, 11);
        sViewsWithIds.put(R.id.textView11, 12);
        sViewsWithIds.put(R.id.textView17, 13);
        sViewsWithIds.put(R.id.ir_auto_iv, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LiveVideoIrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the length of the bindings array, and sIncludes is null because no included
        // layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LiveVideoIrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable object is watched, which is why
        // onFieldChange returns false. The view arguments follow the superclass constructor's
        // parameter order, not the array order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for mapBindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.torrelia.care.viewer.listener.ClickListener(this, 1);
        // Sets the rebind-all bit, so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Any set bit counts, including 0x1 alone, even though executeBindings changes no
                // view for that bit.
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void  invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 36 is the only variable id handled here. Any other id returns false, so the caller knows
        // this layout has no such variable.
        if (36 == variableId) {
            setActivity((com.torrelia.care.viewer.main.GroupLiveVideoActivity1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.torrelia.care.viewer.main.GroupLiveVideoActivity1 Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // executeBindings tests only 0x2, so this bit updates no view. The new activity still
            // takes effect, because onAction reads mActivity on every click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets a change that arrives while views
            // are being updated set fresh bits and get its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction, only invalidateAll sets 0x2, so the listener is attached again only
        // on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    @Override
    public final void onAction(int sourceId , android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = mActivity;

        // With no activity set, the click is dropped.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.onClick(callbackArg_0);
        }
    }
    // dirty flag: 0x1 activity changed, 0x2 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
