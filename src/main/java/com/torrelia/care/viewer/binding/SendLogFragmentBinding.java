/*
 * Binds the send_log_fragment layout, whose only bound view is a RecyclerView exposed as
 * logRecyclerView. The static inflate and bind overloads create or attach the binding through
 * ViewDataBinding, using the default DataBindingComponent unless one is given.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.R;

public abstract class SendLogFragmentBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView logRecyclerView;

    protected SendLogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     RecyclerView logRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once and never reassigned; callers use it to attach the list's adapter and layout
        // manager.
        this.logRecyclerView = logRecyclerView;
    }

    @NonNull
    public static SendLogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToParent false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SendLogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SendLogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true, the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.send_log_fragment, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static SendLogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.send_log_fragment, null, false, component);
    }

    public static SendLogFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SendLogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view inflated from send_log_fragment; the result is cast to this type.
        return (SendLogFragmentBinding) ViewDataBinding.bind(component, view, R.layout.send_log_fragment);
    }
}
