/*
 * Holds one entry of an expandable cleanup list, which starts checked and derives its size values
 * from the attached garbage info.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

import android.graphics.drawable.Drawable
import com.obtarel.server.ctsshift.util.DeviceUtils

data class CleanExpandItem(
    val iconRes: Int = 0,
    val nameType: AppGarbageNameType? = null,
    var isChecked: Boolean = true,
    val appIcon: Drawable? = null,
    val garbageInfo: GarbageInfoLevelOne? = null,
) {

    /**
     * Yields 0 when no garbage info is attached, so callers summing entries need no null checks.
     */
    val totalGarbageSize: Long get() {
        val info = garbageInfo ?: return 0L
        return info.totalSize
    }

    /** 返回带单位的垃圾大小描述。 */
    fun getFormattedSize(): String? {
        val info = garbageInfo ?: return null
        return DeviceUtils.formatSizeWithUnit(info.totalSize, true)
    }
}
