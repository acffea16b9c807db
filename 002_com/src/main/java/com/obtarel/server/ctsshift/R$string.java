/*
 * Holds integer handles for 202 string resources, numbered one apart from 2114781184
 * (CLEAN_APP_CHANNEL) to 2114781385 (your_phone_already_acc). The text behind each handle lives
 * outside this class, so a name such as privacy_policy_page_url tells nothing certain about its
 * content. Several names repeat fields of R$id or R$raw with different numbers, so a string read
 * must use the field from this class.
 */
package com.obtarel.server.ctsshift;

public final class R$string {
    /**
     * CLEAN_APP_CHANNEL, the only upper-case name, comes first at 2114781184, ahead of every
     * lower-case entry.
     */
    public static final int CLEAN_APP_CHANNEL = 2114781184;

    public static final int account_type = 2114781185;

    public static final int action_agree = 2114781186;

    /**
     * action_clean, action_grant and action_use here are 2114781187, 2114781189 and 2114781191.
     * Their R$id namesakes are 2114519041, 2114519044 and 2114519047.
     */
    public static final int action_clean = 2114781187;

    public static final int action_disagree = 2114781188;

    public static final int action_grant = 2114781189;

    public static final int action_kill_virus = 2114781190;

    public static final int action_use = 2114781191;

    public static final int ad_garbage = 2114781192;

    public static final int advertising_for = 2114781193;

    public static final int all_size = 2114781194;

    public static final int allow_app_stat_perm = 2114781195;

    public static final int and = 2114781196;

    public static final int anti_virus = 2114781197;

    /**
     * app_name as a string is 2114781198, while R$id.app_name is 2114519052.
     */
    public static final int app_name = 2114781198;

    /**
     * Five entries carry the _url suffix: app_permission_url (2114781199), personal_data_url
     * (2114781300), privacy_policy_page_url (2114781316), terms_of_service_page_url (2114781350)
     * and third_party_url (2114781352). They are spread through the class rather than grouped.
     */
    public static final int app_permission_url = 2114781199;

    public static final int application_id = 2114781200;

    public static final int ash_drain = 2114781201;

    public static final int battery_optimization = 2114781202;

    public static final int cache_garbage = 2114781203;

    public static final int check_for_updates = 2114781204;

    public static final int check_permission_settings = 2114781205;

    public static final int choose_item = 2114781206;

    public static final int choose_size = 2114781207;

    public static final int clean_app_count = 2114781208;

    public static final int clean_now_complete = 2114781209;

    public static final int clean_up_immediately = 2114781210;

    public static final int cleaning_up = 2114781211;

    public static final int complete_battery_optimization_content = 2114781212;

    public static final int complete_content_des = 2114781213;

    public static final int complete_look_detail = 2114781214;

    public static final int complete_memory_boost_content = 2114781215;

    public static final int complete_recommend_clean_clean_content = 2114781216;

    public static final int complete_recommend_ks_clean_content = 2114781217;

    public static final int complete_recommend_wechat_clean_content = 2114781218;

    /**
     * continuee (2114781219) and continuee_repair (2114781220) are used by these exact spellings.
     */
    public static final int continuee = 2114781219;

    public static final int continuee_repair = 2114781220;

    public static final int current_background_num = 2114781221;

    public static final int delay_delete = 2114781222;

    public static final int delete = 2114781223;

    public static final int delete_confirm_title = 2114781224;

    public static final int delete_content = 2114781225;

    public static final int dialog_unauth_title = 2114781226;

    /**
     * duplicate_file, duplicate_file_count and duplicate_files are three separate strings, at
     * 2114781227 to 2114781229.
     */
    public static final int duplicate_file = 2114781227;

    public static final int duplicate_file_count = 2114781228;

    public static final int duplicate_files = 2114781229;

    public static final int dy_clean = 2114781230;

    public static final int exit_dialog_desc = 2114781231;

    public static final int favorites = 2114781232;

    public static final int feed_back = 2114781233;

    public static final int feed_back_contacts_hint = 2114781234;

    public static final int feed_back_hint = 2114781235;

    public static final int feed_back_submit = 2114781236;

    /**
     * The three feedback_ result strings sit at 2114781237 to 2114781239, after the feed_back
     * entries (2114781233 to 2114781236), because "_" sorts before "b".
     */
    public static final int feedback_contact_invalid = 2114781237;

    public static final int feedback_content_invalid = 2114781238;

