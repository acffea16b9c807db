// Stand-in for Simple-Commons' helpers/Constants.kt (obfuscated library, not available): background-thread helper and permission ids.
package com.simplemobiletools.commons.helpers

import android.os.Looper

const val PERMISSION_READ_STORAGE = 1
const val PERMISSION_WRITE_STORAGE = 2

/**
 * Runs the callback on a new thread when called from the main thread, otherwise right away on the
 * calling thread.
 */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}
