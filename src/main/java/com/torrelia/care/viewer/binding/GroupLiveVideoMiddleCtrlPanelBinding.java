/*
 * Declares the typed fields and factory methods for the middle control panel: six image buttons
 * and a bindable activity reference, with setActivity left to the concrete binding. Every inflate
 * and bind method resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind on the
 * group_live_video_middle_ctrl_panel layout. When no component is passed, the default
 * DataBindingComponent is used.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class GroupLiveVideoMiddleCtrlPanelBinding extends ViewDataBinding {
    /**
     * Written only through the subclass's setActivity. getActivity reads it back and may return
     * null.
     */
    @Bindable
    protected GroupLiveVideoActivity1 activity;
    @NonNull
    public final ImageButton captureButton;
    @NonNull
    public final ImageButton fullScreenButton;
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final ImageButton lightButton;
    @NonNull
    public final ImageButton recordButton;
    @NonNull
    public final ImageButton soundButton;

    /**
     * The concrete binding calls this with buttons already cast from the mapped slots, and the six
     * button parameters must arrive in this order.
     */
    protected GroupLiveVideoMiddleCtrlPanelBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageButton captureImgBtn, ImageButton fullScreenImgBtn,
            ImageButton actionImgBtn, ImageButton lightImgBtn, ImageButton recordImgBtn,
            ImageButton soundImgBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captureButton = captureImgBtn;
        this.fullScreenButton = fullScreenImgBtn;
        this.actionButton = actionImgBtn;
        this.lightButton = lightImgBtn;
        this.recordButton = recordImgBtn;
        this.soundButton = soundImgBtn;
    }

    public abstract void setActivity(@Nullable com.torrelia.care.viewer.main.GroupLiveVideoActivity1 Activity);

    @Nullable
    public GroupLiveVideoActivity1 getActivity() {
        return activity;
    }

    @NonNull
    public static GroupLiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component. With no parent, the layout is inflated unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GroupLiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (GroupLiveVideoMiddleCtrlPanelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.group_live_video_middle_ctrl_panel, null, false, component);
    }

    @NonNull
    public static GroupLiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GroupLiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Passes root and attachToRoot straight to the inflater. When attachToRoot is true, the
        // panel is added to root.
        return (GroupLiveVideoMiddleCtrlPanelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.group_live_video_middle_ctrl_panel, root, attachToRoot, component);
    }

    public static GroupLiveVideoMiddleCtrlPanelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GroupLiveVideoMiddleCtrlPanelBinding bind(@NonNull View view, @Nullable Object component) {
        // Works on a view already inflated from this panel's layout and returns its binding.
        return (GroupLiveVideoMiddleCtrlPanelBinding)ViewDataBinding.bind(component, view, R.layout.group_live_video_middle_ctrl_panel);
    }
}
