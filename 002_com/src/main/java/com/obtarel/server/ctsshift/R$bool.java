/*
 * Holds one integer handle, 2114256896, for a single boolean resource.
 */
package com.obtarel.server.ctsshift;

public final class R$bool {
  public static final int sync_content_enable = 2114256896;
}
