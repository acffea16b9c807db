/*
 * Declares the integer resource ids for the views of this package, one static final int per view
 * name. Every value is a literal, so each field is a compile-time constant: Java copies the number
 * into any class that reads it, and that class must be recompiled if a value here changes. The
 * values are consecutive integers in declaration order, so each one differs from every other. A
 * view looked up by one of these ids is found only if its layout declares that exact name.
 */
package com.obtarel.server.ctsshift;

public final class R$id {
  /**
   * Lowest id in the class; each field after it is exactly one higher than the field above it.
   */
  public static final int action_cancel = 2114519040;

  public static final int action_clean = 2114519041;

  public static final int action_continue = 2114519042;

  public static final int action_determine = 2114519043;

  public static final int action_grant = 2114519044;

  public static final int action_scan = 2114519045;

  public static final int action_stop = 2114519046;

  public static final int action_use = 2114519047;

  public static final int ad_container = 2114519048;

  public static final int ad_holder = 2114519049;

  public static final int app_icon = 2114519050;

  public static final int app_layout = 2114519051;

  public static final int app_name = 2114519052;

  public static final int app_permission = 2114519053;

  public static final int basic_title = 2114519054;

  public static final int battery_capacity_title = 2114519055;

  public static final int battery_capacity_value = 2114519056;

  public static final int battery_title = 2114519057;

  public static final int battery_value = 2114519058;

  public static final int bottom_parent = 2114519059;

  public static final int bottom_view = 2114519060;

  public static final int btn_allow = 2114519061;

  public static final int btn_clean = 2114519062;

  public static final int btn_confirm = 2114519063;

  public static final int btn_open = 2114519064;

  public static final int btn_send = 2114519065;

  public static final int but_action = 2114519066;

  public static final int cl_basic_layout = 2114519067;

  public static final int cl_clean = 2114519068;

  public static final int cl_container = 2114519069;

  public static final int cl_hardware_layout = 2114519070;

  public static final int cl_layout = 2114519071;

  public static final int cl_network_layout = 2114519072;

  public static final int cl_other_file = 2114519073;

  public static final int cl_root = 2114519074;

  public static final int cl_root_view = 2114519075;

  public static final int cl_title = 2114519076;

  public static final int clean_app_layout = 2114519077;

  public static final int clean_icon = 2114519078;

  public static final int container = 2114519079;

  public static final int container_parent = 2114519080;

  public static final int cpu_filter_title = 2114519081;

  public static final int cpu_filter_value = 2114519082;

  public static final int cpu_title = 2114519083;

  public static final int cpu_value = 2114519084;

  public static final int display_app_layout = 2114519085;

  /**
   * dividing_bg and dividing_bg_8 are separate ids, one apart, so a lookup with either one finds
   * only the view declared with that exact name.
   */
  public static final int dividing_bg = 2114519086;

  public static final int dividing_bg_8 = 2114519087;

  public static final int et_contacts = 2114519088;

  public static final int et_content = 2114519089;

  public static final int expandable_view = 2114519090;

  public static final int fl_ads_container = 2114519091;

  public static final int fl_back = 2114519092;

  public static final int fl_container = 2114519093;

  public static final int fl_layout = 2114519094;

  public static final int func_icon = 2114519095;

  public static final int func_name = 2114519096;

  public static final int goto_clean = 2114519097;

  public static final int goto_network_opt = 2114519098;

  public static final int grid_view = 2114519099;

  public static final int group_root = 2114519100;

  public static final int hardware_title = 2114519101;

  public static final int header_bg_view = 2114519102;

  public static final int ic_close = 2114519103;

  public static final int ic_logo = 2114519104;

  public static final int ic_warning = 2114519105;

  public static final int ic_wifi_state = 2114519106;

  public static final int imageview = 2114519107;

  public static final int img_ash = 2114519108;

  public static final int img_back = 2114519109;

  public static final int img_bg = 2114519110;

  public static final int img_clean = 2114519111;

  public static final int img_close = 2114519112;

  public static final int img_icon = 2114519113;

  public static final int img_logo = 2114519114;

  public static final int img_phone = 2114519115;

  public static final int img_right = 2114519116;

  public static final int img_selected = 2114519117;

  public static final int img_shadow_of_pre = 2114519118;

  public static final int img_virus = 2114519119;

  public static final int in_title_layout = 2114519120;

  public static final int ip_title = 2114519121;

  public static final int ip_value = 2114519122;

  public static final int item_content = 2114519123;

  public static final int iv_ad_setting_open = 2114519124;

  public static final int iv_anti_virus_icon = 2114519125;

  public static final int iv_back = 2114519126;

  public static final int iv_bg = 2114519127;

  public static final int iv_charging_state = 2114519128;

  public static final int iv_check_box = 2114519129;

  public static final int iv_choose = 2114519130;

  public static final int iv_cover = 2114519131;

  public static final int iv_file_type = 2114519132;

  public static final int iv_goodbye = 2114519133;

  public static final int iv_header_icon = 2114519134;

  public static final int iv_icon = 2114519135;

  public static final int iv_icon_view = 2114519136;

