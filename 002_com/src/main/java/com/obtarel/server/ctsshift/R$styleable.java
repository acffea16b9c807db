/*
 * Holds three attribute arrays plus the index constants that name each position in them. An array
 * lists attribute values, and each index constant gives the slot of one attribute within its
 * array. For example, CommonButton_radius_size is 9, and CommonButtonAttrs[9] is 2114191371, which
 * is R$attr.radius_size. Reordering an array, or adding to it, requires renumbering its index
 * constants in step, or reads will return a different attribute than the name says.
 */
package com.obtarel.server.ctsshift;

public final class R$styleable {
  /**
   * The ten values are bg_color_angle through bg_press_start_color (2114191360 to 2114191368),
   * followed by radius_size (2114191371). The fiv_ values (2114191369 and 2114191370) are left
   * out. The array is final, but its elements can still be written, and any write is seen by every
   * reader.
   */
  public static final int[] CommonButtonAttrs = new int[] { 
      2114191360, 2114191361, 2114191362, 2114191363, 2114191364, 2114191365, 2114191366, 2114191367, 
      2114191368, 2114191371 };
  
  /**
   * Index 0 holds 2114191360, the value of R$attr.bg_color_angle.
   */
  public static final int CommonButton_bg_color_angle = 0;
  
  public static final int CommonButton_bg_normal_center_color = 1;
  
  public static final int CommonButton_bg_normal_color = 2;
  
  public static final int CommonButton_bg_normal_end_color = 3;
  
  public static final int CommonButton_bg_normal_start_color = 4;
  
  public static final int CommonButton_bg_press_center_color = 5;
  
  public static final int CommonButton_bg_press_color = 6;
  
  public static final int CommonButton_bg_press_end_color = 7;
  
  /**
   * Index 8 holds 2114191368, bg_press_start_color, the last of the contiguous run before the gap.
   */
  public static final int CommonButton_bg_press_start_color = 8;
  
  /**
   * Index 9 holds 2114191371, radius_size, which skips two values past index 8.
   */
  public static final int CommonButton_radius_size = 9;
  
  /**
   * Holds the two fiv_ attribute values, 2114191369 and 2114191370, in ascending order.
   */
  public static final int[] FuncItemViewAttrs = new int[] { 2114191369, 2114191370 };
  
  public static final int FuncItemView_fiv_icon = 0;
  
  public static final int FuncItemView_fiv_name = 1;
  
  /**
   * Lists 16843062 and 16843063, followed by the three rpb_ attributes (2114191372 to 2114191374).
   * The values stay in ascending numeric order, as in the other two arrays.
   */
  public static final int[] RoundProgressBarAttrs = new int[] { 16843062, 16843063, 2114191372, 2114191373, 2114191374 };
  
  /**
   * Indexes 0 and 1 point at the two leading values, which do not come from R$attr.
   */
  public static final int RoundProgressBar_android_max = 0;
  
  public static final int RoundProgressBar_android_progress = 1;
  
  /**
   * Indexes 2 to 4 map to rpb_bg_color, rpb_circle and rpb_color in R$attr order.
   */
  public static final int RoundProgressBar_rpb_bg_color = 2;
  
  public static final int RoundProgressBar_rpb_circle = 3;
  
  public static final int RoundProgressBar_rpb_color = 4;
}
