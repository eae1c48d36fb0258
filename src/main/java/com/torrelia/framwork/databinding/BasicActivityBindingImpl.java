/*
 * Keeps the basic_activity header in step with a TitleStatus and routes its two click areas to a
 * StepListener. Setters store a value, set a bit in dirtyFlags and request a rebind;
 * executeBindings later takes and clears all bits under the lock and updates only the views whose
 * bits are set. Bit 0x1 stands for the title status, 0x2 for the listener and 0x4 for a full
 * refresh from invalidateAll. The click listeners are attached on a full refresh and look up the
 * current listener when clicked, so changing the listener needs no view update.
 */
package com.torrelia.framwork.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrelia.framwork.BR;
import com.torrelia.framwork.R;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.callback.StepListener;

public class BasicActivityBindingImpl extends BasicActivityBinding implements com.torrelia.framwork.click.DelegatingClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps ids of views without binding expressions to their slot in the bindings array; slots 0 to
   * 4 are found through binding tags instead.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title_rl, 5);
    sViewsWithIds.put(R.id.back_text_tv, 6);
    sViewsWithIds.put(R.id.content_layout1, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final TextView rightText;

  @Nullable
  private final View.OnClickListener backClick;

  @Nullable
  private final View.OnClickListener nextClick;

  /**
   * Starts with every bit set and is replaced by 0x4 when the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1;

  public BasicActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the number of slots, indices 0 through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private BasicActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[1]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (FrameLayout) bindings[7]
        , (RelativeLayout) bindings[3]
        , (RelativeLayout) bindings[5]
        );
    // Clearing the tags removes the markers mapBindings used to find these views.
    this.backLayout.setTag(null);
    this.titleText.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rightText = (TextView) bindings[4];
    this.rightText.setTag(null);
    this.nextLayout.setTag(null);
    setRootTag(root);
    // Listeners
    backClick = new com.torrelia.framwork.click.DelegatingClickListener(this, 1);
    nextClick = new com.torrelia.framwork.click.DelegatingClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so only 0x4 remains; executeBindings tests mask 4 for the
      // listeners and mask 5 (0x1 | 0x4) for the texts, so both run.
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
    // BR.listener is routed to setNavigator; any other id stores nothing and returns false.
    if (BR.titleStatus == variableId) {
      setTitleStatus((TitleStatus) variable);
    }
    else if (BR.listener == variableId) {
      setNavigator((StepListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the TitleStatus registered in setTitleStatus.
        return onChangeTitleStatus((TitleStatus) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleStatus(TitleStatus object, int fieldId) {
    // Only a change notified with BR._all marks the title dirty; a notification for a single
    // property returns false and causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setTitleStatus(@Nullable TitleStatus titleStatus) {
    // Registers the new object as local field 0 so its change notifications reach onFieldChange;
    // with null nothing is observed.
    updateRegistration(0, titleStatus);
    this.titleStatus = titleStatus;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.titleStatus);
    super.requestRebind();
  }

  @Override
  public void setNavigator(@Nullable StepListener Navigator) {
    this.navigator = Navigator;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means a setter called during the rebind raises a
      // fresh bit for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String titleStatusTitle = null;
    java.lang.String titleStatusRightText = null;
    com.torrelia.framwork.bean.TitleStatus titleStatus = this.titleStatus;

    // Mask 5 is 0x1 | 0x4. With a null title status both strings stay null and the two text views
    // are cleared.
    if ((dirtyFlags & 5) != 0) {



        if (titleStatus != null) {
          // read titleStatus.rightText
          titleStatusRightText = titleStatus.getRightText();
          // read titleStatus.title
          titleStatusTitle = titleStatus.getTitle();
        }
    }
    // Only a full refresh attaches the listeners; setNavigator sets 0x2, which matches neither
    // mask, because clicks read the navigator field directly.
    if ((dirtyFlags & 4) != 0) {

      this.backLayout.setOnClickListener(backClick);
      this.nextLayout.setOnClickListener(nextClick);
    }
    if ((dirtyFlags & 5) != 0) {

      TextViewBindingAdapter.setText(this.titleText, titleStatusTitle);
      TextViewBindingAdapter.setText(this.rightText, titleStatusRightText);
    }
  }
  // callback impls
  @Override
  public final void dispatchClick(int sourceId, View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localized variable for not null
        StepListener stepListener = this.navigator;
        boolean hasHandler = false;
        // The listener is read once into a local so the null check and the call see the same value
        // even if setNavigator runs meanwhile.
        hasHandler= stepListener != null? true : false;
        if(hasHandler) {
          // listener callback
          stepListener.backClick();
        }
        break;
      }
      case 2: {
        // localized variable for not null
        StepListener stepListener = this.navigator;
        boolean hasHandler = false;
        hasHandler= stepListener != null? true : false;
        if(hasHandler) {
          // listener callback
          stepListener.nextStep();
        }
        break;
      }
    }
  }
      /* flag mapping
        flag 0 (0x1L): titleStatus
        flag 1 (0x2L): Navigator
        flag 2 (0x4L): null
      flag mapping end*/
}
