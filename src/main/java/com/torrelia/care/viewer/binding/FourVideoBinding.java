/*
 * Abstract data-binding class for four_video_layout. It keeps non-null references to thirteen
 * views of that layout, which a subclass passes into the protected constructor, plus two bindable
 * variables: a TwoVideoUiHelper presenter and a ToolbarViewModel item. The static bind and inflate
 * methods give the layout id and a binding component to ViewDataBinding, which builds the concrete
 * subclass, and then cast the result back to this type. Subclasses implement both setters, and the
 * getters return whatever sits in the protected fields.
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

import com.torrelia.care.viewer.R;
import app.grouping.viewmodel.ToolbarViewModel;
import app.grouplive.TwoVideoUiHelper;

public abstract class FourVideoBinding extends ViewDataBinding {

    /**
     * Null until something stores a presenter here, so callers of getPresenter must handle null.
     */
    @androidx.databinding.Bindable
    protected TwoVideoUiHelper mPresenter;
    /**
     * Null until something stores an item here, so callers of getItem must handle null.
     */
    @androidx.databinding.Bindable
    protected ToolbarViewModel mItem;
    @androidx.annotation.NonNull
    public final ImageView mIvClose1;

    @androidx.annotation.NonNull
    public final ImageView mIvClose2;

    @androidx.annotation.NonNull
    public final ImageView mIvIcon;

    @androidx.annotation.NonNull
    public final RelativeLayout mLayoutBottom;

    @androidx.annotation.NonNull
    public final RelativeLayout mLayoutFooter;

    @androidx.annotation.NonNull
    public final RelativeLayout mLayoutOverlay;

    @androidx.annotation.NonNull
    public final LinearLayout mLayoutSide;

    @androidx.annotation.NonNull
    public final LinearLayout mLayoutVideo1;
    @androidx.annotation.NonNull
    public final LinearLayout mLayoutVideo2;

    @androidx.annotation.NonNull
    public final ProgressBar mProgress1;

    @androidx.annotation.NonNull
    public final ProgressBar mProgress2;

    @androidx.annotation.NonNull
    public final TextView mTvName;

    @androidx.annotation.NonNull
    public final TextView mTvTitle;

    /**
     * The views arrive by position, so a subclass must pass them in exactly this parameter order.
     * Several share a type, so a swapped argument still compiles. The assignments below can run in
     * any order, because each one only stores its argument. _localFieldCount tells ViewDataBinding
     * how many observable slots the subclass will register.
     */
    protected FourVideoBinding(Object _bindingComponent, View _root,
                               int _localFieldCount
            , LinearLayout layoutVideo1, LinearLayout layoutVideo2
            , ImageView ivClose1, TextView tvTitle
            , ProgressBar progress1, ImageView ivIcon
            , RelativeLayout layoutBottom, LinearLayout layoutSide
            , ImageView ivClose2, RelativeLayout layoutOverlay
            , TextView tvName, ProgressBar progress2
            , RelativeLayout layoutFooter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mLayoutVideo1 = layoutVideo1;
        this.mLayoutVideo2 = layoutVideo2;
        this.mIvIcon = ivIcon;
        this.mTvName = tvName;
        this.mProgress1 = progress1;
        this.mIvClose1 = ivClose1;
        this.mLayoutOverlay = layoutOverlay;
        this.mLayoutSide = layoutSide;
        this.mIvClose2 = ivClose2;
        this.mLayoutBottom = layoutBottom;
        this.mTvTitle = tvTitle;
        this.mProgress2 = progress2;
        this.mLayoutFooter = layoutFooter;
    }

    /**
     * Binds an already inflated view, using the default component from DataBindingUtil, which is
     * null if none was ever set.
     */
    public static FourVideoBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FourVideoBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // ViewDataBinding looks up the binding created for this layout id. The cast throws
        // ClassCastException if that binding is not a FourVideoBinding.
        return (FourVideoBinding)ViewDataBinding.bind(component, view, R.layout.four_video_layout);
    }

    @androidx.annotation.NonNull
    public static FourVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates to the last overload, which inflates with no parent and does not attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static FourVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FourVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                     boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (FourVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.four_video_layout, root, attachToRoot, component);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FourVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With a null root, LayoutInflater does not apply the layout's root layout parameters, so
        // the container that later adds the view decides them.
        return (FourVideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.four_video_layout, null, false, component);
    }

    /**
     * Left to subclasses. getPresenter only reads mPresenter, so an implementation must store its
     * argument there for the getter to see it.
     */
    public abstract void setPresenter(@androidx.annotation.Nullable TwoVideoUiHelper playerPreviewHelper);
    /**
     * Same rule as setPresenter: getItem only returns what an implementation stores in mItem.
     */
    public abstract void setItem(@androidx.annotation.Nullable ToolbarViewModel item);
    /**
     * Gets the presenter that is bound to this variable.
     *
     * @return The bound presenter.
     */
    @androidx.annotation.Nullable
    public TwoVideoUiHelper getPresenter() {
        return mPresenter;
    }
    /**
     * Gets the item that is bound to this variable.
     *
     * @return The bound item.
     */
    @androidx.annotation.Nullable
    public ToolbarViewModel getItem() {
        return mItem;
    }

}
