/*
 * Holds integer handles for four animation resources, numbered one apart from 2113994752 to
 * 2113994755.
 */
package com.obtarel.server.ctsshift;

public final class R$anim {
  public static final int custom_overshoot_interpolator = 2113994752;
  
  public static final int roate_anim = 2113994753;
  
  public static final int slide_in_bottom = 2113994754;
  
  public static final int slide_out_bottom = 2113994755;
}
