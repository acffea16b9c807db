/*
 * Checks, requests and tracks runtime permissions, mainly fine location and external storage
 * write, and opens the screen where the user can grant them. Whether a permission was ever
 * requested is kept in the "permissions" SharedPreferences file, because the platform's rationale
 * check alone cannot tell a never-asked permission from a permanently denied one. The
 * permanently-denied checks can only return true after the matching mark method has been called.
 * Most helpers read LibraryUtils.context, which must be ready first.
 */
package com.obtarel.server.ctsshift.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

object PermissionUtils {
    fun hasPermission(permission: String?, context: Context): Boolean {
        // The !! throws NullPointerException when permission is null, before any check runs.
        return PermissionChecker.checkSelfPermission(context, permission!!) == PackageManager.PERMISSION_GRANTED
    }


    fun filterUngranted(permissions: Array<String>): List<String> {
        return permissions.filter { !PermissionChecker2.isGranted(it) }
    }

    @JvmStatic
    fun requestLocationPermission(activity: Activity) {
        // The request codes, 260 here and 261 for storage, are passed on unchanged to
        // PermissionUtils2.
        requestPermission(activity, 260)
    }

    fun requestStoragePermission(activity: Activity) {
        requestPermissionRaw(activity, 261)
    }

    /**
     * This forwards to PermissionUtils2's location request, while requestPermissionRaw forwards to
     * its storage request.
     */
    fun requestPermission(activity: Activity, requestCode: Int) {
        PermissionUtils2.requestLocationPermission(activity, requestCode)
    }

    fun requestPermissionRaw(activity: Activity, requestCode: Int) {
        PermissionUtils2.requestStoragePermission(activity, requestCode)
    }

    fun hasLocationRequested(): Boolean {
        val sp = LibraryUtils.context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
        return sp.getBoolean("has_loc_requested", false)
    }

    @JvmStatic
    fun markLocationRequested() {
        val sp = LibraryUtils.context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
        // Writes only on the first call; later calls find the flag already true and do nothing.
        if (!sp.getBoolean("has_loc_requested", false)) {
            sp.edit().putBoolean("has_loc_requested", true).apply()
        }
    }

    @JvmStatic
    fun isLocationPermanentlyDenied(activity: Activity): Boolean {
        // True only when the permission is not granted, no rationale should be shown, and a
        // request was recorded. The rationale check is also false before the first request, so
        // without the recorded flag a never-asked permission would look permanently denied.
        return (!hasLocationPermission()
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && hasLocationRequested())
    }

    @JvmStatic
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(LibraryUtils.context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStorageRequested(): Boolean {
        val sp = LibraryUtils.context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
        return sp.getBoolean("has_sd_requested", false)
    }

    fun markStorageRequested() {
        val sp = LibraryUtils.context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
        if (!sp.getBoolean("has_sd_requested", false)) {
            sp.edit().putBoolean("has_sd_requested", true).apply()
        }
    }

    fun isStoragePermanentlyDenied(activity: Activity): Boolean {
        return (!hasStoragePermission()
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasStorageRequested())
    }

    @JvmStatic
    fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(LibraryUtils.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun openPermissionSettings(context: Context) {
        @Suppress("SpellCheckingInspection")
        val rom = getSystemProperty("ro.miui.ui.version.name", "")
        val intent = Intent()
        val pkgName = context.packageName
        if (!TextUtils.isEmpty(rom)) {
            val majorVer = try {
                // Drops the first character and parses the rest, so a value like "X9" gives 9.
                // Anything non-numeric yields null and matches no branch.
                rom.substring(1).toInt()
            } catch (e: Throwable) {
                null
            }
            try {
                // Versions 6 and 7 use one editor activity and versions 8 to 10 use another. If
                // starting either throws, the error is swallowed and the generic screen below
                // opens instead.
                when (majorVer) {
                    6, 7 -> {
                        intent.action = "miui.intent.action.APP_PERM_EDITOR"
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                        intent.putExtra("extra_pkgname", pkgName)
                        context.startActivity(intent)
                        return;
                    }
                    8, 9, 10 -> {// miui8, miui9, miui10
                        intent.action = "miui.intent.action.APP_PERM_EDITOR"
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                        intent.putExtra("extra_pkgname", pkgName)
                        context.startActivity(intent)
                        return;
                    }
                }
            } catch (e: Throwable) {
                // ignore...
            }
        }
        // Fallback for every other case: the system app details page for this package, addressed
        // by a package: URI.
        val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        settingsIntent.data = Uri.fromParts("package", pkgName, null)
        settingsIntent.flags = Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        context.startActivity(settingsIntent)
    }

    fun getSystemProperty(str: String, str2: String): String {
        var propValue = str2
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java, String::class.java)
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
            // reflection failure keeps the default str2.
            propValue = method.invoke(clazz, str, str2) as String
        } catch (e: Exception) {
            // do nothing...
        }
        return propValue
    }
}
