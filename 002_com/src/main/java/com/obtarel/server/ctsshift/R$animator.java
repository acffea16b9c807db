/*
 * Holds one integer handle, 2114060288, for a single animator resource.
 */
package com.obtarel.server.ctsshift;

public final class R$animator {
  public static final int widget_scale_animator = 2114060288;
}
