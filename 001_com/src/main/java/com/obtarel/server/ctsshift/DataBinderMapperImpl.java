/*
 * Resolves data-binding objects for 15 layouts of this package, with one table per lookup
 * direction. getDataBinder turns a layout resource id into a local index from 1 to 15 through
 * layoutIds. It then checks that the root view's tag equals "layout/<name>_0" and constructs the
 * matching generated binding. getLayoutId goes the other way, from a tag string to a layout id
 * through InnerLayoutIdLookup. collectDependencies hands back one mapper from
 * com.jalritec.module_base, so layouts that this class does not list can be resolved by that
 * mapper. A layout is handled only when it appears in layoutIds, in the switch and in
 * InnerLayoutIdLookup with the same name, so these three must change together.
 */
package com.obtarel.server.ctsshift;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import synonor.HawkeyeQxActivityAppExitAdBinding;
import synonor.CaldeTorItemLayoutBinding;
import synonor.FragmentWxCleanLayoutBinding;
import synonor.DialogImproveSpeedBinding;
import synonor.CleanExpandItemLayoutBinding;
import synonor.ActivityPermissionsSettingsBinding;
import synonor.FragmentCleanDisplayBinding;
import synonor.FragmentPhoneDetectResultBinding;
import synonor.ActivityAdSetupBinding;
import synonor.FragmentOneKeyBoostCompleteBinding;
import synonor.FragmentNewCleanUpBinding;
import synonor.CleanItemLayoutBinding;
import synonor.ActivityAntiVirusBinding;
import synonor.DialogChargingLockCloseBinding;
import synonor.ActivityFeedbackBinding;

