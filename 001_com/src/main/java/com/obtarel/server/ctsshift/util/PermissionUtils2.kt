/*
 * Starts a runtime permission request for storage or fine location. It then checks the current
 * grant state through PermissionChecker2 and PermissionManager and calls onNotGranted when the
 * permission is missing.
 */
package com.obtarel.server.ctsshift.util

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import androidx.fragment.app.Fragment

class PermissionUtils2 {
    companion object {
        fun requestStoragePermission(activity: Activity, requestCode: Int) {
            val permissions = arrayListOf(WRITE_EXTERNAL_STORAGE)
            // The request returns before the user answers. The check below therefore sees the
            // state at call time, and the user's answer arrives later through the activity's
            // result callback.
            requestPermissions(permissions, activity, requestCode)
            PermissionChecker2.apply {
                checkStorage()
                if (!PermissionUtils2.isGranted()) {
                    onNotGranted()
                }
            }

        }

        fun requestLocationPermission(activity: Activity, requestCode: Int) {
            val permissions = arrayListOf(ACCESS_FINE_LOCATION)
            requestPermissions(permissions, activity, requestCode)
            PermissionChecker2.apply {
                checkLocation()
                if (!PermissionUtils2.isGranted()) {
                    onNotGranted()
                }
            }
        }

        private fun requestPermissions(
            permissions: ArrayList<String>,
            activity: Activity,
            requestCode: Int
        ) {
            activity.requestPermissions(permissions.toTypedArray(), requestCode)
        }

        private fun requestPermissions(
            permissions: ArrayList<String>,
            fragment: Fragment,
            requestCode: Int
        ) {
            fragment.requestPermissions(permissions.toTypedArray(), requestCode)
        }

        /**
         * Delegates to PermissionManager with AppConfig.application, so that value must be set
         * before this is called.
         */
        fun isGranted(): Boolean {

            return PermissionManager.hasPermission(AppConfig.application)
        }
    }


}
