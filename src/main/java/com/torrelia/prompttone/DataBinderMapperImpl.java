/*
 * Resolves this module's data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local case number through LAYOUT_ID_MAP. The view's tag is
 * then checked against the expected "layout/<name>_0" string before the matching binding is built.
 * getLayoutId does the reverse lookup from tag to resource id, convertBrIdToString turns binding
 * variable ids into names, and collectDependencies lists the mappers of the modules this one
 * builds on.
 */
package com.torrelia.prompttone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrelia.prompttone.binding.PromptToneListMoreBinding;
import com.torrelia.prompttone.binding.PromptToneActivityBinding;
import com.torrelia.prompttone.binding.PromptToneSettingBindingImpl;
import com.torrelia.prompttone.binding.RecodingFragmentBinding;
import com.torrelia.prompttone.binding.SelectCycleNumItemBinding;
import com.torrelia.prompttone.binding.TitleItemBindingImpl;
import com.torrelia.prompttone.binding.ToneSettingDefaultBinding2;
import com.torrelia.prompttone.binding.ToneSettingItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, so a 0 lookup
   * means the layout does not belong to this module.
   */
  private static final int LAYOUT_ITEM_TITLE = 1;

  private static final int LAYOUT_PROMPTTONESETTING = 2;

  private static final int LAYOUT_PROMPTTONTLISTMORESETTING = 3;

  private static final int LAYOUT_PROMPYTONEACTIVITY = 4;

  private static final int LAYOUT_RECODINGFRAGMENT = 5;

  private static final int LAYOUT_SELECTCYCLENUMITEM = 6;

  private static final int LAYOUT_TONESETTINGDEFAULT = 7;

  private static final int LAYOUT_TONESETTINGITEM = 8;

  /**
   * The initial capacity of 8 matches the eight layouts registered below.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(8);

  static {
    LAYOUT_ID_MAP.put(R.layout.item_title_layout, LAYOUT_ITEM_TITLE);
    LAYOUT_ID_MAP.put(R.layout.prompt_tone_setting_layout, LAYOUT_PROMPTTONESETTING);
    LAYOUT_ID_MAP.put(R.layout.prompt_tont_list_more_setting, LAYOUT_PROMPTTONTLISTMORESETTING);
    LAYOUT_ID_MAP.put(R.layout.prompy_tone_activity, LAYOUT_PROMPYTONEACTIVITY);
    LAYOUT_ID_MAP.put(R.layout.recoding_fragment, LAYOUT_RECODINGFRAGMENT);
    LAYOUT_ID_MAP.put(R.layout.select_cycle_num_item, LAYOUT_SELECTCYCLENUMITEM);
    LAYOUT_ID_MAP.put(R.layout.tone_setting_default_layout, LAYOUT_TONESETTINGDEFAULT);
    LAYOUT_ID_MAP.put(R.layout.tone_setting_item_layout, LAYOUT_TONESETTINGITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The two mappers returned here let layouts from the base adapters library and the framework
    // module be resolved as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torrelia.framwork.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table, for example 15.
    return DataBindingNames.namesById.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout that is not in the map yields 0, skips the whole switch and ends in the null return
    // at the bottom.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view from one of these layouts has to carry a tag; if the tag is missing, the call fails
      // with a RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_ITEM_TITLE: {
          // Only the "_0" tag is accepted. A view from this layout carrying any other tag, such as
          // "layout/item_title_layout_1", raises IllegalArgumentException.
          if("layout/item_title_layout_0".equals(tag)) {
            return new TitleItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_title_layout is invalid. Received: " + tag);
        }
        case LAYOUT_PROMPTTONESETTING: {
          if("layout/prompt_tone_setting_layout_0".equals(tag)) {
            return new PromptToneSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for prompt_tone_setting_layout is invalid. Received: " + tag);
        }
        case LAYOUT_PROMPTTONTLISTMORESETTING: {
          if("layout/prompt_tont_list_more_setting_0".equals(tag)) {
            // Several cases build classes whose names differ from their layout names, so this
            // switch, not the naming, ties each layout to its binding.
            return new PromptToneListMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for prompt_tont_list_more_setting is invalid. Received: " + tag);
        }
        case LAYOUT_PROMPYTONEACTIVITY: {
          if("layout/prompy_tone_activity_0".equals(tag)) {
            return new PromptToneActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for prompy_tone_activity is invalid. Received: " + tag);
        }
        case LAYOUT_RECODINGFRAGMENT: {
          if("layout/recoding_fragment_0".equals(tag)) {
            return new RecodingFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recoding_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_SELECTCYCLENUMITEM: {
          if("layout/select_cycle_num_item_0".equals(tag)) {
            return new SelectCycleNumItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_cycle_num_item is invalid. Received: " + tag);
        }
        case LAYOUT_TONESETTINGDEFAULT: {
          if("layout/tone_setting_default_layout_0".equals(tag)) {
            return new ToneSettingDefaultBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tone_setting_default_layout is invalid. Received: " + tag);
        }
        case LAYOUT_TONESETTINGITEM: {
          if("layout/tone_setting_item_layout_0".equals(tag)) {
            return new ToneSettingItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tone_setting_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns null at once. Otherwise only the first view's tag is checked,
    // and no multi-view binding is built, so the result is null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag that is not in the table returns 0, the value Android uses for no resource.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keeping the table in a nested class means it is built only on the first getLayoutId call,
   * through Java's lazy class initialization.
   */
  private static class InnerLayoutIdLookup {
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/item_title_layout_0", R.layout.item_title_layout);
      sKeys.put("layout/prompt_tone_setting_layout_0", R.layout.prompt_tone_setting_layout);
      sKeys.put("layout/prompt_tont_list_more_setting_0", R.layout.prompt_tont_list_more_setting);
      sKeys.put("layout/prompy_tone_activity_0", R.layout.prompy_tone_activity);
      sKeys.put("layout/recoding_fragment_0", R.layout.recoding_fragment);
      sKeys.put("layout/select_cycle_num_item_0", R.layout.select_cycle_num_item);
      sKeys.put("layout/tone_setting_default_layout_0", R.layout.tone_setting_default_layout);
      sKeys.put("layout/tone_setting_item_layout_0", R.layout.tone_setting_item_layout);
    }
  }
  /**
   * Id 0, "_all", stands for every variable at once. The remaining names follow alphabetical
   * order, so each id reflects its name's place in that order.
   */
  private static class DataBindingNames {
    private static final SparseArray<String> namesById = new SparseArray<String>(15);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "adapter");
      namesById.put(2, "baseView");
      namesById.put(3, "callBack");
      namesById.put(4, "click");
      namesById.put(5, "dialogBean");
      namesById.put(6, "fileName");
      namesById.put(7, "fileSize");
      namesById.put(8, "helper");
      namesById.put(9, "name");
      namesById.put(10, "position");
      namesById.put(11, "rightTextColor");
      namesById.put(12, "selectStatu");
      namesById.put(13, "status");
      namesById.put(14, "ui");
    }
  }
}
