package com.obtarel.server.ctsshift.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionManager {

    /**
     * Whether the app can read and write shared storage. The app keeps legacy storage (it targets
     * API 29), so the storage runtime permission is what decides, on every Android version.
     */
    fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
}
