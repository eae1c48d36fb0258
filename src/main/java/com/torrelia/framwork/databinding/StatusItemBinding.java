/*
 * Binds an ItemViewConfig to a dialog-style layout with title, message, positive and negative text
 * views, plus one view found by the id line. Setting the config stores it in the inherited handler
 * field, marks a dirty bit and requests a rebind. executeBindings later takes and clears those
 * bits under the instance lock and copies texts, colours, backgrounds and visibility into the
 * views. Two DelegatingClickListener instances are created once in the constructor and attached
 * only on a full invalidation; they route clicks on the title and positive views through
 * dispatchClick to the current config.
 */
package com.torrelia.framwork.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrelia.framwork.BR;
import com.torrelia.framwork.R;
import com.torrelia.framwork.click.DelegatingClickListener;

public class StatusItemBinding extends RootDialogBinding implements DelegatingClickListener.ClickHandler{

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    @androidx.annotation.Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener firstClickListener;

    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener secondClickListener;

    /**
     * Bit 0x1 means the config was replaced and bit 0x2 means everything must be rebound; starting
     * at -1 sets every bit until invalidateAll in the constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        INCLUDES = null;

        VIEWS_WITH_IDS = new SparseIntArray();
        // The view with id line is located by its id, and mapBindings stores it in slot 5 of its
        // six-slot array.
        VIEWS_WITH_IDS.put(R.id.line, 5);
    }

    public StatusItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the inflated tree once and returns the bound views by index, with slot
        // 0 holding the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private StatusItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (View) bindings[5], (TextView) bindings[4], (TextView) bindings[1]);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
        this.root.setTag(null);
        this.positiveText.setTag(null);
        this.negativeText.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 select the branch in dispatchClick; these listeners are built once here and
        // reused on every rebind.
        firstClickListener = new DelegatingClickListener(this, 1);
        secondClickListener = new DelegatingClickListener(this, 2);
        // Leaves mDirtyFlags at 0x2, so the first pass both applies the config values and attaches
        // the click listeners. The config is still null at that point, so the views get null texts
        // and the toggled views are hidden.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, java.lang.Object localFieldObject, int fieldId) {
        // The superclass was given zero local fields, so no observable is ever registered and
        // there is nothing to react to.
        return false ;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only BR.itemStatus is accepted; any other id returns false and changes nothing. A
        // non-null value that is not an ItemViewConfig makes the cast throw ClassCastException,
        // while null passes and clears the config.
        boolean variableSet = true;
        if (BR.itemStatus == variableId) {
            setItemStatus((com.torrelia.framwork.ItemViewConfig) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemStatus(@androidx.annotation.Nullable com.torrelia.framwork.ItemViewConfig ItemStatus) {
        this.handler = ItemStatus;
        synchronized(this) {
            // Setting the bit under the lock means it is either copied by a running
            // executeBindings or survives into the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemStatus);
        // requestRebind schedules a later executeBindings pass rather than updating the views
        // here.
        super.requestRebind();
    }

    // The other names callers use for the same variable.
    @Override public void setHandler(@androidx.annotation.Nullable com.torrelia.framwork.ItemViewConfig handler) { setItemStatus(handler); }
    @Override public void setConfig(@androidx.annotation.Nullable com.torrelia.framwork.ItemViewConfig config) { setItemStatus(config); }
    @Override public void setItemViewConfig(@androidx.annotation.Nullable com.torrelia.framwork.ItemViewConfig itemViewConfig) { setItemStatus(itemViewConfig); }
    @Override public void setHelper(@androidx.annotation.Nullable com.torrelia.framwork.ItemViewConfig helper) { setItemStatus(helper); }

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
            // Assigning rather than OR-ing is enough, because bit 0x2 alone already triggers the
            // same work as bit 0x1 in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags inside the lock means a setter call made while the
        // views are being updated sets a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String itemStatusTitleText = null;
        int itemStatusPositiveTextColor = 0;
        int itemStatusPositiveTextBackgroundColor = 0;
        int itemStatusTitleTextColor = 0;
        java.lang.String itemStatusMessageText = null;
        int itemStatusTitleTextBackgroundColor = 0;
        java.lang.String itemStatusNegativeText = null;
        boolean itemStatusPositiveTextVisible = false;
        java.lang.String itemStatusPositiveText = null;
        boolean itemStatusNegativeTextVisible = false;
        boolean itemStatusTitleTextVisible = false;
        int positiveTextViewVISIBLEViewGONE = 0;
        int negativeTextViewVISIBLEViewGONE = 0;
        int titleTextViewVISIBLEViewGONE = 0;
        com.torrelia.framwork.ItemViewConfig itemStatus = handler;

        // A new config (0x1) or a full invalidation (0x2) both trigger the read. With a null
        // config every value keeps its default: texts null, colours 0, and the title, positive and
        // negative views GONE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemStatus != null) {
                    // read ItemStatus.titleText
                    itemStatusTitleText = itemStatus.getTitleText();
                    // read ItemStatus.positiveTextColor
                    itemStatusPositiveTextColor = itemStatus.getPositiveTextColor();
                    // read ItemStatus.positiveTextBackgroundColor
                    itemStatusPositiveTextBackgroundColor = itemStatus.getPositiveTextBackgroundColor();
                    // read ItemStatus.titleTextColor
                    itemStatusTitleTextColor = itemStatus.getTitleTextColor();
                    // read ItemStatus.messageText
                    itemStatusMessageText = itemStatus.getMessageText();
                    // read ItemStatus.titleTextBackgroundColor
                    itemStatusTitleTextBackgroundColor = itemStatus.getTitleTextBackgroundColor();
                    // read ItemStatus.negativeText
                    itemStatusNegativeText = itemStatus.getNegativeText();
                    // read ItemStatus.positiveTextVisible
                    itemStatusPositiveTextVisible = itemStatus.isPositiveTextVisible();
                    // read ItemStatus.positiveText
                    itemStatusPositiveText = itemStatus.getPositiveText();
                    // read ItemStatus.negativeTextVisible
                    itemStatusNegativeTextVisible = itemStatus.isNegativeTextVisible();
                    // read ItemStatus.titleTextVisible
                    itemStatusTitleTextVisible = itemStatus.isTitleTextVisible();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemStatusPositiveTextVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemStatusNegativeTextVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemStatusTitleTextVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read ItemStatus.positiveTextVisible ? View.VISIBLE : View.GONE
                positiveTextViewVISIBLEViewGONE = ((itemStatusPositiveTextVisible) ? (View.VISIBLE) : (View.GONE));
                // read ItemStatus.negativeTextVisible ? View.VISIBLE : View.GONE
                negativeTextViewVISIBLEViewGONE = ((itemStatusNegativeTextVisible) ? (View.VISIBLE) : (View.GONE));
                // read ItemStatus.titleTextVisible ? View.VISIBLE : View.GONE
                titleTextViewVISIBLEViewGONE = ((itemStatusTitleTextVisible) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Title and positive views get text, text colour, visibility and a background; colour
            // 0 becomes a ColorDrawable of 0, which is fully transparent. The message view only
            // gets text and keeps its visibility, and the negative view gets text and visibility
            // but no colour or background.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemStatusTitleText);
            this.titleText.setTextColor(itemStatusTitleTextColor);
            this.titleText.setVisibility(titleTextViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.titleText, androidx.databinding.adapters.Converters.convertColorToDrawable(itemStatusTitleTextBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, itemStatusMessageText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positiveText, itemStatusPositiveText);
            this.positiveText.setTextColor(itemStatusPositiveTextColor);
            this.positiveText.setVisibility(positiveTextViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.positiveText, androidx.databinding.adapters.Converters.convertColorToDrawable(itemStatusPositiveTextBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeText, itemStatusNegativeText);
            this.negativeText.setVisibility(negativeTextViewVISIBLEViewGONE);
        }
        // Only bit 0x2, set by invalidateAll, attaches the listeners, so replacing the config
        // keeps the listeners already in place. The message and negative views receive no listener
        // here.
        if ((dirtyFlags & 0x2L) != 0) {

            this.titleText.setOnClickListener(firstClickListener);
            this.positiveText.setOnClickListener(secondClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void dispatchClick(int sourceId , android.view.View callbackArg_0) {
        // Both ids forward the click to whichever config is current at click time, so the title
        // and positive views reach the same dispatchClick on it. While no config is set, the click
        // is dropped.
        switch(sourceId) {
            case 1: {
                final com.torrelia.framwork.ItemViewConfig handler = this.handler;
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.dispatchClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                final com.torrelia.framwork.ItemViewConfig handler = this.handler;
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.dispatchClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
