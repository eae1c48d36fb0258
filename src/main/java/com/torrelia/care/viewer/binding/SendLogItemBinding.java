/*
 * Declares the typed views, two bindable variables and factory methods for the
 * send_log_item_layout row. The views are title, subtitle and time text views, a select check box,
 * a root constraint layout and an item layout. setPresenter and setItem are left to the concrete
 * binding, and the two getters read the stored fields back. Inflate and bind go through
 * ViewDataBinding with the default DataBindingComponent unless a component is given.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.bean.FeedbackItem;
import com.torrelia.care.viewer.feedback.presenter.FeedbackPresenter;

public abstract class SendLogItemBinding extends ViewDataBinding {
    /**
     * feedbackPresenter holds a FeedbackItem and is what getItem returns. feedbackItem holds a
     * FeedbackPresenter and is what getPresenter returns.
     */
    @Bindable
    protected FeedbackItem feedbackPresenter;
    @Bindable
    protected FeedbackPresenter feedbackItem;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final CheckBox selectCheckBox;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView timeView;

    /**
     * The caller passes views in this order: title, root layout, subtitle, check box, item layout,
     * time. Each is stored unchanged in its final field.
     */
    protected SendLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView title, ConstraintLayout rootLayout, TextView subtitle, CheckBox selectCb,
            RelativeLayout itemLayout, TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = title;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitle;
        this.selectCheckBox = selectCb;
        this.itemLayout = itemLayout;
        this.timeView = time;
    }

    public abstract void setPresenter(@Nullable FeedbackPresenter Presenter);

    @Nullable
    public FeedbackPresenter getPresenter() {
        return feedbackItem;
    }

    public abstract void setItem(@Nullable FeedbackItem Item);

    @Nullable
    public FeedbackItem getItem() {
        return feedbackPresenter;
    }

    @NonNull
    public static SendLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SendLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent and left unattached.
        return (SendLogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.send_log_item_layout, null, false, component);
    }

    @NonNull
    public static SendLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SendLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Uses the same layout with a caller-given parent. attachToRoot decides whether the row is
        // added to that parent.
        return (SendLogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.send_log_item_layout, root, attachToRoot, component);
    }

    public static SendLogItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SendLogItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a row view already inflated from send_log_item_layout.
        return (SendLogItemBinding)ViewDataBinding.bind(component, view, R.layout.send_log_item_layout);
    }
}
