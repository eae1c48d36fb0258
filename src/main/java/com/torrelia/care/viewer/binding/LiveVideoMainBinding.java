/*
 * Holds typed references to the views of the live_video_main layout. These include plain widgets,
 * a ZJMediaRenderView, and nested bindings for included panels such as media control, middle
 * control, PTZ, light, infrared, weak alarm and the record or capture prompt. The same bind and
 * inflate factories as the other bindings resolve through ViewDataBinding with
 * R.layout.live_video_main and cast to this type. No bindable variable is declared here, so
 * callers drive the screen directly through these final fields and the nested bindings' own
 * fields.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class LiveVideoMainBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView awaitDeviceTv;

    @androidx.annotation.NonNull
    public final LinearLayout backLl;

    @androidx.annotation.NonNull
    public final LinearLayout bottomLl;

    @androidx.annotation.NonNull
    public final TextView cameraNameTv;

    @androidx.annotation.NonNull
    public final LinearLayout connectFailView;

    @androidx.annotation.NonNull
    public final TextView currentQualityTv;

    @androidx.annotation.NonNull
    public final ImageButton dacImgBtn;

    /**
     * Typed only as View, so any container-specific call on it needs a cast.
     */
    @androidx.annotation.NonNull
    public final View dacLayout;

    @androidx.annotation.NonNull
    public final TextView decoderTv;

    @androidx.annotation.NonNull
    public final LinearLayout deviceCloseRl;

    @androidx.annotation.NonNull
    public final SwitchCompat deviceSwitch;

    /**
     * Also a plain View; the concrete binding fills it from a view found by id rather than from an
     * included layout.
     */
    @androidx.annotation.NonNull
    public final View deviceTrafficTipsView;

    /**
     * Plain View reference; callers change it through generic View methods such as visibility.
     */
    @androidx.annotation.NonNull
    public final View disableView;

    /**
     * The one custom view type held here. The concrete binding takes it from the view with id
     * hmMediaRenderView.
     */
    @androidx.annotation.NonNull
    public final ZJMediaRenderView mediaRenderView;

    /**
     * A nested binding rather than a View; the panel's widgets are reached through its own fields,
     * and the parent forwards invalidation and lifecycle to it.
     */
    @androidx.annotation.NonNull
    public final InfraredSettingBinding2 infraredSettingPanel;

    /**
     * Typed as View, so LinearLayout-specific calls require a cast.
     */
    @androidx.annotation.NonNull
    public final View landRecordCapturePromptLl;

    @androidx.annotation.NonNull
    public final ImageView lastImageIv;

    /**
     * Nested binding for an included layout, handled by the parent in the same way as the infrared
     * panel.
     */
    @androidx.annotation.NonNull
    public final LightSettingBinding2 lightSettingPanel;

    @androidx.annotation.NonNull
    public final ProgressBar loadingProgressBar;

    @androidx.annotation.NonNull
    public final ImageButton micImgBtn;

    /**
     * Nested binding for the included bottom media control layout; it is a child binding, not a
     * view.
     */
    @androidx.annotation.NonNull
    public final LiveVideoBottomMediaCtrlPanelBinding bottomMediaCtrlPanel;

    /**
     * Nested binding for the included middle control layout.
     */
    @androidx.annotation.NonNull
    public final LiveVideoMiddleCtrlPanelBinding middleCtrlPanel;

    /**
     * Nested binding for the included new_light_setting layout; it sits alongside
     * lightSettingPanel as a separate child.
     */
    @androidx.annotation.NonNull
    public final NewLightSettingBinding newLightSettingPanel;

    @androidx.annotation.NonNull
    public final TextView openDeviceTv;

    @androidx.annotation.NonNull
    public final ImageButton ptzImgBtn;

    /**
     * Nested binding for the included live_video_bottom_ptz_ctrl_panel layout.
     */
    @androidx.annotation.NonNull
    public final LiveVideoPtzPanelBinding bottomPtzCtrlPanel;

    @androidx.annotation.NonNull
    public final LinearLayout qualityBtnLl;

    /**
     * Nested binding for the included record_or_capture_prompt_live_layout, which sits inside
     * panelRl.
     */
    @androidx.annotation.NonNull
    public final RecordOrCapturePromptLiveBinding recordCapturePromptPanel;

    @androidx.annotation.NonNull
    public final ImageView recordingRedIv;

    @androidx.annotation.NonNull
    public final RelativeLayout recordingRl;

    @androidx.annotation.NonNull
    public final TextView recordingTimeTv;

    @androidx.annotation.NonNull
    public final RelativeLayout settingRl;

    @androidx.annotation.NonNull
    public final ProgressBar soundProgressBar;

    @androidx.annotation.NonNull
    public final RelativeLayout titleRl;

    /**
     * The container that holds the record or capture prompt include in the concrete binding's
     * layout mapping.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout panelRl;

    /**
     * Nested binding for the included weak_alarm_main layout.
     */
    @androidx.annotation.NonNull
    public final WeakAlarmMainBinding weakAlarmPanel;

    /**
     * Each argument is assigned to the field of the same name, and the subclass decides which
     * mapped index feeds each parameter. Reordering parameters here therefore means reordering the
     * matching casts there. _localFieldCount is the number of observable fields the subclass
     * tracks; the concrete class passes 8.
     */
    protected LiveVideoMainBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView awaitDeviceTv, LinearLayout backLl, LinearLayout bottomLl, TextView cameraNameTv
            , LinearLayout connectFailView, TextView currentQualityTv, ImageButton dacImgBtn, View dacLayout
            , TextView decoderTv, LinearLayout deviceCloseRl, SwitchCompat deviceSwitch, View deviceTrafficTipsView
            , View disableView, ZJMediaRenderView mediaRenderView, InfraredSettingBinding2 infraredSettingPanel
            , View landRecordCapturePromptLl, ImageView lastImageIv, LightSettingBinding2 lightSettingPanel
            , ProgressBar loadingProgressBar, ImageButton micImgBtn
            , LiveVideoBottomMediaCtrlPanelBinding bottomMediaCtrlPanel
            , LiveVideoMiddleCtrlPanelBinding middleCtrlPanel
            , NewLightSettingBinding newLightSettingPanel, TextView openDeviceTv, ImageButton ptzImgBtn
            , LiveVideoPtzPanelBinding bottomPtzCtrlPanel, LinearLayout qualityBtnLl
            , RecordOrCapturePromptLiveBinding recordCapturePromptPanel, ImageView recordingRedIv
            , RelativeLayout recordingRl, TextView recordingTimeTv, RelativeLayout settingRl
            , ProgressBar soundProgressBar, RelativeLayout titleRl, RelativeLayout panelRl
            , WeakAlarmMainBinding weakAlarmPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.awaitDeviceTv = awaitDeviceTv;
        this.backLl = backLl;
        this.bottomLl = bottomLl;
        this.cameraNameTv = cameraNameTv;
        this.connectFailView = connectFailView;
        this.currentQualityTv = currentQualityTv;
        this.dacImgBtn = dacImgBtn;
        this.dacLayout = dacLayout;
        this.decoderTv = decoderTv;
        this.deviceCloseRl = deviceCloseRl;
        this.deviceSwitch = deviceSwitch;
        this.deviceTrafficTipsView = deviceTrafficTipsView;
        this.disableView = disableView;
        this.mediaRenderView = mediaRenderView;
        this.infraredSettingPanel = infraredSettingPanel;
        this.landRecordCapturePromptLl = landRecordCapturePromptLl;
        this.lastImageIv = lastImageIv;
        this.lightSettingPanel = lightSettingPanel;
        this.loadingProgressBar = loadingProgressBar;
        this.micImgBtn = micImgBtn;
        this.bottomMediaCtrlPanel = bottomMediaCtrlPanel;
        this.middleCtrlPanel = middleCtrlPanel;
        this.newLightSettingPanel = newLightSettingPanel;
        this.openDeviceTv = openDeviceTv;
        this.ptzImgBtn = ptzImgBtn;
        this.bottomPtzCtrlPanel = bottomPtzCtrlPanel;
        this.qualityBtnLl = qualityBtnLl;
        this.recordCapturePromptPanel = recordCapturePromptPanel;
        this.recordingRedIv = recordingRedIv;
        this.recordingRl = recordingRl;
        this.recordingTimeTv = recordingTimeTv;
        this.settingRl = settingRl;
        this.soundProgressBar = soundProgressBar;
        this.titleRl = titleRl;
        this.panelRl = panelRl;
        this.weakAlarmPanel = weakAlarmPanel;
    }

    /**
     * The view must be the root of a live_video_main inflation, since the lookup is keyed by that
     * layout id.
     */
    public static LiveVideoMainBinding bind(@androidx.annotation.NonNull View view) {
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static LiveVideoMainBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // No parent and no attach: this reaches the two-argument inflateWithComponent.
        return inflateWithComponent(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LiveVideoMainBinding bindWithComponent(@androidx.annotation.NonNull View view,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // The cast holds only if the mapper returns a subclass of this type for live_video_main.
        return (LiveVideoMainBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.live_video_main);
    }

    @androidx.annotation.NonNull
    public static LiveVideoMainBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable ViewGroup group, boolean attachToRoot) {
        // Passes the default binding component on to the four-argument form.
        return inflateWithComponent(layoutInflater, group, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static LiveVideoMainBinding inflateWithComponent(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable ViewGroup group, boolean attachToRoot,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // A non-null group supplies layout params for the root even when attachToRoot is false.
        return (LiveVideoMainBinding)ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.live_video_main, group, attachToRoot, _bindingComponent);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static LiveVideoMainBinding inflateWithComponent(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // Returns a detached root with no layout params from any parent.
        return (LiveVideoMainBinding)ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.live_video_main, null, false, _bindingComponent);
    }}
