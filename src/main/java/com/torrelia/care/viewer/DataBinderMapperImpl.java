/*
 * Resolves a layout resource id to a binding object in two steps: LAYOUT_IDS turns the R.layout id
 * into a local constant from 1 to 30, and getDataBinder switches on that constant, checks the root
 * view's tag against one expected string and constructs the binding class for that case.
 * getLayoutId goes the other way, from a tag string to an R.layout id, through
 * LayoutTags.TAG_TO_ID. collectDependencies hands the data binding framework four more mappers to
 * consult alongside this one. Ids missing from the table make both getDataBinder overloads return
 * null.
 */
package com.torrelia.care.viewer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's layout ids to the binding classes in com.torrelia.care.viewer.binding, checking
 * each root view's tag against the expected layout tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not one of these.
   */
  private static final int LAYOUT_ADDED_DEVICE_LIST_ITEM = 1;

  /**
   * The constants run from 1 to 30 in alphabetical order of layout name, and the code uses them
   * only by name in LAYOUT_IDS and the switch. Their values therefore matter only in being
   * distinct and non-zero.
   */
  private static final int LAYOUT_ADDED_GROUP_FRAGMENT = 2;

  private static final int LAYOUT_ADDED_GROUP_IMAGE1_LAYOUT = 3;

  private static final int LAYOUT_ADDED_GROUP_IMAGE2_LAYOUT = 4;

  private static final int LAYOUT_ADDED_GROUP_IMAGE3_LAYOUT = 5;

  private static final int LAYOUT_ADDED_GROUP_IMAGE4_LAYOUT = 6;

  private static final int LAYOUT_BIND_PHONE_NUMBER_DIALOG = 7;

  private static final int LAYOUT_CREATE_NAME_FRAGMENT = 8;

  private static final int LAYOUT_DELETE_ACCOUNT_ACTIVITY = 9;

  private static final int LAYOUT_DEVICE_ITEM_MOVESELECT = 10;

  private static final int LAYOUT_FOUR_VIDEO_LAYOUT = 11;

  private static final int LAYOUT_GROUP_LIVE_VIDEO_MAIN = 12;

  private static final int LAYOUT_GROUP_LIVE_VIDEO_MIDDLE_CTRL_PANEL = 13;

  private static final int LAYOUT_HELP_AND_FEEDBACK_FRAGMENT = 14;

  private static final int LAYOUT_INFRARED_SETTING = 15;

  private static final int LAYOUT_LANDSCAPELIVEVIDEOCONTROL = 16;

  private static final int LAYOUT_LIGHT_SETTING = 17;

  private static final int LAYOUT_LIVE_VIDEO_BOTTOM_MEDIA_CTRL_PANEL = 18;

  private static final int LAYOUT_LIVE_VIDEO_BOTTOM_PTZ_CTRL_PANEL = 19;

  private static final int LAYOUT_LIVE_VIDEO_MAIN = 20;

  private static final int LAYOUT_LIVE_VIDEO_MIDDLE_CTRL_PANEL = 21;

  private static final int LAYOUT_NEW_LIGHT_SETTING = 22;

  private static final int LAYOUT_ONE_VIDEO_LAYOUT = 23;

  private static final int LAYOUT_RECORD_OR_CAPTURE_PROMPT_LIVE_LAYOUT = 24;

  private static final int LAYOUT_SEND_LOG_FRAGMENT = 25;

  private static final int LAYOUT_SEND_LOG_ITEM_LAYOUT = 26;

  private static final int LAYOUT_THREE_VIDEO_LAYOUT = 27;

  private static final int LAYOUT_TWO_VIDEO_LAYOUT = 28;

  private static final int LAYOUT_VIDEO_LAYOUT = 29;

  private static final int LAYOUT_WEAK_ALARM_MAIN = 30;

  /**
   * The initial capacity equals the 30 entries put below.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(30);

  static {
    // Each of the 30 layouts is put once, with its R.layout id as key and its local constant as
    // value.
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.added_device_list_item, LAYOUT_ADDED_DEVICE_LIST_ITEM);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.added_group_fragment, LAYOUT_ADDED_GROUP_FRAGMENT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.added_group_image1_layout, LAYOUT_ADDED_GROUP_IMAGE1_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.added_group_image2_layout, LAYOUT_ADDED_GROUP_IMAGE2_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.added_group_image3_layout, LAYOUT_ADDED_GROUP_IMAGE3_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.added_group_image4_layout, LAYOUT_ADDED_GROUP_IMAGE4_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.bind_phone_number_dialog, LAYOUT_BIND_PHONE_NUMBER_DIALOG);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.create_name_fragment, LAYOUT_CREATE_NAME_FRAGMENT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.delete_account_activity, LAYOUT_DELETE_ACCOUNT_ACTIVITY);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.device_item_moveselect, LAYOUT_DEVICE_ITEM_MOVESELECT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.four_video_layout, LAYOUT_FOUR_VIDEO_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.group_live_video_main, LAYOUT_GROUP_LIVE_VIDEO_MAIN);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.group_live_video_middle_ctrl_panel, LAYOUT_GROUP_LIVE_VIDEO_MIDDLE_CTRL_PANEL);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.help_and_feedback_fragment, LAYOUT_HELP_AND_FEEDBACK_FRAGMENT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.infrared_setting, LAYOUT_INFRARED_SETTING);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.landscapelivevideocontrol, LAYOUT_LANDSCAPELIVEVIDEOCONTROL);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.light_setting, LAYOUT_LIGHT_SETTING);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.live_video_bottom_media_ctrl_panel, LAYOUT_LIVE_VIDEO_BOTTOM_MEDIA_CTRL_PANEL);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.live_video_bottom_ptz_ctrl_panel, LAYOUT_LIVE_VIDEO_BOTTOM_PTZ_CTRL_PANEL);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.live_video_main, LAYOUT_LIVE_VIDEO_MAIN);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.live_video_middle_ctrl_panel, LAYOUT_LIVE_VIDEO_MIDDLE_CTRL_PANEL);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.new_light_setting, LAYOUT_NEW_LIGHT_SETTING);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.one_video_layout, LAYOUT_ONE_VIDEO_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.record_or_capture_prompt_live_layout, LAYOUT_RECORD_OR_CAPTURE_PROMPT_LIVE_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.send_log_fragment, LAYOUT_SEND_LOG_FRAGMENT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.send_log_item_layout, LAYOUT_SEND_LOG_ITEM_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.three_video_layout, LAYOUT_THREE_VIDEO_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.two_video_layout, LAYOUT_TWO_VIDEO_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.video_layout, LAYOUT_VIDEO_LAYOUT);
    LAYOUT_IDS.put(com.torrelia.care.viewer.R.layout.weak_alarm_main, LAYOUT_WEAK_ALARM_MAIN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torrelia.framwork.DataBinderMapperImpl());
    result.add(new com.torrelia.login.DataBinderMapperImpl());
    result.add(new com.torrelia.prompttone.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is stored, so every other id returns null from SparseArray.get.
    return BindingVariables.VARIABLE_NAMES.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id yields 0, skips the whole block and reaches return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless root fails with this exception before the switch runs, even when the layout is
      // known.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case follows one pattern: the tag must equal "layout/" + layout name + "_0", or an
        // IllegalArgumentException quoting the received tag is thrown. Calling equals on the
        // literal means a tag that is not a String just fails the test.
        case  LAYOUT_ADDED_DEVICE_LIST_ITEM: {
          if("layout/added_device_list_item_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.AddedDeviceListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for added_device_list_item is invalid. Received: " + tag);
        }
        // A view inflated from a different layout but passed with this id fails here, since its
        // tag names its own layout: tag "layout/light_setting_0" gives the exception below.
        case  LAYOUT_ADDED_GROUP_FRAGMENT: {
          if("layout/added_group_fragment_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.GroupVideoPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for added_group_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDED_GROUP_IMAGE1_LAYOUT: {
          if("layout/added_group_image1_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.DeviceStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for added_group_image1_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDED_GROUP_IMAGE2_LAYOUT: {
          if("layout/added_group_image2_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.AddedGroupImage2LayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for added_group_image2_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDED_GROUP_IMAGE3_LAYOUT: {
          if("layout/added_group_image3_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.AddedGroupImage3BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for added_group_image3_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDED_GROUP_IMAGE4_LAYOUT: {
          if("layout/added_group_image4_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.AddedGroupImage4BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for added_group_image4_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BIND_PHONE_NUMBER_DIALOG: {
          if("layout/bind_phone_number_dialog_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.BindPhoneNumberDialogBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bind_phone_number_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATE_NAME_FRAGMENT: {
          if("layout/create_name_fragment_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.CreateNameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_name_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETE_ACCOUNT_ACTIVITY: {
          if("layout/delete_account_activity_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.DeleteAccountActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for delete_account_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICE_ITEM_MOVESELECT: {
          if("layout/device_item_moveselect_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.DeviceItemMoveselectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_item_moveselect is invalid. Received: " + tag);
        }
        case  LAYOUT_FOUR_VIDEO_LAYOUT: {
          if("layout/four_video_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.GroupLiveVideoControlBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for four_video_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUP_LIVE_VIDEO_MAIN: {
          if("layout/group_live_video_main_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.GroupLiveVideoBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for group_live_video_main is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUP_LIVE_VIDEO_MIDDLE_CTRL_PANEL: {
          if("layout/group_live_video_middle_ctrl_panel_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.GroupLiveVideoMiddleCtrlPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for group_live_video_middle_ctrl_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_HELP_AND_FEEDBACK_FRAGMENT: {
          if("layout/help_and_feedback_fragment_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.FeedbackItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for help_and_feedback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INFRARED_SETTING: {
          if("layout/infrared_setting_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.LiveVideoIrBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for infrared_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LANDSCAPELIVEVIDEOCONTROL: {
          if("layout/landscapelivevideocontrol_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.LandscapeControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for landscapelivevideocontrol is invalid. Received: " + tag);
        }
        case  LAYOUT_LIGHT_SETTING: {
          if("layout/light_setting_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.LightSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for light_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVE_VIDEO_BOTTOM_MEDIA_CTRL_PANEL: {
          if("layout/live_video_bottom_media_ctrl_panel_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.CaptureRecordPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_video_bottom_media_ctrl_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVE_VIDEO_BOTTOM_PTZ_CTRL_PANEL: {
          if("layout/live_video_bottom_ptz_ctrl_panel_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.LiveVideoPtzPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_video_bottom_ptz_ctrl_panel is invalid. Received: " + tag);
        }
        // Trace: a root tagged "layout/live_video_main_0" with R.layout.live_video_main maps to 20
        // in LAYOUT_IDS, enters this case and returns a new LiveVideoMainBinding2 built on that
        // root.
        case  LAYOUT_LIVE_VIDEO_MAIN: {
          if("layout/live_video_main_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.LiveVideoMainBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_video_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVE_VIDEO_MIDDLE_CTRL_PANEL: {
          if("layout/live_video_middle_ctrl_panel_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.LiveVideoMiddleCtrlPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_video_middle_ctrl_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_NEW_LIGHT_SETTING: {
          if("layout/new_light_setting_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.GroupLiveVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for new_light_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ONE_VIDEO_LAYOUT: {
          if("layout/one_video_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.FourVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for one_video_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORD_OR_CAPTURE_PROMPT_LIVE_LAYOUT: {
          if("layout/record_or_capture_prompt_live_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.RecordCapturePromptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for record_or_capture_prompt_live_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SEND_LOG_FRAGMENT: {
          if("layout/send_log_fragment_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.RecyclerLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for send_log_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEND_LOG_ITEM_LAYOUT: {
          if("layout/send_log_item_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.FeedbackItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for send_log_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_THREE_VIDEO_LAYOUT: {
          if("layout/three_video_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.VideoItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for three_video_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TWO_VIDEO_LAYOUT: {
          if("layout/two_video_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.OnlineRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for two_video_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEO_LAYOUT: {
          if("layout/video_layout_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.VideoItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for video_layout is invalid. Received: " + tag);
        }
        // The switch has a case for each constant from 1 to 30, and each one returns or throws, so
        // only ids missing from LAYOUT_IDS fall through to the end.
        case  LAYOUT_WEAK_ALARM_MAIN: {
          if("layout/weak_alarm_main_0".equals(tag)) {
            return new com.torrelia.care.viewer.binding.WeakAlarmMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for weak_alarm_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this mapper does not know.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of these layouts has several root views (merge roots), so this only checks the tag.
    if(views == null || views.length == 0) {
      // A null or empty array gives null before any lookup.
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a known layout with a tagged first view this
      // still returns null, so the method never returns a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value that means no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.TAG_TO_ID.get(tag);
    // Unknown tags map to 0, as a null tag does.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A nested holder, so the map is built when getLayoutId first touches it rather than when the
   * outer class loads.
   */
  private static class LayoutTags {
    static final HashMap<String, Integer> TAG_TO_ID = new HashMap<String, Integer>(30);

    static {
      // The keys are the same strings the switch compares. An id that getLayoutId returns for one
      // of these tags therefore passes the tag check in getDataBinder for a root carrying that
      // tag.
      TAG_TO_ID.put("layout/added_device_list_item_0", com.torrelia.care.viewer.R.layout.added_device_list_item);
      TAG_TO_ID.put("layout/added_group_fragment_0", com.torrelia.care.viewer.R.layout.added_group_fragment);
      TAG_TO_ID.put("layout/added_group_image1_layout_0", com.torrelia.care.viewer.R.layout.added_group_image1_layout);
      TAG_TO_ID.put("layout/added_group_image2_layout_0", com.torrelia.care.viewer.R.layout.added_group_image2_layout);
      TAG_TO_ID.put("layout/added_group_image3_layout_0", com.torrelia.care.viewer.R.layout.added_group_image3_layout);
      TAG_TO_ID.put("layout/added_group_image4_layout_0", com.torrelia.care.viewer.R.layout.added_group_image4_layout);
      TAG_TO_ID.put("layout/bind_phone_number_dialog_0", com.torrelia.care.viewer.R.layout.bind_phone_number_dialog);
      TAG_TO_ID.put("layout/create_name_fragment_0", com.torrelia.care.viewer.R.layout.create_name_fragment);
      TAG_TO_ID.put("layout/delete_account_activity_0", com.torrelia.care.viewer.R.layout.delete_account_activity);
      TAG_TO_ID.put("layout/device_item_moveselect_0", com.torrelia.care.viewer.R.layout.device_item_moveselect);
      TAG_TO_ID.put("layout/four_video_layout_0", com.torrelia.care.viewer.R.layout.four_video_layout);
      TAG_TO_ID.put("layout/group_live_video_main_0", com.torrelia.care.viewer.R.layout.group_live_video_main);
      TAG_TO_ID.put("layout/group_live_video_middle_ctrl_panel_0", com.torrelia.care.viewer.R.layout.group_live_video_middle_ctrl_panel);
      TAG_TO_ID.put("layout/help_and_feedback_fragment_0", com.torrelia.care.viewer.R.layout.help_and_feedback_fragment);
      TAG_TO_ID.put("layout/infrared_setting_0", com.torrelia.care.viewer.R.layout.infrared_setting);
      TAG_TO_ID.put("layout/landscapelivevideocontrol_0", com.torrelia.care.viewer.R.layout.landscapelivevideocontrol);
      TAG_TO_ID.put("layout/light_setting_0", com.torrelia.care.viewer.R.layout.light_setting);
      TAG_TO_ID.put("layout/live_video_bottom_media_ctrl_panel_0", com.torrelia.care.viewer.R.layout.live_video_bottom_media_ctrl_panel);
      TAG_TO_ID.put("layout/live_video_bottom_ptz_ctrl_panel_0", com.torrelia.care.viewer.R.layout.live_video_bottom_ptz_ctrl_panel);
      TAG_TO_ID.put("layout/live_video_main_0", com.torrelia.care.viewer.R.layout.live_video_main);
      TAG_TO_ID.put("layout/live_video_middle_ctrl_panel_0", com.torrelia.care.viewer.R.layout.live_video_middle_ctrl_panel);
      TAG_TO_ID.put("layout/new_light_setting_0", com.torrelia.care.viewer.R.layout.new_light_setting);
      TAG_TO_ID.put("layout/one_video_layout_0", com.torrelia.care.viewer.R.layout.one_video_layout);
      TAG_TO_ID.put("layout/record_or_capture_prompt_live_layout_0", com.torrelia.care.viewer.R.layout.record_or_capture_prompt_live_layout);
      TAG_TO_ID.put("layout/send_log_fragment_0", com.torrelia.care.viewer.R.layout.send_log_fragment);
      TAG_TO_ID.put("layout/send_log_item_layout_0", com.torrelia.care.viewer.R.layout.send_log_item_layout);
      TAG_TO_ID.put("layout/three_video_layout_0", com.torrelia.care.viewer.R.layout.three_video_layout);
      TAG_TO_ID.put("layout/two_video_layout_0", com.torrelia.care.viewer.R.layout.two_video_layout);
      TAG_TO_ID.put("layout/video_layout_0", com.torrelia.care.viewer.R.layout.video_layout);
      TAG_TO_ID.put("layout/weak_alarm_main_0", com.torrelia.care.viewer.R.layout.weak_alarm_main);
    }
  }

  private static class BindingVariables {
    /**
     * The app's binding classes compare variable ids as plain numbers and keep no names, so only
     * "_all" (0) is known here.
     */
    static final SparseArray<String> VARIABLE_NAMES = new SparseArray<String>(1);

    static {
      // convertBrIdToString(0) returns "_all"; any other id returns null.
      VARIABLE_NAMES.put(0, "_all");
    }
  }
}
