/*
 * Declares the typed binding for the live_video_bottom_ptz_ctrl_panel layout. It exposes the zoom,
 * focus, direction, lens, title, root and rocker views as final fields and holds a
 * ViewVisibilityState that decides which zoom and focus images are shown. The static inflate
 * overloads reach ViewDataBinding.inflateInternal with that layout, and bind reaches
 * ViewDataBinding.bind. A caller inflates or binds, then calls the subclass setPtzController to
 * drive visibility.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.view.RockerView;
import com.torrelia.care.viewer.R;
import app.grouping.viewmodel.ViewVisibilityState;

public abstract class LiveVideoPtzPanelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView zoomInImage;

  @NonNull
  public final ImageView zoomOutImage;

  @NonNull
  public final ImageView focusNearImage;

  @NonNull
  public final ImageView focusFarImage;

  @NonNull
  public final ImageButton upButton;

  @NonNull
  public final ImageButton downButton;

  @NonNull
  public final Group groupControls;

  @NonNull
  public final ImageView lensImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RockerView rockerView;

  /**
   * Assigned through setPtzController, which also raises a dirty bit and requests a rebind. The
   * getter only returns the stored reference.
   */
  @Bindable
  protected ViewVisibilityState mPtzController;

  /**
   * The subclass passes its mapped views in exactly this parameter order, so reordering parameters
   * here means reordering its casts as well.
   */
  protected LiveVideoPtzPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView zoomInImage, ImageView zoomOutImage, ImageView focusNearImage,
      ImageView focusFarImage, ImageButton upButton, ImageButton downButton, Group groupControls,
      ImageView lensImage, TextView titleText, ConstraintLayout rootLayout, RockerView rockerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.zoomInImage = zoomInImage;
    this.zoomOutImage = zoomOutImage;
    this.focusNearImage = focusNearImage;
    this.focusFarImage = focusFarImage;
    this.upButton = upButton;
    this.downButton = downButton;
    this.groupControls = groupControls;
    this.lensImage = lensImage;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.rockerView = rockerView;
  }

  public abstract void setPtzController(@Nullable ViewVisibilityState ptzController);

  @Nullable
  public ViewVisibilityState getPtzController() {
    return mPtzController;
  }

  @NonNull
  public static LiveVideoPtzPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience overload that supplies the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveVideoPtzPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument and one-argument overloads both end here with the same layout resource.
    return (LiveVideoPtzPanelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_video_bottom_ptz_ctrl_panel, root, attachToRoot, component);
  }

  @NonNull
  public static LiveVideoPtzPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveVideoPtzPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with root null and attachToRoot false, so the result has no parent.
    return (LiveVideoPtzPanelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_video_bottom_ptz_ctrl_panel, null, false, component);
  }

  public static LiveVideoPtzPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveVideoPtzPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout instead of creating a new one.
    return (LiveVideoPtzPanelBinding)ViewDataBinding.bind(component, view, R.layout.live_video_bottom_ptz_ctrl_panel);
  }
}