/**
 * Extends the androidx DataBinderMapper; the data binding library calls these overrides with
 * layout ids, views and tag strings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the local index used in getDataBinder.
  public static final SparseIntArray layoutIds;

  static  {
    // SparseIntArray.get returns 0 for a key it lacks, so local indices start at 1 and 0 can mean
    // "not this mapper's layout"; the capacity of 15 equals the entries put below.
    SparseIntArray sparseIntArray = new SparseIntArray(15);
    layoutIds = sparseIntArray;
    sparseIntArray.put(R.layout.activity_ad_setup, 1);
    sparseIntArray.put(R.layout.activity_anti_virus, 2);
    sparseIntArray.put(R.layout.activity_feedback, 3);
    sparseIntArray.put(R.layout.activity_permissions_settings, 4);
    sparseIntArray.put(R.layout.clean_expand_item_layout, 5);
    sparseIntArray.put(R.layout.clean_item_layout, 6);
    sparseIntArray.put(R.layout.dialog_charging_lock_close, 7);
    sparseIntArray.put(R.layout.dialog_improve_speed, 8);
    sparseIntArray.put(R.layout.fragment_clean_display, 9);
    sparseIntArray.put(R.layout.fragment_new_clean_up, 10);
    sparseIntArray.put(R.layout.fragment_one_key_boost_complete, 11);
    sparseIntArray.put(R.layout.fragment_phone_detect_result, 12);
    sparseIntArray.put(R.layout.fragment_wx_clean_layout, 13);
    sparseIntArray.put(R.layout.hawkeye_qx_activity_app_exit_ad, 14);
    sparseIntArray.put(R.layout.video_clean_item_layout, 15);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly one element, the single dependency mapper added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.jalritec.module_base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from layoutIds yields 0, skips the block and falls through to return
    // null, leaving the layout to whichever mapper owns it.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper owns, so a null tag on a known layout is an
      // error here rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.activity_ad_setup maps to 1, so the view's tag must then be
        // "layout/activity_ad_setup_0".
        case  1: {
          // Calling equals on the literal keeps a tag that is not a String, or holds another
          // layout's name, from matching; the case then throws instead of building a binding on
          // the wrong view.
          if ("layout/activity_ad_setup_0".equals(tag)) {
            return new ActivityAdSetupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ad_setup is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_anti_virus_0".equals(tag)) {
            return new ActivityAntiVirusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_anti_virus is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_permissions_settings_0".equals(tag)) {
            return new ActivityPermissionsSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permissions_settings is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/clean_expand_item_layout_0".equals(tag)) {
            return new CleanExpandItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clean_expand_item_layout is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/clean_item_layout_0".equals(tag)) {
            return new CleanItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clean_item_layout is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/dialog_charging_lock_close_0".equals(tag)) {
            return new DialogChargingLockCloseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_charging_lock_close is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/dialog_improve_speed_0".equals(tag)) {
            return new DialogImproveSpeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_improve_speed is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_clean_display_0".equals(tag)) {
            return new FragmentCleanDisplayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clean_display is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_new_clean_up_0".equals(tag)) {
            return new FragmentNewCleanUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_clean_up is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_one_key_boost_complete_0".equals(tag)) {
            return new FragmentOneKeyBoostCompleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_key_boost_complete is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_phone_detect_result_0".equals(tag)) {
            return new FragmentPhoneDetectResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_detect_result is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_wx_clean_layout_0".equals(tag)) {
            return new FragmentWxCleanLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wx_clean_layout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/hawkeye_qx_activity_app_exit_ad_0".equals(tag)) {
            return new HawkeyeQxActivityAppExitAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hawkeye_qx_activity_app_exit_ad is invalid. Received: " + tag);
        }
        // Case 15 pairs the tag for video_clean_item_layout with CaldeTorItemLayoutBinding, so the
        // class built here does not follow the layout name and a rename on either side must keep
        // this pair together.
        case  15: {
          if ("layout/video_clean_item_layout_0".equals(tag)) {
            return new CaldeTorItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_clean_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIds, because cases 1 to 15 cover every value
    // the table holds and each case either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated like an unknown tag: 0 means no layout.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_feedback_0" gives R.layout.activity_feedback. An unknown tag gives
    // null, which the check below turns into 0 so that unboxing it cannot throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a layout this mapper owns; a missing
      // tag throws just as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here is built from several root views, so every call that gets past the checks
    // returns null.
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is stored, as "_all"; SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  public static class InnerBrLookup {
    /**
     * Holds the one binding-variable name this module declares, keyed by its int id.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Loaded on first access, through getLayoutId. Keys are the tag strings getDataBinder compares
   * against, and values are the keys of layoutIds. For example, "layout/video_clean_item_layout_0"
   * gives R.layout.video_clean_item_layout, which layoutIds maps to 15.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each key must match, character for character, the literal that the corresponding
      // getDataBinder case compares against, or a tag resolved here will be rejected there.
      sKeys.put("layout/activity_ad_setup_0", R.layout.activity_ad_setup);
      sKeys.put("layout/activity_anti_virus_0", R.layout.activity_anti_virus);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_permissions_settings_0", R.layout.activity_permissions_settings);
      sKeys.put("layout/clean_expand_item_layout_0", R.layout.clean_expand_item_layout);
      sKeys.put("layout/clean_item_layout_0", R.layout.clean_item_layout);
      sKeys.put("layout/dialog_charging_lock_close_0", R.layout.dialog_charging_lock_close);
      sKeys.put("layout/dialog_improve_speed_0", R.layout.dialog_improve_speed);
      sKeys.put("layout/fragment_clean_display_0", R.layout.fragment_clean_display);
      sKeys.put("layout/fragment_new_clean_up_0", R.layout.fragment_new_clean_up);
      sKeys.put("layout/fragment_one_key_boost_complete_0", R.layout.fragment_one_key_boost_complete);
      sKeys.put("layout/fragment_phone_detect_result_0", R.layout.fragment_phone_detect_result);
      sKeys.put("layout/fragment_wx_clean_layout_0", R.layout.fragment_wx_clean_layout);
      sKeys.put("layout/hawkeye_qx_activity_app_exit_ad_0", R.layout.hawkeye_qx_activity_app_exit_ad);
      sKeys.put("layout/video_clean_item_layout_0", R.layout.video_clean_item_layout);
    }
  }
}
