/*
 * Fills the more-settings dialog from two variables, name and model, tracked in a dirty-bit mask.
 * Bit 0x1 is model, 0x2 is name, and 0x4 is the full pass requested by invalidateAll. Each setter
 * ORs in its bit and requests a rebind. executeBindings snapshots and clears the mask under the
 * lock, then redoes only the parts whose bits are set: the title depends on name, and both action
 * views get the fragment's onClick.
 */
package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrelia.prompttone.BR;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.alarm.PromptToneFragment;

/**
 * Impl of the "more settings" dialog of a recorded tone: the name shown on top, rename and delete
 * sent to the fragment's onClick.
 */
public class PromptToneListMoreBinding extends MoreSettingBinding {

  /**
   * Views found by id rather than by binding tag, each with its slot in the bindings array (4 and
   * 5).
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.section_summary, 4);
    sViewsWithIds.put(R.id.more_container, 5);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public PromptToneListMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 is the root, 1 to 3 are the bound views, and 4 to 5 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private PromptToneListMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass constructor's parameter order, so the slots are not
    // passed in index order; slot 4 is passed second and slot 2 third.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the binding tags used to find these views once they are captured.
    this.rootLayout.setTag(null);
    this.sectionTitle.setTag(null);
    this.valueText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so name and model can only be set through setName and setModel.
    return false;
  }

  @Override
  public void setModel(@Nullable PromptToneFragment model) {
    this.model = model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setName(@Nullable String name) {
    this.name = name;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x6 covers the name bit and the full bit. For example, after setName alone the mask is 0x2,
    // so the title is updated and the listeners are left as they are.
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.sectionTitle, name);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      final PromptToneFragment fragment = model;
      // A null model gives a null listener, which removes any earlier click handler from both
      // views.
      View.OnClickListener click = fragment == null ? null : fragment::onClick;
      this.valueText.setOnClickListener(click);
      this.actionText.setOnClickListener(click);
    }
  }
}
