/*
 * Abstract binding for the one_video_layout view tree. It keeps direct references to thirteen
 * views and two bindable model references, a TwoVideoUiHelper viewModel and a ToolbarViewModel
 * deviceItemModel, whose setters a subclass must supply. The getters return the stored references
 * as they are, null until set. The static helpers either bind an existing view or inflate the
 * layout. Each ends in bind or inflateInternal with R.layout.one_video_layout, using the default
 * binding component unless one is given.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import app.grouping.viewmodel.ToolbarViewModel;
import app.grouplive.TwoVideoUiHelper;

public abstract class OneVideoLayoutBinding extends ViewDataBinding{

    /**
     * Protected so the subclass setters can assign it. getViewModel reads it back unchanged.
     */
    @Bindable
    protected TwoVideoUiHelper viewModel;
    /**
     * Set only through the subclass's setDeviceItemModel and returned as stored by
     * getDeviceItemModel.
     */
    @Bindable
    protected ToolbarViewModel deviceItemModel;

    // views
    @NonNull
    public final LinearLayout videoLayout;
    @NonNull
    public final LinearLayout controlLayout;
    @NonNull
    public final ImageView snapshotIcon;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ImageView mIvIcon;
    @NonNull
    public final RelativeLayout errorLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView fullscreenIcon;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ProgressBar bufferBar;
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * The subclass must pass views in exactly this order. Several share a type: three
     * LinearLayouts, three RelativeLayouts, three ImageViews, two ProgressBars and two TextViews.
     * Swapping two of the same type would compile and run but point a field at the wrong view.
     */
    protected OneVideoLayoutBinding(Object bindingComponent, View root,
            int localFieldCount
            , LinearLayout videoLayout
            , LinearLayout controlLayout
            , ImageView snapshotIcon
            , TextView statusText
            , ProgressBar loadingBar
            , ImageView playIcon
            , RelativeLayout errorLayout
            , LinearLayout infoLayout
            , ImageView fullscreenIcon
            , RelativeLayout overlayLayout
            , TextView titleText
            , ProgressBar bufferBar
            , RelativeLayout contentLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.videoLayout = videoLayout;
        this.controlLayout = controlLayout;
        this.snapshotIcon = snapshotIcon;
        this.statusText = statusText;
        this.loadingBar = loadingBar;
        // The playIcon argument is stored under the name mIvIcon.
        this.mIvIcon = playIcon;
        this.errorLayout = errorLayout;
        this.infoLayout = infoLayout;
        this.fullscreenIcon = fullscreenIcon;
        this.overlayLayout = overlayLayout;
        this.titleText = titleText;
        this.bufferBar = bufferBar;
        this.contentLayout = contentLayout;
    }
    public abstract void setViewModel(@Nullable TwoVideoUiHelper viewModel);
    @Nullable
    public TwoVideoUiHelper getViewModel() {
        return viewModel;
    }
    public abstract void setDeviceItemModel(@Nullable ToolbarViewModel deviceItemModel);
    @Nullable
    public ToolbarViewModel getDeviceItemModel() {
        return deviceItemModel;
    }

    public static OneVideoLayoutBinding bindView(@NonNull View view) {
        // Binds a view already inflated from one_video_layout, using the default binding
        // component.
        return bindViewWith(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OneVideoLayoutBinding bindViewWith(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (OneVideoLayoutBinding) bind(bindingComponent, view, R.layout.one_video_layout);
    }

    @NonNull
    public static OneVideoLayoutBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OneVideoLayoutBinding inflateViewAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return inflateViewAttachedWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OneVideoLayoutBinding inflateViewAttachedWith(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return inflateInternal(inflater, R.layout.one_video_layout, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static OneVideoLayoutBinding inflateViewWith(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root gets no layout parameters from a container until it
        // is added to one.
        return inflateInternal(inflater, R.layout.one_video_layout, null, false, bindingComponent);
    }

}
