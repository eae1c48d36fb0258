/*
 * Binds a ToolbarViewModel item and a TwoVideoUiHelper presenter to thirteen views held by the
 * FourVideoBinding superclass, turning the item's boolean getters into VISIBLE/GONE visibility and
 * its title and subtitle into text. setItem, setPresenter and item property changes each OR a bit
 * into mDirtyFlags and request a rebind. executeBindings then takes a snapshot of those flags,
 * rereads only the item getters whose masks match, and writes only the affected views. Three
 * ClickListener instances route clicks on two layouts and one image back through onAction. Each of
 * the three click cases asks the presenter to reconnect.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.grouplive.TwoVideoUiHelper;
import app.grouping.viewmodel.ToolbarViewModel;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

/**
 * Implements ClickListener.Callback so that the listeners built in the constructor can hand their
 * integer id and the clicked view back to onAction.
 */
public class GroupLiveVideoControlBindingImpl extends FourVideoBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 0x1 means the item was replaced or changed as a whole, 0x2 means the presenter
     * was set, 0x4 to 0x800 each stand for one item property, and 0x1000 means a full rebind. The
     * initial -1L makes hasPendingBindings true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    static {
        sIncludes = null;
        // Lists the two views that have ids but no binding expression, so that mapBindings stores
        // them at slots 11 and 12 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.online_image_bg, 11);
        sViewsWithIds.put(R.id.recording_red_iv, 12);
    }

    public GroupLiveVideoControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots: indices 0 to 10 hold tagged views with bindings, and 11 to 12
        // hold the id-only views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private GroupLiveVideoControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; the only one is slot 0, which holds the
        // item. Each array index must match the superclass constructor's parameter order, or the
        // casts fail or wire the wrong view.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[5]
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
        // Clears the binding tags that mapBindings used to find these views, so the tags cannot be
        // mistaken for real view tags later.
        this.mLayoutVideo1.setTag(null);
        this.mLayoutVideo2.setTag(null);
        this.mIvClose1.setTag(null);
        this.mTvTitle.setTag(null);
        this.mProgress1.setTag(null);
        this.mLayoutBottom.setTag(null);
        this.mLayoutSide.setTag(null);
        this.mLayoutOverlay.setTag(null);
        this.mTvName.setTag(null);
        this.mProgress2.setTag(null);
        this.mLayoutFooter.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // The second argument is the id that onAction receives: mCallback1 passes 1, mCallback2
        // passes 3 and mCallback3 passes 2, so a field's number is not its id.
        mCallback2 = new ClickListener(this, 3);
        mCallback3 = new ClickListener(this, 2);
        // invalidate all pending bindings
        invalidateAll();
    }

    /**
     * Maps a property id reported by the observed item to its dirty bit. For example, fieldId 23
     * sets 0x20, and in executeBindings that bit matches only the 0x1021 mask, so only
     * mProgress1's visibility is recomputed.
     */
    private boolean onChangeItem(ToolbarViewModel item, int fieldId) {
        // fieldId 0 marks the whole item as changed. Bit 0x1 is present in every item mask, so
        // every item-driven view is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // An unknown property id sets no bit. Returning false tells the caller that no rebind is
        // needed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 36 and 10 choose the presenter and the item. Any other id leaves both
        // unchanged and returns false, so the caller can detect a variable that this layout does
        // not use.
        if (36 == variableId) {
            setPresenter((TwoVideoUiHelper) variable);
        } else if (10 == variableId) {
            setItem((ToolbarViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writers of mDirtyFlags, so a bit set on another thread is seen
        // here.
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
            // Replaces every pending bit with 0x1000 alone. Every view mask includes 0x1000, so
            // the next pass rereads all getters and reattaches the click listeners.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public void setItem(@Nullable ToolbarViewModel Item) {
        // Registers the new item as observable at local field slot 0 and drops the previous
        // registration. Without this call the item's property changes would never reach
        // onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable TwoVideoUiHelper Presenter) {
        // The presenter is not registered as observable, and bit 0x2 appears in no view mask.
        // Setting it therefore changes no view; it is read only when onAction runs.
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so every change is forwarded as a change on the item.
        switch (localFieldId) {
            case 0:
                return onChangeItem((ToolbarViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under one lock. A change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel item = mItem;
        int itemEnabledViewINVISIBLEViewGONE = 0;
        String itemTitle = null;
        int itemHasNextViewVISIBLEViewGONE = 0;
        int itemProgressVisibleViewVISIBLEViewGONE = 0;
        int itemDelVisibleViewVISIBLEViewGONE = 0;
        int itemTitleVisibleViewVISIBLEViewGONE = 0;
        int itemInProgressViewVISIBLEViewGONE = 0;
        int itemEditableViewVISIBLEViewGONE = 0;
        String itemSubtitle = null;
        int itemSelectAllViewVISIBLEViewGONE = 0;
        int itemEmptyViewVISIBLEViewGONE = 0;

        // 0x1ffd covers every bit except 0x2, so a presenter-only update skips all item reads.
        if ((dirtyFlags & 0x1ffdL) != 0) {


            // Mask 0x1005 fires on a full rebind, on a replaced item or on property 7 (0x4). Each
            // block that follows applies the same pattern with its own property bit.
            if ((dirtyFlags & 0x1005L) != 0) {
                // read item.titleVisible
                boolean itemTitleVisible = false;
                // When item is null, each boolean stays false and resolves to GONE, and title and
                // subtitle stay null, so a cleared item hides these views and empties their text.
                if (item != null) {
                    itemTitleVisible = item.isTitleVisible();
                }
                if ((dirtyFlags & 0x1005L) != 0) {
                    if (itemTitleVisible) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }


                // read itemTitleVisible ? VISIBLE : GONE
                itemTitleVisibleViewVISIBLEViewGONE = ((itemTitleVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x1801 links the subtitle to property 41 (0x800) and feeds mTvName.
            if ((dirtyFlags & 0x1801L) != 0) {

                if (item != null) {
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x1201L) != 0) {


                if ((dirtyFlags & 0x1201L) != 0) {
                    // read item.inProgress
                    boolean itemInProgress = false;
                    if (item != null) {
                        itemInProgress = item.isInProgress();
                    }
                    if ((dirtyFlags & 0x1201L) != 0) {
                        if (itemInProgress) {
                            dirtyFlags |= 0x100000L;
                        } else {
                            dirtyFlags |= 0x80000L;
                        }
                    }


                    // read itemInProgress ? VISIBLE : GONE
                    itemInProgressViewVISIBLEViewGONE = ((itemInProgress) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0x1401L) != 0) {


                if ((dirtyFlags & 0x1401L) != 0) {
                    // read item.delVisible
                    boolean itemDelVisible = false;
                    if (item != null) {
                        itemDelVisible = item.isDeleteVisible();
                    }
                    if ((dirtyFlags & 0x1401L) != 0) {
                        if (itemDelVisible) {
                            dirtyFlags |= 0x400000L;
                        } else {
                            dirtyFlags |= 0x200000L;
                        }
                    }


                    // read itemDelVisible ? VISIBLE : GONE
                    itemDelVisibleViewVISIBLEViewGONE = ((itemDelVisible) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0x1009L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
            }
            if ((dirtyFlags & 0x1021L) != 0) {


                if ((dirtyFlags & 0x1021L) != 0) {
                    // read item.hasNext
                    boolean itemHasNext = false;
                    if (item != null) {
                        itemHasNext = item.isNextVisible();
                    }
                    if ((dirtyFlags & 0x1021L) != 0) {
                        if (itemHasNext) {
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x20000L;
                        }
                    }


                    // read itemHasNext ? VISIBLE : GONE
                    itemHasNextViewVISIBLEViewGONE = ((itemHasNext) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0x1041L) != 0) {


                if ((dirtyFlags & 0x1041L) != 0) {
                    // read item.enabled
                    boolean itemEnabled = false;
                    if (item != null) {
                        itemEnabled = item.isEnabled();
                    }
                    if ((dirtyFlags & 0x1041L) != 0) {
                        if (itemEnabled) {
                            dirtyFlags |= 0x4000000L;
                        } else {
                            dirtyFlags |= 0x2000000L;
                        }
                    }


                    // read itemEnabled ? VISIBLE : GONE
                    itemEnabledViewINVISIBLEViewGONE = ((itemEnabled) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0x1101L) != 0) {


                if ((dirtyFlags & 0x1101L) != 0) {
                    // read item.empty
                    boolean itemEmpty = false;
                    if (item != null) {
                        itemEmpty = item.isEmptyVisible();
                    }
                    if ((dirtyFlags & 0x1101L) != 0) {
                        if (itemEmpty) {
                            dirtyFlags |= 0x4000L;
                        } else {
                            dirtyFlags |= 0x2000L;
                        }
                    }


                    // read itemEmpty ? VISIBLE : GONE
                    itemEmptyViewVISIBLEViewGONE = ((itemEmpty) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {


                if ((dirtyFlags & 0x1081L) != 0) {
                    // read item.selectAll
                    boolean itemSelectAll = false;
                    if (item != null) {
                        itemSelectAll = item.isSelectAll();
                    }
                    if ((dirtyFlags & 0x1081L) != 0) {
                        if (itemSelectAll) {
                            dirtyFlags |= 0x10000000L;
                        } else {
                            dirtyFlags |= 0x8000000L;
                        }
                    }


                    // read itemSelectAll ? VISIBLE : GONE
                    itemSelectAllViewVISIBLEViewGONE = ((itemSelectAll) ? (View.VISIBLE) : (View.GONE));
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {


                if ((dirtyFlags & 0x1011L) != 0) {
                    // read item.editable
                    boolean itemEditable = false;
                    if (item != null) {
                        itemEditable = item.isEditable();
                    }
                    if ((dirtyFlags & 0x1011L) != 0) {
                        if (itemEditable) {
                            dirtyFlags |= 0x1000000L;
                        } else {
                            dirtyFlags |= 0x800000L;
                        }
                    }


                    // read itemEditable ? VISIBLE : GONE
                    itemEditableViewVISIBLEViewGONE = ((itemEditable) ? (View.VISIBLE) : (View.GONE));
                }
            }
        }
        // From here on, views are written, each guarded by the same mask that was used to compute
        // its value. A view is therefore written only in the pass that computed its value, and
        // stays untouched otherwise.
        if ((dirtyFlags & 0x1201L) != 0) {

            this.mLayoutVideo1.setVisibility(itemInProgressViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind. Plain item changes never reattach them.
        if ((dirtyFlags & 0x1000L) != 0) {

            // mLayoutVideo1 receives id 3, mLayoutVideo2 receives id 1 and mIvClose1 receives id
            // 2.
            this.mLayoutVideo1.setOnClickListener(mCallback2);
            this.mLayoutVideo2.setOnClickListener(mCallback1);
            this.mIvClose1.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.mLayoutVideo2.setVisibility(itemEnabledViewINVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            this.mIvClose1.setVisibility(itemEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            TextViewBindingAdapter.setText(this.mTvTitle, itemTitle);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.mProgress1.setVisibility(itemHasNextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            this.mLayoutBottom.setVisibility(itemSelectAllViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            this.mLayoutSide.setVisibility(itemTitleVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            this.mLayoutOverlay.setVisibility(itemDelVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            TextViewBindingAdapter.setText(this.mTvName, itemSubtitle);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.mProgress2.setVisibility(itemEditableViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void onAction(int faceId, View view) {
        // Ids 1, 2 and 3 all make the same call: onReconnectClick with the clicked view, the
        // presenter's deviceId and 4. Any other id does nothing.
        switch (faceId) {


            case 2: {

                TwoVideoUiHelper presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                TwoVideoUiHelper presenter1 = null;


                // With no presenter set, a click is ignored instead of throwing.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    presenter1 = mPresenter;


                    presenter1.onReconnectClick(view, presenter1.deviceId, 4);
                }
                break;
            }
            case 1: {


                TwoVideoUiHelper presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                TwoVideoUiHelper presenter1 = null;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    presenter1 = mPresenter;


                    presenter1.onReconnectClick(view, presenter1.deviceId, 4);
                }
                break;
            }
            case 3: {

                TwoVideoUiHelper presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                TwoVideoUiHelper presenter1 = null;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    presenter1 = mPresenter;


                    presenter1.onReconnectClick(view, presenter1.deviceId, 4);
                }
                break;
            }
        }
    }
}
