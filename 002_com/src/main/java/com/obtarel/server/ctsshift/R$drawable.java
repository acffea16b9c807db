/*
 * Holds integer handles for 163 drawable resources, numbered one apart from 2114453504
 * (arrow_left_black) to 2114453666 (welcome_btn_bg). Many ic_ names here also appear in R$mipmap
 * with different values. A handle taken from the wrong class therefore names a different resource
 * even when the field name is identical. Neighbouring entries mostly follow name order, but not in
 * every case, so position cannot be used to predict a value.
 */
package com.obtarel.server.ctsshift;

public final class R$drawable {
  /**
   * arrow_left_black opens the range at 2114453504, so each later entry's offset from it equals
   * its position in the class.
   */
  public static final int arrow_left_black = 2114453504;
  
  public static final int arrow_right_gray = 2114453505;

  public static final int ash_btn_bg = 2114453506;

  public static final int back_gray = 2114453507;

  public static final int bg_about = 2114453508;

  public static final int bg_anti_virus = 2114453509;

  public static final int bg_auto_choose = 2114453510;

  public static final int bg_charging_lock_close = 2114453511;

  public static final int bg_circle_black_80 = 2114453512;

  /**
   * The seven bg_clean_list_display entries, from the bare name through _uninstall, hold
   * 2114453513 to 2114453519, one per variant.
   */
  public static final int bg_clean_list_display = 2114453513;

  public static final int bg_clean_list_display_ad = 2114453514;

  public static final int bg_clean_list_display_apk = 2114453515;

  public static final int bg_clean_list_display_bottom = 2114453516;

  public static final int bg_clean_list_display_cache = 2114453517;

  public static final int bg_clean_list_display_other = 2114453518;

  public static final int bg_clean_list_display_uninstall = 2114453519;

  public static final int bg_common_btn = 2114453520;

  public static final int bg_complete_gradient = 2114453521;

  public static final int bg_complete_rec_item = 2114453522;

  public static final int bg_detect_progress = 2114453523;

  public static final int bg_dialog_base = 2114453524;

  public static final int bg_dialog_radius = 2114453525;

  /**
   * bg_feed_back_bt (2114453526) and bg_feed_back_but (2114453527) are separate handles despite
   * the near-identical names, and bg_feed_back_but_inenable follows at 2114453528.
   */
  public static final int bg_feed_back_bt = 2114453526;

  public static final int bg_feed_back_but = 2114453527;

  public static final int bg_feed_back_but_inenable = 2114453528;

  public static final int bg_file_item_select = 2114453529;

  public static final int bg_garbage_clean = 2114453530;

  public static final int bg_giveup_btn = 2114453531;

  public static final int bg_gray_card = 2114453532;

  public static final int bg_list_wechat_clean = 2114453533;

  public static final int bg_locker = 2114453534;

  public static final int bg_notification_clean_list = 2114453535;

  public static final int bg_phone_detect = 2114453536;

  public static final int bg_radius_verify_top = 2114453537;

  public static final int bg_raduis_finish_top = 2114453538;

  public static final int bg_samefiles = 2114453539;

  public static final int bg_top_detect_result = 2114453540;

  public static final int bg_top_radius_16_white = 2114453541;

  public static final int bg_top_video_clean = 2114453542;

  public static final int bg_unsubscribe_cancel_but = 2114453543;

  public static final int bg_unsubscribe_determine_but = 2114453544;

  public static final int bg_virus_result_but = 2114453545;

  public static final int bg_wechat_clean = 2114453546;

  public static final int bg_welcome_use = 2114453547;

  public static final int bg_white_radius_16 = 2114453548;

  public static final int bg_white_top_10 = 2114453549;

  public static final int black_back = 2114453550;

  public static final int btn_close_gray = 2114453551;

  public static final int btn_fm_known = 2114453552;

  /**
   * btn_off and btn_on are adjacent, at 2114453553 and 2114453554. Code that switches between them
   * must name each field, because the values carry no on/off meaning.
   */
  public static final int btn_off = 2114453553;

  public static final int btn_on = 2114453554;

  public static final int but_blue_round_bg = 2114453555;

