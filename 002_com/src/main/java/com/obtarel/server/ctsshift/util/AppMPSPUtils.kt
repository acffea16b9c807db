/*
 * Lazily creates one synchronized instance whose key-value store is opened from
 * AppHolder.application on first access.
 */
package com.obtarel.server.ctsshift.util

import kvstore.KvStore
import kvstore.KvStoreManager

class AppMPSPUtils {

    companion object {
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMPSPUtils()
        }

        fun getInstance() = lazyInstance
    }

    val sp: KvStore = KvStoreManager.get(AppHolder.application).get("app_sp")

}
