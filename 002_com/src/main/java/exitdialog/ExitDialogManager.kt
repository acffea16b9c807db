/*
 * Decides which exit dialog to show, if any, and shows it, using in-memory flags and stored
 * timestamps to limit how often each appears. getPendingDialogType prefers the clean dialog (501)
 * over the virus dialog (502). Each dialog is offered only if this instance has recorded no
 * dialog, its switch is off, and its last stored show time is at least 1 hour old (clean) or 12
 * hours old (virus). showExitDialog builds the matching dialog, and either of its buttons records
 * the show by setting the in-memory flag and storing the current time.
 */
package exitdialog

import android.content.Context
import app.dialog.ConfirmDialog
import app.dialog.HighlightDialog
import com.obtarel.server.ctsshift.util.AppMPSPUtils
import com.jalritec.module_base.BaseApp
import analytics.Analytics
import java.util.concurrent.TimeUnit

class ExitDialogManager private constructor() {

    interface Callback {
        fun onConfirm(dialogType: Int)
        fun onCancel(dialogType: Int)
    }

    companion object {
        /**
         * Created on the first getInstance call; every later call returns that same instance, so
         * the flags last as long as it does.
         */
        private var instance: ExitDialogManager? = null

        @Synchronized
        fun getInstance(): ExitDialogManager? {
            synchronized(ExitDialogManager::class.java) {
                if (instance == null) {
                    instance = ExitDialogManager()
                }
            }
            return instance
        }
    }

    // 开关标记，初始为false
    private var cleanDialogDisabled = false
    private var virusDialogDisabled = false

    // 用于跟踪不同类型弹窗的展示状态
    private var cleanDialogShown = false
    private var virusDialogShown = false
    private var otherDialogShown = false

    // 检查是否有任何弹窗已显示
    fun hasShownDialog(): Boolean {
        // Once any dialog is recorded, both should-show checks fail for the rest of this
        // instance's life.
        return cleanDialogShown || virusDialogShown || otherDialogShown
    }

    /**
     * 检查是否应该显示清理弹窗
     */
    fun shouldShowCleanDialog(): Boolean {
        if (hasShownDialog() || cleanDialogDisabled) {  // 开关判断
            return false
        }
        val sp = AppMPSPUtils.getInstance().sp
        val lastShowTime = sp.getLong("exit_clean_dialog_show_time", 0L)
        val now = System.currentTimeMillis()
        // A missing timestamp reads as 0, so the elapsed time equals now and the check passes.
        // Example: shown at 10:00, the check fails at 10:59 and passes at 11:00.
        return (now - lastShowTime) >= TimeUnit.HOURS.toMillis(1)
    }

    /**
     * 检查是否应该显示病毒弹窗
     */
    fun shouldShowVirusDialog(): Boolean {
        if (hasShownDialog() || virusDialogDisabled) {  // 开关判断
            return false
        }
        val sp = AppMPSPUtils.getInstance().sp
        val lastShowTime = sp.getLong("exit_virus_dialog_show_time", 0L)
        val now = System.currentTimeMillis()
        return (now - lastShowTime) >= TimeUnit.HOURS.toMillis(12)
    }

    fun getPendingDialogType(): Int {
        if (shouldShowCleanDialog()) return 501
        if (shouldShowVirusDialog()) return 502
        // -1 means neither dialog is due; showExitDialog does nothing for it.
        return -1
    }

    /**
     * context is force-unwrapped for 501 and 502, so null throws there; any other type does
     * nothing.
     */
    fun showExitDialog(context: Context?, type: Int, callback: Callback) {
        when (type) {
            501 -> {
                val dialog = ConfirmDialog(context!!)
                dialog.setCloseClickListener {
                    callback.onCancel(501)
                    Analytics.getInstance(BaseApp.getContext()).track("event_app_exit_trash_clean_dialog_cancel")
                    // The show is recorded only from the two button listeners, not when the dialog
                    // first appears.
                    recordDialogShown(type)
                    dialog.dismissSafely()
                }
                dialog.setActionClickListener {
                    Analytics.getInstance(BaseApp.getContext()).track("event_app_exit_trash_clean_dialog_confirm")
                    callback.onConfirm(501)
                    recordDialogShown(type)
                    dialog.dismissSafely()
                }
                dialog.showDialog()
                Analytics.getInstance(BaseApp.getContext()).track("event_app_exit_trash_clean_dialog_show")
            }
            502 -> {
                val dialog = HighlightDialog(context!!)
                dialog.setCloseClickListener {
                    Analytics.getInstance(BaseApp.getContext()).track("event_app_exit_antivirus_dialog_cancel")
                    callback.onCancel(502)
                    recordDialogShown(type)
                    dialog.dismissSafely()
                }
                dialog.setActionClickListener {
                    Analytics.getInstance(BaseApp.getContext()).track("event_app_exit_antivirus_dialog_confirm")
                    callback.onConfirm(502)
                    recordDialogShown(type)
                    dialog.dismissSafely()
                }
                dialog.showDialog()
                Analytics.getInstance(BaseApp.getContext()).track("event_app_exit_antivirus_dialog_show")
            }
        }
    }

    /**
     * Types other than 501 and 502 change nothing.
     */
    fun recordDialogShown(type: Int) {
        val sp = AppMPSPUtils.getInstance().sp
        when (type) {
            501 -> {
                cleanDialogShown = true
                sp.edit().putLong("exit_clean_dialog_show_time", System.currentTimeMillis()).apply()
            }
            502 -> {
                virusDialogShown = true
                sp.edit().putLong("exit_virus_dialog_show_time", System.currentTimeMillis()).apply()
            }
        }
    }

    /**
     * 设置清理弹窗开关
     */
    fun setCleanDialogDisabled(disabled: Boolean) {
        // The switch is kept only in memory, not in the stored preferences.
        cleanDialogDisabled = disabled
    }

    /**
     * 设置病毒弹窗开关
     */
    fun setVirusDialogDisabled(disabled: Boolean) {
        virusDialogDisabled = disabled
    }
}
