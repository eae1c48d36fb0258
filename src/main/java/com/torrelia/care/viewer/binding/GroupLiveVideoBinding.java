/*
 * Concrete binding for a layout whose ids cover light mode options, a custom time period, two time
 * slots with check boxes, an add entry and a cancel button. It inherits every view field from
 * NewLightSettingBinding. The constructor resolves forty views by id into a 41-slot array, with
 * slot 0 being the root, and passes them to the parent constructor in the parent's parameter
 * order. Apart from holding an activity reference, it binds no data: executeBindings only clears
 * the dirty flags, and no field is observed.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public class GroupLiveVideoBinding extends NewLightSettingBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every non-root view is found by id, and the number here is the slot the private
        // constructor reads back. For example, new_light_cancel_btn goes to slot 40, is cast to
        // Button, and becomes the seventeenth view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView0, 1);
        sViewsWithIds.put(R.id.view4, 2);
        sViewsWithIds.put(R.id.view5, 3);
        sViewsWithIds.put(R.id.view6, 4);
        sViewsWithIds.put(R.id.light_auto, 5);
        sViewsWithIds.put(R.id.light_ir, 6);
        sViewsWithIds.put(R.id.textView9, 7);
        sViewsWithIds.put(R.id.textView10, 8);
        sViewsWithIds.put(R.id.new_light_auto_iv, 9);
        sViewsWithIds.put(R.id.textView11, 10);
        sViewsWithIds.put(R.id.textView12, 11);
        sViewsWithIds.put(R.id.new_light_ir_iv, 12);
        sViewsWithIds.put(R.id.custom_time_period_layout, 13);
        sViewsWithIds.put(R.id.custom_time_period, 14);
        sViewsWithIds.put(R.id.custom_time_period_content, 15);
        sViewsWithIds.put(R.id.custom_time_period_image, 16);
        sViewsWithIds.put(R.id.line11, 17);
        sViewsWithIds.put(R.id.line7, 18);
        sViewsWithIds.put(R.id.time_1_group, 19);
        sViewsWithIds.put(R.id.time_slot_1, 20);
        sViewsWithIds.put(R.id.time_slot_1_layout, 21);
        sViewsWithIds.put(R.id.time_slot_1_time, 22);
        sViewsWithIds.put(R.id.time_slot_1_week, 23);
        sViewsWithIds.put(R.id.time_slot_1_checked_layout, 24);
        sViewsWithIds.put(R.id.time_slot_1_checked, 25);
        sViewsWithIds.put(R.id.line8, 26);
        sViewsWithIds.put(R.id.time_2_group, 27);
        sViewsWithIds.put(R.id.time_slot_2, 28);
        sViewsWithIds.put(R.id.time_slot_2_layout, 29);
        sViewsWithIds.put(R.id.time_slot_2_time, 30);
        sViewsWithIds.put(R.id.time_slot_2_week, 31);
        sViewsWithIds.put(R.id.time_slot_2_checked_layout, 32);
        sViewsWithIds.put(R.id.time_slot_2_checked, 33);
        sViewsWithIds.put(R.id.line10, 34);
        sViewsWithIds.put(R.id.added_group, 35);
        sViewsWithIds.put(R.id.added_view, 36);
        sViewsWithIds.put(R.id.added_icon, 37);
        sViewsWithIds.put(R.id.add_text, 38);
        sViewsWithIds.put(R.id.line9, 39);
        sViewsWithIds.put(R.id.new_light_cancel_btn, 40);
    }

    /**
     * All bits are set initially, so hasPendingBindings stays true until executeBindings zeroes
     * them.
     */
    private long mDirtyFlags = -1L;

    public GroupLiveVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 is one more than the highest slot in sViewsWithIds, which leaves index 0 for the root
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 36 is the only variable id accepted. The value is cast without a type check, so a
            // non-null value of another type throws ClassCastException.
            case 36: {
                setActivity((GroupLiveVideoActivity1) variable);
                break;
            }
            default:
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
        synchronized (this) {
            // Sets the full-invalidation bit and requests a pass. executeBindings does not look at
            // which bits are set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setActivity(@Nullable GroupLiveVideoActivity1 activity) {
        // Only stores the reference. No dirty bit, property notification or rebind request
        // follows, so no view reacts to the change.
        this.activity = activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the library that no observed field changed. With localFieldCount
        // 0, none is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only marks the binding clean. Clearing under the lock keeps
        // it consistent with the read in hasPendingBindings.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private GroupLiveVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast assumes its slot holds a view of the type the parent declares. A layout edit
        // that changes a view's class makes this constructor throw ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[38]
                , (Group) bindings[35]
                , (ImageView) bindings[37]
                , (View) bindings[36]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (ImageView) bindings[16]
                , (View) bindings[13]
                , (View) bindings[5]
                , (View) bindings[6]
                , (View) bindings[34]
                , (View) bindings[17]
                , (View) bindings[18]
                , (View) bindings[26]
                , (View) bindings[39]
                , (ImageView) bindings[9]
                , (Button) bindings[40]
                , (ImageView) bindings[12]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (Group) bindings[19]
                , (Group) bindings[27]
                , (View) bindings[20]
                , (CheckBox) bindings[25]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (View) bindings[28]
                , (CheckBox) bindings[33]
                , (LinearLayout) bindings[32]
                , (LinearLayout) bindings[29]
                , (TextView) bindings[30]
                , (TextView) bindings[31]
                , (View) bindings[2]
                , (View) bindings[3]
                , (View) bindings[4]
        );
        // contentLayout is a parent field, and its tag is cleared once mapping is done. setRootTag
        // links the root view to this binding so the binding can be found from the view later.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass, which binds nothing.
        invalidateAll();
    }
}
