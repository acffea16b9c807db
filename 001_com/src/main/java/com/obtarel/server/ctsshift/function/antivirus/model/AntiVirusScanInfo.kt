/*
 * Holds the icon and title shown for one scan entry.
 */
package com.obtarel.server.ctsshift.function.antivirus.model

import android.graphics.drawable.Drawable

data class AntiVirusScanInfo(
    /**
     * 扫描图标
     */
    val icon: Drawable,
    /**
     * 扫描标题
     */
    val title: String
)
