/*
 * Declares the binding for the propmt_dialog_layout layout: thirteen views are exposed as final
 * fields and an ActionListener and a DialogContentBean are held as bindable values. Static inflate
 * methods create the view tree from that layout and bind methods attach to an existing one; the
 * overloads without a component forward the library default to the ones that take one. The getters
 * return the stored fields and the setters are abstract, so a subclass decides how a new value
 * reaches the views.
 */
package com.torrelia.framwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrelia.framwork.R;
import com.torrelia.framwork.bean.DialogContentBean;
import com.torrelia.framwork.callback.ActionListener;

public abstract class PromptDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final TextView rightBtnText;

  @NonNull
  public final TextView leftBtnText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * Text edited here is copied back into the content bean by the subclass.
   */
  @NonNull
  public final EditText fileNameEdit;

  @Bindable
  protected ActionListener listener;

  /**
   * Supplies every text, color and visibility flag the dialog shows.
   */
  @Bindable
  protected DialogContentBean content;

  /**
   * Stores views already located in the inflated tree in the order the subclass passes them;
   * several parameters share a type, so a swapped order would still compile but put the wrong view
   * in a field.
   */
  protected PromptDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView titleImage, RelativeLayout rightLayout, RelativeLayout leftLayout,
      TextView rightBtnText, TextView leftBtnText, TextView contentText, TextView titleText,
      RelativeLayout titleLayout, RelativeLayout contentLayout, View divider, View divider2,
      ProgressBar loadingBar, EditText fileNameEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleImage = titleImage;
    this.rightLayout = rightLayout;
    this.leftLayout = leftLayout;
    this.rightBtnText = rightBtnText;
    this.leftBtnText = leftBtnText;
    this.contentText = contentText;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.divider2 = divider2;
    this.loadingBar = loadingBar;
    this.fileNameEdit = fileNameEdit;
  }

  public abstract void setListener(@Nullable ActionListener listener);

  @Nullable
  public ActionListener getListener() {
    return listener;
  }

  /**
   * The implementation flags the content dirty and requests a rebind, so the dialog views refresh
   * after the call, not during it.
   */
  public abstract void setContent(@Nullable DialogContentBean content);

  @Nullable
  public DialogContentBean getContent() {
    return content;
  }

  @NonNull
  public static PromptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PromptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromptDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout parameters and the tree is returned
    // unattached.
    return (PromptDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.propmt_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PromptDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (PromptDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.propmt_dialog_layout, null, false, component);
  }

  public static PromptDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromptDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree already inflated from propmt_dialog_layout rather than inflating again.
    return (PromptDialogBinding)bind(component, view, R.layout.propmt_dialog_layout);
  }
}
