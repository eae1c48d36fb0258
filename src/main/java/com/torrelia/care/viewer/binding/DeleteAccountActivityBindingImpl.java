/*
 * Wires the delete-account screen's two buttons to DeleteAccountActivity.onClick. Each button gets
 * its own ClickListener (source ids 1 and 2), and onAction dispatches by id to the activity held
 * at click time. In dirtyFlags, bit 0 means the activity changed and bit 1 means a full rebind.
 * The listeners are attached only on the full pass because they read the activity when clicked.
 * Both cases call the same onClick, so the activity tells the buttons apart by the view it
 * receives.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.care.viewer.listener.ClickListener;
import com.torrelia.care.viewer.user.DeleteAccountActivity;

public class DeleteAccountActivityBindingImpl extends DeleteAccountActivityBinding implements
    ClickListener.Callback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts and no id-only views; all three slots come from binding tags:
    // 0 is the root, 1 the confirm button, 2 the cancel button.
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener confirmClickListener;
  @Nullable
  private final android.view.View.OnClickListener cancelClickListener;

  // bit 0: activity changed, bit 1: rebind everything
  private long dirtyFlags = -1;
  public DeleteAccountActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private DeleteAccountActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        );
    this.confirmButton.setTag(null);
    this.cancelButton.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    confirmClickListener = new ClickListener(this, 1);
    cancelClickListener = new ClickListener(this, 2);
    // This replaces the initial -1 with 0x2, so the first executeBindings attaches both listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 36 is the activity's variable id, the same id passed to notifyPropertyChanged in
    // setActivity.
    if (36 == variableId) {
      setActivity((DeleteAccountActivity) variable);
    }
    else {
      variableSet = false;
        }

    return variableSet;
  }

  @Override
  public void setActivity(@Nullable DeleteAccountActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
      // executeBindings tests only 0x2, so this bit triggers no view update. The listeners already
      // pick up the new activity when they read this.activity at click time.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps bits set by a concurrent setter for the next
      // pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Listeners are attached only on a full rebind, which invalidateAll requests once from the
    // constructor.
    if ((dirtyFlags & 0x2L) != 0) {

        this.confirmButton.setOnClickListener(confirmClickListener);
        this.cancelButton.setOnClickListener(cancelClickListener);
    }
  }

  @Override
  public final void onAction(int sourceId , android.view.View callbackArg_0) {
    // sourceId is one of the ids given at construction: 1 for confirm, 2 for cancel. Any other id
    // matches no case and does nothing.
    switch(sourceId) {
      case 1: {
        // activity
        com.torrelia.care.viewer.user.DeleteAccountActivity activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


          // The confirm click is forwarded with the clicked view, and is dropped while no activity
          // is set.
          activity.onClick(callbackArg_0);
        }
        break;
      }
      case 2: {
        // activity
        com.torrelia.care.viewer.user.DeleteAccountActivity activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


          // The cancel click goes to the same onClick as confirm; the passed view is what tells
          // the two apart.
          activity.onClick(callbackArg_0);
        }
        break;
      }
    }
  }
}