    public static final int feedback_result_success = 2114781239;

    /**
     * The file_ strings are not a single run of like entries. file_count (2114781244) sits between
     * file_big and file_document, and file_image_count (2114781248) follows file_had_choose.
     */
    public static final int file_all_count = 2114781240;

    public static final int file_audio = 2114781241;

    public static final int file_audio_count = 2114781242;

    public static final int file_big = 2114781243;

    public static final int file_count = 2114781244;

    public static final int file_document = 2114781245;

    public static final int file_document_count = 2114781246;

    public static final int file_had_choose = 2114781247;

    public static final int file_image_count = 2114781248;

    public static final int find_app_and_open = 2114781249;

    public static final int finish_speed_up_desc = 2114781250;

    /**
     * float_window_perm_1 to float_window_perm_3 are consecutive, at 2114781251 to 2114781253, in
     * suffix order.
     */
    public static final int float_window_perm_1 = 2114781251;

    public static final int float_window_perm_2 = 2114781252;

    public static final int float_window_perm_3 = 2114781253;

    public static final int flow_monitor = 2114781254;

    public static final int found_no_videos = 2114781255;

    public static final int fun_ash_start_drain = 2114781256;

    public static final int fun_ash_tt = 2114781257;

    public static final int fun_ash_ysq = 2114781258;

    public static final int garbage_clean = 2114781259;

    public static final int had_dupliate_prompt = 2114781260;

    public static final int i_know = 2114781261;

    public static final int images = 2114781262;

    public static final int improve_safety = 2114781263;

    public static final int improve_speed = 2114781264;

    public static final int improve_speed_desc = 2114781265;

    public static final int install_package = 2114781266;

    public static final int internal = 2114781267;

    public static final int ks_clean = 2114781268;

    public static final int loc_perm_ext = 2114781269;

    public static final int memory_boost = 2114781270;

    public static final int memory_cache = 2114781271;

    public static final int memory_optimized = 2114781272;

    public static final int memory_usage = 2114781273;

    public static final int more = 2114781274;

    public static final int network_disconnect_error = 2114781275;

    public static final int news_page_title = 2114781276;

    public static final int no_selected_garbage_hint = 2114781277;

    public static final int no_storage_permissions = 2114781278;

    public static final int not_found = 2114781279;

    /**
     * The four notification_clean_ strings run from 2114781280 to 2114781283, and the two
     * notification_guide_ strings follow at 2114781284 and 2114781285.
     */
    public static final int notification_clean_num_desc = 2114781280;

    public static final int notification_clean_open_desc = 2114781281;

    public static final int notification_clean_open_first_desc = 2114781282;

    public static final int notification_clean_title = 2114781283;

    public static final int notification_guide_desc = 2114781284;

    public static final int notification_guide_title = 2114781285;

    public static final int one_click_clean = 2114781286;

    public static final int one_click_delete = 2114781287;

    public static final int open_stat_perm_title = 2114781288;

    public static final int optimizing = 2114781289;

    public static final int other_advertising_rubbish = 2114781290;

    public static final int other_garbage = 2114781291;

    public static final int permission_charging_protection = 2114781292;

    public static final int permission_denied = 2114781293;

    public static final int permission_granted = 2114781294;

    public static final int permission_location_desc = 2114781295;

    public static final int permission_phone_desc = 2114781296;

    public static final int permission_repair_desc = 2114781297;

    public static final int permission_settings = 2114781298;

    public static final int permission_storage_desc = 2114781299;

    public static final int personal_data_url = 2114781300;

    public static final int phone_ash = 2114781301;

    public static final int phone_ash_complete = 2114781302;

    /**
     * phone_detect here is 2114781303, and R$raw.phone_detect is 2114715653. The two handles are
     * not interchangeable.
     */
    public static final int phone_detect = 2114781303;

    public static final int phone_detect_text = 2114781304;

    public static final int phone_drain = 2114781305;

    public static final int phone_manager = 2114781306;

    public static final int phone_stat_perm = 2114781307;

    public static final int please_open_free = 2114781308;

    public static final int policy_desc_main = 2114781309;

    public static final int policy_desc_main_ag = 2114781310;

    public static final int policy_splash_agree_content = 2114781311;

    /**
     * The five privacy_policy entries, from the bare name through privacy_policy_page_url, span
     * 2114781312 to 2114781316.
     */
    public static final int privacy_policy = 2114781312;

