/*
 * Declares the binding contract for the group_live_video_main layout. It exposes each id-bearing
 * view and each included sub-layout binding as a final public field. It also holds three bindable
 * variables: an activity, a video state and a group view model. A concrete subclass supplies the
 * setters and the binding logic. The static inflate and bind helpers create or attach an instance
 * through ViewDataBinding, using the default DataBindingComponent unless one is given.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;
import com.torrelia.grouping.data.bean.VideoStateBean;
import com.torrelia.grouping.ui.GroupViewModel;

public abstract class GroupLiveVideoMainBinding extends ViewDataBinding {
    /**
     * Subclasses write these protected fields through the abstract setters, and the public getters
     * read them back.
     */
    @Bindable
    protected GroupLiveVideoActivity1 activity;
    @Bindable
    protected VideoStateBean videoState;
    @Bindable
    protected GroupViewModel presenter;

    /**
     * Receives each view and included binding in an order fixed by the subclass's mapped bindings
     * array. A parameter swapped here would assign the wrong view to a field.
     */
    protected GroupLiveVideoMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        LinearLayout topBarLayout, LinearLayout bottomBarLayout, TextView titleText,
                                        TextView subtitleText, ImageButton backButton, View dividerView,
                                        LinearLayout controlsLayout, FrameLayout playerContainer, SwitchCompat recordSwitch,
                                        View overlayView, FourVideoBinding liveControlInclude, RelativeLayout mainLayout,
                                        TextView statusText, RelativeLayout footerLayout, InfraredSettingBinding2 topBarInclude,
                                        View shadeView, LandscapeLiveVideoControlBinding bottomBarInclude, LightSettingBinding2 panelInclude,
                                        ImageButton shareButton, LiveVideoBottomMediaCtrlPanelBinding chatPanelInclude, GroupLiveVideoMiddleCtrlPanelBinding playerInclude,
                                        OneVideoLayoutBinding recordPromptInclude, TextView timerText, ImageButton closeButton,
                                        LiveVideoPtzPanelBinding menuInclude, LinearLayout toolbarLayout, RecordOrCapturePromptLiveBinding listInclude,
                                        ImageView recordingIcon, RelativeLayout recordingLayout, TextView recordingText,
                                        ThreeVideoLayoutBinding2 statusInclude, RelativeLayout bottomLayout, TwoVideoLayoutBinding capturePromptInclude,
                                        ConstraintLayout rootConstraintLayout, WeakAlarmMainBinding loadingInclude) {
        // _localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.topBarLayout = topBarLayout;
        this.bottomBarLayout = bottomBarLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backButton = backButton;
        this.dividerView = dividerView;
        this.controlsLayout = controlsLayout;
        this.playerContainer = playerContainer;
        this.recordSwitch = recordSwitch;
        this.overlayView = overlayView;
        this.liveControlInclude = liveControlInclude;
        this.mainLayout = mainLayout;
        this.statusText = statusText;
        this.footerLayout = footerLayout;
        this.topBarInclude = topBarInclude;
        this.shadeView = shadeView;
        this.bottomBarInclude = bottomBarInclude;
        this.panelInclude = panelInclude;
        this.shareButton = shareButton;
        this.chatPanelInclude = chatPanelInclude;
        this.playerInclude = playerInclude;
        this.recordPromptInclude = recordPromptInclude;
        this.timerText = timerText;
        this.closeButton = closeButton;
        this.menuInclude = menuInclude;
        this.toolbarLayout = toolbarLayout;
        this.listInclude = listInclude;
        this.recordingIcon = recordingIcon;
        this.recordingLayout = recordingLayout;
        this.recordingText = recordingText;
        this.statusInclude = statusInclude;
        this.bottomLayout = bottomLayout;
        this.capturePromptInclude = capturePromptInclude;
        this.rootConstraintLayout = rootConstraintLayout;
        this.loadingInclude = loadingInclude;
    }

    public abstract void setActivity(@Nullable GroupLiveVideoActivity1 activity);

    @Nullable
    public GroupLiveVideoActivity1 getActivity() {
        return activity;
    }

    /**
     * The setter names differ from the field they pair with: the getters read videoState and
     * presenter, while the setters are named setDeviceState and setGroupInfo.
     */
    public abstract void setDeviceState(@Nullable VideoStateBean videoState);

    @Nullable
    public VideoStateBean getVideoState() {
        return videoState;
    }

    public abstract void setGroupInfo(@Nullable GroupViewModel presenter);

    @Nullable
    public GroupViewModel getPresenter() {
        return presenter;
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    @NonNull
    public final LinearLayout topBarLayout;

    @NonNull
    public final LinearLayout bottomBarLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout controlsLayout;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final SwitchCompat recordSwitch;

    @NonNull
    public final View overlayView;

    /**
     * Fields typed as other binding classes hold the bindings of included layouts, so their views
     * and variables are reached through these objects.
     */
    @NonNull
    public final FourVideoBinding liveControlInclude;

    @NonNull
    public final RelativeLayout mainLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final InfraredSettingBinding2 topBarInclude;

    @NonNull
    public final View shadeView;

    @NonNull
    public final LandscapeLiveVideoControlBinding bottomBarInclude;

    @NonNull
    public final LightSettingBinding2 panelInclude;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final LiveVideoBottomMediaCtrlPanelBinding chatPanelInclude;

    @NonNull
    public final GroupLiveVideoMiddleCtrlPanelBinding playerInclude;

    @NonNull
    public final OneVideoLayoutBinding recordPromptInclude;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final LiveVideoPtzPanelBinding menuInclude;

    @NonNull
    public final LinearLayout toolbarLayout;

    @NonNull
    public final RecordOrCapturePromptLiveBinding listInclude;

    @NonNull
    public final ImageView recordingIcon;

    @NonNull
    public final RelativeLayout recordingLayout;

    @NonNull
    public final TextView recordingText;

    @NonNull
    public final ThreeVideoLayoutBinding2 statusInclude;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TwoVideoLayoutBinding capturePromptInclude;

    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    @NonNull
    public final WeakAlarmMainBinding loadingInclude;

    @NonNull
    public static GroupLiveVideoMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The short overload delegates with no parent, attachToParent false and the default
        // component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GroupLiveVideoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GroupLiveVideoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToParent, @Nullable Object component) {
        // Inflates group_live_video_main and returns its binding. When attachToParent is true, the
        // inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.group_live_video_main, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static GroupLiveVideoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.group_live_video_main, null, false, component);
    }

    public static GroupLiveVideoMainBinding bind(@NonNull View view) {
        // Binds an existing view that was already inflated from group_live_video_main, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GroupLiveVideoMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is group_live_video_main.
        return (GroupLiveVideoMainBinding) ViewDataBinding.bind(component, view, R.layout.group_live_video_main);
    }
}
