// Stand-in for Simple-Commons' extensions/Long.kt (obfuscated library, not available): human-readable file sizes.
package com.simplemobiletools.commons.extensions

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * Formats a byte count with 1024-based units, e.g. 1536 gives "1.5 kB". Zero or less gives "0 B".
 */
fun Long.formatSize(): String {
    if (this <= 0) {
        return "0 B"
    }

    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt()
    return "${DecimalFormat("#,##0.#").format(this / 1024.0.pow(digitGroups.toDouble()))} ${units[digitGroups]}"
}
