/*
 * Maps the 29 views of the landscape live-video control overlay into the view fields of
 * LandscapeLiveVideoControlBinding, using a static table from view ids to array slots. setVariable
 * accepts four variables by numeric id, and each setter only stores its reference in the parent's
 * field. None of the setters touches mDirtyFlags, and executeBindings only clears the mask, so
 * this class writes no values into its views. It gives typed access to the views and holds the
 * variables for other code to read.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.grouping.viewmodel.ViewVisibilityState;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;
import com.torrelia.grouping.ui.GroupViewModel;

public class LandscapeControlsBinding extends LandscapeLiveVideoControlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces the value with 0x10
     * before the first bind.
     */
    private long mDirtyFlags = -1L;

    static {
        // Each entry maps a view id to its slot in the bindings array. Slots 1 to 28 are listed
        // here, and slot 0 has no entry, so the constructor's casts depend on this numbering.
        sViewsWithIds.put(R.id.land_left_rocker_rl, 1);
        sViewsWithIds.put(R.id.land_left_rocker, 2);
        sViewsWithIds.put(R.id.land_left_control_up_pressed_iv, 3);
        sViewsWithIds.put(R.id.land_left_control_left_pressed_iv, 4);
        sViewsWithIds.put(R.id.land_left_control_down_pressed_iv, 5);
        sViewsWithIds.put(R.id.land_left_control_right_pressed_iv, 6);
        sViewsWithIds.put(R.id.land_right_rocker_rl, 7);
        sViewsWithIds.put(R.id.land_right_rocker, 8);
        sViewsWithIds.put(R.id.land_right_control_up_pressed_iv, 9);
        sViewsWithIds.put(R.id.land_right_control_left_pressed_iv, 10);
        sViewsWithIds.put(R.id.land_right_control_down_pressed_iv, 11);
        sViewsWithIds.put(R.id.land_right_control_right_pressed_iv, 12);
        sViewsWithIds.put(R.id.relative_up, 13);
        sViewsWithIds.put(R.id.land_back_ll, 14);
        sViewsWithIds.put(R.id.land_camera_name, 15);
        sViewsWithIds.put(R.id.screen_all_ll, 16);
        sViewsWithIds.put(R.id.screen_iv, 17);
        sViewsWithIds.put(R.id.land_control_img_rl, 18);
        sViewsWithIds.put(R.id.land_control_img, 19);
        sViewsWithIds.put(R.id.view, 20);
        sViewsWithIds.put(R.id.land_quality_btn_ll, 21);
        sViewsWithIds.put(R.id.land_current_quality_tv, 22);
        sViewsWithIds.put(R.id.relative_down, 23);
        sViewsWithIds.put(R.id.landscape_cap_img, 24);
        sViewsWithIds.put(R.id.landscape_record_video, 25);
        sViewsWithIds.put(R.id.landscape_sound_image, 26);
        sViewsWithIds.put(R.id.landscape_mic_image, 27);
        sViewsWithIds.put(R.id.landspace_noclick_image_bottom, 28);
    }

    public LandscapeControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 29 covers slot indices 0 through 28, the range used both by this table and by
        // the constructor's casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private LandscapeControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the order of the parent constructor's view parameters. Each
        // cast fixes the widget type a slot must hold, so a layout view of another type throws a
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.TextView) bindings[22]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (com.torrelia.care.view.RockerView) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[9]
                , (com.torrelia.care.view.RockerView) bindings[8]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.view.View) bindings[20]
        );
        // The tag is cleared once the view is held in a field, and setRootTag then ties the root
        // to this binding.
        this.topRightLayout.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x10 and requests a rebind. The rebind runs executeBindings, which only
        // clears the mask.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids map as follows: 35 to the presenter state, 36 to the activity, 11 to the title text
        // and 43 to the group view model. A wrong type fails its cast, and an unknown id returns
        // false.
        if (35 == variableId) {
            setVideoPresenter((ViewVisibilityState) variable);
        }
        else if (36 == variableId) {
            setActivity((GroupLiveVideoActivity1) variable);
        }
        else if (11 == variableId) {
            setTitleText((String) variable);
        }
        else if (43 == variableId) {
            setGroupViewModel((GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so hasPendingBindings reports true until the next
                // executeBindings clears the mask.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public void setTitleText(@Nullable String TitleText) {
        // Keeps the reference only: no dirty bit, no property notification and no rebind follow,
        // so the views do not change when it is called.
        this.titleText = TitleText;
    }
    @Override
    public void setVideoPresenter(@Nullable ViewVisibilityState VideoPresenter) {
        this.videoPresenter = VideoPresenter;
    }
    @Override
    public void setActivity(@Nullable GroupLiveVideoActivity1 Activity) {
        this.activity = Activity;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is registered for observation here, so field changes never mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending mask without reading any variable, so hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    @Override
    public void setGroupViewModel(@Nullable GroupViewModel GroupViewModel) {
        // Like the other setters, this only keeps the reference for later readers.
        this.groupViewModel = GroupViewModel;
    }
}
