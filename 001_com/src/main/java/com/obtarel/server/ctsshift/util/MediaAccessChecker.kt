package com.obtarel.server.ctsshift.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import logging.Logger

object MediaAccessChecker {

    /**
     * Under scoped storage the media collections are read through MediaStore; this checks whether
     * the read permissions for them are held (the per-type media permissions from Android 13 on)
     * and logs the outcome.
     */
    fun check() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(LibraryUtils.context, it) != PackageManager.PERMISSION_GRANTED
        }
        Logger.d("media access: " + if (denied.isEmpty()) "granted" else "missing $denied")
    }
}
