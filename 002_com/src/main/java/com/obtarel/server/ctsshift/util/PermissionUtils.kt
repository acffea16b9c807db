/*
 * Answers and drives Android runtime permission checks for location and external storage. Grant
 * checks read the live permission state, while "already requested" flags live in a private
 * "permissions" preferences file and are set by the mark methods here; the permanently-denied
 * checks combine both with the rationale flag. Requests go through PermissionRequester, and
 * openAppPermissionSettings sends the user to a settings screen, using the MIUI permission editor
 * when the system property reports a known MIUI version.
 */
package com.obtarel.server.ctsshift.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

object PermissionUtils {
    /**
     * Keeps the order of perms and any duplicates and returns those that
     * PermissionChecker2.instance does not report as granted; an empty array gives an empty list.
     */
    fun filterUngranted(perms: Array<String>): List<String> {
        val res: MutableList<String> = ArrayList()

        for (perm in perms) {
            if (!PermissionChecker2.instance.isGranted(perm)) {
                res.add(perm)
            }
        }
        return res
    }

    /**
     * Mode 0 is MODE_PRIVATE; the flag stays false until markLocationRequested has run.
     */
    fun hasRequestedLocation(): Boolean {
        return AppConfig.application
            .getSharedPreferences("permissions", 0)
            .getBoolean("has_loc_requested", false)
    }

    fun hasRequestedStorage(): Boolean {
        return AppConfig.application
            .getSharedPreferences("permissions", 0)
            .getBoolean("has_sd_requested", false)
    }

    // Reads a system property through the hidden android.os.SystemProperties class.
    fun getSystemProperty(pKey: String, pDefault: String): String {
        var buildPropValue = pDefault

        try {
            // Any exception in the reflective lookup or call, including a result that is not a
            // String, leaves pDefault as the answer.
            val cls = Class.forName("android.os.SystemProperties")
            val mthd = cls.getMethod("get", String::class.java, String::class.java)
            val value = mthd.invoke(cls, pKey, pDefault)
            buildPropValue = value as String
        } catch (e: Exception) {
        }

        return buildPropValue
    }

    /**
     * Before the first request the rationale flag is also false, so the stored requested flag is
     * what tells a permission never asked for apart from one denied with "don't ask again".
     */
    fun isStoragePermanentlyDenied(activity: Activity): Boolean {
        return !hasStoragePermission() &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) &&
                hasRequestedStorage()
    }

    fun markStorageRequested() {
        val sp = AppConfig.application
            .getSharedPreferences("permissions", 0)

        // Writing only while the flag is false avoids an edit on repeat calls; nothing here ever
        // sets it back to false.
        if (!sp.getBoolean("has_sd_requested", false)) {
            sp.edit().putBoolean("has_sd_requested", true).apply()
        }
    }

    fun isPermissionGranted(permission: String?, context: Context): Boolean {
        // A null permission throws NullPointerException at the !! before any check is made.
        val permissionCheckResult = PermissionChecker.checkSelfPermission(context, permission!!)
        return PackageManager.PERMISSION_GRANTED == permissionCheckResult
    }

    fun requestLocationWithCode(activity: Activity, code: Int) {
        PermissionRequester
            .requestLocation(activity, code)
    }

    fun requestStoragePermission(activity: Activity) {
        // Uses the fixed request code 261, as requestLocationPermission uses 260, so result
        // handlers can match on these values.
        PermissionRequester
            .requestStorage(activity, 261)
    }

    fun requestStorageWithCode(activity: Activity, code: Int) {
        PermissionRequester.requestStorage(activity, code)
    }

    @JvmStatic
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            AppConfig.application,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isLocationPermanentlyDenied(activity: Activity): Boolean {
        return !hasLocationPermission() &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) &&
                hasRequestedLocation()
    }

    @JvmStatic
    fun markLocationRequested() {
        val sp = AppConfig.application
            .getSharedPreferences("permissions", 0)

        if (!sp.getBoolean("has_loc_requested", false)) {
            sp.edit().putBoolean("has_loc_requested", true).apply()
        }
    }

    @JvmStatic
    fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(AppConfig.application, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun requestLocationPermission(activity: Activity) {
        requestLocationWithCode(activity, 260)
    }

    // Opens the MIUI permission editor when available, otherwise the app details screen.
    @JvmStatic
    fun openAppPermissionSettings(context: Context) {
        val miuiVersion = getSystemProperty("ro.miui.ui.version.name", "")
        val appPackage = context.packageName
        val localIntent = Intent()

        if (!TextUtils.isEmpty(miuiVersion)) {
            val ui: Int? = try {
                // The first character of the version name is dropped and the rest is parsed, so
                // "V9" gives 9; a value that does not parse becomes null and matches neither
                // branch.
                miuiVersion.substring(1).toInt()
            } catch (ex: Throwable) {
                null
            }

            try {
                // Versions 8 to 10 open PermissionsEditorActivity and 6 to 7 open
                // AppPermissionsEditorActivity; if startActivity throws, the catch lets control
                // fall through to the standard app details screen.
                if ((ui == 8) || (ui == 9) || (ui == 10)) {
                    localIntent.action = "miui.intent.action.APP_PERM_EDITOR"
                    localIntent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity")
                    localIntent.putExtra("extra_pkgname", appPackage)
                    context.startActivity(localIntent)
                    return
                }

                if ((ui == 6) || (ui == 7)) {
                    localIntent.action = "miui.intent.action.APP_PERM_EDITOR"
                    localIntent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                    localIntent.putExtra("extra_pkgname", appPackage)
                    context.startActivity(localIntent)
                    return
                }
            } catch (e: Throwable) {
            }
        }

        // Reached on non-MIUI devices, on unlisted versions or after a failed MIUI launch; the
        // package URI built from the package name opens this app's own details page.
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        settingsIntent.data = Uri.fromParts("package", appPackage, null)
        settingsIntent.flags = Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        context.startActivity(settingsIntent)
    }
}
