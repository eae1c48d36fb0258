/*
 * Abstract data-binding class for the help_and_feedback_fragment layout. It exposes the layout's
 * divider, content container and bottom container, plus one bindable FeedbackHandler stored as
 * feedbackPresenter. The concrete subclass implements setFeedbackPresenter and decides how the
 * value reaches the views. Inflation goes through ViewDataBinding.inflateInternal with that layout
 * id: inflateView(inflater) goes through inflateWithComponent without a parent, and the
 * three-argument inflateView forwards to the four-argument one. bindView wraps a view already
 * inflated from the layout, and overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.torrelia.care.viewer.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.fragment.FeedbackHandler;

public abstract class HelpAndFeedbackFragmentBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final View divider;

  @androidx.annotation.NonNull
  public final RelativeLayout contentLayout;

  @androidx.annotation.NonNull
  public final RelativeLayout bottomLayout;

  /**
   * Only read here; writes go through the subclass's setter.
   */
  @androidx.databinding.Bindable
  protected FeedbackHandler feedbackPresenter;

  /**
   * Receives views the subclass already found in the inflated layout; _localFieldCount is the
   * number of observable fields that subclass tracks.
   */
  protected HelpAndFeedbackFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, RelativeLayout contentLayout,
      RelativeLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
  }

  @androidx.annotation.Nullable
  public FeedbackHandler getFeedbackPresenter() {
    return feedbackPresenter;
  }

  public abstract void setFeedbackPresenter(@androidx.annotation.Nullable FeedbackHandler feedbackPresenter);

  @androidx.annotation.NonNull
  public static HelpAndFeedbackFragmentBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent the returned root is detached, and the layout params of its root element are
    // not applied.
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static HelpAndFeedbackFragmentBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static HelpAndFeedbackFragmentBinding inflateView(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot, @androidx.annotation.Nullable Object _bindingComponent) {
    // With attachToRoot true the inflated view is added to root; if root is null, attachToRoot has
    // no effect.
    return (HelpAndFeedbackFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.help_and_feedback_fragment, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static HelpAndFeedbackFragmentBinding inflateWithComponent(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object _bindingComponent) {
    return (HelpAndFeedbackFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.help_and_feedback_fragment, null, false, _bindingComponent);
  }

  public static HelpAndFeedbackFragmentBinding bindView(@androidx.annotation.NonNull View view) {
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HelpAndFeedbackFragmentBinding bindView(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object _bindingComponent) {
    // The cast relies on help_and_feedback_fragment mapping to this binding class.
    return (HelpAndFeedbackFragmentBinding)bind(_bindingComponent, view, R.layout.help_and_feedback_fragment);
  }
}
