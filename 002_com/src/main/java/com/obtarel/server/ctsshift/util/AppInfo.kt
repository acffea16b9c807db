/*
 * Holds one app's package name, label, memory use, icon and selection flag.
 */
package com.obtarel.server.ctsshift.util

import android.graphics.drawable.Drawable

data class AppInfo(
    var packageName: String? = null,
    var appName: String? = null,
    var appMemoryUsed: Double = 0.0,
    var checked: Boolean = false,
    var appIcon: Drawable? = null
)
