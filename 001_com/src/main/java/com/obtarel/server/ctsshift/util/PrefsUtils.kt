/*
 * Reads and writes Int and Long values in the "common" preferences from PrefsProvider.
 */
package com.obtarel.server.ctsshift.util

import android.content.SharedPreferences
import prefs.PrefsProvider

class PrefsUtils {
    companion object {
        /**
         * Resolved when the companion is first used. It reads LibraryUtils.context, so
         * LibraryUtils.init must already have run. Puts use apply(), which writes to disk
         * asynchronously.
         */
        private val sharedPrefs: SharedPreferences =
            PrefsProvider.get(LibraryUtils.context).get("common")

        fun getInt2(key: String, defaultValue: Int): Int {
            return sharedPrefs.getInt(key, defaultValue)
        }
        fun putLong2(key: String, value: Long) {
            sharedPrefs.edit().putLong(key, value).apply()
        }
        fun getLong2(key: String, defaultValue: Long = 0): Long {
            return sharedPrefs.getLong(key, defaultValue)
        }
        fun putInt2(key: String, value: Int) {
            sharedPrefs.edit().putInt(key, value).apply()
        }
    }
}
