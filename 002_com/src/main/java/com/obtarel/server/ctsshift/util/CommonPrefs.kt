/*
 * Wraps one preferences store named "common", taken from KvStoreManager, with static int and long
 * getters and setters; writes use apply, so the values change in memory at once and reach disk
 * asynchronously.
 */
package com.obtarel.server.ctsshift.util

import android.content.SharedPreferences

import kvstore.KvStoreManager

class CommonPrefs {

    companion object {

        /**
         * Built when the companion first loads, so LibraryUtils.context must already be set before
         * any method here is first called.
         */
        private val prefs: SharedPreferences = KvStoreManager.get(LibraryUtils.context).get("common")

        fun getIntPref(key: String, default: Int): Int {
            return prefs.getInt(key, default)
        }

        fun getLongPref(key: String, default: Long = 0): Long {
            return prefs.getLong(key, default)
        }

        fun putIntPref(key: String, value: Int) {
            prefs.edit().putInt(key, value).apply()
        }

        fun putLongPref(key: String, value: Long) {
            prefs.edit().putLong(key, value).apply()
        }

    }

}
