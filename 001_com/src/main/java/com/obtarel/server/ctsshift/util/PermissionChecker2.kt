package com.obtarel.server.ctsshift.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Permission state the features ask about: runtime permissions, usage access, drawing over other
 * apps and all-files access.
 */
object PermissionChecker2 {

    val instance: PermissionChecker2
        get() = this

    fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(AppConfig.application, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPermission(permission: String): Boolean = isGranted(permission)

    /**
     * Usage access, granted by the user in the usage access settings. Without it UsageStatsManager
     * returns no stats.
     */
    fun hasUsageAccess(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

    fun hasUsageStatsPermission(context: Context): Boolean = hasUsageAccess(context)

    /**
     * The floating-window permission (drawing over other apps).
     */
    fun isPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Opens this app's page of the floating-window permission settings.
     */
    fun requestPermission(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivity(intent)
    }

    /**
     * The app's name as the settings lists show it, for the guide to point at.
     */
    fun text(): CharSequence {
        val app = AppConfig.application
        return app.applicationInfo.loadLabel(app.packageManager)
    }

    /**
     * Records that storage was requested, so a later denial can be told apart from a first ask.
     */
    fun checkStorage() {
        PermissionUtils.markStorageRequested()
    }

    fun checkLocation() {
        PermissionUtils.markLocationRequested()
    }

    /**
     * The storage or location request just made is the only way to the permission: the app keeps
     * legacy storage (it targets API 29), so no settings page is needed beside it.
     */
    fun onNotGranted() {
    }
}
