/*
 * Holds two integer handles, 2114977792 and 2114977793, for XML resources.
 */
package com.obtarel.server.ctsshift;

public final class R$xml {
  public static final int backup_rules = 2114977792;
  
  public static final int data_extraction_rules = 2114977793;
}
