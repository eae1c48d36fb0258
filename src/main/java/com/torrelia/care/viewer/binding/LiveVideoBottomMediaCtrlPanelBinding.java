/*
 * Declares the typed handle for the live_video_bottom_media_ctrl_panel layout. It holds six view
 * references for the bottom bar, two panels and three icons, plus two bindable variables: a title
 * string and a GroupViewModel panel state. The setters are abstract and the getters only return
 * what a setter stored. How either variable reaches the views is therefore decided by the concrete
 * binding the library creates from the layout id. Each static inflate and bind factory goes
 * through that layout id, using the default binding component unless one is passed.
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.grouping.ui.GroupViewModel;

public abstract class LiveVideoBottomMediaCtrlPanelBinding extends ViewDataBinding {

  @NonNull
  public final ImageView iconFirst;

  /**
   * panelFirst and panelSecond are RelativeLayouts inside the LinearLayout bottomBar, which the
   * icon fields sit alongside.
   */
  @NonNull
  public final RelativeLayout panelFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final RelativeLayout panelSecond;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Holds the last title given to setTitle; it stays null until set.
   */
  @Bindable
  protected String mTitle;

  /**
   * Holds the last panel state given to setPanelState; it stays null until set.
   */
  @Bindable
  protected GroupViewModel mPanelState;

  /**
   * Views are stored in the order given here, and the subclass must keep this order when it passes
   * mapped views by position.
   */
  protected LiveVideoBottomMediaCtrlPanelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconFirst, RelativeLayout panelFirst, ImageView iconSecond,
      ImageView iconThird, RelativeLayout panelSecond, LinearLayout bottomBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconFirst = iconFirst;
    this.panelFirst = panelFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.panelSecond = panelSecond;
    this.bottomBar = bottomBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setPanelState(@Nullable GroupViewModel panelState);

  @Nullable
  public GroupViewModel getPanelState() {
    return mPanelState;
  }

  /**
   * Behaves like the four-argument overload with the default binding component.
   */
  @NonNull
  public static LiveVideoBottomMediaCtrlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root comes back unattached.
   */
  @NonNull
  public static LiveVideoBottomMediaCtrlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveVideoBottomMediaCtrlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit component goes to the library together with the layout id, and the library uses
    // both to create the binding.
    return ViewDataBinding.<LiveVideoBottomMediaCtrlPanelBinding>inflateInternal(inflater, R.layout.live_video_bottom_media_ctrl_panel, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LiveVideoBottomMediaCtrlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LiveVideoBottomMediaCtrlPanelBinding>inflateInternal(inflater, R.layout.live_video_bottom_media_ctrl_panel, null, false, component);
  }

  /**
   * The view must be the root of this layout, because the lookup goes by the
   * live_video_bottom_media_ctrl_panel id.
   */
  public static LiveVideoBottomMediaCtrlPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveVideoBottomMediaCtrlPanelBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LiveVideoBottomMediaCtrlPanelBinding)bind(component, view, R.layout.live_video_bottom_media_ctrl_panel);
  }
}
