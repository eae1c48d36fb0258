/*
 * Abstract binding for the live_video_middle_ctrl_panel layout. It exposes six image buttons
 * (capture, full screen, infrared, light, record and sound) and a bindable GroupLiveVideoActivity1
 * reference. The static inflate and bind overloads all go to inflateInternal or bind with this
 * layout id, and the overloads without a component use DataBindingUtil's default component. The
 * buttons are public final fields, so callers reach them directly.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.GroupLiveVideoActivity1;

public abstract class LiveVideoMiddleCtrlPanelBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final ImageButton fullScreenButton;

  @NonNull
  public final ImageButton infraredButton;

  @NonNull
  public final ImageButton lightButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final ImageButton soundButton;

  /**
   * This holds the panel's activity reference; getActivity returns it and the subclass's
   * setActivity writes it.
   */
  @Bindable
  protected GroupLiveVideoActivity1 activity;

  /**
   * Buttons arrive in the order of the fields above. The subclass reorders its array slots to
   * match this order.
   */
  protected LiveVideoMiddleCtrlPanelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton captureButton, ImageButton fullScreenButton,
      ImageButton infraredButton, ImageButton lightButton, ImageButton recordButton,
      ImageButton soundButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureButton = captureButton;
    this.fullScreenButton = fullScreenButton;
    this.infraredButton = infraredButton;
    this.lightButton = lightButton;
    this.recordButton = recordButton;
    this.soundButton = soundButton;
  }

  /**
   * The concrete binding decides whether setting this schedules a rebind.
   */
  public abstract void setActivity(@Nullable GroupLiveVideoActivity1 activity);

  @Nullable
  public GroupLiveVideoActivity1 getActivity() {
    return activity;
  }

  @NonNull
  public static LiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated panel is returned unattached for the
    // caller to place.
    return ViewDataBinding.<LiveVideoMiddleCtrlPanelBinding>inflateInternal(inflater, R.layout.live_video_middle_ctrl_panel, null, false, component);
  }

  @NonNull
  public static LiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveVideoMiddleCtrlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters, and the panel is added to root only if attachToRoot is
    // true.
    return ViewDataBinding.<LiveVideoMiddleCtrlPanelBinding>inflateInternal(inflater, R.layout.live_video_middle_ctrl_panel, root, attachToRoot, component);
  }

  public static LiveVideoMiddleCtrlPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveVideoMiddleCtrlPanelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This wraps an already inflated live_video_middle_ctrl_panel view tree.
    return (LiveVideoMiddleCtrlPanelBinding)bind(component, view, R.layout.live_video_middle_ctrl_panel);
  }
}
