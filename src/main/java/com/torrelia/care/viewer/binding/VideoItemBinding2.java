/*
 * Binds a ToolbarViewModel (the player state) and a TwoVideoUiHelper (the video model) to a video
 * tile layout. The player state is registered as an observable at local field 0. When one of its
 * properties changes, onViewModelChanged turns the property id into one dirty bit, and
 * executeBindings later re-reads only the getters whose bits are set and applies the resulting
 * visibility or text to the matching view. Bit 0x1, the whole player state, and bit 0x1000, set by
 * invalidateAll, appear in every per-property mask, so either one refreshes every view. The three
 * click listeners are attached on a full invalidate, and onAction sends each click to the video
 * model's onReconnectClick with its deviceId.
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
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

/**
 * Implements ClickListener.Callback so that the three ClickListener instances can report clicks
 * back through onAction along with their source ids.
 */
public class VideoItemBinding2 extends VideoLayoutBinding implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    /**
     * The three listeners are created in the constructor with source ids 2, 3 and 1. They are
     * attached in executeBindings only when bit 0x1000 is set.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;

    static {
        // Only slots 11 to 13 are found through view ids. The other slots used by the constructor
        // have no entry in this table.
        sViewsWithIds.put(R.id.hmMediaRenderView, 11);
        sViewsWithIds.put(R.id.online_image_bg, 12);
        sViewsWithIds.put(R.id.recording_red_iv, 13);
    }

    public VideoItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 14 covers slot indices 0 through 13, the range the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private VideoItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single registration at local
        // id 0 in setPlayerState. The casts after it fix the widget type each slot must hold.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (ZJMediaRenderView) bindings[11]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
        );
        // The tags of these eleven views are cleared once each is held in a field, and setRootTag
        // then ties the root to this binding.
        this.rootLayout.setTag(null);
        this.containerLayout.setTag(null);
        this.coverImage.setTag(null);
        this.statusText.setTag(null);
        this.loadingBar.setTag(null);
        this.overlayLayout.setTag(null);
        this.controlLayout.setTag(null);
        this.errorLayout.setTag(null);
        this.errorText.setTag(null);
        this.retryBar.setTag(null);
        this.retryLayout.setTag(null);
        setRootTag(root);
        // The listeners must exist before invalidateAll, because the first bind attaches them.
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        // Sets the mask to 0x1000 alone. That bit passes every mask in executeBindings, so the
        // first pass computes every view value and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 35 selects the player state and id 36 the video model. A wrong type fails its cast,
        // and any other id returns false.
        if (35 == variableId) {
            setPlayerState((ToolbarViewModel) variable);
        }
        else if (36 == variableId) {
            setVideoModel((TwoVideoUiHelper) variable);
        }
        else {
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
        synchronized(this) {
                // The assignment drops any pending bits, which is harmless because 0x1000 lies
                // inside every mask below.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    // Marks the dirty bit belonging to the changed property of the player state.
    private boolean onViewModelChanged(ToolbarViewModel viewModel, int fieldId) {
        // Maps each property id of the player state to one bit. Ids 7, 6, 34, 23, 40, 12, 29, 2,
        // 37 and 41 map to 0x4 through 0x800 in that order. Id 0 maps to 0x1, the bit every group
        // reads, so it refreshes all views.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // For example, property 7 sets 0x4, the only property bit inside mask 0x1005.
            // executeBindings then re-reads only isTitleVisible and changes only the visibility of
            // controlLayout.
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 41: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        // Property ids not listed leave the mask unchanged. Returning false tells the caller that
        // nothing needs rebinding.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the player state registered in setPlayerState. No other local field is
        // registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setPlayerState(@Nullable ToolbarViewModel PlayerState) {
        // updateRegistration moves the change listener from any previous player state to the new
        // one, or drops it when the new state is null. It runs before the field is replaced.
        updateRegistration(0, PlayerState);
        this.playerState = PlayerState;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new player state makes every group
            // re-read its getter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setVideoModel(@Nullable TwoVideoUiHelper VideoModel) {
        // The video model is read only at click time in onAction. Its bit 0x2 therefore appears in
        // none of the masks executeBindings tests, and setting it changes no view.
        this.videoModel = VideoModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a property change during the
            // bind sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel playerState = this.playerState;
        String playerStatePlayerStateSubtitle = null;
        String playerStatePlayerStateTitle = null;
        boolean playerStatePlayerStateIsSelectAll = false;
        int playerStatePlayerStateIsSelectAllViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsEnabled = false;
        int playerStatePlayerStateIsEnabledViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsEmptyVisible = false;
        int playerStatePlayerStateIsEmptyVisibleViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsEditable = false;
        int playerStatePlayerStateIsEditableViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsInProgress = false;
        int playerStatePlayerStateIsInProgressViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsNextVisible = false;
        int playerStatePlayerStateIsNextVisibleViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsDeleteVisible = false;
        int playerStatePlayerStateIsDeleteVisibleViewVISIBLEViewGONE = 0;
        boolean playerStatePlayerStateIsTitleVisible = false;
        int playerStatePlayerStateIsTitleVisibleViewVISIBLEViewGONE = 0;

        // 0x1FFD covers every bit from 0x1 to 0x1000 except 0x2, so a change to the video model
        // alone skips all reads.
        if ((dirtyFlags & 0x1FFDL) != 0) {


                // Each group uses the mask 0x1000 | 0x1 | its own property bit. For example,
                // 0x1081 is 0x1000 + 0x80 + 0x1, where 0x80 comes from property id 12. With a null
                // player state the boolean stays false, which yields View.GONE.
                if ((dirtyFlags & 0x1081L) != 0) {
                    if (playerState != null) {
                        // read playerState.isSelectAll()
                        playerStatePlayerStateIsSelectAll = playerState.isSelectAll();
                    }
                    if((dirtyFlags & 0x1081L) != 0) {
                        if(playerStatePlayerStateIsSelectAll) {
                                // These higher bits go only into the local copy. Every check after
                                // this uses a mask that lies within 0x1FFF.
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                        // read playerState.isSelectAll() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsSelectAllViewVISIBLEViewGONE = ((playerStatePlayerStateIsSelectAll) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x1041L) != 0) {
                    if (playerState != null) {
                        // read playerState.isEnabled()
                        playerStatePlayerStateIsEnabled = playerState.isEnabled();
                    }
                    if((dirtyFlags & 0x1041L) != 0) {
                        if(playerStatePlayerStateIsEnabled) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                        // read playerState.isEnabled() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsEnabledViewVISIBLEViewGONE = ((playerStatePlayerStateIsEnabled) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x1101L) != 0) {
                    if (playerState != null) {
                        // read playerState.isEmptyVisible()
                        playerStatePlayerStateIsEmptyVisible = playerState.isEmptyVisible();
                    }
                    if((dirtyFlags & 0x1101L) != 0) {
                        if(playerStatePlayerStateIsEmptyVisible) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                        // read playerState.isEmptyVisible() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsEmptyVisibleViewVISIBLEViewGONE = ((playerStatePlayerStateIsEmptyVisible) ? (View.VISIBLE) : (View.GONE));
                }

                // The subtitle follows property id 41 (bit 0x800). With a null player state it
                // stays null.
                if ((dirtyFlags & 0x1801L) != 0) {

                    if (playerState != null) {
                        // read playerState.getSubtitle()
                        playerStatePlayerStateSubtitle = playerState.getSubtitle();
                    }
                }

                if ((dirtyFlags & 0x1011L) != 0) {
                    if (playerState != null) {
                        // read playerState.isEditable()
                        playerStatePlayerStateIsEditable = playerState.isEditable();
                    }
                    if((dirtyFlags & 0x1011L) != 0) {
                        if(playerStatePlayerStateIsEditable) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                        // read playerState.isEditable() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsEditableViewVISIBLEViewGONE = ((playerStatePlayerStateIsEditable) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x1201L) != 0) {
                    if (playerState != null) {
                        // read playerState.isInProgress()
                        playerStatePlayerStateIsInProgress = playerState.isInProgress();
                    }
                    if((dirtyFlags & 0x1201L) != 0) {
                        if(playerStatePlayerStateIsInProgress) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                        // read playerState.isInProgress() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsInProgressViewVISIBLEViewGONE = ((playerStatePlayerStateIsInProgress) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x1021L) != 0) {
                    if (playerState != null) {
                        // read playerState.isNextVisible()
                        playerStatePlayerStateIsNextVisible = playerState.isNextVisible();
                    }
                    if((dirtyFlags & 0x1021L) != 0) {
                        if(playerStatePlayerStateIsNextVisible) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }
                        // read playerState.isNextVisible() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsNextVisibleViewVISIBLEViewGONE = ((playerStatePlayerStateIsNextVisible) ? (View.VISIBLE) : (View.GONE));
                }

                // The title follows property id 6 (bit 0x8). With a null player state it stays
                // null.
                if ((dirtyFlags & 0x1009L) != 0) {
                    if (playerState != null) {
                        // read playerState.getTitle()
                        playerStatePlayerStateTitle = playerState.getTitle();
                    }
                }

                if ((dirtyFlags & 0x1401L) != 0) {
                    if (playerState != null) {
                        // read playerState.isDeleteVisible()
                        playerStatePlayerStateIsDeleteVisible = playerState.isDeleteVisible();
                    }
                    if((dirtyFlags & 0x1401L) != 0) {
                        if(playerStatePlayerStateIsDeleteVisible) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                        // read playerState.isDeleteVisible() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsDeleteVisibleViewVISIBLEViewGONE = ((playerStatePlayerStateIsDeleteVisible) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x1005L) != 0) {
                    if (playerState != null) {
                        // read playerState.isTitleVisible()
                        playerStatePlayerStateIsTitleVisible = playerState.isTitleVisible();
                    }
                    if((dirtyFlags & 0x1005L) != 0) {
                        if(playerStatePlayerStateIsTitleVisible) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                        // read playerState.isTitleVisible() ? View.VISIBLE : View.GONE
                        playerStatePlayerStateIsTitleVisibleViewVISIBLEViewGONE = ((playerStatePlayerStateIsTitleVisible) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // Each view update is guarded by the same mask its value was computed under. A view is
        // therefore touched only when its own property, the whole player state, or invalidateAll
        // changed. Here rootLayout's visibility follows isInProgress.
        if ((dirtyFlags & 0x1201L) != 0) {

            this.rootLayout.setVisibility(playerStatePlayerStateIsInProgressViewVISIBLEViewGONE);
        }
        // The listeners are attached only on a full invalidate. Changes to the player state alone
        // never re-attach them.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.rootLayout.setOnClickListener(mCallback3);
            this.containerLayout.setOnClickListener(mCallback1);
            this.coverImage.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.containerLayout.setVisibility(playerStatePlayerStateIsEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            this.coverImage.setVisibility(playerStatePlayerStateIsEmptyVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            // statusText shows the title. With a null player state a null text is passed to the
            // adapter.
            TextViewBindingAdapter.setText(this.statusText, playerStatePlayerStateTitle);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.loadingBar.setVisibility(playerStatePlayerStateIsNextVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            this.overlayLayout.setVisibility(playerStatePlayerStateIsSelectAllViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            this.controlLayout.setVisibility(playerStatePlayerStateIsTitleVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            this.errorLayout.setVisibility(playerStatePlayerStateIsDeleteVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // errorText shows the subtitle, under the 0x1801 mask used when it was read.
            TextViewBindingAdapter.setText(this.errorText, playerStatePlayerStateSubtitle);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            // retryBar's visibility follows isEditable (property id 34, bit 0x10).
            this.retryBar.setVisibility(playerStatePlayerStateIsEditableViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void onAction(int sourceId, View callbackArg_0) {
        // Guards against a null video model, so a click that arrives before setVideoModel, or
        // after a null is set, does nothing.
        boolean wrapImpliedIfNotNull = false;

        switch (sourceId) {
            // Source ids follow the listeners: 3 is on rootLayout, 2 on coverImage and 1 on
            // containerLayout. All three cases make the same onReconnectClick call with the
            // clicked view, the model's deviceId and 2.
            case 3: {

                wrapImpliedIfNotNull = (videoModel) != (null);
                if (wrapImpliedIfNotNull) {




                    // Reads deviceId from the same model reference that was just null-checked.
                    videoModel.onReconnectClick(callbackArg_0,videoModel.deviceId,2);
                }
                break;
            }
            case 2: {

                wrapImpliedIfNotNull = (videoModel) != (null);
                if (wrapImpliedIfNotNull) {




                    videoModel.onReconnectClick(callbackArg_0,videoModel.deviceId,2);
                }
                break;
            }
            case 1: {


                wrapImpliedIfNotNull = (videoModel) != (null);
                if (wrapImpliedIfNotNull) {




                    videoModel.onReconnectClick(callbackArg_0,videoModel.deviceId,2);

                }
                break;
            }
        }
    }
}
