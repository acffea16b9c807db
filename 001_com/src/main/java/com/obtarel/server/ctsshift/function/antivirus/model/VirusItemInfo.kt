/*
 * Scan entry keyed by name, with mutable flags that default to false.
 */
package com.obtarel.server.ctsshift.function.antivirus.model

data class VirusItemInfo(
    var name: String,
    /**
     * 是否完成
     */
    var isComplete: Boolean = false,
    /**
     * 危险
     */
    var isWarning: Boolean = false
)
