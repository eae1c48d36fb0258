/*
 * Data-binding class for a feedback list row. It shows a FeedbackItem's remark, content, name and
 * contact in four text views, and toggles a status text and a progress bar from the item's
 * selectable and expanded flags. Clicks are forwarded to a FeedbackPresenter. Setters and observed
 * field changes only set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits under the object lock and rereads just the properties whose bits are set. The
 * item is kept in the inherited field feedbackPresenter and the presenter in feedbackItem, and
 * onAction reads both at click time.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.bean.FeedbackItem;
import com.torrelia.care.viewer.feedback.presenter.FeedbackPresenter;
import com.torrelia.care.viewer.listener.ClickListener;

public class FeedbackItemBinding2 extends SendLogItemBinding implements ClickListener.Callback  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no expressions; mapBindings puts select_cb in slot 6 and status in
     * slot 7, and the constructor hands both to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.select_cb, 6);
        sViewsWithIds.put(R.id.status, 7);
    }
    /**
     * Pending-work bits: 0x1 item replaced, 0x2 presenter replaced, 0x4 content, 0x8 selectable,
     * 0x10 expanded, 0x20 name, 0x40 contact, 0x80 full rebind, as the masks in executeBindings
     * show. The initial -1 is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final TextView statusText;
    @NonNull
    private final ProgressBar progressBar;
    // listeners
    @Nullable
    private final View.OnClickListener selectListener;
    @Nullable
    private final View.OnClickListener statusListener;

    public FeedbackItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree into an 8-slot array; the constructor below casts
        // slots 0 to 7 to the row's views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FeedbackItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (CheckBox) bindings[6]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[5]
            );
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.subtitleView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        // listeners
        selectListener = new ClickListener(this, 1);
        statusListener = new ClickListener(this, 2);
        // Sets only the full-rebind bit, so the first executeBindings fills every view and
        // attaches both listeners.
        invalidateAll();
    }
    /**
     * Maps a change on the observed item to its dirty bit. For example, fieldId 15 sets 0x4, which
     * only the 0x85 mask contains, so only content is reread. fieldId 0 sets 0x1, which every item
     * mask contains. Unlisted ids return false and leave the flags unchanged.
     */
    private boolean onFieldChanged(FeedbackItem item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ids 24 and 36 route to setItem and setPresenter, the same ids those setters pass to
     * notifyPropertyChanged; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setItem((FeedbackItem) variable);
        }
        else if (36 == variableId) {
            setPresenter((FeedbackPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x80 is in every update mask, so the next pass refreshes every view and reattaches the
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }


    /**
     * Both source ids call presenter.onItemClick with the clicked view and the current item; a
     * null presenter makes the click do nothing.
     */
    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                FeedbackItem item = this.feedbackPresenter;
                FeedbackPresenter presenter = this.feedbackItem;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    presenter.onItemClick(callbackArg_0, item);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                FeedbackItem item = this.feedbackPresenter;
                FeedbackPresenter presenter = this.feedbackItem;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    presenter.onItemClick(callbackArg_0, item);
                }
                break;
            }
        }
    }
    /**
     * Only local id 0, the item registered in setItem, is observed; other ids report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFieldChanged((FeedbackItem) object, fieldId);
        }
        return false;
    }


    @Override
    public void setItem(@Nullable FeedbackItem item) {
        // Moves the observer from the previous item to this one, so later property changes reach
        // onFieldChanged; a null item just drops the registration.
        updateRegistration(0, item);
        this.feedbackPresenter = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    /**
     * Sets only 0x2, which no view mask contains, so no view is redrawn; the new presenter takes
     * effect at the next click through onAction.
     */
    @Override
    public void setPresenter(@Nullable FeedbackPresenter Presenter) {
        this.feedbackItem = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means changes made while the views update set
        // bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null item leaves every string null and both flags false, so the texts are cleared and
        // the status text and progress bar become GONE.
        FeedbackItem item = feedbackPresenter;
        String itemContent = null;
        String itemContact = null;
        String itemRemark = null;
        String itemName = null;
        // item.isExpanded ? View.VISIBLE : View.GONE
        int itemIsExpandedViewVISIBLEViewGONE = 0;
        boolean itemIsExpanded = false;
        // item.selectable ? View.VISIBLE : View.GONE
        int itemSelectableViewVISIBLEViewGONE = 0;
        boolean itemSelectable = false;

        // 0xfd is every bit except 0x2, so a presenter-only change skips all item reads.
        if ((dirtyFlags & 0xfdL) != 0) {


                // Each item mask is 0x80, plus 0x1, plus one field bit. For example, fieldId 17
                // sets 0x10, which matches 0x91 but not 0x85, 0x89, 0xa1, 0xc1 or 0x81, so only
                // the expanded flag is reread.
                if ((dirtyFlags & 0x91L) != 0) {
                        if (item != null) {
                            // read item.isExpanded
                            itemIsExpanded = item.isExpanded();
                        }
                        if((dirtyFlags & 0x91L) != 0) {
                            if(itemIsExpanded) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }


                        itemIsExpandedViewVISIBLEViewGONE = ((itemIsExpanded) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x85L) != 0) {
                        if (item != null) {
                            // read item.content
                            itemContent = item.getContent();
                        }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                        if (item != null) {
                            // read item.contact
                            itemContact = item.getContact();
                        }
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                        if (item != null) {
                            // read item.name
                            itemName = item.getName();
                        }
                }
                if ((dirtyFlags & 0x89L) != 0) {
                        if (item != null) {
                            // read item.selectable
                            itemSelectable = item.isSelectable();
                        }
                        if((dirtyFlags & 0x89L) != 0) {
                            if(itemSelectable) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }


                        itemSelectableViewVISIBLEViewGONE = ((itemSelectable) ? (View.VISIBLE) : (View.GONE));
                }
                // Remark has no field bit of its own, so it is reread only when the item is
                // replaced or everything is invalidated.
                if ((dirtyFlags & 0x81L) != 0) {
                        if (item != null) {
                            // read item.remark
                            itemRemark = item.getRemark();
                        }
                }
        }
        if ((dirtyFlags & 0x81L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemRemark);
        }
        // Listeners are attached only on a full rebind; item and presenter changes leave them in
        // place.
        if ((dirtyFlags & 0x80L) != 0) {

            this.rootLayout.setOnClickListener(selectListener);
            this.statusText.setOnClickListener(statusListener);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, itemContent);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.statusText.setVisibility(itemSelectableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.progressBar.setVisibility(itemIsExpandedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, itemName);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.timeView, itemContact);
        }
    }
}
