/*
 * Fills the prompt dialog from a DialogContentBean and forwards its button taps and file-name
 * edits. setContent and setListener store their value, set bit 0x1 or 0x2 of dirtyFlags and
 * request a rebind, and invalidateAll sets 0x4. executeBindings copies and clears the bits, reads
 * every bean property once, derives the visibilities and title color, and writes them to the
 * views. Click listeners and the text watcher are attached only on a full refresh and read the
 * current content and listener when they fire. The bean itself is not observed, so changes made
 * inside it appear only after setContent or invalidateAll.
 */
package com.torrelia.framwork.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrelia.framwork.BR;
import com.torrelia.framwork.R;
import com.torrelia.framwork.bean.DialogContentBean;
import com.torrelia.framwork.callback.ActionListener;

public class PromptDialogBindingImpl extends PromptDialogBinding implements com.torrelia.framwork.click.DelegatingClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps ids of views without binding expressions to slots 10 to 14; slots 0 to 9 are located
   * through binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.dialog_title_layout, 10);
    sViewsWithIds.put(R.id.content_layout, 11);
    sViewsWithIds.put(R.id.clear_text, 12);
    sViewsWithIds.put(R.id.line, 13);
    sViewsWithIds.put(R.id.line5, 14);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final ImageView titleImage2;

  @Nullable
  private final View.OnClickListener confirmClick;

  @Nullable
  private final View.OnClickListener cancelClick;

  private long dirtyFlags = -1L;

  public PromptDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots, indices 0 through 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private PromptDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable object is registered, which is why
    // onFieldChange has no cases.
    super(bindingComponent, root, 0
        , (ImageView) bindings[12]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[11]
        , (TextView) bindings[8]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (RelativeLayout) bindings[10]
        , (RelativeLayout) bindings[4]
        , (View) bindings[13]
        , (View) bindings[14]
        , (ProgressBar) bindings[9]
        , (EditText) bindings[5]
        );
    this.rightLayout.setTag(null);
    this.rightBtnText.setTag(null);
    this.leftBtnText.setTag(null);
    this.contentText.setTag(null);
    this.titleText.setTag(null);
    this.contentLayout.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // titleImage2 comes from slot 2 and is a different view from the inherited titleImage in slot
    // 12; only titleImage2 has its visibility bound.
    this.titleImage2 = (ImageView) bindings[2];
    this.titleImage2.setTag(null);
    this.loadingBar.setTag(null);
    this.fileNameEdit.setTag(null);
    setRootTag(root);
    // Listeners
    confirmClick = new com.torrelia.framwork.click.DelegatingClickListener(this, 2);
    cancelClick = new com.torrelia.framwork.click.DelegatingClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only 0x4 remains, which passes both the content mask 5 and the listener mask 4.
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // BR.content maps to setContent and BR.listener to setListener; other ids return false without
    // storing anything.
    if (BR.content == variableId) {
      setContent((DialogContentBean) variable);
    }
    else if (BR.listener == variableId) {
      setListener((ActionListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered for observation, so a field change never causes a rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void setListener(@Nullable ActionListener Listener) {
    this.listener = Listener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  public void setContent(@Nullable DialogContentBean Content) {
    this.content = Content;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.content);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing under one lock lets a setter called during this pass raise a new bit
      // for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int titleTextColor = 0;
    int contentTitleTextColor = 0;
    boolean contentTitleImageVisible = false;
    java.lang.String contentContent = null;
    int contentRightBtnTextColor = 0;
    boolean contentLoadingVisible = false;
    java.lang.String contentTitle = null;
    java.lang.String contentFileName = null;
    boolean contentRenameEditVisible = false;
    java.lang.String contentRightBtnText = null;
    java.lang.String contentEditTextHint = null;
    int contentLeftBtnTextColor = 0;
    java.lang.String contentLeftBtnText = null;
    boolean contentTitleTextColorIsDefault = false;
    int titleImage2Visibility = 0;
    int titleTextVisibility = 0;
    int rightBtnTextVisibility = 0;
    int loadingBarVisibility = 0;
    int contentTextVisibility = 0;
    int contentLayoutVisibility = 0;
    com.torrelia.framwork.bean.DialogContentBean content = this.content;

    if ((dirtyFlags & 5) != 0) {



        // With a null content every local keeps its default: false flags give titleImage2 GONE,
        // titleText VISIBLE, rightBtnText VISIBLE, loadingBar GONE, contentText VISIBLE and
        // contentLayout GONE, while texts, hint and file name become null.
        if (content != null) {
          // read content.leftBtnTextColor
          contentLeftBtnTextColor = content.getLeftBtnTextColor();
          // read content.titleImageVisible
          contentTitleImageVisible = content.isTitleImageVisible();
          // read content.title
          contentTitle = content.getTitle();
          // read content.fileName
          contentFileName = content.getFileName();
          // read content.editTextHint
          contentEditTextHint = content.getEditTextHint();
          // read content.rightBtnTextColor
          contentRightBtnTextColor = content.getRightBtnTextColor();
          // read content.titleTextColor
          contentTitleTextColor = content.getTitleTextColor();
          // read content.loadingVisible
          contentLoadingVisible = content.isLoadingVisible();
          // read content.content
          contentContent = content.getContent();
          // read content.rightBtnText
          contentRightBtnText = content.getRightBtnText();
          // read content.renameEditVisible
          contentRenameEditVisible = content.isRenameEditVisible();
          // read content.leftBtnText
          contentLeftBtnText = content.getLeftBtnText();
        }
        // The visibilities computed below pair views in opposite states: titleImageVisible true
        // shows titleImage2 and hides titleText, loadingVisible true shows loadingBar and hides
        // rightBtnText, renameEditVisible true shows contentLayout and hides contentText.
        if((dirtyFlags & 5) != 0) {
          if(contentTitleImageVisible) {
              dirtyFlags |= 0x100L;
                  dirtyFlags |= 0x10000L;
          }
          else {
              dirtyFlags |= 0x80L;
                  dirtyFlags |= 0x8000L;
          }
        }
        if((dirtyFlags & 5) != 0) {
          if(contentLoadingVisible) {
              dirtyFlags |= 0x400L;
                  dirtyFlags |= 0x4000L;
          }
          else {
              dirtyFlags |= 0x200L;
                  dirtyFlags |= 0x2000L;
          }
        }
        if((dirtyFlags & 5) != 0) {
          if(contentRenameEditVisible) {
              dirtyFlags |= 0x10L;
                  dirtyFlags |= 0x1000L;
          }
          else {
              dirtyFlags |= 0x8L;
                  dirtyFlags |= 0x800L;
          }
        }


        // read (content.titleImageVisible) ? (View.VISIBLE) : (View.GONE)
        titleImage2Visibility = (((contentTitleImageVisible) ? (View.VISIBLE) : (View.GONE)));
        // read (content.titleImageVisible) ? (View.GONE) : (View.VISIBLE)
        titleTextVisibility = (((contentTitleImageVisible) ? (View.GONE) : (View.VISIBLE)));
        // read content.titleTextColor == 0
        contentTitleTextColorIsDefault = (contentTitleTextColor) == (0);
        // read (content.loadingVisible) ? (View.GONE) : (View.VISIBLE)
        rightBtnTextVisibility = (((contentLoadingVisible) ? (View.GONE) : (View.VISIBLE)));
        // read (content.loadingVisible) ? (View.VISIBLE) : (View.GONE)
        loadingBarVisibility = (((contentLoadingVisible) ? (View.VISIBLE) : (View.GONE)));
        // read (content.renameEditVisible) ? (View.GONE) : (View.VISIBLE)
        contentTextVisibility = (((contentRenameEditVisible) ? (View.GONE) : (View.VISIBLE)));
        // read (content.renameEditVisible) ? (View.VISIBLE) : (View.GONE)
        contentLayoutVisibility = (((contentRenameEditVisible) ? (View.VISIBLE) : (View.GONE)));
        if((dirtyFlags & 5) != 0) {
          if(contentTitleTextColorIsDefault) {
              dirtyFlags |= 0x40L;
          }
          else {
              dirtyFlags |= 0x20L;
          }
        }
    }
    // read (content.titleTextColor == 0) ? (@color/color_FF030303) : (content.titleTextColor)
    if((dirtyFlags & 5) != 0) {
      // A title color of 0 counts as unset and is replaced by the color_FF030303 resource,
      // resolved through titleText; any other value is used as is, so 0 gives the resource color
      // and 0xFF0000FF stays 0xFF0000FF.
      titleTextColor = ((contentTitleTextColorIsDefault) ? (getColorFromResource(this.titleText, R.color.color_FF030303)) : (contentTitleTextColor));
    }
    if ((dirtyFlags & 4) != 0) {

      // The confirm listener covers the whole right layout, but the cancel listener covers only
      // the left text view.
      this.rightLayout.setOnClickListener(confirmClick);
      this.leftBtnText.setOnClickListener(cancelClick);
      // nameWatcher runs after each change to fileNameEdit; the three nulls leave the before, on
      // and after text hooks unset.
      TextViewBindingAdapter.setTextWatcher(this.fileNameEdit, null, null, null, nameWatcher);
    }
    if ((dirtyFlags & 5) != 0) {

      TextViewBindingAdapter.setText(this.rightBtnText, contentRightBtnText);
      // Button colors skip the zero check used for the title, so a color of 0 makes the text fully
      // transparent.
      this.rightBtnText.setTextColor(contentRightBtnTextColor);
      this.rightBtnText.setVisibility(rightBtnTextVisibility);
      TextViewBindingAdapter.setText(this.leftBtnText, contentLeftBtnText);
      this.leftBtnText.setTextColor(contentLeftBtnTextColor);
      TextViewBindingAdapter.setText(this.contentText, contentContent);
      this.contentText.setVisibility(contentTextVisibility);
      TextViewBindingAdapter.setText(this.titleText, contentTitle);
      this.titleText.setTextColor(titleTextColor);
      this.titleText.setVisibility(titleTextVisibility);
      this.contentLayout.setVisibility(contentLayoutVisibility);
      this.titleImage2.setVisibility(titleImage2Visibility);
      this.loadingBar.setVisibility(loadingBarVisibility);
      // If this changes the text, nameWatcher runs and writes the same name back into the bean;
      // since the bean is not observed, no further rebind follows.
      TextViewBindingAdapter.setText(this.fileNameEdit, contentFileName);
      this.fileNameEdit.setHint(contentEditTextHint);
    }
  }
  // callback impls
  @Override
  public final void dispatchClick(int sourceId, View callbackArg_0) {
    switch(sourceId) {
      case 2: {
        // localized variable for not null
        DialogContentBean dialogContent = this.content;
        // localized variable for not null
        ActionListener actionListener = this.listener;
        boolean hasListener = false;
        boolean hasContent = false;
        hasListener= actionListener != null? true : false;
        hasContent= dialogContent != null? true : false;
        if((hasListener) && (hasContent)) {
          // listener callback
          actionListener.onSelect(dialogContent.getFileName());
        }
        break;
      }
      case 1: {
        // localized variable for not null
        ActionListener actionListener = this.listener;
        boolean hasListener = false;
        hasListener= actionListener != null? true : false;
        if(hasListener) {
          // listener callback
          actionListener.onConfirm();
        }
        break;
      }
    }
  }
  // Inverse Binding Event Handlers
      private InverseBindingListener nameWatcher = new InverseBindingListener() {
        // Reads the current text of fileNameEdit and stores it as the bean's file name; with no
        // content set the edit is dropped. The field is initialized before the rest of the
        // constructor body runs, so it exists when executeBindings attaches it.
        @Override
        public void onChange() {
          // Inverse of content.fileName
          //         is content.setFileName((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString((fileNameEdit));
          // localize variables for thread safety
          // content
          com.torrelia.framwork.bean.DialogContentBean content = PromptDialogBindingImpl.this.content;
          // content != null
          boolean contentJavaLangObjectNull = false;



          contentJavaLangObjectNull = (content) != (null);
          if (contentJavaLangObjectNull) {


            content.setFileName(((java.lang.String) callbackArg_0));
          }
        }
      };
}
