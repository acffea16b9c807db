package com.obtarel.server.ctsshift.util

import prefs.PrefsProvider
import prefs.PrefsStore

class AppMPSPUtils {

    val prefs: PrefsStore = PrefsProvider.get(LibraryUtils.context).get("app_sp")


    /**
     * Built once, on the first getInstance() call, under a lock. LibraryUtils.init must already
     * have run by then.
     */
    companion object {
        @get:JvmName("instanceLazy")
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMPSPUtils()
        }

        fun getInstance(): AppMPSPUtils {
            return instance
        }
    }
}
