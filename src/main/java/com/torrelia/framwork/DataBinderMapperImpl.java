/*
 * Maps this library's four data-binding layouts to their generated binding classes. LAYOUT_IDS
 * turns a resource id into a local index. getDataBinder then checks the root view's tag against
 * that layout's expected tag and builds the binding. getLayoutId goes the other way, from tag to
 * resource id, and convertBrIdToString names binding variable ids. collectDependencies returns the
 * base adapters mapper as this mapper's single dependency.
 */
package com.torrelia.framwork;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these four.
   */
  private static final int BASIC_ACTIVITY = 1;

  private static final int PROPMT_DIALOG_LAYOUT = 2;

  private static final int ROOT_DIALOG_LAYOUT = 3;

  private static final int TITLE_LAYOUT = 4;

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);

  static {
    // Keys are the com.torrelia.pay resource ids of the four layouts.
    LAYOUT_IDS.put(com.torrelia.pay.R.layout.basic_activity, BASIC_ACTIVITY);
    LAYOUT_IDS.put(com.torrelia.pay.R.layout.propmt_dialog_layout, PROPMT_DIALOG_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.pay.R.layout.root_dialog_layout, ROOT_DIALOG_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.pay.R.layout.title_layout, TITLE_LAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is handed back so the data-binding runtime can consult it too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 6 give null, since SparseArray.get returns null for absent keys.
    return BindingVariables.VARIABLE_NAMES.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id yields 0, skips the switch and returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag is a hard error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  BASIC_ACTIVITY: {
          // The tag must match exactly; a known layout carrying any other tag throws instead of
          // returning null.
          if("layout/basic_activity_0".equals(tag)) {
            return new com.torrelia.framwork.databinding.BasicActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for basic_activity is invalid. Received: " + tag);
        }
        case  PROPMT_DIALOG_LAYOUT: {
          if("layout/propmt_dialog_layout_0".equals(tag)) {
            return new com.torrelia.framwork.databinding.PromptDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for propmt_dialog_layout is invalid. Received: " + tag);
        }
        case  ROOT_DIALOG_LAYOUT: {
          if("layout/root_dialog_layout_0".equals(tag)) {
            // root_dialog_layout is bound by StatusItemBinding and title_layout by
            // TitleBarBinding; these class names don't follow the layout names.
            return new com.torrelia.framwork.databinding.StatusItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for root_dialog_layout is invalid. Received: " + tag);
        }
        case  TITLE_LAYOUT: {
          if("layout/title_layout_0".equals(tag)) {
            return new com.torrelia.framwork.databinding.TitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for title_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even when it is present, none of these layouts is
      // built from several roots, so the result is still null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.TAG_TO_ID.get(tag);
    // Unknown tags map to 0, which no resource id uses.
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutTags {
    static final HashMap<String, Integer> TAG_TO_ID = new HashMap<String, Integer>(4);

    static {
      TAG_TO_ID.put("layout/basic_activity_0", com.torrelia.pay.R.layout.basic_activity);
      TAG_TO_ID.put("layout/propmt_dialog_layout_0", com.torrelia.pay.R.layout.propmt_dialog_layout);
      TAG_TO_ID.put("layout/root_dialog_layout_0", com.torrelia.pay.R.layout.root_dialog_layout);
      TAG_TO_ID.put("layout/title_layout_0", com.torrelia.pay.R.layout.title_layout);
    }
  }

  private static class BindingVariables {
    /**
     * Keys are the variable ids passed to convertBrIdToString; 0 stands for _all.
     */
    static final SparseArray<String> VARIABLE_NAMES = new SparseArray<String>(7);

    static {
      VARIABLE_NAMES.put(0, "_all");
      VARIABLE_NAMES.put(1, "baseView");
      VARIABLE_NAMES.put(2, "callBack");
      VARIABLE_NAMES.put(3, "dialogBean");
      VARIABLE_NAMES.put(4, "helper");
      VARIABLE_NAMES.put(5, "rightTextColor");
      VARIABLE_NAMES.put(6, "status");
    }
  }
}
