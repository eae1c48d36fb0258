/*
 * Binds the recording screen from one variable, the fragment. Bit 0x1 of the dirty mask marks a
 * new fragment and 0x2 marks the full pass requested by invalidateAll. setFragment sets 0x1 and
 * requests a rebind. executeBindings takes and clears the mask under the lock and, if either bit
 * is set, gives back, delete, play and done one shared listener that calls the fragment's onClick.
 * Because all four share one handler, the fragment's onClick must tell the views apart itself.
 */
package com.torrelia.prompttone.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torrelia.prompttone.MyProgressBar;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.alarm.RecordingFragment;

/**
 * Impl of RecordingBinding: back, delete, play and done are sent to the fragment's onClick.
 */
public class RecodingFragmentBinding extends RecordingBinding {

  /**
   * Views found by id with their slot in the bindings array; these are the slots from 5 to 13.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.duration_text, 5);
    sViewsWithIds.put(R.id.recording_view, 6);
    sViewsWithIds.put(R.id.record_button, 7);
    sViewsWithIds.put(R.id.delete_icon, 8);
    sViewsWithIds.put(R.id.delete_text, 9);
    sViewsWithIds.put(R.id.play_icon, 10);
    sViewsWithIds.put(R.id.play_text, 11);
    sViewsWithIds.put(R.id.done_icon, 12);
    sViewsWithIds.put(R.id.done_text, 13);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RecodingFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots: 0 is the root, 1 to 4 are the clickable views, and 5 to 13 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private RecodingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow RecordingBinding's constructor order, so the slots interleave; for
    // example, deleteLayout is slot 2 but deleteIcon is slot 8.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[5]
        , (MyProgressBar) bindings[6]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[8]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[3]
        , (ImageView) bindings[10]
        , (TextView) bindings[11]
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[12]
        , (TextView) bindings[13]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the binding tags of the root and of the four clickable views once they are captured.
    this.backIcon.setTag(null);
    this.deleteLayout.setTag(null);
    this.playLayout.setTag(null);
    this.doneLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-rebind bit; it is kept separate from the fragment bit 0x1.
      mDirtyFlags = 0x2L;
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
    // Rejects every id, so the fragment can be set only through setFragment.
    return false;
  }

  @Override
  public void setFragment(@Nullable RecordingFragment fragment) {
    this.fragment = fragment;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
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
    // 0x3 covers both bits, so either a full pass or a new fragment reassigns all four listeners.
    if ((dirtyFlags & 0x3L) != 0) {
      final RecordingFragment f = fragment;
      // A null fragment gives a null listener, which clears the handlers on all four views.
      View.OnClickListener click = f == null ? null : f::onClick;
      this.backIcon.setOnClickListener(click);
      this.deleteLayout.setOnClickListener(click);
      this.playLayout.setOnClickListener(click);
      this.doneLayout.setOnClickListener(click);
    }
  }
}
