/*
 * Sends error messages to logcat under one fixed tag.
 */
package com.obtarel.server.ctsshift.util

import android.util.Log

object LogUtils {
    @JvmStatic
    fun logError(message: String) {
        Log.e("巨象", message)
    }
}
