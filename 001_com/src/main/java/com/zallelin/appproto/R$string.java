/*
 * Holds the integer resource id of this package's app_name string.
 */
package com.zallelin.appproto;

public final class R$string {
  public static final int app_name = 2114781198;
}
