package app.settings

import android.content.SharedPreferences
import com.jalritec.module_base.BaseApp
import prefs.PrefsProvider

class AppPrefs {
    companion object {
        /**
         * Built once, on first use of any of these functions, from the "common" store of
         * PrefsProvider, so the application instance must already exist by then; all four
         * functions read and write this same instance.
         */
        private val commonPrefs: SharedPreferences =
            PrefsProvider
                .get(BaseApp.getApplicationInstance())
                .get("common")

        /**
         * Returns the default when the key is absent.
         */
        fun getBoolean(key: String, default: Boolean): Boolean =
            commonPrefs.getBoolean(key, default)
        fun getLong(key: String, default: Long): Long =
            commonPrefs.getLong(key, default)
        /**
         * Both setters use apply(), which updates the in-memory values at once for later getters
         * and writes to disk in the background, giving no success result.
         */
        fun putLong(key: String, value: Long) =
            commonPrefs.edit().putLong(key, value).apply()
        fun putBoolean(key: String, value: Boolean) =
            commonPrefs.edit().putBoolean(key, value).apply()
    }
}
