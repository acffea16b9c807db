/*
 * Holds integer handles for fifteen custom attributes, numbered one apart from 2114191360
 * (bg_color_angle) to 2114191374 (rpb_color). R$styleable repeats these values literally inside
 * its attribute arrays rather than referring to the fields here. Changing a value in this class
 * without the same change there leaves an array slot holding a number that no longer matches the
 * attribute its index constant names. Each field is a compile-time constant, so Java copies its
 * value into every class that reads it, and those classes keep the old number until they are
 * recompiled.
 */
package com.obtarel.server.ctsshift;

public final class R$attr {
  public static final int bg_color_angle = 2114191360;
  
  public static final int bg_normal_center_color = 2114191361;
  
  public static final int bg_normal_color = 2114191362;
  
  public static final int bg_normal_end_color = 2114191363;
  
  public static final int bg_normal_start_color = 2114191364;
  
  public static final int bg_press_center_color = 2114191365;
  
  public static final int bg_press_color = 2114191366;
  
  public static final int bg_press_end_color = 2114191367;
  
  public static final int bg_press_start_color = 2114191368;
  
  /**
   * fiv_icon and fiv_name (2114191369 and 2114191370) are the two values in
   * R$styleable.FuncItemViewAttrs.
   */
  public static final int fiv_icon = 2114191369;
  
  public static final int fiv_name = 2114191370;
  
  /**
   * radius_size, 2114191371, sits between the fiv_ and rpb_ entries, yet it fills the last slot,
   * index 9, of R$styleable.CommonButtonAttrs.
   */
  public static final int radius_size = 2114191371;
  
  public static final int rpb_bg_color = 2114191372;
  
  public static final int rpb_circle = 2114191373;
  
  public static final int rpb_color = 2114191374;
}
