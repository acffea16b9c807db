/*
 * Chooses which exit prompt, if any, to show when the user leaves the app, shows it and records
 * that it was seen. getDialogType checks the cleanup prompt (type 501, one-hour cooldown) before
 * the antivirus prompt (type 502, twelve-hour cooldown); each check also needs that no prompt has
 * been shown by this instance and that its dismissed flag is unset. In showExitDialog both buttons
 * of each dialog log an event, call back and call recordDialogShown, which stores the time in
 * shared preferences and sets the in-memory shown flag. The flags last as long as the singleton,
 * while the cooldown times persist across launches.
 */
package exit

import android.content.Context
import tracker.EventTracker
import app.dialog.ConfirmDialog
import app.dialog.HighlightDialog
import com.obtarel.server.ctsshift.util.AppMPSPUtils
import com.jalritec.module_base.BaseApp
import java.util.concurrent.TimeUnit

class ExitManager {

    /**
     * Set by recordDialogShown; once either shown flag is true, isAnyDialogShown blocks every
     * further prompt from this instance.
     */
    private var cleanShown = false
    private var antivirusShown = false
    /**
     * Changed only through the setters below; true suppresses that prompt whatever its cooldown.
     */
    private var cleanDismissed = false
    private var antivirusDismissed = false
    private var sessionExit = false

    companion object {
        /**
         * Created lazily on the first get(); after that, get() returns the same instance and never
         * null.
         */
        private var instance: ExitManager? = null

        @Synchronized
        fun get(): ExitManager? {
            synchronized(ExitManager::class.java) {
                if (instance == null) {
                    instance = ExitManager()
                }
            }
            return instance
        }
    }

    fun shouldShowClean(): Boolean {
        // Example: last shown at 10:00, the check passes from 11:00 on; a missing key reads as 0,
        // so the very first check always passes.
        return !isAnyDialogShown() && !cleanDismissed &&
                System.currentTimeMillis() - AppMPSPUtils.getInstance().prefs.getLong("exit_clean_dialog_show_time", 0L) >= TimeUnit.HOURS.toMillis(1L)
    }

    fun isAnyDialogShown(): Boolean {
        return cleanShown || antivirusShown || sessionExit
    }

    fun shouldShowAntivirus(): Boolean {
        // Same rule with a 12-hour window: shown at 08:00, eligible again from 20:00.
        return !isAnyDialogShown() && !antivirusDismissed &&
                System.currentTimeMillis() - AppMPSPUtils.getInstance().prefs.getLong("exit_virus_dialog_show_time", 0L) >= TimeUnit.HOURS.toMillis(12L)
    }

    fun getDialogType(): Int {
        return when {
            // Cleanup wins when both are eligible; -1 means show nothing, and showExitDialog
            // matches no branch for it.
            shouldShowClean() -> 501
            shouldShowAntivirus() -> 502
            else -> -1
        }
    }

    /**
     * Types 501 and 502 need a non-null context, since the !! throws otherwise; any other type
     * does nothing.
     */
    fun showExitDialog(context: Context?, type: Int, callback: ExitCallback) {
        when (type) {
            501 -> {
                val dialog = ConfirmDialog(context!!)
                dialog.setCloseListener {
                    callback.onCancel(type)
                    EventTracker.getInstance(BaseApp.getGlobalContext()).track("event_app_exit_trash_clean_dialog_cancel")
                    // Cancelling records the time too, so a cancel starts the same cooldown as a
                    // confirm.
                    recordDialogShown(type)
                    dialog.dismiss()
                }
                dialog.setActionListener {
                    EventTracker.getInstance(BaseApp.getGlobalContext()).track("event_app_exit_trash_clean_dialog_confirm")
                    callback.onConfirm(type)
                    recordDialogShown(type)
                    dialog.dismiss()
                }
                dialog.show()
                // The show event is logged right after show(), whether or not the user then
                // answers.
                EventTracker.getInstance(BaseApp.getGlobalContext()).track("event_app_exit_trash_clean_dialog_show")
            }

            502 -> {
                val dialog = HighlightDialog(context!!)
                dialog.setCloseListener {
                    EventTracker.getInstance(BaseApp.getGlobalContext()).track("event_app_exit_antivirus_dialog_cancel")
                    callback.onCancel(type)
                    recordDialogShown(type)
                    dialog.dismiss()
                }
                dialog.setActionListener {
                    EventTracker.getInstance(BaseApp.getGlobalContext()).track("event_app_exit_antivirus_dialog_confirm")
                    callback.onConfirm(type)
                    recordDialogShown(type)
                    dialog.dismiss()
                }
                dialog.show()
                EventTracker.getInstance(BaseApp.getGlobalContext()).track("event_app_exit_antivirus_dialog_show")
            }
        }
    }

    fun recordDialogShown(type: Int) {
        val prefs = AppMPSPUtils.getInstance().prefs
        when (type) {
            501 -> {
                cleanShown = true
                // apply() writes in the background, and the in-memory flag already blocks a repeat
                // prompt in this session; types other than 501 and 502 change nothing.
                prefs.edit().putLong("exit_clean_dialog_show_time", System.currentTimeMillis()).apply()
            }

            502 -> {
                antivirusShown = true
                prefs.edit().putLong("exit_virus_dialog_show_time", System.currentTimeMillis()).apply()
            }
        }
    }

    fun setCleanDismissed(dismissed: Boolean) {
        cleanDismissed = dismissed
    }

    fun setAntivirusDismissed(dismissed: Boolean) {
        antivirusDismissed = dismissed
    }

    interface ExitCallback {
        fun onConfirm(type: Int)
        fun onCancel(type: Int)
    }
}
