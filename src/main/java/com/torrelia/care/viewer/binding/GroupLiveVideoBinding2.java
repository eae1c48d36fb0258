/*
 * Binds the group live-video screen. It maps 37 view slots from the inflated tree, twelve of which
 * are child layout bindings, and pushes three variables into those children. The setters for
 * device state, activity and group info each store the value, set a dirty bit and request a
 * rebind. executeBindings then reads and clears the bits under the lock and updates only the parts
 * whose inputs changed. Five click listeners route taps on the back, share, close and recording
 * views through onAction to the activity's onClick.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

/**
 * Also serves as the ClickListener callback, so the listeners built in the constructor with this
 * instance lead back to onAction.
 */
public class GroupLiveVideoBinding2 extends GroupLiveVideoMainBinding
        implements ClickListener.Callback {

    /**
     * Include table filled in the static block and handed to mapBindings, so each included layout
     * comes back as its own child binding rather than as a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RelativeLayout liveMediaLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListenerSecond;
    @Nullable
    private final android.view.View.OnClickListener clickListenerThird;
    @Nullable
    private final android.view.View.OnClickListener clickListenerFirst;
    @Nullable
    private final android.view.View.OnClickListener clickListenerFifth;
    @Nullable
    private final android.view.View.OnClickListener clickListenerFourth;
    /**
     * Bit set of pending work, read and written only under this object's lock. Bits 0x1 to 0x800
     * belong to the twelve child bindings, 0x1000 to device state, 0x2000 to activity, 0x4000 to
     * group info, and 0x8000 to a full rebind. It starts at -1, so every bit counts as dirty until
     * the constructor's invalidateAll sets it to 0x8000.
     */
    private long mDirtyFlags = -1L;

    static {
        // 37 is the total slot count, the same value passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        // For parent slot 0 (the root), the four includes land in slots 15, 16, 21 and 22. Slot 2
        // holds the one- to four-video layouts in slots 11 to 14, slot 4 holds slots 17 and 20,
        // and slot 5 holds slots 18 and 19.
        sIncludes.setIncludes(0, new String[]{"landscapelivevideocontrol", "record_or_capture_prompt_live_layout", "weak_alarm_main", "light_setting"}, new int[]{15, 16, 21, 22}, new int[]{R.layout.landscapelivevideocontrol, R.layout.record_or_capture_prompt_live_layout, R.layout.weak_alarm_main, R.layout.light_setting});
        sIncludes.setIncludes(2, new String[]{"one_video_layout", "two_video_layout", "three_video_layout", "four_video_layout"}, new int[]{11, 12, 13, 14}, new int[]{R.layout.one_video_layout, R.layout.two_video_layout, R.layout.three_video_layout, R.layout.four_video_layout});
        sIncludes.setIncludes(4, new String[]{"group_live_video_middle_ctrl_panel", "infrared_setting"}, new int[]{17, 20}, new int[]{R.layout.group_live_video_middle_ctrl_panel, R.layout.infrared_setting});
        sIncludes.setIncludes(5, new String[]{"live_video_bottom_media_ctrl_panel", "live_video_bottom_ptz_ctrl_panel"}, new int[]{18, 19}, new int[]{R.layout.live_video_bottom_media_ctrl_panel, R.layout.live_video_bottom_ptz_ctrl_panel});
        // Slots 9, 10 and 23 to 36 are plain views found by id. The other slots are found through
        // the include table or through the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.land_record_capture_prompt_layout, 9);
        sViewsWithIds.put(R.id.dac_layout, 10);
        sViewsWithIds.put(R.id.title_rl, 23);
        sViewsWithIds.put(R.id.back_ll, 24);
        sViewsWithIds.put(R.id.camera_name, 25);
        sViewsWithIds.put(R.id.quality_btn_ll, 26);
        sViewsWithIds.put(R.id.current_quality_tv, 27);
        sViewsWithIds.put(R.id.group_name_layout, 28);
        sViewsWithIds.put(R.id.group_name, 29);
        sViewsWithIds.put(R.id.share_text, 30);
        sViewsWithIds.put(R.id.bottom_ll, 31);
        sViewsWithIds.put(R.id.disable_view, 32);
        sViewsWithIds.put(R.id.device_close_rl, 33);
        sViewsWithIds.put(R.id.open_device_tv, 34);
        sViewsWithIds.put(R.id.device_switch, 35);
        sViewsWithIds.put(R.id.device_list_fragment, 36);
    }

    /**
     * mapBindings walks the inflated tree once and returns an array indexed by slot. The private
     * constructor then casts each entry into the typed base-class fields.
     */
    public GroupLiveVideoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private GroupLiveVideoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observed local fields, one per child binding, matching cases 0 to 11
        // in onFieldChange. Each cast fixes which slot feeds which base-class field, so moving a
        // slot in the tables above means changing its index here as well.
        super(bindingComponent, root, 12,
                (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[27]
                , (android.widget.ImageButton) bindings[8]
                , (android.view.View) bindings[10]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.FrameLayout) bindings[36]
                , (androidx.appcompat.widget.SwitchCompat) bindings[35]
                , (android.view.View) bindings[32]
                , (com.torrelia.care.viewer.binding.FourVideoBinding) bindings[14]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[29]
                , (android.widget.RelativeLayout) bindings[28]
                , (com.torrelia.care.viewer.binding.InfraredSettingBinding2) bindings[20]
                , (android.view.View) bindings[9]
                , (com.torrelia.care.viewer.binding.LandscapeLiveVideoControlBinding) bindings[15]
                , (com.torrelia.care.viewer.binding.LightSettingBinding2) bindings[22]
                , (android.widget.ImageButton) bindings[7]
                , (com.torrelia.care.viewer.binding.LiveVideoBottomMediaCtrlPanelBinding) bindings[18]
                , (com.torrelia.care.viewer.binding.GroupLiveVideoMiddleCtrlPanelBinding) bindings[17]
                , (com.torrelia.care.viewer.binding.OneVideoLayoutBinding) bindings[11]
                , (android.widget.TextView) bindings[34]
                , (android.widget.ImageButton) bindings[6]
                , (com.torrelia.care.viewer.binding.LiveVideoPtzPanelBinding) bindings[19]
                , (android.widget.LinearLayout) bindings[26]
                , (com.torrelia.care.viewer.binding.RecordOrCapturePromptLiveBinding) bindings[16]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[30]
                , (com.torrelia.care.viewer.binding.ThreeVideoLayoutBinding2) bindings[13]
                , (android.widget.RelativeLayout) bindings[23]
                , (com.torrelia.care.viewer.binding.TwoVideoLayoutBinding) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (com.torrelia.care.viewer.binding.WeakAlarmMainBinding) bindings[21]
        );
        // Clearing a tag removes the binding marker the layout put on that view.
        // setContainedBinding links each child to this binding, so a rebind a child asks for goes
        // through this binding.
        this.backButton.setTag(null);
        setContainedBinding(this.liveControlInclude);
        this.mainLayout.setTag(null);
        setContainedBinding(this.topBarInclude);
        setContainedBinding(this.bottomBarInclude);
        setContainedBinding(this.panelInclude);
        // Slots 0 and 5 are not passed to super, so they are cast and kept in this class's own
        // fields.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.liveMediaLayout = (android.widget.RelativeLayout) bindings[5];
        this.liveMediaLayout.setTag(null);
        this.shareButton.setTag(null);
        setContainedBinding(this.chatPanelInclude);
        setContainedBinding(this.playerInclude);
        setContainedBinding(this.recordPromptInclude);
        this.closeButton.setTag(null);
        setContainedBinding(this.menuInclude);
        setContainedBinding(this.listInclude);
        this.recordingIcon.setTag(null);
        this.recordingLayout.setTag(null);
        setContainedBinding(this.statusInclude);
        setContainedBinding(this.capturePromptInclude);
        this.rootConstraintLayout.setTag(null);
        setContainedBinding(this.loadingInclude);
        // Tags the root view with this binding, so a later lookup on the root returns this
        // instance.
        setRootTag(root);
        // The listeners are only built here. They are attached in executeBindings, and only on a
        // pass where the full-rebind bit is set.
        this.clickListenerSecond = new ClickListener(this, 2);
        this.clickListenerThird = new ClickListener(this, 3);
        this.clickListenerFirst = new ClickListener(this, 1);
        this.clickListenerFifth = new ClickListener(this, 5);
        this.clickListenerFourth = new ClickListener(this, 4);
        // Sets the full-rebind bit, so the first pass attaches the listeners and pushes all three
        // variables to the children, even while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x8000 alone satisfies every mask tested in
            // executeBindings, so the other bits are not needed.
            mDirtyFlags = 0x8000L;
        }
        // Each child is invalidated too, so the next pass refreshes the whole tree and not only
        // this level.
        this.recordPromptInclude.invalidateAll();
        this.capturePromptInclude.invalidateAll();
        this.statusInclude.invalidateAll();
        this.liveControlInclude.invalidateAll();
        this.bottomBarInclude.invalidateAll();
        this.listInclude.invalidateAll();
        this.playerInclude.invalidateAll();
        this.chatPanelInclude.invalidateAll();
        this.menuInclude.invalidateAll();
        this.topBarInclude.invalidateAll();
        this.loadingInclude.invalidateAll();
        this.panelInclude.invalidateAll();
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks this binding's own bits under the lock first. Then each child is asked in
            // turn, and the first pending one short-circuits to true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.recordPromptInclude.hasPendingBindings()) {
            return true;
        }
        if (this.capturePromptInclude.hasPendingBindings()) {
            return true;
        }
        if (this.statusInclude.hasPendingBindings()) {
            return true;
        }
        if (this.liveControlInclude.hasPendingBindings()) {
            return true;
        }
        if (this.bottomBarInclude.hasPendingBindings()) {
            return true;
        }
        if (this.listInclude.hasPendingBindings()) {
            return true;
        }
        if (this.playerInclude.hasPendingBindings()) {
            return true;
        }
        if (this.chatPanelInclude.hasPendingBindings()) {
            return true;
        }
        if (this.menuInclude.hasPendingBindings()) {
            return true;
        }
        if (this.topBarInclude.hasPendingBindings()) {
            return true;
        }
        if (this.loadingInclude.hasPendingBindings()) {
            return true;
        }
        if (this.panelInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes by variable id to the typed setter. An unlisted id stores nothing and returns
        // false. A listed id given an object of another type throws ClassCastException from the
        // cast.
        boolean variableSet = true;
        if (38 == variableId) {
            setDeviceState((com.torrelia.grouping.data.bean.VideoStateBean) variable);
        } else if (36 == variableId) {
            setActivity((com.torrelia.care.viewer.main.GroupLiveVideoActivity1) variable);
        } else if (43 == variableId) {
            setGroupInfo((com.torrelia.grouping.ui.GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every child, so they observe with the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.recordPromptInclude.setLifecycleOwner(lifecycleOwner);
        this.capturePromptInclude.setLifecycleOwner(lifecycleOwner);
        this.statusInclude.setLifecycleOwner(lifecycleOwner);
        this.liveControlInclude.setLifecycleOwner(lifecycleOwner);
        this.bottomBarInclude.setLifecycleOwner(lifecycleOwner);
        this.listInclude.setLifecycleOwner(lifecycleOwner);
        this.playerInclude.setLifecycleOwner(lifecycleOwner);
        this.chatPanelInclude.setLifecycleOwner(lifecycleOwner);
        this.menuInclude.setLifecycleOwner(lifecycleOwner);
        this.topBarInclude.setLifecycleOwner(lifecycleOwner);
        this.loadingInclude.setLifecycleOwner(lifecycleOwner);
        this.panelInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index of the observed child binding, 0 to 11, and each index has its
        // own handler and dirty bit. Any other index returns false.
        switch (localFieldId) {
            case 0:
                return onDeviceChanged((com.torrelia.care.viewer.binding.LightSettingBinding2) object, fieldId);
            case 1:
                return onBottomPanelChanged((com.torrelia.care.viewer.binding.RecordOrCapturePromptLiveBinding) object, fieldId);
            case 2:
                return onMainStateChanged((com.torrelia.care.viewer.binding.FourVideoBinding) object, fieldId);
            case 3:
                return onRecordChanged((com.torrelia.care.viewer.binding.OneVideoLayoutBinding) object, fieldId);
            case 4:
                return onPlayStateChanged((com.torrelia.care.viewer.binding.LandscapeLiveVideoControlBinding) object, fieldId);
            case 5:
                return onPromptChanged((com.torrelia.care.viewer.binding.TwoVideoLayoutBinding) object, fieldId);
            case 6:
                return onTitleChanged((com.torrelia.care.viewer.binding.LiveVideoBottomMediaCtrlPanelBinding) object, fieldId);
            case 7:
                return onFullscreenChanged((com.torrelia.care.viewer.binding.WeakAlarmMainBinding) object, fieldId);
            case 8:
                return onMiddlePanelChanged((com.torrelia.care.viewer.binding.GroupLiveVideoMiddleCtrlPanelBinding) object, fieldId);
            case 9:
                return onVideoStateChanged((com.torrelia.care.viewer.binding.InfraredSettingBinding2) object, fieldId);
            case 10:
                return onAlarmChanged((com.torrelia.care.viewer.binding.ThreeVideoLayoutBinding2) object, fieldId);
            case 11:
                return onLightChanged((com.torrelia.care.viewer.binding.LiveVideoPtzPanelBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Each of the twelve handlers follows the same rule. Only fieldId 0 sets that handler's bit,
     * starting at 0x1 here and doubling per local field up to 0x800, and returns true. Other field
     * ids change nothing and return false. No branch in executeBindings tests these low bits, so
     * they only keep hasPendingBindings true until the next pass clears them.
     */
    private boolean onDeviceChanged(com.torrelia.care.viewer.binding.LightSettingBinding2 ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onBottomPanelChanged(com.torrelia.care.viewer.binding.RecordOrCapturePromptLiveBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onMainStateChanged(com.torrelia.care.viewer.binding.FourVideoBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onRecordChanged(com.torrelia.care.viewer.binding.OneVideoLayoutBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlayStateChanged(com.torrelia.care.viewer.binding.LandscapeLiveVideoControlBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onPromptChanged(com.torrelia.care.viewer.binding.TwoVideoLayoutBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(com.torrelia.care.viewer.binding.LiveVideoBottomMediaCtrlPanelBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onFullscreenChanged(com.torrelia.care.viewer.binding.WeakAlarmMainBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onMiddlePanelChanged(com.torrelia.care.viewer.binding.GroupLiveVideoMiddleCtrlPanelBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onVideoStateChanged(com.torrelia.care.viewer.binding.InfraredSettingBinding2 ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onAlarmChanged(com.torrelia.care.viewer.binding.ThreeVideoLayoutBinding2 ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 11 uses bit 0x800, the highest child bit, just below the variable bits that
     * start at 0x1000.
     */
    private boolean onLightChanged(com.torrelia.care.viewer.binding.LiveVideoPtzPanelBinding ViewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDeviceState(@Nullable com.torrelia.grouping.data.bean.VideoStateBean DeviceState) {
        // Stored in videoState under bit 0x1000. With only this bit set, the next pass rereads the
        // group id and resets the chat panel title, and nothing else.
        this.videoState = DeviceState;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable com.torrelia.care.viewer.main.GroupLiveVideoActivity1 Activity) {
        // Bit 0x2000 makes the next pass hand the activity to the player and list includes.
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setGroupInfo(@Nullable com.torrelia.grouping.ui.GroupViewModel GroupInfo) {
        // Stored in presenter under bit 0x4000, which makes the next pass call setPanelState on
        // the chat panel include.
        this.presenter = GroupInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the flags in one locked step. A setter that runs during this
            // pass then sets a fresh bit and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceStategroupId = null;
        // The variables are read once into locals, so the whole pass works from one set of values.
        com.torrelia.grouping.data.bean.VideoStateBean deviceState = this.videoState;
        com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = this.activity;
        com.torrelia.grouping.ui.GroupViewModel groupInfo = this.presenter;

        // 0x9000 is the device-state bit plus the full-rebind bit. Example: after setDeviceState
        // alone the flags are 0x1000. 0x1000 & 0x9000 is nonzero, so the group id is read. 0x1000
        // & 0x8000 is zero, so the listeners are left as they are.
        if ((dirtyFlags & 0x9000L) != 0) {


            // With a null device state the id stays null, and the chat panel title is set to null.
            if (deviceState != null) {
                deviceStategroupId = deviceState.getGroupId();
            }
        }
        // The listeners only need attaching once. onAction reads this.activity when a click
        // arrives, so a later setActivity does not require reattaching them.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.backButton.setOnClickListener(this.clickListenerFifth);
            this.shareButton.setOnClickListener(this.clickListenerFourth);
            this.closeButton.setOnClickListener(this.clickListenerThird);
            this.recordingIcon.setOnClickListener(this.clickListenerSecond);
            this.recordingLayout.setOnClickListener(this.clickListenerFirst);
        }
        if ((dirtyFlags & 0x9000L) != 0) {

            this.chatPanelInclude.setTitle(deviceStategroupId);
        }
        // 0xc000 is the group-info bit or the full-rebind bit.
        if ((dirtyFlags & 0xc000L) != 0) {

            this.chatPanelInclude.setPanelState(groupInfo);
        }
        // 0xa000 is the activity bit or the full-rebind bit. The same activity goes to both the
        // player and list includes.
        if ((dirtyFlags & 0xa000L) != 0) {

            this.playerInclude.setActivity(activity);
            this.listInclude.setActivity(activity);
        }
        // The children run after this binding's own updates. Values just pushed into them (title,
        // panel state, activity) are therefore applied in this same pass instead of waiting for
        // the children's own scheduled rebind.
        ViewDataBinding.executeBindingsOn(this.recordPromptInclude);
        ViewDataBinding.executeBindingsOn(this.capturePromptInclude);
        ViewDataBinding.executeBindingsOn(this.statusInclude);
        ViewDataBinding.executeBindingsOn(this.liveControlInclude);
        ViewDataBinding.executeBindingsOn(this.bottomBarInclude);
        ViewDataBinding.executeBindingsOn(this.listInclude);
        ViewDataBinding.executeBindingsOn(this.playerInclude);
        ViewDataBinding.executeBindingsOn(this.chatPanelInclude);
        ViewDataBinding.executeBindingsOn(this.menuInclude);
        ViewDataBinding.executeBindingsOn(this.topBarInclude);
        ViewDataBinding.executeBindingsOn(this.loadingInclude);
        ViewDataBinding.executeBindingsOn(this.panelInclude);
    }

    @Override
    public final void onAction(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id given to the ClickListener at construction. All five cases forward
        // the clicked view to the activity's onClick, so the activity has to tell the views apart
        // itself. A click that arrives while activity is null is dropped.
        switch (sourceId) {
            case 1: {
                com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = this.activity;
                boolean activityJavaLangObjectNull;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = this.activity;
                boolean activityJavaLangObjectNull;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = this.activity;
                boolean activityJavaLangObjectNull;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = this.activity;
                boolean activityJavaLangObjectNull;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                com.torrelia.care.viewer.main.GroupLiveVideoActivity1 activity = this.activity;
                boolean activityJavaLangObjectNull;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
