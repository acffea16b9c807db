/*
 * Declares attribute arrays for three custom views, together with index constants that pick
 * entries from them. An array is passed whole to the attribute lookup, and each index constant
 * selects the matching entry of the result, for example CommonButton_radius_size (9) for the last
 * of commonButton's ten entries. An index constant is valid only for its own array.
 */
package com.obtarel.server.ctsshift;

public final class R$styleable {
  /**
   * Ten entries, so CommonButton indices run from 0 to 9; the last entry is not one above the
   * entry before it, since funcItemView takes the two values in between.
   */
  public static final int[] commonButton = {2114191360, 2114191361, 2114191362, 2114191363, 2114191364, 2114191365, 2114191366, 2114191367, 2114191368, 2114191371};

  public static final int CommonButton_bg_color_angle = 0;

  public static final int CommonButton_bg_normal_center_color = 1;

  public static final int CommonButton_bg_normal_color = 2;

  public static final int CommonButton_bg_normal_end_color = 3;

  public static final int CommonButton_bg_normal_start_color = 4;

  public static final int CommonButton_bg_press_center_color = 5;

  public static final int CommonButton_bg_press_color = 6;

  public static final int CommonButton_bg_press_end_color = 7;

  public static final int CommonButton_bg_press_start_color = 8;

  public static final int CommonButton_radius_size = 9;

  public static final int[] funcItemView = {2114191369, 2114191370};

  public static final int FuncItemView_fiv_icon = 0;

  public static final int FuncItemView_fiv_name = 1;

  /**
   * Five entries: indices 0 and 1 name the two android attributes and 2 to 4 name the rpb
   * attributes, in the order the constants below give.
   */
  public static final int[] roundProgressBar = {16843062, 16843063, 2114191372, 2114191373, 2114191374};

  public static final int RoundProgressBar_android_max = 0;

  public static final int RoundProgressBar_android_progress = 1;

  public static final int RoundProgressBar_rpb_bg_color = 2;

  public static final int RoundProgressBar_rpb_circle = 3;

  public static final int RoundProgressBar_rpb_color = 4;
}
