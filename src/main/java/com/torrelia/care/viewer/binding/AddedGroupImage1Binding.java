/*
 * Gives typed access to the two views of the added_group_image1_layout layout and holds one
 * bindable DeviceVideoStatus. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. The object returned is a concrete subclass that
 * implements setVideoStatus and applies the status to the views.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.data.entity.DeviceVideoStatus;
import com.torrelia.grouping.view.AddedImagView;

public abstract class AddedGroupImage1Binding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout containerLayout;
    @androidx.annotation.NonNull
    public final AddedImagView imageView;

    /**
     * Readable through getVideoStatus; it is written only from subclass code, through the abstract
     * setVideoStatus.
     */
    @androidx.databinding.Bindable
    protected DeviceVideoStatus videoStatus;

    protected AddedGroupImage1Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayout container, AddedImagView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = container;
        this.imageView = imageView;
    }

    public abstract void setVideoStatus(@androidx.annotation.Nullable DeviceVideoStatus VideoStatus);

    @androidx.annotation.Nullable
    public DeviceVideoStatus getVideoStatus() {
        return videoStatus;
    }

    @androidx.annotation.NonNull
    public static AddedGroupImage1Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static AddedGroupImage1Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @androidx.annotation.NonNull
    public static AddedGroupImage1Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast holds because inflateInternal builds the binding class that the library maps to
        // this layout id.
        return (AddedGroupImage1Binding) ViewDataBinding.inflateInternal(inflater, com.torrelia.care.viewer.R.layout.added_group_image1_layout, root, attachToRoot, component);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AddedGroupImage1Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        return (AddedGroupImage1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.added_group_image1_layout, null, false, component);
    }

    /**
     * Binds a view that has already been inflated instead of inflating a new one; the lookup goes
     * by added_group_image1_layout, so the view must come from that layout.
     */
    public static AddedGroupImage1Binding bindView(@androidx.annotation.NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static AddedGroupImage1Binding bindViewWithComponent(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        return (AddedGroupImage1Binding) ViewDataBinding.bind(component, view, R.layout.added_group_image1_layout);
    }
}
