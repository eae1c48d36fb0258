/*
 * Extends LiveVideoActivity and fills in its view and animation fields, and moves some of its
 * calls onto other threads. In onCreate it installs its own view-change notifier, loads the eight
 * animations and registers itself as a listener, then runs the parent's onCreate. Any
 * setContentView call then fires onViewChanged, which looks up each widget by id and stores it in
 * the parent's fields. captureImage and release hand the parent's work to a background executor,
 * and dismissWaitDlg hands it to the UI thread. The nested IntentBuilder launches this class from
 * a context, a framework fragment or a support fragment.
 */
package com.torrelia.care.viewer.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.torrelia.care.view.RockerView;
import com.torrelia.care.viewer.R;
import com.torrelia.framwork.core.TypeMarker;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@TypeMarker
public final class LiveVideoActivity_ extends LiveVideoActivity implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Holds the listeners that setContentView notifies. The only listener registered in this class
   * is the activity itself, added by init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  /**
   * Backs getBean and putBean, keyed by exact class. A second putBean with the same class replaces
   * the earlier bean, and getBean returns null for a class that was never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Runs before super.onCreate, while onViewChangedNotifier_ is the installed notifier, so the
   * listener lands in this activity's own notifier. The animations are assigned here so they
   * already exist when the parent's onCreate runs. savedInstanceState is not read.
   */
  private void init_(Bundle savedInstanceState) {
    // This is a static call, and it registers with whichever notifier is installed right now. That
    // is why onCreate swaps onViewChangedNotifier_ in before calling init_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
    alpha_out = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
    slide_bottom_in = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
    slide_bottom_out = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
    slide_up_in = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
    slide_up_out = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
    slide_up_alpha_in = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_in);
    slide_up_alpha_out = AnimationUtils.loadAnimation(this, R.anim.slide_up_alpha_out);
  }

  /**
   *  截图
   */
  @Override
  void captureImage() {
    // The parent's capture runs on a background thread with zero delay, and this call returns
    // before the capture finishes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          // Qualified super call, so it runs LiveVideoActivity's captureImage and not this
          // override. Calling the override here would queue the task again without end.
          LiveVideoActivity_.super.captureImage();
        } catch (Throwable e) {
          // Any throwable from the parent's capture goes to the default uncaught-exception handler
          // on this worker thread, so it is handled as an uncaught error and not swallowed in the
          // task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void dismissWaitDlg() {
    // Runs the parent's dismissWaitDlg on the UI thread with zero delay, so this method can be
    // called from any thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LiveVideoActivity_.super.dismissWaitDlg();
      }
    }, 0);
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public <T> T getBean(Class<T> beanClass) {
    // The unchecked cast holds as long as beans only arrive through putBean, whose signature ties
    // the stored value's type to its class key.
    return (T)beans_.get(beanClass);
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public <T extends View> T internalFindViewById(int id) {
    // Gives onViewChanged a way to read views through the HasViews interface. The generic cast is
    // unchecked, so a wrong widget type shows up as a ClassCastException in the caller, not here.
    return (T) findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier and keeps the one it replaced. The register call in init_
    // then adds this listener to onViewChangedNotifier_.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The parent's onCreate runs after init_, so the animations are loaded and the listener is
    // registered by the time it sets a layout.
    super.onCreate(savedInstanceState);
    // Puts back the notifier that was installed before, so any registration made after this
    // onCreate goes to that one and not to this activity's.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Called after each setContentView. Every lookup runs against the layout just set, and
    // findViewById returns null for an id that layout lacks, so the matching field becomes null.
    back_ll = (LinearLayout) hasViews.internalFindViewById(R.id.back_ll);
    quality_btn_ll = (LinearLayout) hasViews.internalFindViewById(R.id.quality_btn_ll);
    land_quality_btn_ll = (LinearLayout) hasViews.internalFindViewById(R.id.land_quality_btn_ll);
    record_capture_prompt_layout = (LinearLayout) hasViews.internalFindViewById(R.id.record_capture_prompt_layout);
    record_capture_prompt_look = (LinearLayout) hasViews.internalFindViewById(R.id.record_capture_prompt_look);
    record_capture_prompt_share = (LinearLayout) hasViews.internalFindViewById(R.id.record_capture_prompt_share);
    record_capture_prompt_close = (LinearLayout) hasViews.internalFindViewById(R.id.record_capture_prompt_close);
    land_record_capture_prompt_layout = (LinearLayout) hasViews.internalFindViewById(R.id.land_record_capture_prompt_layout);
    land_record_capture_prompt_look = (LinearLayout) hasViews.internalFindViewById(R.id.land_record_capture_prompt_look);
    land_record_capture_prompt_share = (LinearLayout) hasViews.internalFindViewById(R.id.land_record_capture_prompt_share);
    land_record_capture_prompt_close = (LinearLayout) hasViews.internalFindViewById(R.id.land_record_capture_prompt_close);
    device_close_rl = (LinearLayout) hasViews.internalFindViewById(R.id.device_close_rl);
    mic_layout = (LinearLayout) hasViews.internalFindViewById(R.id.mic_layout);
    bottom_ll = (LinearLayout) hasViews.internalFindViewById(R.id.bottom_ll);
    connect_fail_view = (LinearLayout) hasViews.internalFindViewById(R.id.connect_fail_view);
    video_bg_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.video_bg_rl);
    relative_up = (RelativeLayout) hasViews.internalFindViewById(R.id.relative_up);
    relative_down = (RelativeLayout) hasViews.internalFindViewById(R.id.relative_down);
    title_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.title_rl);
    setting_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.setting_rl);
    land_screen_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.land_screen_rl);
    dac_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.dac_layout);
    land_left_rocker_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.land_left_rocker_rl);
    land_right_rocker_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.land_right_rocker_rl);
    land_control_img_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.land_control_img_rl);
    recording_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.recording_rl);
    no_dac_view = (RelativeLayout) hasViews.internalFindViewById(R.id.no_dac_view);
    mic_image = (ImageView) hasViews.internalFindViewById(R.id.mic_image);
    land_control_img = (ImageView) hasViews.internalFindViewById(R.id.land_control_img);
    control_up_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.control_up_pressed_iv);
    control_left_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.control_left_pressed_iv);
    control_down_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.control_down_pressed_iv);
    control_right_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.control_right_pressed_iv);
    land_left_control_up_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_left_control_up_pressed_iv);
    land_left_control_left_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_left_control_left_pressed_iv);
    land_left_control_down_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_left_control_down_pressed_iv);
    land_left_control_right_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_left_control_right_pressed_iv);
    land_right_control_up_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_right_control_up_pressed_iv);
    land_right_control_left_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_right_control_left_pressed_iv);
    land_right_control_down_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_right_control_down_pressed_iv);
    land_right_control_right_pressed_iv = (ImageView) hasViews.internalFindViewById(R.id.land_right_control_right_pressed_iv);
    last_image_iv = (ImageView) hasViews.internalFindViewById(R.id.last_image_iv);
    ir_close_10_iv = (ImageView) hasViews.internalFindViewById(R.id.ir_close_10_iv);
    ir_auto_iv = (ImageView) hasViews.internalFindViewById(R.id.ir_auto_iv);
    light_open_1_iv = (ImageView) hasViews.internalFindViewById(R.id.light_open_1_iv);
    light_open_3_iv = (ImageView) hasViews.internalFindViewById(R.id.light_open_3_iv);
    light_open_6_iv = (ImageView) hasViews.internalFindViewById(R.id.light_open_6_iv);
    light_open_10_iv = (ImageView) hasViews.internalFindViewById(R.id.light_open_10_iv);
    light_auto_iv = (ImageView) hasViews.internalFindViewById(R.id.light_auto_iv);
    new_light_auto_iv = (ImageView) hasViews.internalFindViewById(R.id.new_light_auto_iv);
    light_ir_iv = (ImageView) hasViews.internalFindViewById(R.id.light_ir_iv);
    new_light_ir_iv = (ImageView) hasViews.internalFindViewById(R.id.new_light_ir_iv);
    message_type_iv = (ImageView) hasViews.internalFindViewById(R.id.message_type_iv);
    landscape_sound_image = (ImageView) hasViews.internalFindViewById(R.id.landscape_sound_image);
    landscape_mic_image = (ImageView) hasViews.internalFindViewById(R.id.landscape_mic_image);
    landscape_record_video = (ImageView) hasViews.internalFindViewById(R.id.landscape_record_video);
    sound_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.sound_imgBtn);
    fullScreen_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.fullScreen_imgBtn);
    record_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.record_imgBtn);
    capture_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.capture_imgBtn);
    ptz_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.ptz_imgBtn);
    mic_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.mic_imgBtn);
    dac_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.dac_imgBtn);
    direction_up_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.direction_up_imgBtn);
    direction_down_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.direction_down_imgBtn);
    infrared_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.infrared_imgBtn);
    light_imgBtn = (ImageButton) hasViews.internalFindViewById(R.id.light_imgBtn);
    weak_close_btn = (ImageButton) hasViews.internalFindViewById(R.id.weak_close_btn);
    // No cast is needed here: the generic return type takes the type of the field it is assigned
    // to.
    disable_view = hasViews.internalFindViewById(R.id.disable_view);
    ir_close_10 = hasViews.internalFindViewById(R.id.ir_close_10);
    ir_auto = hasViews.internalFindViewById(R.id.ir_auto);
    light_open_1 = hasViews.internalFindViewById(R.id.light_open_1);
    light_open_3 = hasViews.internalFindViewById(R.id.light_open_3);
    light_open_6 = hasViews.internalFindViewById(R.id.light_open_6);
    light_open_10 = hasViews.internalFindViewById(R.id.light_open_10);
    light_auto = hasViews.internalFindViewById(R.id.light_auto);
    light_ir = hasViews.internalFindViewById(R.id.light_ir);
    loading_progressbar = (ProgressBar) hasViews.internalFindViewById(R.id.loading_progressbar);
    rocker_view = (RockerView) hasViews.internalFindViewById(R.id.rocker_view);
    land_left_rocker = (RockerView) hasViews.internalFindViewById(R.id.land_left_rocker);
    land_right_rocker = (RockerView) hasViews.internalFindViewById(R.id.land_right_rocker);
    camera_name = (TextView) hasViews.internalFindViewById(R.id.camera_name);
    land_camera_name = (TextView) hasViews.internalFindViewById(R.id.land_camera_name);
    current_quality_tv = (TextView) hasViews.internalFindViewById(R.id.current_quality_tv);
    land_current_quality_tv = (TextView) hasViews.internalFindViewById(R.id.land_current_quality_tv);
    recording_time_tv = (TextView) hasViews.internalFindViewById(R.id.recording_time_tv);
    record_capture_prompt_label = (TextView) hasViews.internalFindViewById(R.id.record_capture_prompt_label);
    land_record_capture_prompt_label = (TextView) hasViews.internalFindViewById(R.id.land_record_capture_prompt_label);
    open_device_tv = (TextView) hasViews.internalFindViewById(R.id.open_device_tv);
    decoder_tv = (TextView) hasViews.internalFindViewById(R.id.decoder_tv);
    awaken_device_tv = (TextView) hasViews.internalFindViewById(R.id.awaken_device_tv);
    message_type_tv = (TextView) hasViews.internalFindViewById(R.id.message_type_tv);
    message_info_tv = (TextView) hasViews.internalFindViewById(R.id.message_info_tv);
    device_switch = (SwitchCompat) hasViews.internalFindViewById(R.id.device_switch);
    hmMediaRenderView = (ZJMediaRenderView) hasViews.internalFindViewById(R.id.hmMediaRenderView);
    // This id is the only one read from com.torrelia.pazit.viewer.R instead of this package's R
    // class.
    recycler_view = (RecyclerView) hasViews.internalFindViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
    sound_progress = (ProgressBar) hasViews.internalFindViewById(R.id.sound_progress);
    ptz_layout = (ConstraintLayout) hasViews.internalFindViewById(R.id.ptz_layout);
    weak_alarm_view = (ConstraintLayout) hasViews.internalFindViewById(R.id.weak_alarm_view);
    infrared_setting = (LinearLayout) hasViews.internalFindViewById(R.id.infrared_setting);
    light_setting = hasViews.internalFindViewById(R.id.light_setting);
    fish_zoom_layout = (Group) hasViews.internalFindViewById(R.id.fish_zoom_layout);
    ir_cancel_btn = (Button) hasViews.internalFindViewById(R.id.ir_cancel_btn);
    light_cancel_btn = (Button) hasViews.internalFindViewById(R.id.light_cancel_btn);
    new_light_cancel_btn = (Button) hasViews.internalFindViewById(R.id.new_light_cancel_btn);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    // Replaces any bean already stored under the same class.
    beans_.put(beanClass, bean);
  }

  @Override
  void release() {
    // Like captureImage, this runs the parent's release on a background thread with zero delay and
    // returns before it finishes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          // Qualified super call to LiveVideoActivity's release, so the task does not re-enter
          // this override.
          LiveVideoActivity_.super.release();
        } catch (Throwable e) {
          // A throwable from the parent's release goes to the default uncaught-exception handler
          // on the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

      }
    });
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notify comes after super.setContentView, so the views exist when onViewChanged looks
    // them up.
    onViewChangedNotifier_.notifyViewChanged((HasViews)this);
  }

  /**
   * Starting point for a launch: the returned builder's start or startForResult opens
   * LiveVideoActivity_, not its parent class.
   */
  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * A result from startForResult on this builder is delivered to the framework fragment.
   */
  public static IntentBuilder intent(android.app.Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  /**
   * A result from startForResult on this builder is delivered to the support fragment.
   */
  public static IntentBuilder intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder(supportFragment);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    // Same order as the layout-id overload: the layout is set first, then the views are bound.
    onViewChangedNotifier_.notifyViewChanged((HasViews)this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    // Same order as the other overloads: the layout is set first, then the views are bound.
    onViewChangedNotifier_.notifyViewChanged((HasViews)this);
  }

  /**
   * At most one of fragment_ and supportFragment_ is set, depending on which constructor was used.
   * Both stay null when the builder is made from a Context, and startForResult chooses how to
   * launch from which one is set.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private android.app.Fragment fragment_;

    private androidx.fragment.app.Fragment supportFragment_;

    public IntentBuilder(Context context) {
      super(context, LiveVideoActivity_.class);
    }

    public IntentBuilder(android.app.Fragment fragment) {
      // The fragment's activity becomes the context. getActivity() returns null for a detached
      // fragment, so the fragment should be attached when the builder is made.
      super(fragment.getActivity(), LiveVideoActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), LiveVideoActivity_.class);
      supportFragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checks in this order: support fragment, then framework fragment, then the context. The
      // support-fragment call takes no options bundle, unlike the other two.
      if (supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          // With an Activity context, ActivityCompat starts the activity for a result, and the
          // result returns to that activity's onActivityResult.
          if (context instanceof Activity) {
            Activity activity = (Activity) context;
            androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            // A non-Activity context has no startActivityForResult, so it does a plain start and
            // requestCode is not used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // The returned starter wraps only the context, whichever route launched the activity.
      return new PostActivityStarter(
        context);
    }
  }
}