  public static final int iv_img = 2114519137;

  public static final int iv_play = 2114519138;

  public static final int iv_result = 2114519139;

  public static final int iv_result_bj = 2114519140;

  public static final int iv_select = 2114519141;

  public static final int iv_shape = 2114519142;

  public static final int iv_show_ps = 2114519143;

  public static final int iv_show_tt = 2114519144;

  public static final int iv_show_ysq = 2114519145;

  public static final int iv_state = 2114519146;

  public static final int iv_tips = 2114519147;

  public static final int iv_title = 2114519148;

  public static final int iv_top_circle = 2114519149;

  public static final int iv_video = 2114519150;

  /**
   * Takes the next value after iv_video, like every other field, even though its name breaks the
   * alphabetical run that goes before it.
   */
  public static final int iv_cyvobex = 2114519151;

  public static final int la_anim_view = 2114519152;

  public static final int la_view = 2114519153;

  public static final int layout_bottom = 2114519154;

  public static final int layout_title = 2114519155;

  public static final int line_perm = 2114519156;

  public static final int lines = 2114519157;

  public static final int lines_item = 2114519158;

  public static final int ll_ad_info = 2114519159;

  public static final int ll_ad_logo = 2114519160;

  public static final int ll_ad_switch = 2114519161;

  public static final int ll_content = 2114519162;

  /**
   * ll_content2 is its own id rather than an alias of ll_content, so code has to pick the one
   * declared in the layout it is reading.
   */
  public static final int ll_content2 = 2114519163;

  public static final int ll_delete = 2114519164;

  public static final int ll_des = 2114519165;

  public static final int ll_file_state = 2114519166;

  public static final int ll_local = 2114519167;

  public static final int ll_normal_content = 2114519168;

  public static final int ll_number = 2114519169;

  public static final int ll_path = 2114519170;

  public static final int ll_phone = 2114519171;

  public static final int ll_select_all = 2114519172;

  public static final int ll_storage = 2114519173;

  public static final int ll_top = 2114519174;

  public static final int ll_top_bg = 2114519175;

  public static final int locker_date = 2114519176;

  public static final int locker_logo = 2114519177;

  public static final int locker_time = 2114519178;

  public static final int locker_title_view = 2114519179;

  public static final int lottie_anim = 2114519180;

  public static final int mac_addr_title = 2114519181;

  public static final int mac_addr_value = 2114519182;

  public static final int model_value = 2114519183;

  public static final int network_title = 2114519184;

  public static final int network_type_title = 2114519185;

  public static final int network_type_value = 2114519186;

  public static final int notification_guide_desc = 2114519187;

  public static final int opt_subtitle = 2114519188;

  public static final int opt_title = 2114519189;

  public static final int parent = 2114519190;

  public static final int pb_storage = 2114519191;

  public static final int pd_back = 2114519192;

  public static final int pd_title = 2114519193;

  public static final int perm_repair_text = 2114519194;

  public static final int permission_charging_protection = 2114519195;

  public static final int permission_location_desc = 2114519196;

  public static final int permission_phone_desc = 2114519197;

  public static final int permission_storage_desc = 2114519198;

  public static final int phone_screen_size_title = 2114519199;

  public static final int phone_screen_size_value = 2114519200;

  public static final int phone_screen_title = 2114519201;

  public static final int phone_screen_value = 2114519202;

  public static final int progress = 2114519203;

  public static final int progress_bar = 2114519204;

  public static final int recy_about = 2114519205;

  public static final int recy_content = 2114519206;

  public static final int recy_title = 2114519207;

  /**
   * recycler, recyclerView and recycler_view are three distinct ids with consecutive values; views
   * declared under one name cannot be reached with another.
   */
  public static final int recycler = 2114519208;

  public static final int recyclerView = 2114519209;

  public static final int recycler_view = 2114519210;

  public static final int repair_title = 2114519211;

  public static final int right_holder = 2114519212;

  public static final int rl_num = 2114519213;

  public static final int rl_top = 2114519214;

  public static final int rv_nfs = 2114519215;

  public static final int scroll_root = 2114519216;

  public static final int select_title = 2114519217;

  public static final int shadow = 2114519218;

  public static final int spd_back = 2114519219;

  public static final int spd_title = 2114519220;

  public static final int splash_holder = 2114519221;

  public static final int stop_title = 2114519222;

  public static final int storage_total_size_title = 2114519223;

  public static final int storage_total_size_value = 2114519224;

  public static final int surplus_storage = 2114519225;

  public static final int tab_layout = 2114519226;

  public static final int text_app_name = 2114519227;

  public static final int text_clean = 2114519228;

  public static final int text_desc = 2114519229;

  public static final int tips_text = 2114519230;

  public static final int title_bar = 2114519231;

  public static final int title_text = 2114519232;

  public static final int top_bg = 2114519233;

  /**
   * The name is used exactly as declared, with two underscores; code that refers to it must spell
   * it the same way.
   */
  public static final int total_memory__title = 2114519234;

  public static final int total_memory_value = 2114519235;

  public static final int tv_about_name = 2114519236;

  public static final int tv_action_but = 2114519237;

