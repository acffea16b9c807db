/*
 * Shows and dismisses dialogs with a check on the host first. For dialogs of window type
 * TYPE_APPLICATION_ATTACHED_DIALOG, one ContextWrapper layer is unwrapped from the dialog context
 * and tested for a finishing Activity before anything is done. showDialog2 reports whether show()
 * was called, dismissDialog2 dismisses and then clears listeners through destroy2, and both
 * swallow any Throwable.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.WindowManager

object DialogUtil {
    @JvmField
    val DEBUG = false
    @JvmField
    val TAG = if (DEBUG) "DialogUtil" else ""

    @JvmStatic
    fun dismissDialog2(dialog: Dialog?) {
        // debug message, not written to any log
        if (DEBUG) "dismissDialog() called with: dialog = [$dialog]"
        if (dialog == null) return
        try {
            // Only attached dialogs get the host check; other window types go straight to the
            // isShowing test. A dialog with no window throws at the !! and the catch ends the call
            // quietly.
            if (dialog.window!!.attributes.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                var context = dialog.context
                if (context is ContextWrapper) {
                    context = context.baseContext
                }
                // Unlike showDialog2, a context that is not an Activity does not stop the dismiss.
                if (context is Activity && context.isFinishing) {
                    return
                }
            }
            if (dialog.isShowing) {
                dialog.dismiss()
                // Listeners are cleared only for a dialog that was showing; a hidden dialog keeps
                // them.
                destroy2(dialog)
            }
        } catch (e: Throwable) {
            // failures while dismissing are ignored
        }
    }

    @JvmStatic
    fun showDialog2(dialog: Dialog?): Boolean {
        // debug message, not written to any log
        if (DEBUG) "showDialog() called with: dialog = [$dialog]"
        if (dialog == null) return false
        try {
            if (dialog.window == null) return false
            if (dialog.window!!.attributes.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                var context = dialog.context
                if (context is ContextWrapper) {
                    context = context.baseContext
                }
                if (context !is Activity) return false
                if (context.isFinishing) return false
            }
            // A dialog already on screen gives false, so true means this very call showed it.
            if (dialog.isShowing) return false
            dialog.show()
            return true
        } catch (e: Throwable) {
            // failures while showing are reported as not shown
            return false
        }
    }

    fun destroy2(dialog: Dialog?) {
        // debug message, not written to any log
        if (DEBUG) "destroy() called with: dialog = [" + dialog + "]"
        if (dialog == null) {
            return
        }
        dialog.setOnDismissListener(null)
        dialog.setOnShowListener(null)
        dialog.setOnKeyListener(null)
        dialog.setOnCancelListener(null)
    }
}
