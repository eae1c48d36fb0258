/*
 * Connects a feedback item layout to a FeedbackHandler. The constructor takes the root, two
 * RelativeLayout rows and a plain View with id line1 from the inflated tree. It then schedules a
 * full rebind, and the first executeBindings pass attaches one ClickListener to each row. Clicks
 * come back through onAction with the listener's id and go to whatever presenter is stored at that
 * moment, so setFeedbackPresenter only stores the handler and marks the binding dirty. Setters and
 * executeBindings share mDirtyFlags, which is only read or written under the instance lock.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.fragment.FeedbackHandler;
import com.torrelia.care.viewer.listener.ClickListener;

public class FeedbackItemBinding extends HelpAndFeedbackFragmentBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final View.OnClickListener mCallbackForE;

    @Nullable
    private final View.OnClickListener mCallbackForF;

    @NonNull
    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags;

    static {
        sIncludes = null;
        
        sViewsWithIds = new SparseIntArray();
        // line1 has no binding expression, so it is found by id and lands in slot 3 of the array
        // that mapBindings fills.
        sViewsWithIds.put(R.id.line1, 3);
    }


    public FeedbackItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slot 0 is the root ConstraintLayout, slots 1 and 2
        // are the two RelativeLayouts, and slot 3 is the line1 view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FeedbackItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observed field slots; setFeedbackPresenter stores the handler without
        // registering it.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            );
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackForE = new ClickListener(this, 1);
        mCallbackForF = new ClickListener(this, 2);
        // Replaces the -1 set above with bit 0x2 alone, which is the bit executeBindings checks
        // before wiring the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the presenter bit 0x1 that executeBindings
        // never acts on.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is registered for observation, so no field change ever needs handling here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 36 is accepted and cast to FeedbackHandler; any other id returns false
        // so the caller knows nothing was set.
        if (36 == variableId) {
            setFeedbackPresenter((FeedbackHandler) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    @Override
    public void setFeedbackPresenter(@Nullable FeedbackHandler FeedbackPresenter) {
        this.feedbackPresenter = FeedbackPresenter;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings acts only on 0x2, so a new presenter
            // changes no views; clicks pick it up when onAction reads the field.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setter that runs after this point
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2L) != 0) {
            // Runs on the first pass after construction and after any invalidateAll; the listeners
            // are final, so re-attaching them changes nothing.
            this.contentLayout.setOnClickListener(mCallbackForE);
            this.bottomLayout.setOnClickListener(mCallbackForF);
        }
    }
    // Listener Stub Implementations


    @Override
    public final void onAction(int sourceId, View callbackArg_0) {

        @SuppressWarnings("unused")
        boolean flag_0 = false;
        // Both ids pass the clicked view to the same handler method; while no presenter is set,
        // the click is ignored.
        switch(sourceId) {
            case 2: {
		        FeedbackHandler FeedbackPresenter = this.feedbackPresenter;

                flag_0 = (FeedbackPresenter != null);
                if (flag_0) {


                    FeedbackPresenter.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
		        FeedbackHandler FeedbackPresenter = this.feedbackPresenter;

                flag_0 = (FeedbackPresenter != null);
                if (flag_0) {


                    FeedbackPresenter.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): feedbackPresenter
        flag 1 (0x2L): null
    flag mapping end*/
}
