/*
 * Exposes the two_video_layout layout as a data binding with thirteen final view references and
 * two bindable variables. One is a ToolbarViewModel kept in mDeviceInfo and the other a
 * TwoVideoUiHelper kept in mPresenter. The getters return the stored values, and the abstract
 * setters are left to a concrete subclass. The inflate overloads add DataBindingUtil's default
 * component where none is given and reach ViewDataBinding.inflateInternal with
 * R.layout.two_video_layout. bind wraps an existing view of that layout.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import app.grouping.viewmodel.ToolbarViewModel;
import app.grouplive.TwoVideoUiHelper;

public abstract class TwoVideoLayoutBinding extends ViewDataBinding {
  /**
   * Null until a subclass setter stores a model; getDeviceInfo returns it as it is.
   */
  @Bindable
  protected ToolbarViewModel mDeviceInfo;

  /**
   * Same pattern as mDeviceInfo: only a subclass writes it, and getPresenter reads it.
   */
  @Bindable
  protected TwoVideoUiHelper mPresenter;

  @NonNull
  public final LinearLayout lineLayout;

  @NonNull
  public final RelativeLayout layoutPrimary;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout layoutSecondary;

  @NonNull
  public final LinearLayout layoutTertiary;

  @NonNull
  public final ImageView videoView;

  @NonNull
  public final RelativeLayout layoutQuaternary;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RelativeLayout layoutRoot;

  /**
   * The parameter names differ from the field names, so views are matched only by position: the
   * first view argument becomes lineLayout and the last becomes layoutRoot. A subclass must keep
   * this order or fields will hold the wrong views.
   */
  protected TwoVideoLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linerVideoPlay, RelativeLayout liveVideoView1,
      ImageView liveVideoView2, TextView progressTv, ProgressBar videoProgress,
      ImageView recordIcon, RelativeLayout recordImageContainer, LinearLayout liveVideoView3,
      ImageView videoView, RelativeLayout videoTouch, TextView recordLabel,
      ProgressBar loadingProgress, RelativeLayout videoContainer) {
    // Hands the component, root and observed field count to ViewDataBinding before any view field
    // is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.lineLayout = linerVideoPlay;
    this.layoutPrimary = liveVideoView1;
    this.imageView1 = liveVideoView2;
    this.textView1 = progressTv;
    this.progressBar1 = videoProgress;
    this.imageView2 = recordIcon;
    this.layoutSecondary = recordImageContainer;
    this.layoutTertiary = liveVideoView3;
    this.videoView = videoView;
    this.layoutQuaternary = videoTouch;
    this.textView2 = recordLabel;
    this.progressBar2 = loadingProgress;
    this.layoutRoot = videoContainer;
  }

  @Nullable
  public ToolbarViewModel getDeviceInfo() {
    return mDeviceInfo;
  }

  /**
   * This class only declares the slot; the implementation decides how the new model reaches the
   * views.
   */
  public abstract void setDeviceInfo(@Nullable ToolbarViewModel DeviceInfo);

  @Nullable
  public TwoVideoUiHelper getPresenter() {
    return mPresenter;
  }

  /**
   * Declared without a body; a subclass implementation stores the helper for getPresenter to
   * return.
   */
  public abstract void setPresenter(@Nullable TwoVideoUiHelper Presenter);

  @NonNull
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged to the deprecated overload, adding the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both deprecated overloads end in inflateInternal with the two_video_layout id.
    return ViewDataBinding.<TwoVideoLayoutBinding>inflateInternal(inflater, R.layout.two_video_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attachToRoot to false.
    return ViewDataBinding.<TwoVideoLayoutBinding>inflateInternal(inflater, R.layout.two_video_layout, null, false, component);
  }

  public static TwoVideoLayoutBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TwoVideoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from R.layout.two_video_layout.
    return (TwoVideoLayoutBinding)bind(component, view, R.layout.two_video_layout);
  }
}
