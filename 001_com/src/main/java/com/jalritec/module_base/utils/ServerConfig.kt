package com.jalritec.module_base.utils

import java.util.Locale

/**
 * Which report server serves this device: host1 for devices set to China, host2 for the others.
 */
object ServerConfig {
    @JvmStatic
    fun isCnServer(): Boolean = Locale.getDefault().country == "CN"
}
