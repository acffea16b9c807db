/*
 * Reads one numeric value from /proc/meminfo, in kB, taken from the first line that contains the
 * key. It returns -1 if the file can't be read, no line matches, or the value doesn't parse.
 */
package com.obtarel.server.ctsshift.util

import java.io.BufferedReader
import java.io.FileReader

object MemInfoReader {
    val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")
    val cache: MutableMap<String, Long> = LinkedHashMap()

    fun readMemInfoValue(key: String): Long {
        return try {
            val reader = BufferedReader(FileReader("/proc/meminfo"))
            var line: String? = null
            while (reader.readLine().also { line = it } != null) {
                if (line!!.contains(key)) {
                    break
                }
            }
            reader.close()
            // The second whitespace-separated token is the number. For example, "MemFree: 123456
            // kB" gives 123456.
            val parts = line!!.split("\\s+".toRegex())
            parts[1].toLong() // as KB
        } catch (throwable: Throwable) {
            return -1L
        }
    }
}
