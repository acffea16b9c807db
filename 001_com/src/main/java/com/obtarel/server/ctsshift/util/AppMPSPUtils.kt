package com.obtarel.server.ctsshift.util

import store.Store
import com.obtarel.server.ctsshift.util.StoreManager

class AppMPSPUtils {

    val prefs: Store = StoreManager.get(AppLibrary.app).get("app_sp")


    /**
     * Built once, on the first getInstance() call, under a lock. AppLibrary.app must already be
     * set by then.
     */
    companion object {
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMPSPUtils()
        }

        fun getInstance(): AppMPSPUtils {
            return instance
        }
    }
}
