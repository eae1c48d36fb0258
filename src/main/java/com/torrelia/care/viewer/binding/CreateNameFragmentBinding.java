/*
 * Holds typed references to the title, name EditText, hint, content LinearLayout and confirm
 * Button of the create_name_fragment layout, plus a bindable UpdateGroupNameFragment handler. Each
 * bind and inflate overload reaches ViewDataBinding.bind or inflateInternal with that layout id
 * and casts the result to this type. The concrete class behind the cast is what stores the handler
 * and schedules rebinds through the abstract setter.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.ui.select.UpdateGroupNameFragment;

public abstract class CreateNameFragmentBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView titleTv;

    /**
     * Null until setClickHandler is called; getClickHandler returns it exactly as stored.
     */
    @androidx.databinding.Bindable
    protected UpdateGroupNameFragment mClickHandler;

    @androidx.annotation.NonNull
    public final EditText nameEditText;

    @androidx.annotation.NonNull
    public final TextView hintTv;

    @androidx.annotation.NonNull
    public final LinearLayout contentLl;

    @androidx.annotation.NonNull
    public final Button confirmBtn;

    /**
     * A subclass supplies the views already resolved from the inflated tree, in the order title,
     * name field, hint, content container, confirm button. _localFieldCount tells the base class
     * how many observable fields it tracks.
     */
    protected CreateNameFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleTv, EditText nameEditText, TextView hintTv, LinearLayout contentLl
            , Button confirmBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
        this.nameEditText = nameEditText;
        this.hintTv = hintTv;
        this.contentLl = contentLl;
        this.confirmBtn = confirmBtn;
    }

    /**
     * Uses the default binding component. The view must be the root of a create_name_fragment
     * inflation, because lookup is keyed by that layout id.
     */
    public static CreateNameFragmentBinding bind(@androidx.annotation.NonNull View view) {
        return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static CreateNameFragmentBinding inflate(
            @androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // No parent and no attach: the call routes to the two-argument inflateWithComponent, which
        // passes null and false.
        return inflateWithComponent(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CreateNameFragmentBinding bindWithComponent(@androidx.annotation.NonNull View view,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // The result is cast to this type, so the mapper must return a subclass of it for this
        // layout id.
        return (CreateNameFragmentBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.create_name_fragment);
    }

    @androidx.annotation.NonNull
    public static CreateNameFragmentBinding inflate(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable ViewGroup group, boolean attachToRoot) {
        // Same as the component form but with the default component, so callers normally use this
        // overload when a parent is known.
        return inflateWithComponent(layoutInflater, group, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static CreateNameFragmentBinding inflateWithComponent(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable ViewGroup group, boolean attachToRoot,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // When a group is given, the inflated root takes its layout params from it even if
        // attachToRoot is false.
        return (CreateNameFragmentBinding)ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.create_name_fragment, group, attachToRoot, _bindingComponent);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static CreateNameFragmentBinding inflateWithComponent(
            @androidx.annotation.NonNull LayoutInflater layoutInflater,
            @androidx.annotation.Nullable Object _bindingComponent) {
        // The root comes back detached and without layout params from any parent.
        return (CreateNameFragmentBinding)ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.create_name_fragment, null, false, _bindingComponent);
    }

    @androidx.annotation.Nullable
    public UpdateGroupNameFragment getClickHandler() {
        return mClickHandler;
    }

    /**
     * Implementations are expected to store the handler and request a rebind so the layout picks
     * up the new value.
     */
    public abstract void setClickHandler(@androidx.annotation.Nullable UpdateGroupNameFragment clickHandler);}