  public static final int tv_ad_setting_line_1 = 2114519238;

  public static final int tv_ad_setting_line_2 = 2114519239;

  public static final int tv_agree_btn = 2114519240;

  public static final int tv_all_selected = 2114519241;

  public static final int tv_already_use = 2114519242;

  public static final int tv_anti_virus_count = 2114519243;

  public static final int tv_anti_virus_name = 2114519244;

  public static final int tv_app_name = 2114519245;

  public static final int tv_ash = 2114519246;

  public static final int tv_back = 2114519247;

  public static final int tv_cancel = 2114519248;

  public static final int tv_choose = 2114519249;

  public static final int tv_clean = 2114519250;

  public static final int tv_cleaning = 2114519251;

  public static final int tv_cleaning_content = 2114519252;

  public static final int tv_cleaning_hint = 2114519253;

  public static final int tv_cleaning_title = 2114519254;

  public static final int tv_click1 = 2114519255;

  public static final int tv_click2 = 2114519256;

  public static final int tv_complete = 2114519257;

  public static final int tv_confirm = 2114519258;

  public static final int tv_content = 2114519259;

  /**
   * tv_content and tv_content2 differ in value, and so do tv_content_focus, tv_content_focus2 and
   * tv_content_focus_ext, each being a separate lookup key.
   */
  public static final int tv_content2 = 2114519260;

  public static final int tv_content_des = 2114519261;

  public static final int tv_content_focus = 2114519262;

  public static final int tv_content_focus2 = 2114519263;

  public static final int tv_content_focus_ext = 2114519264;

  public static final int tv_count = 2114519265;

  public static final int tv_date = 2114519266;

  public static final int tv_delete = 2114519267;

  public static final int tv_des = 2114519268;

  public static final int tv_des_first = 2114519269;

  public static final int tv_desc = 2114519270;

  public static final int tv_desc_right = 2114519271;

  public static final int tv_file_counts = 2114519272;

  public static final int tv_file_size = 2114519273;

  public static final int tv_file_state = 2114519274;

  public static final int tv_file_title = 2114519275;

  public static final int tv_file_unit = 2114519276;

  public static final int tv_file_video_count = 2114519277;

  public static final int tv_group_name = 2114519278;

  public static final int tv_had_choose = 2114519279;

  public static final int tv_header_title = 2114519280;

  public static final int tv_last_time = 2114519281;

  public static final int tv_name = 2114519282;

  public static final int tv_news_title = 2114519283;

  public static final int tv_no_agree_btn = 2114519284;

  public static final int tv_not_found = 2114519285;

  public static final int tv_notification_title = 2114519286;

  public static final int tv_num = 2114519287;

  public static final int tv_number = 2114519288;

  public static final int tv_one = 2114519289;

  public static final int tv_one_des = 2114519290;

  public static final int tv_one_des2 = 2114519291;

  public static final int tv_optimization = 2114519292;

  public static final int tv_path = 2114519293;

  public static final int tv_permission_location_state = 2114519294;

  public static final int tv_permission_phone_state = 2114519295;

  public static final int tv_permission_storage_state = 2114519296;

  public static final int tv_pkg_name = 2114519297;

  public static final int tv_prompt = 2114519298;

  public static final int tv_repeat = 2114519299;

  public static final int tv_scan_file = 2114519300;

  public static final int tv_scanning = 2114519301;

  public static final int tv_serve = 2114519302;

  public static final int tv_setting_switch = 2114519303;

  public static final int tv_size = 2114519304;

  public static final int tv_time = 2114519305;

  public static final int tv_time_size = 2114519306;

  public static final int tv_title = 2114519307;

  public static final int tv_title_last = 2114519308;

  public static final int tv_title_value = 2114519309;

  public static final int tv_two = 2114519310;

  public static final int tv_two_des = 2114519311;

  public static final int tv_unit = 2114519312;

  public static final int tv_use_count = 2114519313;

  public static final int tv_version_name = 2114519314;

  public static final int tv_virus = 2114519315;

  public static final int tv_week = 2114519316;

  public static final int up_action = 2114519317;

  public static final int up_content = 2114519318;

  public static final int up_title = 2114519319;

  public static final int use_storage = 2114519320;

  public static final int v_anim = 2114519321;

  public static final int v_divider = 2114519322;

  public static final int version_value = 2114519323;

  public static final int video_title = 2114519324;

  /**
   * Spelled in camel case, unlike its neighbours; an id name must match its layout declaration
   * exactly, so it cannot be normalised here alone.
   */
  public static final int viewPager = 2114519325;

  public static final int view_line = 2114519326;

  public static final int view_line_permission_location = 2114519327;

  public static final int view_line_permission_phone = 2114519328;

  public static final int view_line_permission_storage = 2114519329;

  public static final int view_statusbar_holder = 2114519330;

  public static final int view_top_line = 2114519331;

  public static final int wo_back = 2114519332;

  public static final int wo_title = 2114519333;

  /**
   * Highest id in the class: its value is 294 above action_cancel, so the 295 fields fill that
   * range with no gaps.
   */
  public static final int wv_news = 2114519334;
}
