/*
 * Abstract data-binding class for the three_video_layout layout. It holds final references to
 * thirteen views (four LinearLayouts, three ImageViews, two TextViews, two ProgressBars and two
 * RelativeLayouts) and two bindable variables: a ToolbarViewModel stored as playerPresenter and a
 * TwoVideoUiHelper stored as videoPresenter. A subclass implements the two setters and turns the
 * variables into view state, while the getters only return the stored values.
 * inflateView(inflater) goes through inflateWithComponent without a parent, and the three-argument
 * inflateView goes through inflateWithParentAndComponent. bindView wraps an existing view, and
 * overloads without a component pass DataBindingUtil.getDefaultComponent().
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

import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;

import app.grouping.viewmodel.ToolbarViewModel;
import app.grouplive.TwoVideoUiHelper;

public abstract class ThreeVideoLayoutBinding2 extends ViewDataBinding {
  /**
   * These views are assigned once by the constructor and are final, so a caller can keep a
   * reference for as long as the binding lives.
   */
  @androidx.annotation.NonNull
  public final LinearLayout videoLayout1;

  @androidx.annotation.NonNull
  public final LinearLayout videoLayout2;

  @androidx.annotation.NonNull
  public final ImageView videoIcon1;

  @androidx.annotation.NonNull
  public final TextView videoTitle1;

  @androidx.annotation.NonNull
  public final ProgressBar videoProgress1;

  @androidx.annotation.NonNull
  public final ImageView videoIcon2;

  @androidx.annotation.NonNull
  public final LinearLayout videoLayout3;

  @androidx.annotation.NonNull
  public final LinearLayout videoLayout4;

  @androidx.annotation.NonNull
  public final ImageView videoIcon3;

  @androidx.annotation.NonNull
  public final RelativeLayout videoContainer;

  @androidx.annotation.NonNull
  public final TextView videoTitle2;

  @androidx.annotation.NonNull
  public final ProgressBar videoProgress2;

  @androidx.annotation.NonNull
  public final RelativeLayout videoContainer2;

  /**
   * Written only through the abstract setters below, which the subclass implements.
   */
  @androidx.databinding.Bindable
  protected ToolbarViewModel playerPresenter;

  @androidx.databinding.Bindable
  protected TwoVideoUiHelper videoPresenter;

  /**
   * Views are matched by position. Several parameters share a type, such as the four
   * LinearLayouts, so swapping two of them still compiles but wires the wrong view.
   */
  protected ThreeVideoLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout videoLayout1, LinearLayout videoLayout2, ImageView videoIcon1,
      TextView videoTitle1, ProgressBar videoProgress1, ImageView videoIcon2,
      LinearLayout videoLayout3, LinearLayout videoLayout4, ImageView videoIcon3,
      RelativeLayout videoContainer, TextView videoTitle2, ProgressBar videoProgress2,
      RelativeLayout videoContainer2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoLayout1 = videoLayout1;
    this.videoLayout2 = videoLayout2;
    this.videoIcon1 = videoIcon1;
    this.videoTitle1 = videoTitle1;
    this.videoProgress1 = videoProgress1;
    this.videoIcon2 = videoIcon2;
    this.videoLayout3 = videoLayout3;
    this.videoLayout4 = videoLayout4;
    this.videoIcon3 = videoIcon3;
    this.videoContainer = videoContainer;
    this.videoTitle2 = videoTitle2;
    this.videoProgress2 = videoProgress2;
    this.videoContainer2 = videoContainer2;
  }

  @androidx.annotation.Nullable
  public ToolbarViewModel getPlayerPresenter() {
    return playerPresenter;
  }

  @androidx.annotation.Nullable
  public TwoVideoUiHelper getVideoPresenter() {
    return videoPresenter;
  }

  /**
   * Abstract, so the concrete binding decides how the value reaches the views and when a rebind
   * happens.
   */
  public abstract void setPlayerPresenter(@androidx.annotation.Nullable ToolbarViewModel playerPresenter);

  public abstract void setVideoPresenter(@androidx.annotation.Nullable TwoVideoUiHelper videoPresenter);

  @androidx.annotation.NonNull
  public static ThreeVideoLayoutBinding2 inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root.
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ThreeVideoLayoutBinding2 inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the parent through, so the root's layout params come from root.
    return inflateWithParentAndComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ThreeVideoLayoutBinding2 inflateWithParentAndComponent(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot, @androidx.annotation.Nullable Object _bindingComponent) {
    // inflateInternal builds the binding for R.layout.three_video_layout; the cast depends on that
    // layout mapping to this class.
    return (ThreeVideoLayoutBinding2) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.three_video_layout, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ThreeVideoLayoutBinding2 inflateWithComponent(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object _bindingComponent) {
    // Inflates with a null parent and attachToRoot false.
    return (ThreeVideoLayoutBinding2) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.three_video_layout, null, false, _bindingComponent);
  }

  public static ThreeVideoLayoutBinding2 bindView(@androidx.annotation.NonNull View view) {
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ThreeVideoLayoutBinding2 bindView(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object _bindingComponent) {
    // Use this for a view already inflated from three_video_layout.
    return (ThreeVideoLayoutBinding2)bind(_bindingComponent, view, R.layout.three_video_layout);
  }
}
