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

/**
 * Abstract base for the two_video_layout binding. It exposes the views and two bindable variables,
 * mDeviceInfo and mPresenter, which the subclass turns into view updates.
 */
public abstract class TwoVideoLayoutBinding extends ViewDataBinding {
  @Bindable
  protected ToolbarViewModel mDeviceInfo;

  @Bindable
  protected TwoVideoUiHelper mPresenter;

  @NonNull
  public final LinearLayout linerVideoPlay;

  @NonNull
  public final RelativeLayout liveVideoView1;

  @NonNull
  public final ImageView liveVideoView2;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final ProgressBar videoProgress;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final RelativeLayout recordImageContainer;

  @NonNull
  public final LinearLayout liveVideoView3;

  @NonNull
  public final ImageView videoView;

  @NonNull
  public final RelativeLayout videoTouch;

  @NonNull
  public final TextView recordLabel;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout videoContainer;

  /**
   * The local field count comes from the subclass and gives the number of observable slots it
   * tracks. The views are only stored here.
   */
  protected TwoVideoLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linerVideoPlay, RelativeLayout liveVideoView1,
      ImageView liveVideoView2, TextView progressTv, ProgressBar videoProgress,
      ImageView recordIcon, RelativeLayout recordImageContainer, LinearLayout liveVideoView3,
      ImageView videoView, RelativeLayout videoTouch, TextView recordLabel,
      ProgressBar loadingProgress, RelativeLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linerVideoPlay = linerVideoPlay;
    this.liveVideoView1 = liveVideoView1;
    this.liveVideoView2 = liveVideoView2;
    this.progressTv = progressTv;
    this.videoProgress = videoProgress;
    this.recordIcon = recordIcon;
    this.recordImageContainer = recordImageContainer;
    this.liveVideoView3 = liveVideoView3;
    this.videoView = videoView;
    this.videoTouch = videoTouch;
    this.recordLabel = recordLabel;
    this.loadingProgress = loadingProgress;
    this.videoContainer = videoContainer;
  }

  /**
   * Returns whatever was last set, or null before any set call.
   */
  @Nullable
  public ToolbarViewModel getDeviceInfo() {
    return mDeviceInfo;
  }

  /**
   * The implementation decides whether the model is observed for property changes. A null value is
   * allowed.
   */
  public abstract void setDeviceInfo(@Nullable ToolbarViewModel DeviceInfo);

  @Nullable
  public TwoVideoUiHelper getPresenter() {
    return mPresenter;
  }

  /**
   * The presenter is not bound to any view property directly, and subclasses may read it later, at
   * click time.
   */
  public abstract void setPresenter(@Nullable TwoVideoUiHelper Presenter);

  @NonNull
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The plain inflate uses the default component and creates a binding whose root is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through the framework so that the right generated subclass is created for
    // this layout id.
    return ViewDataBinding.<TwoVideoLayoutBinding>inflateInternal(inflater, R.layout.two_video_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TwoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, but with no parent. The root view's layout params are therefore not inflated
    // against a parent.
    return ViewDataBinding.<TwoVideoLayoutBinding>inflateInternal(inflater, R.layout.two_video_layout, null, false, component);
  }

  public static TwoVideoLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TwoVideoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // This is for an already inflated view. The cast requires the view to come from
    // two_video_layout.
    return (TwoVideoLayoutBinding)bind(component, view, R.layout.two_video_layout);
  }
}
