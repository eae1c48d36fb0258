/*
 * Concrete binding for the same row that routes clicks on its three text views to the bound
 * fragment. The constructor maps the layout into five slots and hands the text views and select
 * layout to the parent. It then creates one numbered click listener per text view and calls
 * invalidateAll, so the first executeBindings attaches them. Each click comes back through
 * onAction, which passes the view to the fragment's onClick only while a fragment is set. Dirty
 * bits guarded by this object's lock record a fragment change (0x1) or a full invalidation (0x2).
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;
import com.torrelia.care.viewer.main.DeviceListFragment;

public class DeviceItemMoveselectBindingImpl extends DeviceItemMoveselectBinding implements ClickListener.Callback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only select_layout is looked up by id, at slot 4. Slots 0 to 3 are found through the
        // layout's binding tags, with slot 0 being the root.
        sViewsWithIds.put(R.id.select_layout, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public DeviceItemMoveselectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 3 is the id for the fragment variable, the same id setFragment passes to
            // notifyPropertyChanged. Any other id returns false, telling the caller the variable
            // is not part of this layout.
            case 3: {
                setFragment((DeviceListFragment) variable);
                break;
            }
            default:
                variableSet = false;
        }
        return variableSet;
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
            // Assigns 0x2 rather than adding it. executeBindings tests only 0x2, so any fragment
            // bit cleared here has no effect on the pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onAction(int type, View v) {
            switch(type) {
            case 1: {
                boolean fragmentJavaLangObjectNull = false;
                // The field is read at click time, not at binding time. A fragment set after the
                // listeners were attached still receives clicks, and with no fragment the click is
                // dropped.
                DeviceListFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(v);
                }
                break;
            }
            // Cases 2 and 3 repeat the same null-checked forward. The fragment learns which text
            // view was tapped only from v.
            case 2: {
                boolean fragmentJavaLangObjectNull = false;
                DeviceListFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(v);
                }
                break;
            }
            case 3: {
                boolean fragmentJavaLangObjectNull = false;
                DeviceListFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(v);
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(@Nullable DeviceListFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // Marks the fragment as changed. No view needs updating for it, because onAction reads
            // the field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Schedules a pass of executeBindings even though that pass will do nothing for the 0x1
        // bit alone.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter running during a pass marks
            // a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full invalidation. For example, setFragment alone
        // leaves dirtyFlags at 0x1, 0x1 & 0x2 is 0, and nothing is re-attached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.firstText.setOnClickListener(mCallback3);
            this.secondText.setOnClickListener(mCallback1);
            this.thirdText.setOnClickListener(mCallback2);
        }
    }

    private DeviceItemMoveselectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: firstText is slot 3, secondText slot 1, thirdText
        // slot 2 and selectLayout slot 4.
        super(bindingComponent, root, 0
            ,(TextView) bindings[3]
            ,(TextView) bindings[1]
            ,(TextView) bindings[2]
            ,(LinearLayout) bindings[4]
            );
        // Tags are cleared once the views have been mapped.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Sets the 0x2 bit so that the listeners are attached on the first binding pass.
        invalidateAll();
    }

}
