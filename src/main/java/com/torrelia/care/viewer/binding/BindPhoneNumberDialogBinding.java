/*
 * Holds typed references to the cancel, content, line, title and confirm views of the
 * bind_phone_number_dialog layout, plus a bindable UserFragment that receives clicks. Every static
 * factory ends in ViewDataBinding.bind or inflateInternal with that layout id and casts the result
 * to this type. The object returned is therefore the concrete subclass that the data-binding
 * mapper pairs with the layout. Callers then hand over the click handler through the abstract
 * setter.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.UserFragment;

public abstract class BindPhoneNumberDialogBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView cancelTv;

    @androidx.annotation.NonNull
    public final TextView contentTv;

    @androidx.annotation.NonNull
    public final View lineView;

    @androidx.annotation.NonNull
    public final TextView titleTv;

    /**
     * Null until setClickHandler runs. The concrete binding reads it when each click arrives, and
     * getClickHandler returns it unchanged.
     */
    @androidx.databinding.Bindable
    protected UserFragment clickHandler;

    @androidx.annotation.NonNull
    public final TextView confirmTv;

    /**
     * The subclass resolves these views from the inflated tree and passes them in this fixed
     * order. _localFieldCount is how many observable fields it tracks; the concrete class in this
     * package passes zero.
     */
    protected BindPhoneNumberDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView cancelTv, TextView contentTv, View lineView, TextView titleTv, TextView confirmTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.contentTv = contentTv;
        this.lineView = lineView;
        this.titleTv = titleTv;
        this.confirmTv = confirmTv;
    }

    /**
     * The view must be the root of a bind_phone_number_dialog inflation, because the lookup is
     * keyed by that layout id.
     */
    public static BindPhoneNumberDialogBinding bind(@androidx.annotation.NonNull View view) {
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static BindPhoneNumberDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, by delegating to the two-argument
        // inflateWithComponent.
        return inflateWithComponent(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BindPhoneNumberDialogBinding bindWithComponent(@androidx.annotation.NonNull View view,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // The cast succeeds only when the mapper returns a subclass of this type for this layout
        // id.
        return (BindPhoneNumberDialogBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.bind_phone_number_dialog);
    }

    @androidx.annotation.NonNull
    public static BindPhoneNumberDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable ViewGroup group, boolean attachToRoot) {
        return inflateWithComponent(layoutInflater, group, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static BindPhoneNumberDialogBinding inflateWithComponent(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable ViewGroup group, boolean attachToRoot,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // Passing group lets the inflated root take layout params from it, even when attachToRoot
        // is false.
        return (BindPhoneNumberDialogBinding)ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.bind_phone_number_dialog, group, attachToRoot, _bindingComponent);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static BindPhoneNumberDialogBinding inflateWithComponent(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // With a null parent and attachToRoot false, the root is returned detached and without
        // parent-derived layout params.
        return (BindPhoneNumberDialogBinding)ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.bind_phone_number_dialog, null, false, _bindingComponent);
    }

    @androidx.annotation.Nullable
    public UserFragment getClickHandler() {
        return clickHandler;
    }

    /**
     * Abstract so that the concrete binding can set its dirty flags and request a rebind alongside
     * storing the handler.
     */
    public abstract void setClickHandler(@androidx.annotation.Nullable UserFragment clickHandler);}
