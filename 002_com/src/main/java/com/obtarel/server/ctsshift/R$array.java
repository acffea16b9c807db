/*
 * Holds one integer handle, 2114125824, for a single array resource.
 */
package com.obtarel.server.ctsshift;

public final class R$array {
  public static final int scan_anti_virus_item = 2114125824;
}