    public static final int privacy_policy_agree = 2114781313;

    public static final int privacy_policy_desc = 2114781314;

    public static final int privacy_policy_no_agree = 2114781315;

    public static final int privacy_policy_page_url = 2114781316;

    public static final int recycle_bin = 2114781317;

    public static final int remain_disk = 2114781318;

    public static final int request_loc_perm_title = 2114781319;

    public static final int request_now = 2114781320;

    public static final int request_perm_title = 2114781321;

    public static final int scan_all = 2114781322;

    public static final int scan_path = 2114781323;

    public static final int sd_card = 2114781324;

    public static final int sd_perm = 2114781325;

    public static final int sd_perm_ext = 2114781326;

    public static final int select_all = 2114781327;

    public static final int service_terms = 2114781328;

    /**
     * setting_switch_off, setting_switch_on and setting_switch_text are adjacent, at 2114781329 to
     * 2114781331.
     */
    public static final int setting_switch_off = 2114781329;

    public static final int setting_switch_on = 2114781330;

    public static final int setting_switch_text = 2114781331;

    public static final int settings = 2114781332;

    /**
     * The four span_ strings occupy 2114781333 to 2114781336.
     */
    public static final int span_app_cover = 2114781333;

    public static final int span_float_perm = 2114781334;

    public static final int span_perm = 2114781335;

    public static final int span_threaten = 2114781336;

    public static final int speed_up = 2114781337;

    public static final int speed_up_memory = 2114781338;

    public static final int speed_up_now_complete = 2114781339;

    public static final int still_give_up = 2114781340;

    public static final int stop = 2114781341;

    public static final int storage_accelerate = 2114781342;

    public static final int storage_perm_desc = 2114781343;

    public static final int suffix_individual = 2114781344;

    public static final int suffix_read = 2114781345;

    public static final int sure_to_stop_title = 2114781346;

    /**
     * sync_content_authority (2114781347) is a string handle. It is not linked in code to
     * R$bool.sync_content_enable (2114256896).
     */
    public static final int sync_content_authority = 2114781347;

    public static final int system_cache = 2114781348;

    public static final int system_garbage = 2114781349;

    public static final int terms_of_service_page_url = 2114781350;

    public static final int testing_now_complete = 2114781351;

    public static final int third_party_url = 2114781352;

    public static final int this_clean_up_garbage = 2114781353;

    public static final int this_cleaned_up_garbage = 2114781354;

    public static final int to_grant = 2114781355;

    public static final int to_settings = 2114781356;

    /**
     * today (2114781357) and tomorrow (2114781358) are adjacent, but yesterday sits far away at
     * 2114781383. Day labels therefore cannot be reached by adding offsets.
     */
    public static final int today = 2114781357;

    public static final int tomorrow = 2114781358;

    public static final int un_found = 2114781359;

    public static final int unknown = 2114781360;

    public static final int unload_residue = 2114781361;

    public static final int usb = 2114781362;

    public static final int use_perm_content = 2114781363;

    public static final int used_disk = 2114781364;

    public static final int video_clean_single = 2114781365;

    public static final int video_file = 2114781366;

    public static final int video_file_count = 2114781367;

    public static final int video_number = 2114781368;

    public static final int virus_check_kill = 2114781369;

    public static final int virus_dialog_desc = 2114781370;

    /**
     * The four wechat_clean entries hold 2114781371 to 2114781374.
     */
    public static final int wechat_clean = 2114781371;

    public static final int wechat_clean_notice = 2114781372;

    public static final int wechat_clean_text = 2114781373;

    public static final int wechat_clean_title = 2114781374;

    public static final int welcome_text = 2114781375;

    public static final int welcome_ues_tips = 2114781376;

    public static final int welcome_use = 2114781377;

    /**
     * The five wifi_ strings span 2114781378 to 2114781382. wifi_opt and wifi_optimize are
     * different entries.
     */
    public static final int wifi_channel_result_desc = 2114781378;

    public static final int wifi_no_permission = 2114781379;

    public static final int wifi_not_connected = 2114781380;

    public static final int wifi_opt = 2114781381;

    public static final int wifi_optimize = 2114781382;

    public static final int yesterday = 2114781383;

    public static final int your_mobile_phone_safe = 2114781384;

    /**
     * your_phone_already_acc closes the range at 2114781385, 201 above CLEAN_APP_CHANNEL.
     */
    public static final int your_phone_already_acc = 2114781385;
}
