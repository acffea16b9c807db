package com.obtarel.server.ctsshift.util

import android.os.Build
import android.os.Environment

class ScopedStorageHelper {
    companion object {
        /**
         * True from Android 10 on when the app runs under scoped storage, i.e. without the legacy
         * external storage view.
         */
        fun isScopedStorageRequired(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
        }
    }
}
