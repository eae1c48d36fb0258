/*
 * Resolves the dialog's six views into an indexed array and hands five of them to the parent type.
 * It wires the cancel and confirm TextViews to ClickListener instances that call back into
 * onAction, which forwards each click to the current UserFragment. A dirty-flag long guarded by
 * synchronized(this) records pending work: invalidateAll sets bit 0x2, setClickHandler sets bit
 * 0x1, and executeBindings consumes both but installs the listeners only for 0x2. Because onAction
 * reads the handler at click time, a replaced handler takes effect without reattaching listeners.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;
import com.torrelia.care.viewer.main.UserFragment;

public class BindPhoneNumberDialogBinding2 extends BindPhoneNumberDialogBinding implements ClickListener.Callback {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.Nullable
    private final View.OnClickListener cancelClickListener;
    @androidx.annotation.Nullable
    private final View.OnClickListener confirmClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.title, 3);
        viewsWithIds.put(R.id.content, 4);
        viewsWithIds.put(R.id.line, 5);
    }

    public BindPhoneNumberDialogBinding2(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        // 6 is the array size, covering indexes 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));}
    private BindPhoneNumberDialogBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero local fields, which matches onFieldChange always returning false. Index 1 becomes
        // cancelTv, 4 contentTv, 5 lineView, 3 titleTv and 2 confirmTv.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (View) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.cancelTv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmTv.setTag(null);
        // Stores this binding on the root view so that later lookups from the root find it.
        setRootTag(root);
        // listeners
        this.cancelClickListener = new ClickListener(this, 1);
        this.confirmClickListener = new ClickListener(this, 2);
        // invalidate target 
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the only one accepted; any other id returns false, telling the caller
        // the value was not taken.
        if (3 == variableId) {
            setClickHandler((UserFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning rather than OR-ing drops a pending 0x1. That loses nothing, since
                // executeBindings only tests 0x2.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change ever marks this binding dirty.
        return false; 
    }

    @Override
    public final void onAction(int sourceId, android.view.View view) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickHandler
                com.torrelia.care.viewer.main.UserFragment clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;



                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                // With no handler set, the click is silently dropped.
                if (clickHandlerJavaLangObjectNull) {




                    clickHandler.onClick(view);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickHandler
                com.torrelia.care.viewer.main.UserFragment clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;



                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {




                    clickHandler.onClick(view);
                }
                break;
            }
        }
    }
    @Override
    public void setClickHandler(@androidx.annotation.Nullable UserFragment clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            // Bit 0x1 is not tested by executeBindings, so the rebind requested below leaves the
            // listeners as they are.
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable id 3, the same id setVariable accepts, has
        // changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps any flag set during the bind pass for the next
        // pass. For example, after construction the flags are 0x2 and the listeners are attached;
        // after setClickHandler they are 0x1, 0x1 & 0x2 is 0, and nothing is reattached.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelTv.setOnClickListener(cancelClickListener);
            this.confirmTv.setOnClickListener(confirmClickListener);
        }
    }
}
