/*
 * Holds integer handles for nineteen styles, numbered one apart from 2114846720 (AppTheme_home) to
 * 2114846738 (navigation_text_inactive). The ten names that start with a capital letter take the
 * first ten values, and the lower-case names follow.
 */
package com.obtarel.server.ctsshift;

public final class R$style {
  public static final int AppTheme_home = 2114846720;
  
  public static final int Clean_Theme_NoActionBar = 2114846721;
  
  public static final int HMOVTransparent = 2114846722;
  
  public static final int Theme_Clean_ace = 2114846723;
  
  /**
   * Theme_PM, Theme_PM_NoActionBar and Theme_PM_NoActionBar_Clean are consecutive, at 2114846724
   * to 2114846726. Theme_float_window and its NoActionBar form follow at 2114846727 and
   * 2114846728.
   */
  public static final int Theme_PM = 2114846724;
  
  public static final int Theme_PM_NoActionBar = 2114846725;
  
  public static final int Theme_PM_NoActionBar_Clean = 2114846726;
  
  public static final int Theme_float_window = 2114846727;
  
  public static final int Theme_float_window_NoActionBar = 2114846728;
  
  public static final int TipsDialog = 2114846729;
  
  /**
   * base_dialog_style (2114846730) is the first lower-case name, directly after TipsDialog
   * (2114846729).
   */
  public static final int base_dialog_style = 2114846730;
  
  public static final int clean_text_white_18 = 2114846731;
  
  public static final int customDialogAnim = 2114846732;
  
  public static final int flow_rank_tab_text = 2114846733;
  
  /**
   * The four medium_ styles run from 2114846734 to 2114846737, pairing black and white at sizes 16
   * and 18.
   */
  public static final int medium_16_black = 2114846734;
  
  public static final int medium_16_white = 2114846735;
  
  public static final int medium_18_black = 2114846736;
  
  public static final int medium_18_white = 2114846737;
  
  public static final int navigation_text_inactive = 2114846738;
}
