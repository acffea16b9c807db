// Stand-in for Simple-Commons' extensions/Context.kt (obfuscated library, not available): permission checks, storage path, latest MediaStore ids.
package com.simplemobiletools.commons.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.simplemobiletools.commons.helpers.PERMISSION_READ_STORAGE
import com.simplemobiletools.commons.helpers.PERMISSION_WRITE_STORAGE

val Context.internalStoragePath: String get() = u96e8.死(this)

fun Context.hasPermission(permId: Int): Boolean {
    val permission = when (permId) {
        PERMISSION_READ_STORAGE -> Manifest.permission.READ_EXTERNAL_STORAGE
        PERMISSION_WRITE_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        else -> return false
    }
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * The highest _ID in the MediaStore files table, 0 when it can't be read. It changes whenever a
 * file is added.
 */
fun Context.getLatestMediaId(): Long = getLatestMediaIdBy(BaseColumns._ID)

/**
 * The _ID of the most recently taken item, 0 when it can't be read.
 */
fun Context.getLatestMediaByDateId(): Long = getLatestMediaIdBy(MediaStore.Images.ImageColumns.DATE_TAKEN)

private fun Context.getLatestMediaIdBy(sortColumn: String): Long {
    val uri = MediaStore.Files.getContentUri("external")
    val projection = arrayOf(BaseColumns._ID)
    try {
        contentResolver.query(uri, projection, null, null, "$sortColumn DESC LIMIT 1")?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            }
        }
    } catch (ignored: Exception) {
    }
    return 0
}
