/*
 * Static boolean and long accessors for the "common" store from KvStoreManager, opened once when
 * the companion loads. Writes use apply, so they are queued and the callers do not wait for them.
 */
package app.prefs

import kvstore.KvStoreManager
import android.content.SharedPreferences
import com.jalritec.module_base.BaseApp

class CommonPrefs {
    companion object CommonPrefsAccess {
        private val prefs: SharedPreferences = KvStoreManager.get(BaseApp.getApp()).get("common")

        fun getBoolean2(key: String, dft: Boolean): Boolean {
            return prefs.getBoolean(key, dft)
        }

        fun putBoolean2(key: String, value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
        }

        fun getLong2(key: String, dft: Long): Long {
            return prefs.getLong(key, dft)
        }

        fun putLong2(key: String, value: Long) {
            prefs.edit().putLong(key, value).apply()
        }
    }
}
