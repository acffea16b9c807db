/*
 * Holds integer handles for 61 mipmap images, numbered one apart from 2114650112
 * (btn_navbar_back_black) to 2114650172 (shortcuts_icon). Many ic_ names repeat ones in R$drawable
 * with different values. For example, ic_ad is 2114650119 here and 2114453572 there, so the class
 * a field is read from decides which image loads.
 */
package com.obtarel.server.ctsshift;

public final class R$mipmap {
    public static final int btn_navbar_back_black = 2114650112;

    /**
     * The six csql_ entries run from csql_ic_next_gray (2114650113) to csql_qx_video_loading
     * (2114650118).
     */
    public static final int csql_ic_next_gray = 2114650113;

    public static final int csql_qx_black_back = 2114650114;

    /**
     * csql_qx_btn_close_gray (2114650115), ic_close_gray (2114650127) and qx_btn_close_gray
     * (2114650167) are three distinct images with overlapping names.
     */
    public static final int csql_qx_btn_close_gray = 2114650115;

    public static final int csql_qx_ic_loading_video = 2114650116;

    public static final int csql_qx_img_finger = 2114650117;

    public static final int csql_qx_video_loading = 2114650118;

    /**
     * ic_ad here is 2114650119 and is not interchangeable with R$drawable.ic_ad.
     */
    public static final int ic_ad = 2114650119;

    public static final int ic_alert = 2114650120;

    public static final int ic_bj = 2114650121;

    /**
     * ic_black_back (2114650122), csql_qx_black_back (2114650114) and R$drawable.black_back
     * (2114453550) are separate handles.
     */
    public static final int ic_black_back = 2114650122;

    public static final int ic_card_embellish = 2114650123;

    public static final int ic_choose_chosen = 2114650124;

    public static final int ic_choose_default = 2114650125;

    public static final int ic_circle_a = 2114650126;

    public static final int ic_close_gray = 2114650127;

    public static final int ic_close_white = 2114650128;

    public static final int ic_deal = 2114650129;

    public static final int ic_douyin = 2114650130;

    public static final int ic_explain = 2114650131;

    public static final int ic_feedback = 2114650132;

    public static final int ic_file = 2114650133;

    public static final int ic_finish = 2114650134;

    public static final int ic_inform = 2114650135;

    public static final int ic_iphone = 2114650136;

    public static final int ic_jurisdiction = 2114650137;

    public static final int ic_kuaishou = 2114650138;

    /**
     * ic_launcher is 2114650139 and sits among the other ic_ entries in name order.
     */
    public static final int ic_launcher = 2114650139;

    public static final int ic_list = 2114650140;

    public static final int ic_local = 2114650141;

    /**
     * ic_logo (2114650142) and qx_ic_logo (2114650169) are different images. R$id.ic_logo
     * (2114519104) is a view ID, not an image.
     */
    public static final int ic_logo = 2114650142;

    public static final int ic_logout = 2114650143;

    public static final int ic_matter = 2114650144;

    public static final int ic_memory = 2114650145;

    public static final int ic_music = 2114650146;

    public static final int ic_paper = 2114650147;

    public static final int ic_phone = 2114650148;

    public static final int ic_picture = 2114650149;

    public static final int ic_play_caldetor = 2114650150;

    public static final int ic_pop_logo = 2114650151;

    public static final int ic_privacy = 2114650152;

    public static final int ic_revocation = 2114650153;

    public static final int ic_rocket_s = 2114650154;

    public static final int ic_round_close = 2114650155;

    public static final int ic_rubbish = 2114650156;

    public static final int ic_select_line = 2114650157;

    public static final int ic_select_shadow = 2114650158;

    public static final int ic_set = 2114650159;

    public static final int ic_speed = 2114650160;

    public static final int ic_storage = 2114650161;

    public static final int ic_video = 2114650162;

    public static final int ic_virus = 2114650163;

    public static final int icon_complete = 2114650164;

    public static final int img_bg = 2114650165;

    public static final int logo_aboutus = 2114650166;

    /**
     * The five qx_ entries span 2114650167 to 2114650171. They are separate from the csql_qx_
     * entries at the start of the class.
     */
    public static final int qx_btn_close_gray = 2114650167;

    public static final int qx_ic_local = 2114650168;

    public static final int qx_ic_logo = 2114650169;

    public static final int qx_ic_phone = 2114650170;

    public static final int qx_ic_storage = 2114650171;

    /**
     * shortcuts_icon closes the range at 2114650172, 60 above the first entry.
     */
    public static final int shortcuts_icon = 2114650172;
}
