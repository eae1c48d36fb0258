/*
 * Abstract data-binding class for record_or_capture_prompt_live_layout. It holds four non-null
 * views that a subclass passes in, plus one bindable variable, a GroupLiveVideoActivity1. Static
 * bind and inflate methods give the layout id to ViewDataBinding, which creates the concrete
 * subclass, and cast the result to this type. setActivity is left to that subclass, while
 * getActivity returns the stored field.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class RecordOrCapturePromptLiveBinding extends ViewDataBinding {

    /**
     * Null until something stores an activity here, so callers of getActivity must handle null.
     */
    @androidx.databinding.Bindable
    protected GroupLiveVideoActivity1 mActivity;
    @androidx.annotation.NonNull
    public final LinearLayout basic;
    @androidx.annotation.NonNull
    public final LinearLayout pro;
    @androidx.annotation.NonNull
    public final LinearLayout mLayoutRoot;

    @androidx.annotation.NonNull
    public final TextView mTvPrompt;

    /**
     * Views are taken in the order layoutRoot, tvPrompt, basic, pro. Three are LinearLayout, so a
     * subclass that swaps them still compiles but binds the wrong views.
     */
    protected RecordOrCapturePromptLiveBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutRoot, TextView tvPrompt,
                                               LinearLayout basic, LinearLayout pro) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mLayoutRoot = layoutRoot;
        this.mTvPrompt = tvPrompt;
        this.basic = basic;
        this.pro = pro;
    }
    /**
     * Uses the default component from DataBindingUtil, which is null if none was ever set.
     */
    public static RecordOrCapturePromptLiveBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecordOrCapturePromptLiveBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The cast throws ClassCastException if the binding created for this layout id is not a
        // RecordOrCapturePromptLiveBinding.
        return (RecordOrCapturePromptLiveBinding)ViewDataBinding.bind(component, view, R.layout.record_or_capture_prompt_live_layout);
    }

    @androidx.annotation.NonNull
    public static RecordOrCapturePromptLiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static RecordOrCapturePromptLiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static RecordOrCapturePromptLiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                                     boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (RecordOrCapturePromptLiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.record_or_capture_prompt_live_layout, root, attachToRoot, component);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static RecordOrCapturePromptLiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With a null root and no attach, the view comes back detached and without its root layout
        // parameters applied.
        return (RecordOrCapturePromptLiveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.record_or_capture_prompt_live_layout, null, false, component);
    }

    /**
     * getActivity only reads mActivity, so an implementation must store its argument there for the
     * getter to return it.
     */
    public abstract void setActivity(@androidx.annotation.Nullable GroupLiveVideoActivity1 activity);
    /**
     * Gets the activity that is bound to this variable.
     *
     * @return The bound activity.
     */
    @androidx.annotation.Nullable
    public GroupLiveVideoActivity1 getActivity() {
        return mActivity;
    }

}
