/*
 * Declares the typed view fields and four bindable variables of the landscapelivevideocontrol
 * layout: a title string, a ViewVisibilityState, a GroupViewModel and a GroupLiveVideoActivity1.
 * The view references, including two RockerView controls and a set of PTZ direction icons, are
 * fixed once in the constructor. Each variable has a plain getter, while its setter is abstract
 * and left to the concrete subclass that the inflate and bindView factories return. That subclass
 * decides how each value reaches the views.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.view.RockerView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;
import com.torrelia.grouping.ui.GroupViewModel;
import app.grouping.viewmodel.ViewVisibilityState;

public abstract class LandscapeLiveVideoControlBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout topBar;
    @androidx.annotation.NonNull
    public final TextView titleView;
    @androidx.annotation.NonNull
    public final ImageView backIcon;
    @androidx.annotation.NonNull
    public final RelativeLayout centerLayout;
    @androidx.annotation.NonNull
    public final TextView timeView;
    @androidx.annotation.NonNull
    public final ImageView snapshotIcon;
    @androidx.annotation.NonNull
    public final ImageView recordIcon;
    @androidx.annotation.NonNull
    public final ImageView muteIcon;
    @androidx.annotation.NonNull
    public final ImageView speakIcon;
    @androidx.annotation.NonNull
    public final RockerView leftRocker;
    @androidx.annotation.NonNull
    public final RelativeLayout rightLayout;
    @androidx.annotation.NonNull
    public final LinearLayout bottomBar;
    @androidx.annotation.NonNull
    public final ImageView fullscreenIcon;
    @androidx.annotation.NonNull
    public final ImageView captureIcon;
    @androidx.annotation.NonNull
    public final ImageView zoomInIcon;
    @androidx.annotation.NonNull
    public final ImageView zoomOutIcon;
    @androidx.annotation.NonNull
    public final RockerView rightRocker;

    /**
     * Bindable, so a subclass setter can notify observers of the property through the generated BR
     * id.
     */
    @androidx.databinding.Bindable
    protected ViewVisibilityState videoPresenter;

    @androidx.annotation.NonNull
    public final RelativeLayout topLeftLayout;
    @androidx.annotation.NonNull
    public final RelativeLayout topRightLayout;
    @androidx.annotation.NonNull
    public final ImageView ptzUpIcon;
    @androidx.annotation.NonNull
    public final ImageView ptzDownIcon;
    @androidx.annotation.NonNull
    public final ImageView ptzLeftIcon;
    @androidx.annotation.NonNull
    public final ImageView ptzRightIcon;
    @androidx.annotation.NonNull
    public final ImageView ptzCenterIcon;

    /**
     * Returned as-is by getGroupViewModel; null until a setter stores a value.
     */
    @androidx.databinding.Bindable
    protected GroupViewModel groupViewModel;

    @androidx.annotation.NonNull
    public final RelativeLayout leftPanel;
    @androidx.annotation.NonNull
    public final RelativeLayout rightPanel;
    @androidx.annotation.NonNull
    public final LinearLayout bottomPanel;
    @androidx.annotation.NonNull
    public final ImageView muteToggleIcon;
    @androidx.annotation.NonNull
    public final View divider;

    /**
     * The activity instance handed to the layout, held as a bindable variable.
     */
    @androidx.databinding.Bindable
    protected GroupLiveVideoActivity1 activity;

    /**
     * The string behind the title binding, readable through getTitleText.
     */
    @androidx.databinding.Bindable
    protected String titleText;

    /**
     * Receives every view reference in a fixed order; a concrete subclass passes them from its own
     * view lookup, and a change in the order would silently swap fields of the same type.
     */
    protected LandscapeLiveVideoControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               LinearLayout topBar, TextView titleView, ImageView backIcon, RelativeLayout centerLayout,
                                               TextView timeView, ImageView snapshotIcon, ImageView recordIcon, ImageView muteIcon,
                                               ImageView speakIcon, RockerView leftRocker, RelativeLayout rightLayout, LinearLayout bottomBar,
                                               ImageView fullscreenIcon, ImageView captureIcon, ImageView zoomInIcon, ImageView zoomOutIcon,
                                               RockerView rightRocker, RelativeLayout topLeftLayout, RelativeLayout topRightLayout,
                                               ImageView ptzUpIcon, ImageView ptzDownIcon, ImageView ptzLeftIcon, ImageView ptzRightIcon,
                                               ImageView ptzCenterIcon, RelativeLayout leftPanel, RelativeLayout rightPanel,
                                               LinearLayout bottomPanel, ImageView muteToggleIcon, View divider) {
        // The local field count passed on tells ViewDataBinding how many observable fields the
        // subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.titleView = titleView;
        this.backIcon = backIcon;
        this.centerLayout = centerLayout;
        this.timeView = timeView;
        this.snapshotIcon = snapshotIcon;
        this.recordIcon = recordIcon;
        this.muteIcon = muteIcon;
        this.speakIcon = speakIcon;
        this.leftRocker = leftRocker;
        this.rightLayout = rightLayout;
        this.bottomBar = bottomBar;
        this.fullscreenIcon = fullscreenIcon;
        this.captureIcon = captureIcon;
        this.zoomInIcon = zoomInIcon;
        this.zoomOutIcon = zoomOutIcon;
        this.rightRocker = rightRocker;
        this.topLeftLayout = topLeftLayout;
        this.topRightLayout = topRightLayout;
        this.ptzUpIcon = ptzUpIcon;
        this.ptzDownIcon = ptzDownIcon;
        this.ptzLeftIcon = ptzLeftIcon;
        this.ptzRightIcon = ptzRightIcon;
        this.ptzCenterIcon = ptzCenterIcon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.muteToggleIcon = muteToggleIcon;
        this.divider = divider;
    }

    /**
     * Abstract: the subclass stores the value and schedules whatever rebind its expressions need.
     */
    public abstract void setTitleText(@androidx.annotation.Nullable String TitleText);

    @androidx.annotation.Nullable
    public String getTitleText() {
        return titleText;
    }

    public abstract void setVideoPresenter(@androidx.annotation.Nullable ViewVisibilityState VideoPresenter);

    @androidx.annotation.Nullable
    public ViewVisibilityState getVideoPresenter() {
        return videoPresenter;
    }

    public abstract void setActivity(@androidx.annotation.Nullable GroupLiveVideoActivity1 Activity);

    @androidx.annotation.Nullable
    public GroupLiveVideoActivity1 getActivity() {
        return activity;
    }

    public abstract void setGroupViewModel(@androidx.annotation.Nullable GroupViewModel GroupViewModel);

    @androidx.annotation.Nullable
    public GroupViewModel getGroupViewModel() {
        return groupViewModel;
    }

    /**
     * Inflates without a parent through the component-only overload, so the root view comes back
     * detached.
     */
    @androidx.annotation.NonNull
    public static LandscapeLiveVideoControlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static LandscapeLiveVideoControlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Passing root with attachToRoot false still lets the root view take layout params from root
     * without being added to it.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static LandscapeLiveVideoControlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (LandscapeLiveVideoControlBinding) ViewDataBinding.inflateInternal(inflater, com.torrelia.care.viewer.R.layout.landscapelivevideocontrol, root, attachToRoot, component);
    }

    /**
     * Uses a null parent and false, so the inflated root gets no layout params from any parent.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static LandscapeLiveVideoControlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        return (LandscapeLiveVideoControlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.landscapelivevideocontrol, null, false, component);
    }

    /**
     * Wraps a view already inflated from landscapelivevideocontrol instead of creating a new one.
     */
    public static LandscapeLiveVideoControlBinding bindView(@androidx.annotation.NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static LandscapeLiveVideoControlBinding bindViewWithComponent(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // ViewDataBinding.bind looks up the binding class for this layout id, which is why the
        // cast to this type holds.
        return (LandscapeLiveVideoControlBinding) ViewDataBinding.bind(component, view, R.layout.landscapelivevideocontrol);
    }
}
