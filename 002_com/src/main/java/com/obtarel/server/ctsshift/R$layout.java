/*
 * Holds integer handles for 82 layout resources, numbered one apart from 2114584576
 * (about_item_layout) to 2114584657 (wx_clean_item_layout). Entries group by name prefix:
 * activity_, dialog_, fragment_ and item_ each form one contiguous run. A layout is found only by
 * its exact field, so near names such as activity_repeat_file and item_repeat_file lead to
 * different resources.
 */
package com.obtarel.server.ctsshift;

public final class R$layout {
    /**
     * about_item_layout opens the range at 2114584576, one below the first activity_ layout.
     */
    public static final int about_item_layout = 2114584576;

    /**
     * The 26 activity_ layouts run from activity_accelerate_layout (2114584577) to
     * activity_wifi_optimize (2114584602).
     */
    public static final int activity_accelerate_layout = 2114584577;

    public static final int activity_ad_setup = 2114584578;

    public static final int activity_anti_virus = 2114584579;

    public static final int activity_ash_removal = 2114584580;

    public static final int activity_clean_finish_ad = 2114584581;

    public static final int activity_complete = 2114584582;

    public static final int activity_detect_result = 2114584583;

    public static final int activity_feedback = 2114584584;

    public static final int activity_file_manager = 2114584585;

    public static final int activity_file_preview = 2114584586;

    public static final int activity_garbage_clean = 2114584587;

    public static final int activity_main = 2114584588;

    public static final int activity_memory_accelerate = 2114584589;

    public static final int activity_news_layout = 2114584590;

    public static final int activity_notification_access_guide = 2114584591;

    public static final int activity_notification_clean = 2114584592;

    public static final int activity_notification_cleaning = 2114584593;

    public static final int activity_permissions_settings = 2114584594;

    public static final int activity_phone_detect = 2114584595;

    public static final int activity_privacy_policy = 2114584596;

    /**
     * activity_repeat_file (2114584597) and activity_repeat_preview (2114584598) differ from
     * item_repeat_file (2114584651), item_repeat_file_content (2114584652) and
     * item_repeat_file_top (2114584653).
     */
    public static final int activity_repeat_file = 2114584597;

    public static final int activity_repeat_preview = 2114584598;

    public static final int activity_splash = 2114584599;

    public static final int activity_test_module = 2114584600;

    public static final int activity_video = 2114584601;

    public static final int activity_wifi_optimize = 2114584602;

    /**
     * The two apply_ layouts sit at 2114584603 and 2114584604.
     */
    public static final int apply_float_permission_guide = 2114584603;

    public static final int apply_open_background_guide = 2114584604;

    /**
     * c_dialog_base, at 2114584605, is not part of the dialog_ run, because its name begins with
     * c_.
     */
    public static final int c_dialog_base = 2114584605;

    /**
     * clean_expand_item_layout (2114584606) is a different layout from item_clean_expand_item_view
     * (2114584644).
     */
    public static final int clean_expand_item_layout = 2114584606;

    public static final int clean_item_layout = 2114584607;

    /**
     * The thirteen dialog_ layouts span 2114584608 (dialog_charging_lock_close) to 2114584620
     * (dialog_welcome_use).
     */
    public static final int dialog_charging_lock_close = 2114584608;

    public static final int dialog_confirm_stop = 2114584609;

    public static final int dialog_file_del = 2114584610;

    public static final int dialog_improve_speed = 2114584611;

    public static final int dialog_open_perm = 2114584612;

    public static final int dialog_optimize = 2114584613;

    public static final int dialog_perm_repair = 2114584614;

    public static final int dialog_progress = 2114584615;

    public static final int dialog_storage_permission = 2114584616;

    public static final int dialog_unauth = 2114584617;

    public static final int dialog_unsubscribe = 2114584618;

    public static final int dialog_use_permission = 2114584619;

    public static final int dialog_welcome_use = 2114584620;

    /**
     * The seventeen fragment_ layouts span 2114584621 (fragment_about) to 2114584637
     * (fragment_wx_clean_layout).
     */
    public static final int fragment_about = 2114584621;

    public static final int fragment_anti_virus_layout = 2114584622;

    public static final int fragment_antivirus_complete = 2114584623;

    public static final int fragment_clean_display = 2114584624;

    /**
     * fragment_locker, fragment_locker_new and fragment_locker_top are three separate layouts, at
     * 2114584625 to 2114584627.
     */
    public static final int fragment_locker = 2114584625;

    public static final int fragment_locker_new = 2114584626;

    public static final int fragment_locker_top = 2114584627;

    public static final int fragment_new_clean = 2114584628;

    public static final int fragment_new_clean_up = 2114584629;

    /**
     * fragment_notification_collect (2114584630) is distinct from notification_collect_item
     * (2114584654) later in the class.
     */
    public static final int fragment_notification_collect = 2114584630;

    public static final int fragment_notification_guide = 2114584631;

    public static final int fragment_one_key_boost_complete = 2114584632;

    public static final int fragment_phone_detect_result = 2114584633;

    public static final int fragment_video_clean_layout = 2114584634;

    public static final int fragment_virus_clean_layout = 2114584635;

    public static final int fragment_virus_result_layout = 2114584636;

    public static final int fragment_wx_clean_layout = 2114584637;

    public static final int group_function_layout = 2114584638;

    /**
     * The three hawkeye_qx_ layouts hold 2114584639 to 2114584641.
     */
    public static final int hawkeye_qx_activity_app_exit_ad = 2114584639;

    public static final int hawkeye_qx_dialog_exit_clean = 2114584640;

    public static final int hawkeye_qx_dialog_exit_virus = 2114584641;

    /**
     * The twelve item_ layouts run from item_anti_virus_result (2114584642) to
     * item_repeat_file_top (2114584653).
     */
    public static final int item_anti_virus_result = 2114584642;

    public static final int item_clean_anti_virus_result = 2114584643;

    public static final int item_clean_expand_item_view = 2114584644;

    public static final int item_complete_single_layout = 2114584645;

    public static final int item_file_image_video = 2114584646;

    public static final int item_file_preview = 2114584647;

    public static final int item_fm_other_file = 2114584648;

    public static final int item_function_layout = 2114584649;

    public static final int item_memory_accelerate = 2114584650;

    public static final int item_repeat_file = 2114584651;

    public static final int item_repeat_file_content = 2114584652;

    public static final int item_repeat_file_top = 2114584653;

    public static final int notification_collect_item = 2114584654;

    public static final int title_layout = 2114584655;

    public static final int video_clean_item_layout = 2114584656;

    /**
     * wx_clean_item_layout ends the range at 2114584657, next to video_clean_item_layout at
     * 2114584656.
     */
    public static final int wx_clean_item_layout = 2114584657;
}
