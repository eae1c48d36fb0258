/*
 * Binds a panel whose content area includes four image layouts, and feeds each one a
 * DeviceVideoStatus taken from groupInfo.videoState. Each of the four ObservableField slots
 * (video1 to video4) is registered as a local field, so a change calls onFieldChange, which sets
 * one bit in mDirtyFlags and schedules a rebind. executeBindings then takes a snapshot of the
 * flags and re-reads only the slots whose masks match. It pushes each value into its included
 * binding and runs those child bindings at once. Setting groupInfo or calling invalidateAll sets a
 * bit that is inside every mask, so all four slots are refreshed.
 */
package com.torrelia.care.viewer.binding;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.data.entity.DeviceVideoStatus;

public class GroupVideoPanelBinding extends AddedGroupFragmentBinding {

    /**
     * Tells mapBindings that view index 1 holds four included layouts, which land at binding
     * indexes 2 to 5.
     */
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * One bit per change source (see the mapping at the end); -1 until the constructor's
     * invalidateAll replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;

    static {
        // The 11 slots are the root at index 0, the content layout at index 1, the four includes
        // at 2 to 5 and the five id-only views at 6 to 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"added_group_image1_layout", "added_group_image2_layout", "added_group_image3_layout", "added_group_image4_layout"}, new int[]{2, 3, 4, 5}, new int[]{R.layout.added_group_image1_layout, R.layout.added_group_image2_layout, R.layout.added_group_image3_layout, R.layout.added_group_image4_layout});
        // Views that are found by id rather than by a binding tag, each mapped to its slot in the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line1, 6);
        sViewsWithIds.put(R.id.line2, 7);
        sViewsWithIds.put(R.id.line_layout, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(com.torrelia.pazit.viewer.R.id.recycler_view, 10);
    }

    public GroupVideoPanelBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the view tree once and fills an 11-element array, which the private
        // constructor then spreads into the typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private GroupVideoPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the local field count, matching local field ids 0 to 7 handled in
        // onFieldChange.
        super(bindingComponent, root, 8,
                (AddedGroupImage1Binding) bindings[2],
                (AddedGroupImage2LayoutBinding) bindings[3],
                (AddedGroupImage3Binding) bindings[4],
                (AddedGroupImage4Binding) bindings[5],
                (android.widget.RelativeLayout) bindings[1],
                (android.widget.TextView) bindings[9],
                (android.view.View) bindings[6],
                (android.view.View) bindings[7],
                (android.widget.LinearLayout) bindings[8],
                (androidx.recyclerview.widget.RecyclerView) bindings[10]);
        // Registering the included bindings as contained makes this binding the parent that drives
        // their rebinds and lifecycle.
        setContainedBinding(this.firstButton);
        setContainedBinding(this.secondButton);
        setContainedBinding(this.firstImage);
        setContainedBinding(this.titleView);
        // Clears the tag that data binding used to find these views, now that they are held in
        // fields.
        this.contentLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so bindView and DataBindingUtil.getBinding can find
        // it later.
        setRootTag(root);
        // Forces a first full bind, so every included layout receives a status as soon as a rebind
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, because 0x400 alone is in every mask that executeBindings
            // tests, so all four slots are re-read.
            mDirtyFlags = 0x400L;
        }
        // The children are invalidated too, so their own expressions rebind on the same pass as
        // this one.
        firstButton.invalidateAll();
        secondButton.invalidateAll();
        firstImage.invalidateAll();
        titleView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked under the lock first, and the children only when this binding
            // has nothing pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstButton.hasPendingBindings()) {
            return true;
        }
        if (secondButton.hasPendingBindings()) {
            return true;
        }
        if (firstImage.hasPendingBindings()) {
            return true;
        }
        if (titleView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so callers can tell that the variable is not part of this
        // layout.
        if (42 == variableId) {
            setGroup((com.torrelia.grouping.ui.select.MultiScreenSelectFragment) variable);
        } else if (44 == variableId) {
            setGroupInfo((com.torrelia.grouping.ui.select.DeviceSelectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroup(@androidx.annotation.Nullable com.torrelia.grouping.ui.select.MultiScreenSelectFragment Group) {
        // Only stored: no dirty bit or rebind follows, since executeBindings never reads group.
        this.group = Group;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that the included layouts observe LiveData with the same owner as the
        // panel.
        super.setLifecycleOwner(lifecycleOwner);
        firstButton.setLifecycleOwner(lifecycleOwner);
        secondButton.setLifecycleOwner(lifecycleOwner);
        firstImage.setLifecycleOwner(lifecycleOwner);
        titleView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setGroupInfo(@androidx.annotation.Nullable com.torrelia.grouping.ui.select.DeviceSelectViewModel GroupInfo) {
        this.groupInfo = GroupInfo;
        synchronized (this) {
            // 0x200 is inside all four slot masks, so a new groupInfo makes every status be
            // re-read from its videoState.
            mDirtyFlags |= 0x200L;
        }
        // The same id that setVariable routes to setGroupInfo, so observers of that bindable
        // property are notified.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells ViewDataBinding to request a rebind; ids 0 to 3 are the included
        // bindings and 4 to 7 are the video status fields registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeImage4Binding((AddedGroupImage4Binding) object, fieldId);
            case 1:
                return onChangeImage1Binding((AddedGroupImage1Binding) object, fieldId);
            case 2:
                return onChangeImage3Binding((AddedGroupImage3Binding) object, fieldId);
            case 3:
                return onChangeImage2Binding((AddedGroupImage2LayoutBinding) object, fieldId);
            case 4:
                return onChangeVideo2Status((ObservableField<DeviceVideoStatus>) object, fieldId);
            case 5:
                return onChangeVideo1Status((ObservableField<DeviceVideoStatus>) object, fieldId);
            case 6:
                return onChangeVideo4Status((ObservableField<DeviceVideoStatus>) object, fieldId);
            case 7:
                return onChangeVideo3Status((ObservableField<DeviceVideoStatus>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeImage4Binding(AddedGroupImage4Binding Image4Binding, int fieldId) {
        // Only field id 0, the whole-object change signal, marks the panel dirty; the other
        // property ids on the child are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImage1Binding(AddedGroupImage1Binding Image1Binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImage3Binding(AddedGroupImage3Binding Image3Binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImage2Binding(AddedGroupImage2LayoutBinding Image2Binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVideo2Status(ObservableField<DeviceVideoStatus> Status, int fieldId) {
        // Bit 0x10 is part of mask 0x610, so a change in video2 re-reads only that slot and
        // updates secondButton.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVideo1Status(ObservableField<DeviceVideoStatus> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVideo4Status(ObservableField<DeviceVideoStatus> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVideo3Status(ObservableField<DeviceVideoStatus> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Works on a local snapshot, so a change that arrives while binding sets fresh bits and
        // schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrelia.grouping.ui.select.DeviceSelectViewModel groupInfo = this.groupInfo;
        com.torrelia.grouping.data.bean.VideoStateBean videoState = null;
        com.torrelia.grouping.data.entity.DeviceVideoStatus videoStatus2 = null;
        ObservableField<com.torrelia.grouping.data.entity.DeviceVideoStatus> videoStatusVideoState2 = null;
        com.torrelia.grouping.data.entity.DeviceVideoStatus firstImageStatusVideoStatusVideo21 = null;
        ObservableField<com.torrelia.grouping.data.entity.DeviceVideoStatus> firstImageStatusVideoStatusVideoState3 = null;
        com.torrelia.grouping.data.entity.DeviceVideoStatus videoStatus1 = null;
        ObservableField<com.torrelia.grouping.data.entity.DeviceVideoStatus> firstButtonVideoStatusVideoState1 = null;
        com.torrelia.grouping.data.entity.DeviceVideoStatus videoStatus = null;
        ObservableField<com.torrelia.grouping.data.entity.DeviceVideoStatus> statusVideoState4 = null;


        // 0x6f0 is the four slot bits plus groupInfo and invalidate. For example, if only video3
        // changed (0x80), this block runs, but only the 0x680 branch matches, so only firstImage
        // gets a new value.
        if ((dirtyFlags & 0x6f0L) != 0) {


            // With a null groupInfo, videoState stays null and every slot below is unregistered
            // and pushed as null.
            if (groupInfo != null) {
                videoState = groupInfo.videoState;
            }


            if ((dirtyFlags & 0x610L) != 0) {

                if (videoState != null) {
                    videoStatusVideoState2 = videoState.video2;
                }
                // Re-registers local field 4 on whichever ObservableField is current; passing null
                // drops the previous listener.
                updateRegistration(4, videoStatusVideoState2);


                if (videoStatusVideoState2 != null) {
                    videoStatus2 = videoStatusVideoState2.get();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                if (videoState != null) {
                    firstImageStatusVideoStatusVideoState3 = videoState.video3;
                }
                // Slot video3 is watched as local field 7 and goes to firstImage.
                updateRegistration(7, firstImageStatusVideoStatusVideoState3);


                if (firstImageStatusVideoStatusVideoState3 != null) {
                    firstImageStatusVideoStatusVideo21 = firstImageStatusVideoStatusVideoState3.get();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                if (videoState != null) {
                    statusVideoState4 = videoState.video4;
                }
                // Slot video4 is watched as local field 6 and goes to titleView.
                updateRegistration(6, statusVideoState4);


                if (statusVideoState4 != null) {
                    videoStatus1 = statusVideoState4.get();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                if (videoState != null) {
                    firstButtonVideoStatusVideoState1 = videoState.video1;
                }
                // Slot video1 is watched as local field 5 and goes to firstButton through
                // setVideoStatus.
                updateRegistration(5, firstButtonVideoStatusVideoState1);


                if (firstButtonVideoStatusVideoState1 != null) {
                    videoStatus = firstButtonVideoStatusVideoState1.get();
                }
            }
        }
        // Each push reuses the mask of its read branch, so a child is only given a value that was
        // actually re-read on this pass.
        if ((dirtyFlags & 0x620L) != 0) {

            this.firstButton.setVideoStatus(videoStatus);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.secondButton.setStatus(videoStatus2);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.firstImage.setStatus(firstImageStatusVideoStatusVideo21);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.titleView.setStatus(videoStatus1);
        }
        // Runs the children now, so the statuses just set reach their views on the same frame
        // instead of waiting for a later pass.
        ViewDataBinding.executeBindingsOn(this.firstButton);
        ViewDataBinding.executeBindingsOn(this.secondButton);
        ViewDataBinding.executeBindingsOn(this.firstImage);
        ViewDataBinding.executeBindingsOn(this.titleView);
    }
    /* flag mapping
        flag 0 (0x1L): image4
        flag 1 (0x2L): image1
        flag 2 (0x4L): image3
        flag 3 (0x8L): image2
        flag 4 (0x10L): video2Status
        flag 5 (0x20L): video1Status
        flag 6 (0x40L): video4Status
        flag 7 (0x80L): video3Status
        flag 9 (0x200L): groupInfo
        flag 10 (0x400L): null
    flag mapping end*/
}
