package com.jalritec.module_base;

/**
 * Integer ids for views in this module's layouts, used with findViewById. Each value is only an
 * id; the same name used in different layouts resolves to the view inside whichever layout is
 * inflated.
 */
public final class R$id {
    public static final int app_icon = 2114519050;
    public static final int container = 2114519079;
    public static final int img_back = 2114519109;
    public static final int iv_bg = 2114519127;
    public static final int lottie_anim = 2114519180;
    public static final int parent = 2114519190;
    public static final int progress = 2114519203;
    public static final int progress_bar = 2114519204;
    public static final int scroll_root = 2114519216;
    public static final int title_bar = 2114519231;
    public static final int tv_app_name = 2114519245;
    public static final int tv_cancel = 2114519248;
    public static final int tv_confirm = 2114519258;
    public static final int tv_content = 2114519259;
    public static final int tv_count = 2114519265;
    public static final int tv_desc = 2114519270;
    public static final int tv_name = 2114519282;
    public static final int tv_title = 2114519307;
}
