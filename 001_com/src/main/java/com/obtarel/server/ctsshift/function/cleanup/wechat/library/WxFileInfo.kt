/*
 * One scanned file with size and timestamp; toFileInfo may reassign fileType, and isChecked
 * defaults to true.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library

import java.io.File

data class WxFileInfo(
    var fileType: Int,
    val file: File,
    val fileSize: Long,
    val lastModified: Long,
    var isChecked: Boolean = true
)
