/*
 * Holds a video scan's total size, its video count, and video lists grouped under string keys.
 */
package com.obtarel.server.ctsshift.function.cleanup.video.library

import android.util.ArrayMap

data class CaldeTorBean(
    val totalSize: Long,
    var videoNum: Int,
    val videoInfoMap: ArrayMap<String, ArrayList<VideoInfo>>
)
