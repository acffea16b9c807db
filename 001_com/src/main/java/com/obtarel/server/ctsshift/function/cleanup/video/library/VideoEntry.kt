/*
 * Groups one app's videos with its name, icon, size and two flags that default to true.
 */
package com.obtarel.server.ctsshift.function.cleanup.video.library

import android.graphics.drawable.Drawable

data class VideoEntry(
    val pkgName: String,
    val appName: String,
    val icon: Drawable?,
    val size: Long,
    var allSelected: Boolean = true,
    var showAll: Boolean = true,
    val videoList: ArrayList<VideoInfo>
)