  public static final int clean_finish_ad_bg = 2114453556;

  public static final int clean_progress_bg = 2114453557;

  /**
   * csql_bg_dialog_radius (2114453558) is a separate handle from bg_dialog_radius (2114453525),
   * even though both names end the same way.
   */
  public static final int csql_bg_dialog_radius = 2114453558;

  public static final int csql_splitline_corners = 2114453559;

  /**
   * The six fm_ entries, audio, big, files, pic, repeat and video, run from 2114453560 to
   * 2114453565.
   */
  public static final int fm_audio = 2114453560;

  public static final int fm_big = 2114453561;

  public static final int fm_files = 2114453562;

  public static final int fm_pic = 2114453563;

  public static final int fm_repeat = 2114453564;

  public static final int fm_video = 2114453565;

  public static final int gradient_line_left = 2114453566;

  public static final int gradient_line_right = 2114453567;

  /**
   * The four hawkeye_ entries occupy 2114453568 to 2114453571.
   */
  public static final int hawkeye_ic_bye = 2114453568;

  public static final int hawkeye_ic_pop_scan = 2114453569;

  public static final int hawkeye_ic_pop_virus = 2114453570;

  public static final int hawkeye_qx_ic_round_close = 2114453571;

  /**
   * ic_ad here is 2114453572, while R$mipmap.ic_ad is 2114650119. The two are distinct resources
   * that happen to share a name.
   */
  public static final int ic_ad = 2114453572;

  public static final int ic_android = 2114453573;

  public static final int ic_applet = 2114453574;

  /**
   * ic_bj is 2114453575 here and 2114650121 in R$mipmap. Using the mipmap field where this one is
   * meant loads the other image.
   */
  public static final int ic_bj = 2114453575;

  public static final int ic_cache = 2114453576;

  public static final int ic_card_embellish = 2114453577;

  /**
   * ic_choose and its chosen, default and gray variants take 2114453578 to 2114453581. Only
   * ic_choose_chosen and ic_choose_default also exist in R$mipmap, at 2114650124 and 2114650125.
   */
  public static final int ic_choose = 2114453578;

  public static final int ic_choose_chosen = 2114453579;

  public static final int ic_choose_default = 2114453580;

  public static final int ic_choose_gray = 2114453581;

  /**
   * The three ic_circle_ entries hold 2114453582 to 2114453584.
   */
  public static final int ic_circle_douyin = 2114453582;

  public static final int ic_circle_kuaishou = 2114453583;

  public static final int ic_circle_wx_a = 2114453584;

  public static final int ic_deal = 2114453585;

  public static final int ic_deashing = 2114453586;

  /**
   * ic_delete_file and ic_delete_file_on are adjacent handles, 2114453587 and 2114453588.
   */
  public static final int ic_delete_file = 2114453587;

  public static final int ic_delete_file_on = 2114453588;

  public static final int ic_douyin = 2114453589;

  public static final int ic_dy_video_clean_bj = 2114453590;

  public static final int ic_else = 2114453591;

  public static final int ic_explain = 2114453592;

  public static final int ic_feedback = 2114453593;

  public static final int ic_file = 2114453594;

  public static final int ic_garbage_ad = 2114453595;

  public static final int ic_garbage_clean_bj = 2114453596;

  public static final int ic_garbage_head_circle = 2114453597;

  public static final int ic_head_bj = 2114453598;

  public static final int ic_inform = 2114453599;

  public static final int ic_iphone = 2114453600;

  public static final int ic_jurisdiction = 2114453601;

  public static final int ic_kuaishou = 2114453602;

  public static final int ic_launcher_background = 2114453603;

  public static final int ic_list = 2114453604;

  public static final int ic_loading_gray = 2114453605;

  public static final int ic_logout = 2114453606;

  public static final int ic_matter = 2114453607;

  public static final int ic_memory = 2114453608;

  public static final int ic_memory_acc_bj = 2114453609;

  /**
   * ic_more, ic_more_down and ic_more_up take 2114453610 to 2114453612.
   */
  public static final int ic_more = 2114453610;

  public static final int ic_more_down = 2114453611;

