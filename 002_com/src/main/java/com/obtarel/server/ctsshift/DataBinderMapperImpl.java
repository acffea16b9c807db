/*
 * Connects each of the module's fifteen data-binding layouts to its generated binding class, for
 * the androidx data binding framework. A layout id is first turned into a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that number, checks the root
 * view's tag against the exact expected string and builds the matching binding. getLayoutId runs
 * the other way, from a tag string back to a layout id, through a nested table.
 * collectDependencies adds the base module's mapper, so layouts declared there are resolved by
 * that mapper rather than this one.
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

import databinding.ActivityAdSetupBinding;
import databinding.ActivityAntiVirusBinding;
import databinding.ActivityFeedbackBinding;
import databinding.ActivityPermissionsSettingsBinding;
import databinding.CleanExpandItemLayoutBinding;
import databinding.CleanItemLayoutBinding;
import databinding.DialogChargingLockCloseBinding;
import databinding.DialogImproveSpeedBinding;
import databinding.FragmentCleanDisplayBinding;
import databinding.FragmentNewCleanUpBinding;
import databinding.FragmentOneKeyBoostCompleteBinding;
import databinding.FragmentPhoneDetectResultBinding;
import databinding.FragmentWxCleanLayoutBinding;
import databinding.HawkeyeQxActivityAppExitAdBinding;
import databinding.VideoCleanItemLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 15 and must stay positive and distinct, because SparseIntArray.get
   * returns 0 for an unknown key and getDataBinder treats only values above 0 as known layouts.
   */
  private static final int LAYOUT_ACTIVITYADSETUP = 1;

  private static final int LAYOUT_ACTIVITYANTIVIRUS = 2;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 3;

  private static final int LAYOUT_ACTIVITYPERMISSIONSSETTINGS = 4;

  private static final int LAYOUT_CLEANEXPANDITEMLAYOUT = 5;

  private static final int LAYOUT_CLEANITEMLAYOUT = 6;

  private static final int LAYOUT_DIALOGCHARGINGLOCKCLOSE = 7;

  private static final int LAYOUT_DIALOGIMPROVESPEED = 8;

  private static final int LAYOUT_FRAGMENTCLEANDISPLAY = 9;

  private static final int LAYOUT_FRAGMENTNEWCLEANUP = 10;

  private static final int LAYOUT_FRAGMENTONEKEYBOOSTCOMPLETE = 11;

  private static final int LAYOUT_FRAGMENTPHONEDETECTRESULT = 12;

  private static final int LAYOUT_FRAGMENTWXCLEANLAYOUT = 13;

  private static final int LAYOUT_HAWKEYEQXACTIVITYAPPEXITAD = 14;

  private static final int LAYOUT_VIDEOCLEANITEMLAYOUT = 15;

  /**
   * Maps each layout id to one of the local ids above. The capacity of 15 matches the fifteen
   * entries put in the static block, so the array does not grow while it is filled.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // The static block runs when the class is initialized, so the table is complete before any
    // getDataBinder call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ad_setup, LAYOUT_ACTIVITYADSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_anti_virus, LAYOUT_ACTIVITYANTIVIRUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions_settings, LAYOUT_ACTIVITYPERMISSIONSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clean_expand_item_layout, LAYOUT_CLEANEXPANDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clean_item_layout, LAYOUT_CLEANITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_charging_lock_close, LAYOUT_DIALOGCHARGINGLOCKCLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_improve_speed, LAYOUT_DIALOGIMPROVESPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clean_display, LAYOUT_FRAGMENTCLEANDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_clean_up, LAYOUT_FRAGMENTNEWCLEANUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_one_key_boost_complete, LAYOUT_FRAGMENTONEKEYBOOSTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_detect_result, LAYOUT_FRAGMENTPHONEDETECTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wx_clean_layout, LAYOUT_FRAGMENTWXCLEANLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hawkeye_qx_activity_app_exit_ad, LAYOUT_HAWKEYEQXACTIVITYAPPEXITAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_clean_item_layout, LAYOUT_VIDEOCLEANITEMLAYOUT);
  }

  /**
   * Returns a list with exactly one mapper, from module_base, so the framework can also resolve
   * that module's layouts alongside these.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.jalritec.module_base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Gives one of three outcomes: null when layoutId is not in the table, RuntimeException when the
   * root view has no tag, and IllegalArgumentException when the tag differs from the expected
   * string for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields the default 0, skips the whole block and reaches the final
    // return null. A registered one, such as activity_feedback, yields 3 and selects the
    // LAYOUT_ACTIVITYFEEDBACK case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in, and the missing-tag check is made before the
      // switch, so it applies to every known layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next
      // one. A local id with no case would end at return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADSETUP: {
          // Calling equals on the literal keeps a tag of any type from throwing here. A tag that
          // is not exactly this String fails the test and leads to the exception below, which
          // includes the received tag in its message.
          if ("layout/activity_ad_setup_0".equals(tag)) {
            return new ActivityAdSetupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ad_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYANTIVIRUS: {
          if ("layout/activity_anti_virus_0".equals(tag)) {
            return new ActivityAntiVirusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_anti_virus is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSIONSSETTINGS: {
          if ("layout/activity_permissions_settings_0".equals(tag)) {
            return new ActivityPermissionsSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permissions_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_CLEANEXPANDITEMLAYOUT: {
          if ("layout/clean_expand_item_layout_0".equals(tag)) {
            return new CleanExpandItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clean_expand_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CLEANITEMLAYOUT: {
          if ("layout/clean_item_layout_0".equals(tag)) {
            return new CleanItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clean_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHARGINGLOCKCLOSE: {
          if ("layout/dialog_charging_lock_close_0".equals(tag)) {
            return new DialogChargingLockCloseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_charging_lock_close is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGIMPROVESPEED: {
          if ("layout/dialog_improve_speed_0".equals(tag)) {
            return new DialogImproveSpeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_improve_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLEANDISPLAY: {
          if ("layout/fragment_clean_display_0".equals(tag)) {
            return new FragmentCleanDisplayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clean_display is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWCLEANUP: {
          if ("layout/fragment_new_clean_up_0".equals(tag)) {
            return new FragmentNewCleanUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_clean_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONEKEYBOOSTCOMPLETE: {
          if ("layout/fragment_one_key_boost_complete_0".equals(tag)) {
            return new FragmentOneKeyBoostCompleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_key_boost_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONEDETECTRESULT: {
          if ("layout/fragment_phone_detect_result_0".equals(tag)) {
            return new FragmentPhoneDetectResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_detect_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWXCLEANLAYOUT: {
          if ("layout/fragment_wx_clean_layout_0".equals(tag)) {
            return new FragmentWxCleanLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wx_clean_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HAWKEYEQXACTIVITYAPPEXITAD: {
          if ("layout/hawkeye_qx_activity_app_exit_ad_0".equals(tag)) {
            return new HawkeyeQxActivityAppExitAdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hawkeye_qx_activity_app_exit_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOCLEANITEMLAYOUT: {
          if ("layout/video_clean_item_layout_0".equals(tag)) {
            return new VideoCleanItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_clean_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns null for every input. A null or empty array returns before the lookup, and for a known
   * layout the only other effect is a RuntimeException when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root-view tag such as "layout/activity_feedback_0" back into the layout id registered
   * for it in InnerLayoutIdLookup. A null tag or a tag not in the map gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the value is unboxed only after the null
    // check. This keeps an unknown tag from causing a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only local id 0 is registered, which maps to "_all". Every other id returns null, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holding the map in a nested static class means it is built only on the first use of
   * getLayoutId, since Java initializes the nested class on its first access. Its keys must match
   * the tag strings tested in getDataBinder, one for each of the fifteen layouts.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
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

  /**
   * Holds the single binding-id-to-name entry that convertBrIdToString reads.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
