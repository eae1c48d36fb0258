/*
 * Abstract binding for the device_item_moveselect row. It keeps direct references to three text
 * views and one linear layout, plus a bindable fragment reference that a subclass stores through
 * setFragment. Every static bind and inflate helper ends in the library's bind or inflateInternal
 * with that layout id and returns the result cast to this type. Each helper uses the default
 * binding component unless the caller passes one.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.DeviceListFragment;

public abstract class DeviceItemMoveselectBinding extends ViewDataBinding{

    /**
     * Protected so the subclass setter can assign it. getFragment returns whatever was stored
     * last, including null.
     */
    @Bindable
    protected DeviceListFragment fragment;

    // views
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final LinearLayout selectLayout;

    /**
     * The subclass passes views it has already located in the inflated hierarchy. localFieldCount
     * is the number of observable fields the subclass watches.
     */
    protected DeviceItemMoveselectBinding(Object bindingComponent, View root,
            int localFieldCount
            , TextView firstText
            , TextView secondText
            , TextView thirdText
            , LinearLayout selectLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.selectLayout = selectLayout;
    }
    public abstract void setFragment(@Nullable DeviceListFragment fragment);
    @Nullable
    public DeviceListFragment getFragment() {
        return fragment;
    }

    public static DeviceItemMoveselectBinding bindView(@NonNull View view) {
        return bindViewWith(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeviceItemMoveselectBinding bindViewWith(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Wraps a view already inflated from device_item_moveselect instead of inflating a new
        // one.
        return (DeviceItemMoveselectBinding) bind(bindingComponent, view, R.layout.device_item_moveselect);
    }

    @NonNull
    public static DeviceItemMoveselectBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceItemMoveselectBinding inflateViewAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateViewAttachedWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DeviceItemMoveselectBinding inflateViewAttachedWith(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the caller must add
        // the view itself.
        return inflateInternal(inflater, R.layout.device_item_moveselect, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DeviceItemMoveselectBinding inflateViewWith(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the row is inflated detached, so the caller
        // must add the binding's root view to a container.
        return inflateInternal(inflater, R.layout.device_item_moveselect, null, false, bindingComponent);
    }

}
