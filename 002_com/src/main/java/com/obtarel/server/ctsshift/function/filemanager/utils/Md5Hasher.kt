/*
 * Computes a file's MD5 digest as uppercase hex: getFileMd5 streams the file into a MessageDigest,
 * then toHexString turns the 16-byte result into 32 characters by calling appendHex once per byte.
 */
package com.obtarel.server.ctsshift.function.filemanager.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object FileMd5Utils {
    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9', 'A', 'B', 'C', 'D', 'E', 'F')

    fun appendHex(b: Byte, sb: StringBuffer) {
        // Masking with 0xF0 before the shift drops the sign bits that toInt gives a negative byte,
        // so byte -1 (0xFF) yields index 15, not a negative index.
        val i1 = b.toInt() and 0xF0 shr 4
        val i2 = b.toInt() and 0xF
        sb.append(HEX_DIGITS[i1])
        sb.append(HEX_DIGITS[i2])
    }

    fun toHexString(bytes: ByteArray, offset: Int = 0, len: Int = bytes.size): String {
        // Capacity is two characters per byte, and offset..offset+len must lie inside bytes.
        val sb = StringBuffer(len * 2)
        var ii = offset
        while (ii < offset + len) {
            appendHex(bytes[ii], sb)
            ii++
        }
        return sb.toString()
    }

    /**
     * Reads in 8 KB chunks until read returns -1; any failure, such as a missing file, yields
     * null.
     */
    fun getFileMd5(file: File): String? {
        try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { inputStream ->
                val buffer = ByteArray(8192)
                var len: Int = inputStream.read(buffer)
                while (len > 0) {
                    digest.update(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
            }
            return toHexString(digest.digest())
        } catch (e: Throwable) {
        }
        return null
    }
}
