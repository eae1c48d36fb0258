/*
 * Abstract binding that declares the recording screen's views and its fragment variable.
 * RecodingFragmentBinding passes the views in this constructor's parameter order and implements
 * setFragment, which stores the fragment and schedules the click wiring. The views are final and
 * set once; only the fragment changes, and getFragment returns the value last set, or null before
 * any call.
 */
package com.torrelia.prompttone.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.MyProgressBar;
import com.torrelia.prompttone.alarm.RecordingFragment;

/**
 * Binding of the recording screen (recoding_fragment): the record button, the progress bar with
 * its segment nodes, the time recorded and the delete / play / done buttons.
 */
public abstract class RecordingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final MyProgressBar recordingView;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView playText;

  @NonNull
  public final LinearLayout doneLayout;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final TextView doneText;

  /**
   * Protected so the subclass setter can write it directly; the subclass's executeBindings reads
   * it from here.
   */
  @Bindable
  protected RecordingFragment fragment;

  /**
   * The parameter order must match the casts in RecodingFragmentBinding. Swapping two views of the
   * same type would still compile but would bind the wrong view.
   */
  protected RecordingBinding(Object obj, View view, int i, ImageView backIcon, TextView durationText,
      MyProgressBar recordingView, ImageView recordButton, LinearLayout deleteLayout, ImageView deleteIcon,
      TextView deleteText, LinearLayout playLayout, ImageView playIcon, TextView playText,
      LinearLayout doneLayout, ImageView doneIcon, TextView doneText) {
    super(obj, view, i);
    this.backIcon = backIcon;
    this.durationText = durationText;
    this.recordingView = recordingView;
    this.recordButton = recordButton;
    this.deleteLayout = deleteLayout;
    this.deleteIcon = deleteIcon;
    this.deleteText = deleteText;
    this.playLayout = playLayout;
    this.playIcon = playIcon;
    this.playText = playText;
    this.doneLayout = doneLayout;
    this.doneIcon = doneIcon;
    this.doneText = doneText;
  }

  @Nullable
  public RecordingFragment getFragment() {
    // Returns the value last given to setFragment, or null if none was given.
    return fragment;
  }

  public abstract void setFragment(@Nullable RecordingFragment fragment);
}
