/*
 * Binds a video item layout to two presenters. One is a ToolbarViewModel stored in
 * playerPresenter, whose property changes are observed; the other is a TwoVideoUiHelper stored in
 * videoPresenter, which only receives clicks. Setters and property callbacks OR bits into
 * mDirtyFlags under the instance lock and request a rebind. executeBindings takes and clears those
 * bits, rereads a property only when its own bit, the presenter bit 0x1 or the full-rebind bit
 * 0x1000 is set, and pushes visibility and text to the matching views. The three click listeners
 * are attached on a full pass and call videoPresenter, which is read at click time.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;
import app.grouping.viewmodel.ToolbarViewModel;
import app.grouplive.TwoVideoUiHelper;

public class VideoItemBinding extends ThreeVideoLayoutBinding2 implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final View.OnClickListener mCallbackForF;

    @Nullable
    private final View.OnClickListener mCallbackForD;

    @Nullable
    private final View.OnClickListener mCallbackForE;

    private long mDirtyFlags;

    static {
        sIncludes = null;
        
        sViewsWithIds = new SparseIntArray();
        // These two image views take no binding expression, so they are found by id and placed in
        // slots 11 and 12 of the bindings array.
        sViewsWithIds.put(R.id.online_image_bg, 11);
        sViewsWithIds.put(R.id.recording_red_iv, 12);
    }


    public VideoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: slot 0 is the root RelativeLayout, slots 1 to 10 hold views with binding
        // expressions, and slots 11 and 12 hold the id-mapped image views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observable slot 0, which setPlayerPresenter fills through
        // updateRegistration.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[7]
            , (TextView) bindings[2]
            , (ProgressBar) bindings[4]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[12]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[10]
            , (ProgressBar) bindings[3]
            , (RelativeLayout) bindings[0]
            );
        this.mDirtyFlags = -1L;
        // Tags are cleared only on views that take binding expressions; the two id-mapped image
        // views keep theirs.
        this.videoLayout1.setTag(null);
        this.videoLayout2.setTag(null);
        this.videoIcon1.setTag(null);
        this.videoTitle1.setTag(null);
        this.videoProgress1.setTag(null);
        this.videoLayout3.setTag(null);
        this.videoLayout4.setTag(null);
        this.videoContainer.setTag(null);
        this.videoTitle2.setTag(null);
        this.videoProgress2.setTag(null);
        this.videoContainer2.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackForF = new ClickListener(this, 2);
        mCallbackForD = new ClickListener(this, 3);
        mCallbackForE = new ClickListener(this, 1);
        // Leaves only bit 0x1000, so the first executeBindings pass rereads every property and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including 0x2, which no view update in executeBindings
        // checks.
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
                // Every view update condition in executeBindings includes 0x1000, so setting this
                // bit alone refreshes every bound view on the next pass.
                mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the registered ToolbarViewModel, is observed; anything else returns false,
        // meaning the change was not handled.
        switch (localFieldId) {
            case 0 :
                return onDeviceInfoChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the model's property id to one dirty bit. Id 0, a change to the whole object, marks
     * 0x1, which every property mask includes, so all ten properties are reread. Each other listed
     * id marks only its own bit: id 7 gives 0x4, which the titleVisible mask 0x1005 picks up while
     * the title mask 0x1009 does not. Unlisted ids return false and leave the flags untouched.
     */
    private boolean onDeviceInfoChanged(ToolbarViewModel DeviceInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 36 takes a TwoVideoUiHelper and id 10 a ToolbarViewModel; a value of the wrong type
        // fails the cast, and any other id returns false.
        if (36 == variableId) {
            setVideoPresenter((TwoVideoUiHelper) variable);
        }
        else if (10 == variableId) {
            setPlayerPresenter((ToolbarViewModel) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    @Override
    public void setPlayerPresenter(@Nullable ToolbarViewModel PlayerPresenter) {
        // Moves the observation in slot 0 to the new model, so its property changes reach
        // onDeviceInfoChanged instead of the old model's.
        updateRegistration(0, PlayerPresenter);
        this.playerPresenter = PlayerPresenter;
        synchronized(this) {
            // 0x1 is part of every property mask in executeBindings, so the next pass rereads all
            // ten properties from the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setVideoPresenter(@Nullable TwoVideoUiHelper VideoPresenter) {
        // This presenter is not registered for observation; the field is read only when a click
        // arrives.
        this.videoPresenter = VideoPresenter;
        synchronized(this) {
            // 0x2 lies outside every mask in executeBindings, so a new click presenter changes no
            // views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps any bit that a concurrent setter
            // sets after this point for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults cover a null presenter: each boolean stays false, so every toggled view becomes
        // GONE, and both strings stay null.
        int videoLayout1Visibility = 0;
        int videoLayout2Visibility = 0;
        int videoIcon1Visibility = 0;
        int videoProgress1Visibility = 0;
        int videoLayout3Visibility = 0;
        int videoLayout4Visibility = 0;
        int videoContainerVisibility = 0;
        int videoProgress2Visibility = 0;
        boolean playerPresenterTitleVisible = false;
        boolean playerPresenterNextVisible = false;
        boolean playerPresenterIsInProgress = false;
        boolean playerPresenterIsEnabled = false;
        boolean playerPresenterIsEmptyVisible = false;
        boolean playerPresenterSelectAll = false;
        boolean playerPresenterEditable = false;
        boolean playerPresenterIsDeleteVisible = false;
        ToolbarViewModel playerPresenter = this.playerPresenter;
        java.lang.String playerPresenterTitle = null;
        java.lang.String playerPresenterSubtitle = null;

        // 0x1ffd covers 0x1, bits 0x4 to 0x800 and 0x1000 but not 0x2, so a change to
        // videoPresenter alone skips every read.
        if ((dirtyFlags & 0x1ffdL) != 0) {

            // Each block tests its own property bit together with 0x1 and 0x1000; here 0x4, which
            // the titleVisible callback sets.
            if ((dirtyFlags & 0x1005L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.titleVisible
                        playerPresenterTitleVisible = playerPresenter.isTitleVisible();
                    }
                if((dirtyFlags & 0x1005L) != 0) {
                    if(playerPresenterTitleVisible) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read playerPresenter.titleVisible ? View.VISIBLE : View.GONE
                    videoLayout4Visibility = ((playerPresenterTitleVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Without a presenter the subtitle stays null and is still passed on to videoTitle2
            // below.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.subtitle
                        playerPresenterSubtitle = playerPresenter.getSubtitle();
                    }
            }
            // inProgress decides whether videoLayout1, one of the click targets, is shown.
            if ((dirtyFlags & 0x1201L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.inProgress
                        playerPresenterIsInProgress = playerPresenter.isInProgress();
                    }
                if((dirtyFlags & 0x1201L) != 0) {
                    if(playerPresenterIsInProgress) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read playerPresenter.inProgress ? View.VISIBLE : View.GONE
                    videoLayout1Visibility = ((playerPresenterIsInProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // deleteVisible decides whether videoContainer is shown.
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.deleteVisible
                        playerPresenterIsDeleteVisible = playerPresenter.isDeleteVisible();
                    }
                if((dirtyFlags & 0x1401L) != 0) {
                    if(playerPresenterIsDeleteVisible) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read playerPresenter.deleteVisible ? View.VISIBLE : View.GONE
                    videoContainerVisibility = ((playerPresenterIsDeleteVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The title feeds videoTitle1; like the subtitle, it stays null when no presenter is
            // set.
            if ((dirtyFlags & 0x1009L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.title
                        playerPresenterTitle = playerPresenter.getTitle();
                    }
            }
            // nextVisible drives videoProgress1.
            if ((dirtyFlags & 0x1021L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.nextVisible
                        playerPresenterNextVisible = playerPresenter.isNextVisible();
                    }
                if((dirtyFlags & 0x1021L) != 0) {
                    if(playerPresenterNextVisible) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read playerPresenter.nextVisible ? View.VISIBLE : View.GONE
                    videoProgress1Visibility = ((playerPresenterNextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // enabled drives videoLayout2, the view wired to source id 1.
            if ((dirtyFlags & 0x1041L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.enabled
                        playerPresenterIsEnabled = playerPresenter.isEnabled();
                    }
                if((dirtyFlags & 0x1041L) != 0) {
                    if(playerPresenterIsEnabled) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read playerPresenter.enabled ? View.VISIBLE : View.GONE
                    videoLayout2Visibility = ((playerPresenterIsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // emptyVisible drives videoIcon1, the view wired to source id 2.
            if ((dirtyFlags & 0x1101L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.emptyVisible
                        playerPresenterIsEmptyVisible = playerPresenter.isEmptyVisible();
                    }
                if((dirtyFlags & 0x1101L) != 0) {
                    if(playerPresenterIsEmptyVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read playerPresenter.emptyVisible ? View.VISIBLE : View.GONE
                    videoIcon1Visibility = ((playerPresenterIsEmptyVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // selectAll drives videoLayout3.
            if ((dirtyFlags & 0x1081L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.selectAll
                        playerPresenterSelectAll = playerPresenter.isSelectAll();
                    }
                if((dirtyFlags & 0x1081L) != 0) {
                    if(playerPresenterSelectAll) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read playerPresenter.selectAll ? View.VISIBLE : View.GONE
                    videoLayout3Visibility = ((playerPresenterSelectAll) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // editable drives videoProgress2.
            if ((dirtyFlags & 0x1011L) != 0) {

                    if (playerPresenter != null) {
                        // read playerPresenter.editable
                        playerPresenterEditable = playerPresenter.isEditable();
                    }
                if((dirtyFlags & 0x1011L) != 0) {
                    if(playerPresenterEditable) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read playerPresenter.editable ? View.VISIBLE : View.GONE
                    videoProgress2Visibility = ((playerPresenterEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view is written only when its own mask matches, so a change to an unrelated
        // property leaves it as it is.
        if ((dirtyFlags & 0x1201L) != 0) {
            this.videoLayout1.setVisibility(videoLayout1Visibility);
        }
        // Only the full-rebind bit attaches listeners; the callbacks are final, so they never need
        // replacing after the first pass.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.videoLayout1.setOnClickListener(mCallbackForD);
            this.videoLayout2.setOnClickListener(mCallbackForE);
            this.videoIcon1.setOnClickListener(mCallbackForF);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            this.videoLayout2.setVisibility(videoLayout2Visibility);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            this.videoIcon1.setVisibility(videoIcon1Visibility);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // TextViewBindingAdapter.setText compares the new text with the current one before
            // setting it, so an unchanged title does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle1, playerPresenterTitle);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            this.videoProgress1.setVisibility(videoProgress1Visibility);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.videoLayout3.setVisibility(videoLayout3Visibility);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            this.videoLayout4.setVisibility(videoLayout4Visibility);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            this.videoContainer.setVisibility(videoContainerVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle2, playerPresenterSubtitle);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            this.videoProgress2.setVisibility(videoProgress2Visibility);
        }
    }
    // Listener Stub Implementations


    @Override
    public final void onAction(int sourceId, View callbackArg_0) {

        @SuppressWarnings("unused")
        boolean flag_0 = false;
        // All three source ids make the same call: the clicked view, the presenter's deviceId and
        // 3. The presenter is read at click time, so a later setVideoPresenter takes effect
        // without a rebind, and nothing is called while it is null.
        switch(sourceId) {
	    case 2: {
	        TwoVideoUiHelper flag_1 = this.videoPresenter;
	        flag_0 = (flag_1 != null);
	        if (flag_0) {
	            flag_1.onReconnectClick(callbackArg_0,flag_1.deviceId,3);
	        }
	        break;
	    }
	    case 3: {
	        TwoVideoUiHelper flag_1 = this.videoPresenter;
	        flag_0 = (flag_1 != null);
	        if (flag_0) {
	            flag_1.onReconnectClick(callbackArg_0,flag_1.deviceId,3);
	        }
	        break;
	    }
	    case 1: {
	        TwoVideoUiHelper flag_1 = this.videoPresenter;
	        flag_0 = (flag_1 != null);
	        if (flag_0) {
	            flag_1.onReconnectClick(callbackArg_0,flag_1.deviceId,3);
	        }
	        break;
	    }
	        }
    }

    /* flag mapping
        flag 0 (0x1L): playerPresenter
        flag 1 (0x2L): videoPresenter
        flag 2 (0x4L): playerPresenter.titleVisible
        flag 3 (0x8L): playerPresenter.title
        flag 4 (0x10L): playerPresenter.editable
        flag 5 (0x20L): playerPresenter.nextVisible
        flag 6 (0x40L): playerPresenter.enabled
        flag 7 (0x80L): playerPresenter.selectAll
        flag 8 (0x100L): playerPresenter.emptyVisible
        flag 9 (0x200L): playerPresenter.inProgress
        flag 10 (0x400L): playerPresenter.deleteVisible
        flag 11 (0x800L): playerPresenter.subtitle
        flag 12 (0x1000L): null
    flag mapping end*/
}
