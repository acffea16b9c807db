/*
 * Private function object that builds a new WifiInfoManager each time it is invoked.
 */
package com.jalritec.module_base.network

private object WifiInfoManagerFactory : () -> WifiInfoManager {
  override fun invoke(): WifiInfoManager {
    return WifiInfoManager()
  }
}
