/*
 * Holds a fixed table of public static final int identifiers, one per drawable name, with no
 * methods and no mutable state. Most fields are compile-time constants written inline; seven are
 * blank finals that get their values in the static initializer at the end instead. Callers read
 * the fields by name, and nothing here depends on the order of declaration, since the numbers
 * neither follow that order nor run without gaps.
 */
package com.google.android.material;

/**
 * Declared final, so no subclass can add or shadow identifiers. Every field is public static
 * final, so each value is fixed once the class is initialized.
 */
public final class R$drawable {
    /**
     * A field with a literal initializer is a constant variable, so javac copies its value into
     * any class that references it. Changing a number here has no effect on such a caller until
     * that caller is recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230731;
    public static final int abc_action_bar_item_background_material = 2131230732;
    public static final int abc_btn_borderless_material = 2131230733;
    public static final int abc_btn_check_material = 2131230734;
    public static final int abc_btn_check_material_anim = 2131230735;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230737;
    public static final int abc_btn_colored_material = 2131230738;
    public static final int abc_btn_default_mtrl_shape = 2131230739;
    public static final int abc_btn_radio_material = 2131230740;
    public static final int abc_btn_radio_material_anim = 2131230741;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230742;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230743;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230744;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230745;
    public static final int abc_cab_background_internal_bg = 2131230746;
    public static final int abc_cab_background_top_material = 2131230747;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230748;
    public static final int abc_control_background_material = 2131230749;
    public static final int abc_dialog_material_background = 2131230750;
    public static final int abc_edit_text_material = 2131230751;
    public static final int abc_ic_ab_back_material = 2131230752;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230753;
    public static final int abc_ic_clear_material = 2131230754;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230755;
    public static final int abc_ic_go_search_api_material = 2131230756;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_overflow_material = 2131230759;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230760;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230761;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230762;
    public static final int abc_ic_search_api_material = 2131230763;
    public static final int abc_ic_voice_search_api_material = 2131230764;
    public static final int abc_item_background_holo_dark = 2131230765;
    public static final int abc_item_background_holo_light = 2131230766;
    public static final int abc_list_divider_material = 2131230767;
    public static final int abc_list_divider_mtrl_alpha = 2131230768;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    /**
     * The sequence skips here, from 2131230793 to 2131230796, so two values are absent. Code must
     * never derive one identifier by adding an offset to another.
     */
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    /**
     * The sequence jumps again, from 2131230800 on the line above to 2131230804, leaving three
     * values unused between them.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    /**
     * The sequence skips 2131230810 after abc_vector_test's 2131230809, so neighbouring names are
     * not always one apart.
     */
    public static final int avd_hide_password = 2131230811;
    public static final int avd_show_password = 2131230812;
    public static final int btn_checkbox_checked_mtrl = 2131230817;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230818;
    public static final int btn_checkbox_unchecked_mtrl = 2131230819;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230820;
    public static final int btn_radio_off_mtrl = 2131230821;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230822;
    public static final int btn_radio_on_mtrl = 2131230823;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230824;
    /**
     * The sequence jumps by 23 from the previous field's 2131230824, so grouping by name prefix
     * gives no fixed spacing.
     */
    public static final int design_fab_background = 2131230847;
    public static final int design_ic_visibility = 2131230848;
    public static final int design_ic_visibility_off = 2131230849;
    /**
     * A blank final assigned in the static block below. It is not a constant expression, so other
     * classes read it at run time after this class initializes, and it cannot serve as a switch
     * case label.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131230851;
    public static final int ic_clock_black_24dp = 2131230904;
    public static final int ic_keyboard_black_24dp = 2131230962;
    public static final int ic_m3_chip_check = 2131230965;
    public static final int ic_m3_chip_checked_circle = 2131230966;
    public static final int ic_m3_chip_close = 2131230967;
    public static final int ic_mtrl_checked_circle = 2131230972;
    public static final int ic_mtrl_chip_checked_black = 2131230973;
    public static final int ic_mtrl_chip_checked_circle = 2131230974;
    public static final int ic_mtrl_chip_close_circle = 2131230975;
    /**
     * The numbers leap here from 2131230975 to 2131231641, a gap of 666, with nothing declared
     * between them.
     */
    public static final int m3_appbar_background = 2131231641;
    public static final int m3_popupmenu_background_overlay = 2131231642;
    public static final int m3_radiobutton_ripple = 2131231643;
    public static final int m3_selection_control_ripple = 2131231644;
    public static final int m3_tabs_background = 2131231645;
    public static final int m3_tabs_line_indicator = 2131231646;
    public static final int m3_tabs_rounded_line_indicator = 2131231647;
    public static final int m3_tabs_transparent_background = 2131231648;
    public static final int material_cursor_drawable = 2131231649;
    /**
     * Blank final like design_password_eye, so any change to the value in the static block takes
     * effect without recompiling callers.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131231671;
    public static final int notification_bg = 2131231672;
    public static final int notification_bg_low = 2131231673;
    public static final int notification_bg_low_normal = 2131231674;
    public static final int notification_bg_low_pressed = 2131231675;
    public static final int notification_bg_normal = 2131231676;
    public static final int notification_bg_normal_pressed = 2131231677;
    public static final int notification_icon_background = 2131231678;
    public static final int notification_template_icon_bg = 2131231679;
    public static final int notification_template_icon_low_bg = 2131231680;
    public static final int notification_tile_bg = 2131231681;
    public static final int notify_panel_notification_icon_bg = 2131231682;
    /**
     * The declaration order breaks numeric order here. These two fields hold 2131231717 and
     * 2131231718, yet test_custom_background below holds the smaller 2131231715.
     */
    public static final int tooltip_frame_dark = 2131231717;
    public static final int tooltip_frame_light = 2131231718;
    public static final int test_custom_background = 2131231715;
    /**
     * Blank final, assigned 2131231650 in the static block, which places it just before
     * material_ic_clear_black_24dp's 2131231651.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231651;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231653;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231654;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231655;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231656;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231657;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231658;
    public static final int mtrl_dialog_background = 2131231660;
    /**
     * Blank finals at 137, 138 and 140 fill the gaps in 2131231660 through 2131231665 left by the
     * literal fields around them. Their values come only from the static block.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131231663;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231665;
    public static final int mtrl_navigation_bar_item_background = 2131231666;
    public static final int mtrl_popupmenu_background = 2131231667;
    public static final int mtrl_popupmenu_background_overlay = 2131231668;
    public static final int mtrl_tabs_default_indicator = 2131231669;
    /**
     * Last of the blank finals. Declared after the higher-numbered mtrl fields, it still takes the
     * value 2131231652, which falls between two of the material_ic fields above.
     */
    public static final int material_ic_edit_black_24dp;

    static {
        // Runs once, when the class is first initialized, before any read of these fields
        // completes. Java requires each blank final to be assigned exactly once here, so removing
        // or repeating a line fails compilation. The assignments do not follow declaration order,
        // which is harmless because none depends on another.
        design_password_eye = 2131230850;
        material_ic_edit_black_24dp = 2131231652;
        material_ic_calendar_black_24dp = 2131231650;
        mtrl_dropdown_arrow = 2131231661;
        mtrl_ic_arrow_drop_down = 2131231662;
        mtrl_ic_cancel = 2131231664;
        // Final assignment; once this block ends, all seven blank finals hold their values and
        // stay fixed for the life of the class.
        navigation_empty_icon = 2131231670;
    }
}