  public static final int ic_more_up = 2114453612;

  public static final int ic_music = 2114453613;

  public static final int ic_notification_bj = 2114453614;

  public static final int ic_paper = 2114453615;

  public static final int ic_picture = 2114453616;

  public static final int ic_picture_home = 2114453617;

  /**
   * ic_play_minivideo (2114453618) comes before ic_play_caldetor (2114453619) even though the
   * names do not sort that way. This is one case where position does not follow name order.
   */
  public static final int ic_play_minivideo = 2114453618;

  public static final int ic_play_caldetor = 2114453619;

  public static final int ic_preview_time = 2114453620;

  public static final int ic_preview_way = 2114453621;

  public static final int ic_privacy = 2114453622;

  public static final int ic_revocation = 2114453623;

  public static final int ic_rubbish = 2114453624;

  public static final int ic_rubbishclean_install = 2114453625;

  public static final int ic_select_line = 2114453626;

  public static final int ic_select_shadow = 2114453627;

  public static final int ic_set = 2114453628;

  public static final int ic_speed = 2114453629;

  public static final int ic_unload = 2114453630;

  public static final int ic_video = 2114453631;

  public static final int ic_video_clean_bj = 2114453632;

  public static final int ic_virus = 2114453633;

  public static final int ic_water = 2114453634;

  /**
   * ic_wechat (2114453635) is followed by ic_cyvobex_moments (2114453636) and then ic_wifi
   * (2114453637). This is another place where value order departs from name order.
   */
  public static final int ic_wechat = 2114453635;

  public static final int ic_cyvobex_moments = 2114453636;

  /**
   * ic_wifi, ic_wifi_complete and ic_wifi_opt run from 2114453637 to 2114453639.
   */
  public static final int ic_wifi = 2114453637;

  public static final int ic_wifi_complete = 2114453638;

  public static final int ic_wifi_opt = 2114453639;

  public static final int ic_wx_result_bj = 2114453640;

  public static final int img_finger = 2114453641;

  public static final int img_moneybag = 2114453642;

  public static final int img_noticeclean = 2114453643;

  public static final int lbesec_bg_complete_deep_clean = 2114453644;

  /**
   * The four locker_ entries hold 2114453645 to 2114453648.
   */
  public static final int locker_ic_ash = 2114453645;

  public static final int locker_ic_junk = 2114453646;

  public static final int locker_ic_virus = 2114453647;

  public static final int locker_logo_white = 2114453648;

  public static final int notification_cleaning_bg = 2114453649;

  /**
   * oval_black_60 and oval_black_80 are 2114453650 and 2114453651, separate from
   * bg_circle_black_80 at 2114453512.
   */
  public static final int oval_black_60 = 2114453650;

  public static final int oval_black_80 = 2114453651;

  public static final int progress_horizontal_ash = 2114453652;

  /**
   * The four qx_ entries here (2114453653 to 2114453656) are drawable handles. They are unrelated
   * to the qx_ handles in R$mipmap, which start at 2114650167.
   */
  public static final int qx_ic_internet_gray = 2114453653;

  public static final int qx_ic_private_gray = 2114453654;

  public static final int qx_pic_searching = 2114453655;

  public static final int qx_white_back = 2114453656;

  public static final int shape_privacy_policy_bg = 2114453657;

  public static final int speed_accelerate_bg = 2114453658;

  public static final int splash_bg = 2114453659;

  public static final int splitline_corners = 2114453660;

  /**
   * The dy and ks video-clean backgrounds each pair a bg with a btn_bg: 2114453661 and 2114453662,
   * then 2114453663 and 2114453664.
   */
  public static final int video_clean_dy_bg = 2114453661;

  public static final int video_clean_dy_btn_bg = 2114453662;

  public static final int video_clean_ks_bg = 2114453663;

  public static final int video_clean_ks_btn_bg = 2114453664;

  public static final int wechat_clean_btn_bg = 2114453665;

  /**
   * welcome_btn_bg closes the range at 2114453666, which is 162 above arrow_left_black.
   */
  public static final int welcome_btn_bg = 2114453666;
}
