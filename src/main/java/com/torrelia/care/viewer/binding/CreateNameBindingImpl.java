/*
 * Binds a name-entry layout to an UpdateGroupNameFragment click handler. The handler's groupName
 * fills the edit field with the cursor placed at its end, text typed into the field is written
 * back to groupName, and the confirm button forwards clicks to the handler. setClickHandler and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings copies and clears
 * those bits under the object lock, then applies only the parts they mark. The click and
 * text-change paths read mClickHandler when they fire, so they do nothing while it is null.
 */
package com.torrelia.care.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.listener.ClickListener;

/**
 * DataBinding实现类
 */
public class CreateNameBindingImpl extends CreateNameFragmentBinding implements ClickListener.Callback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // These views get references but no bound expressions; each number is the view's slot in the
    // array mapBindings fills. Slot 3 is the prompt text, 4 the input layout and 5 the TextView
    // passed third to super.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.create_name_prompt, 3);
    sViewsWithIds.put(R.id.edit_input_layout, 4);
    sViewsWithIds.put(R.id.edit_inpu_promapt, 5);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  @Nullable
  private final android.view.View.OnClickListener callback;

  // bit 0: click handler changed, bit 1: rebind everything
  private long dirtyFlags = -1;
  public CreateNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns six view slots: 0 is the root, 1 the edit field, 2 the confirm button,
    // and 3 to 5 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private CreateNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.EditText) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.Button) bindings[2]
        );
    // The binding-lookup tags are no longer needed once the views are mapped, so they are cleared;
    // setRootTag then marks root as belonging to this binding.
    this.nameEditText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.confirmBtn.setTag(null);
    setRootTag(root);
    // listeners
    callback = new ClickListener(this, 1);
    // The field starts at -1; invalidateAll replaces that with 0x2, so the first executeBindings
    // runs the full pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so a pending bit 0 is dropped. Nothing is lost, because
        // every check that tests bit 0 uses mask 0x3, which bit 1 also satisfies.
        dirtyFlags = 0x2L;
    }
    // requestRebind schedules executeBindings instead of running it immediately.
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
      // 3 is the handler's variable id, the same id passed to notifyPropertyChanged below. Any
      // other id returns false, so the caller knows the variable was not taken.
      if (3 == variableId) {

        setClickHandler((com.torrelia.grouping.ui.select.UpdateGroupNameFragment) variable);
      }
      else {
        variableSet = false;
          }

    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable com.torrelia.grouping.ui.select.UpdateGroupNameFragment ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      // Bit 0 alone refreshes the text and cursor in executeBindings but does not re-attach the
      // listeners.
      dirtyFlags |= 0x1L;
    }
    // Observers of property 3 are told about the change before the rebind is scheduled.
    notifyPropertyChanged(3);
    super.requestRebind();
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to super is 0, so no observable field is tracked and nothing
    // here can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    java.lang.String groupName = null;
    int groupNameLength = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during the rebind leaves its
      // bit for the next pass instead of losing it.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.torrelia.grouping.ui.select.UpdateGroupNameFragment clickHandler = mClickHandler;

    // Mask 0x3 covers a handler change and a full rebind. For example, flags of 0x1 after
    // setClickHandler update the text but not the listeners. A null handler or null groupName
    // gives null text and length 0.
    if ((dirtyFlags & 0x3L) != 0) {
        // read clickHandler.groupName
        groupName = ((clickHandler) != null) ? clickHandler.groupName : null;
        groupNameLength = ((groupName) != null) ? (groupName.length()) : 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.nameEditText, groupName);
        // This places the cursor after the text: a groupName of "Home" gives setSelection(4). It
        // runs after setText because setSelection throws if the index is past the current text
        // length.
        this.nameEditText.setSelection(groupNameLength);
    }
    // The text watcher and click listener read mClickHandler when they fire, so they do not depend
    // on the handler value and are attached only on a full rebind.
    if ((dirtyFlags & 0x2L) != 0) {

        TextViewBindingAdapter.setTextWatcher(this.nameEditText, null, null, null, this.nameEditTextandroidTextAttrChanged);
        this.confirmBtn.setOnClickListener(this.callback);
    }
  }

  @Override
  public final void onAction(int sourceId , android.view.View callbackArg_0) {
    // clickHandler != null
    boolean clickHandlerJavaLangObjectNull = false;
    // clickHandler
    com.torrelia.grouping.ui.select.UpdateGroupNameFragment clickHandler = mClickHandler;



    // The handler is read at click time, and a click is ignored while it is null. sourceId is not
    // checked because this binding has only one listener.
    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
    if (clickHandlerJavaLangObjectNull) {



        clickHandler.onClick(callbackArg_0);
    }
  }
  // Writes the edited text back into clickHandler.groupName
  private InverseBindingListener nameEditTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of clickHandler.groupName
      java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameEditText);
      // clickHandler != null
      boolean clickHandlerJavaLangObjectNull = false;
      // clickHandler
      com.torrelia.grouping.ui.select.UpdateGroupNameFragment clickHandler = mClickHandler;



      clickHandlerJavaLangObjectNull = (clickHandler) != (null);
      if (clickHandlerJavaLangObjectNull) {




          // This is a plain field write with no change notification, so it does not schedule a
          // rebind that would push the text back into the field.
          clickHandler.groupName = ((java.lang.String) (callbackArg_0));
      }
    }
  };
}
