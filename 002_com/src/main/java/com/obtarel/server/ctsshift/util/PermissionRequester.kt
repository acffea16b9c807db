/*
 * Starts runtime permission requests for fine location or external storage from an activity. It
 * then records the request on PermissionChecker2.instance, and it calls openSettingsFallback when
 * StorageAccess reports no all-files access for the application. The request code passed in comes
 * back to the activity's permission result callback, so callers match on it there.
 */
package com.obtarel.server.ctsshift.util

import android.Manifest
import android.app.Activity

import androidx.fragment.app.Fragment

import storage.StorageAccess

class PermissionRequester {

    companion object RequestHelper {

        fun requestLocation(activity: Activity, code: Int) {
            requestPermissions(
                arrayListOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), activity, code
            )

            // This runs right after the request is dispatched and does not wait for the user's
            // answer, because requestPermissions returns at once.
            PermissionChecker2.instance.markLocationRequesting()
            if (!hasAllFilesAccess()) {
                PermissionChecker2.instance.openSettingsFallback()
            }
        }

        fun requestStorage(activity: Activity, code: Int) {
            requestPermissions(
                arrayListOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), activity, code
            )

            PermissionChecker2.instance.markStorageRequesting()
            if (!hasAllFilesAccess()) {
                PermissionChecker2.instance.openSettingsFallback()
            }
        }

        private fun requestPermissions(list: ArrayList<String>, activity: Activity, code: Int) {
            activity.requestPermissions(list.toTypedArray(), code)
        }

        private fun requestPermissions(list: ArrayList<String>, fragment: Fragment, code: Int) {
            fragment.requestPermissions(list.toTypedArray(), code)
        }

        fun hasAllFilesAccess(): Boolean {
            return StorageAccess.hasAllFilesAccess(AppConfig.application)
        }
    }
}
