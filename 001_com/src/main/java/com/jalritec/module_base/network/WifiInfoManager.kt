package com.jalritec.module_base.network

/**
 * Built by WifiInfoManagerFactory; holds no state of its own.
 */
class WifiInfoManager
