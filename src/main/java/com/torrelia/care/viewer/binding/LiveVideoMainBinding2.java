/*
 * Maps 39 indexed entries from the inflated live_video_main tree and passes them to the parent
 * type in its constructor order. It keeps nine included-layout bindings as children: eight are
 * exposed on the parent, plus a private landscape control. Invalidation, lifecycle owner,
 * pending-binding checks and binding execution are forwarded to every child in a fixed order.
 * onFieldChange maps local field ids 0 to 7 to eight of those children, each setting one bit from
 * 0x1 to 0x80, while invalidateAll sets 0x100. executeBindings does no view work of its own beyond
 * clearing the flags and running the children's bindings.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.torrelia.care.viewer.R;

public class LiveVideoMainBinding2 extends LiveVideoMainBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(39);
    @androidx.annotation.Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set, so work is reported pending before the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1;
    @androidx.annotation.NonNull
    private final RelativeLayout rootRl;
    /**
     * Not exposed on the parent type. It comes from the include at index 10 and is otherwise
     * handled like the other children.
     */
    @androidx.annotation.Nullable
    private final LandscapeLiveVideoControlBinding landscapeControl;
    @androidx.annotation.NonNull
    private final RelativeLayout mediaRootRl;

    static {
        // The three arrays are parallel: layout name, target index and layout resource. For
        // example, infrared_setting goes to index 11, which the constructor casts to
        // InfraredSettingBinding2.
        includedLayouts.setIncludes(0, new String[]{"live_video_middle_ctrl_panel", "landscapelivevideocontrol",
                "infrared_setting", "light_setting", "new_light_setting", "weak_alarm_main"},
                new int[]{7, 10, 11, 12, 13, 14},
                new int[]{R.layout.live_video_middle_ctrl_panel, R.layout.landscapelivevideocontrol,
                R.layout.infrared_setting, R.layout.light_setting, R.layout.new_light_setting, R.layout.weak_alarm_main});
        // The record or capture prompt include lives under index 1, the view later cast to
        // panelRl.
        includedLayouts.setIncludes(1, new String[]{"record_or_capture_prompt_live_layout"}, new int[]{6},
                new int[]{R.layout.record_or_capture_prompt_live_layout});
        // Bottom media and PTZ panels are included under index 2, the view kept as mediaRootRl.
        includedLayouts.setIncludes(2, new String[]{"live_video_bottom_media_ctrl_panel",
                "live_video_bottom_ptz_ctrl_panel"}, new int[]{8, 9},
                new int[]{R.layout.live_video_bottom_media_ctrl_panel, R.layout.live_video_bottom_ptz_ctrl_panel});
        // Views found by id fill indexes 3 to 5 and 15 to 38. Indexes 0 to 2 are containers and 6
        // to 14 are include targets, so neither range is listed here.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.device_traffic_tips, 3);
        viewsWithIds.put(R.id.land_record_capture_prompt_layout, 4);
        viewsWithIds.put(R.id.dac_layout, 5);
        // Index 15 is cast to ZJMediaRenderView and becomes mediaRenderView.
        viewsWithIds.put(R.id.hmMediaRenderView, 15);
        viewsWithIds.put(R.id.last_image_iv, 16);
        viewsWithIds.put(R.id.quality_btn_ll, 17);
        viewsWithIds.put(R.id.current_quality_tv, 18);
        viewsWithIds.put(R.id.sound_progress, 19);
        viewsWithIds.put(R.id.loading_progressbar, 20);
        viewsWithIds.put(R.id.awaken_device_tv, 21);
        viewsWithIds.put(R.id.recording_rl, 22);
        viewsWithIds.put(R.id.recording_red_iv, 23);
        viewsWithIds.put(R.id.recording_time_tv, 24);
        viewsWithIds.put(R.id.device_close_rl, 25);
        viewsWithIds.put(R.id.open_device_tv, 26);
        viewsWithIds.put(R.id.device_switch, 27);
        viewsWithIds.put(R.id.decoder_tv, 28);
        viewsWithIds.put(R.id.connect_fail_view, 29);
        viewsWithIds.put(R.id.title_rl, 30);
        viewsWithIds.put(R.id.back_ll, 31);
        viewsWithIds.put(R.id.camera_name, 32);
        viewsWithIds.put(R.id.setting_rl, 33);
        viewsWithIds.put(R.id.bottom_ll, 34);
        viewsWithIds.put(R.id.ptz_imgBtn, 35);
        viewsWithIds.put(R.id.mic_imgBtn, 36);
        viewsWithIds.put(R.id.dac_imgBtn, 37);
        viewsWithIds.put(R.id.disable_view, 38);
    }

    public LiveVideoMainBinding2(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        // 39 is the array size, covering indexes 0 through 38.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, includedLayouts, viewsWithIds));}
    private LiveVideoMainBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 8 local fields matches onFieldChange cases 0 to 7. Examples of the index mapping: 21
        // becomes awaitDeviceTv, 1 becomes panelRl and 14 becomes weakAlarmPanel.
        super(bindingComponent, root, 8
                , (TextView) bindings[21]
                , (LinearLayout) bindings[31]
                , (LinearLayout) bindings[34]
                , (TextView) bindings[32]
                , (LinearLayout) bindings[29]
                , (TextView) bindings[18]
                , (ImageButton) bindings[37]
                , (View) bindings[5]
                , (TextView) bindings[28]
                , (LinearLayout) bindings[25]
                , (SwitchCompat) bindings[27]
                , (View) bindings[3]
                , (View) bindings[38]
                , (ZJMediaRenderView) bindings[15]
                , (InfraredSettingBinding2) bindings[11]
                , (View) bindings[4]
                , (ImageView) bindings[16]
                , (LightSettingBinding2) bindings[12]
                , (ProgressBar) bindings[20]
                , (ImageButton) bindings[36]
                , (LiveVideoBottomMediaCtrlPanelBinding) bindings[8]
                , (LiveVideoMiddleCtrlPanelBinding) bindings[7]
                , (NewLightSettingBinding) bindings[13]
                , (TextView) bindings[26]
                , (ImageButton) bindings[35]
                , (LiveVideoPtzPanelBinding) bindings[9]
                , (LinearLayout) bindings[17]
                , (RecordOrCapturePromptLiveBinding) bindings[6]
                , (ImageView) bindings[23]
                , (RelativeLayout) bindings[22]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[33]
                , (ProgressBar) bindings[19]
                , (RelativeLayout) bindings[30]
                , (RelativeLayout) bindings[1]
                , (WeakAlarmMainBinding) bindings[14]
        );
        // Registers this binding as the container of each child, so the child is tied to this
        // binding's rebind cycle.
        setContainedBinding(this.infraredSettingPanel);
        setContainedBinding(this.lightSettingPanel);
        this.rootRl = (RelativeLayout) bindings[0];
        // Tags are cleared on the root, on mediaRootRl and on panelRl, the three containers mapped
        // outside viewsWithIds.
        this.rootRl.setTag(null);
        this.landscapeControl = (LandscapeLiveVideoControlBinding) bindings[10];
        setContainedBinding(this.landscapeControl);
        this.mediaRootRl = (RelativeLayout) bindings[2];
        this.mediaRootRl.setTag(null);
        setContainedBinding(this.bottomMediaCtrlPanel);
        setContainedBinding(this.middleCtrlPanel);
        setContainedBinding(this.newLightSettingPanel);
        setContainedBinding(this.bottomPtzCtrlPanel);
        setContainedBinding(this.recordCapturePromptPanel);
        this.panelRl.setTag(null);
        setContainedBinding(this.weakAlarmPanel);
        // Stores this binding on the root view so lookups from the root find it.
        setRootTag(root);
        // invalidate target 
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first, then each child in turn; the first child with pending work
        // short-circuits to true.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (recordCapturePromptPanel.hasPendingBindings()) {
            return true;
        }
        if (middleCtrlPanel.hasPendingBindings()) {
            return true;
        }
        if (bottomMediaCtrlPanel.hasPendingBindings()) {
            return true;
        }
        if (bottomPtzCtrlPanel.hasPendingBindings()) {
            return true;
        }
        if (landscapeControl.hasPendingBindings()) {
            return true;
        }
        if (infraredSettingPanel.hasPendingBindings()) {
            return true;
        }
        if (lightSettingPanel.hasPendingBindings()) {
            return true;
        }
        if (newLightSettingPanel.hasPendingBindings()) {
            return true;
        }
        if (weakAlarmPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 lies above the eight per-child bits 0x1 to 0x80, so it marks a full
                // invalidation without claiming that any one child changed.
                dirtyFlags = 0x100L;
        }
        // Each child is invalidated too, so the next pass rebinds the whole tree rather than just
        // this level.
        recordCapturePromptPanel.invalidateAll();
        middleCtrlPanel.invalidateAll();
        bottomMediaCtrlPanel.invalidateAll();
        bottomPtzCtrlPanel.invalidateAll();
        landscapeControl.invalidateAll();
        infraredSettingPanel.invalidateAll();
        lightSettingPanel.invalidateAll();
        newLightSettingPanel.invalidateAll();
        weakAlarmPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Every child gets the same owner, so the nested layouts share this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        recordCapturePromptPanel.setLifecycleOwner(lifecycleOwner);
        middleCtrlPanel.setLifecycleOwner(lifecycleOwner);
        bottomMediaCtrlPanel.setLifecycleOwner(lifecycleOwner);
        bottomPtzCtrlPanel.setLifecycleOwner(lifecycleOwner);
        landscapeControl.setLifecycleOwner(lifecycleOwner);
        infraredSettingPanel.setLifecycleOwner(lifecycleOwner);
        lightSettingPanel.setLifecycleOwner(lifecycleOwner);
        newLightSettingPanel.setLifecycleOwner(lifecycleOwner);
        weakAlarmPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id selects one child: 0 new light, 1 light, 2 record prompt, 3 bottom
        // media, 4 weak alarm, 5 middle control, 6 infrared, 7 PTZ. Unknown ids fall through to
        // false.
        switch (localFieldId) {
            case 0 :
                return onNewLightSettingChanged((NewLightSettingBinding) object, fieldId);
            case 1 :
                return onLightSettingChanged((LightSettingBinding2) object, fieldId);
            case 2 :
                return onRecordPromptChanged((RecordOrCapturePromptLiveBinding) object, fieldId);
            case 3 :
                return onBottomMediaCtrlChanged((LiveVideoBottomMediaCtrlPanelBinding) object, fieldId);
            case 4 :
                return onWeakAlarmChanged((WeakAlarmMainBinding) object, fieldId);
            case 5 :
                return onMiddleCtrlChanged((LiveVideoMiddleCtrlPanelBinding) object, fieldId);
            case 6 :
                return onInfraredSettingChanged((InfraredSettingBinding2) object, fieldId);
            case 7 :
                return onBottomPtzCtrlChanged((LiveVideoPtzPanelBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets this child's bit (0x1) and returns true. Any other fieldId returns false
     * and leaves the flags unchanged; the seven handlers below follow the same rule with their own
     * bits.
     */
    private boolean onNewLightSettingChanged(NewLightSettingBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLightSettingChanged(LightSettingBinding2 object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onRecordPromptChanged(RecordOrCapturePromptLiveBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomMediaCtrlChanged(LiveVideoBottomMediaCtrlPanelBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onWeakAlarmChanged(WeakAlarmMainBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onMiddleCtrlChanged(LiveVideoMiddleCtrlPanelBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onInfraredSettingChanged(InfraredSettingBinding2 object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Highest per-child bit, 0x80; together the eight handlers cover 0x1 to 0x80 without
     * overlapping 0x100.
     */
    private boolean onBottomPtzCtrlChanged(LiveVideoPtzPanelBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without testing any bit, so every pass runs all nine children. For
        // example, a change that set only 0x40 for the infrared panel still executes all of them.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs each child's pending bindings right away, in the same order used by
        // hasPendingBindings and invalidateAll.
        executeBindingsOn(recordCapturePromptPanel);
        executeBindingsOn(middleCtrlPanel);
        executeBindingsOn(bottomMediaCtrlPanel);
        executeBindingsOn(bottomPtzCtrlPanel);
        executeBindingsOn(landscapeControl);
        executeBindingsOn(infraredSettingPanel);
        executeBindingsOn(lightSettingPanel);
        executeBindingsOn(newLightSettingPanel);
        executeBindingsOn(weakAlarmPanel);
    }
}
