/*
 * One cleanup entry keyed by type, with title, total and selected sizes, description, checked flag
 * and state.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library

data class WxCleanItem(
    val type: Int,
    var title: String = "",
    var size: Long = 0,
    var selectedSize: Long = 0,
    var desc: String = "",
    var isChecked: Boolean = true,
    var state: Int = 1
)
