package com.obtarel.server.ctsshift.function.cleanup.wechat.library

/**
 * 目标路径
 */
data class WxScanPathInfo(
    val fileType: Int,
    val currentPath: String
)
