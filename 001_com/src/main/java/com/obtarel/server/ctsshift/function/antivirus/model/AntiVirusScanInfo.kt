package com.obtarel.server.ctsshift.function.antivirus.model

import android.graphics.drawable.Drawable

/**
 * Despite its name, iconResId holds a Drawable, not a resource id.
 */
data class AntiVirusScanInfo(
    /**
     * 扫描图标
     */
    val iconResId: Drawable,
    /**
     * 扫描标题
     */
    val title: String
)
