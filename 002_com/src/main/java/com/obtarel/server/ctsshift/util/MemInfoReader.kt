/*
 * Reads single numbers from /proc/meminfo, opening and scanning the file afresh on each call.
 */
package com.obtarel.server.ctsshift.util

import java.io.BufferedReader
import java.io.FileReader

object MemInfoReader {
    val SIZE_UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * 缓存
     */
    val cache = mutableMapOf<String, Long>()

    fun readMemInfoValue(key: String?): Long {
        try {
            val br = BufferedReader(FileReader("/proc/meminfo"))
            val line = br.readLines().firstOrNull { it.contains(key!!) }
            br.close()
            // Takes the second whitespace-separated token of the first line containing the key.
            // Any failure, including no matching line, returns -1.
            return line!!.split(Regex("\\s+")).toTypedArray()[1].toLong()
        } catch (e: Throwable) {
            return -1L
        }
    }
}
