/*
 * Declares the typed view fields of the video_layout layout and two bindable variables, a
 * ToolbarViewModel as playerState and a TwoVideoUiHelper as videoModel. Its views include a
 * ZJMediaRenderView along with cover, loading, error and retry views. Every static factory
 * resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the video_layout id and
 * returns a concrete subclass. That subclass implements the two abstract setters and applies the
 * values to the views.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.torrelia.care.viewer.R;
import app.grouplive.TwoVideoUiHelper;
import app.grouping.viewmodel.ToolbarViewModel;

public abstract class VideoLayoutBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final RelativeLayout containerLayout;
    @androidx.annotation.NonNull
    public final ImageView coverImage;
    @androidx.annotation.NonNull
    public final TextView statusText;
    @androidx.annotation.NonNull
    public final ZJMediaRenderView renderView;
    @androidx.annotation.NonNull
    public final ProgressBar loadingBar;
    @androidx.annotation.NonNull
    public final ImageView snapshotImage;
    @androidx.annotation.NonNull
    public final RelativeLayout overlayLayout;
    @androidx.annotation.NonNull
    public final LinearLayout controlLayout;
    @androidx.annotation.NonNull
    public final ImageView playIcon;
    @androidx.annotation.NonNull
    public final RelativeLayout errorLayout;
    @androidx.annotation.NonNull
    public final TextView errorText;
    @androidx.annotation.NonNull
    public final ProgressBar retryBar;
    @androidx.annotation.NonNull
    public final RelativeLayout retryLayout;

    /**
     * Written only from subclass code through setPlayerState; getPlayerState returns it unchanged.
     */
    @androidx.databinding.Bindable
    protected ToolbarViewModel playerState;

    /**
     * The helper object handed to the layout, readable through getVideoModel.
     */
    @androidx.databinding.Bindable
    protected TwoVideoUiHelper videoModel;

    /**
     * The view arguments arrive in a fixed order from the subclass's view lookup; several share a
     * type, so reordering them would assign the wrong views without any compile error.
     */
    protected VideoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 LinearLayout rootLayout, RelativeLayout containerLayout, ImageView coverImage, TextView statusText,
                                 ZJMediaRenderView renderView, ProgressBar loadingBar, ImageView snapshotImage, RelativeLayout overlayLayout,
                                 LinearLayout controlLayout, ImageView playIcon, RelativeLayout errorLayout, TextView errorText,
                                 ProgressBar retryBar, RelativeLayout retryLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.coverImage = coverImage;
        this.statusText = statusText;
        this.renderView = renderView;
        this.loadingBar = loadingBar;
        this.snapshotImage = snapshotImage;
        this.overlayLayout = overlayLayout;
        this.controlLayout = controlLayout;
        this.playIcon = playIcon;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.retryBar = retryBar;
        this.retryLayout = retryLayout;
    }

    /**
     * Abstract, so storing the value and requesting a rebind are left to the concrete binding.
     */
    public abstract void setPlayerState(@androidx.annotation.Nullable ToolbarViewModel PlayerState);

    @androidx.annotation.Nullable
    public ToolbarViewModel getPlayerState() {
        return playerState;
    }

    public abstract void setVideoModel(@androidx.annotation.Nullable TwoVideoUiHelper VideoModel);

    @androidx.annotation.Nullable
    public TwoVideoUiHelper getVideoModel() {
        return videoModel;
    }

    /**
     * Delegates to the component-only overload below, which inflates with a null parent and
     * without attaching.
     */
    @androidx.annotation.NonNull
    public static VideoLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static VideoLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent means the root view of video_layout keeps only the layout params declared
        // in its own XML.
        return (VideoLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_layout, null, false, component);
    }

    @androidx.annotation.NonNull
    public static VideoLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static VideoLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (VideoLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_layout, root, attachToRoot, component);
    }

    /**
     * Binds an existing view from video_layout using the default component, without inflating
     * again.
     */
    public static VideoLayoutBinding bindView(@androidx.annotation.NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VideoLayoutBinding bindViewWithComponent(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The lookup goes by the video_layout id, which is why the cast to this type holds.
        return (VideoLayoutBinding) ViewDataBinding.bind(component, view, R.layout.video_layout);
    }
}
