/*
 * Shows and dismisses Android dialogs without letting exceptions escape, returning quietly on null
 * input and wrapping the work in a catch-all. For dialogs whose window type is
 * TYPE_APPLICATION_ATTACHED_DIALOG, both showDialog2 and dismissDialog2 unwrap one ContextWrapper
 * layer to find the owning Activity and skip the call if it is finishing. After dismissDialog2
 * closes a showing dialog, destroyDialog clears its dismiss, show, key and cancel listeners.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.util.Log
import android.view.WindowManager

object DialogUtil {

    /**
     * Compile-time switch; while it is false the TAG is empty and every Log.d block is skipped.
     */
    private const val DEBUG = false

    private val TAG = if (DEBUG) {
        "DialogUtil"
    } else {
        ""
    }

    /**
     * 显示[dialog]，显示成功返回true，显示失败或dialog为空返回false
     */
    @JvmStatic
    fun showDialog2(dialog: Dialog?): Boolean {
        if (DEBUG) {
            Log.d(TAG, "showDialog() called with: dialog = [$dialog]")
        }

        if (dialog == null) {
            return false
        }
        return try {
            // With no window there is nothing to show into, so the method reports failure before
            // it reads the window attributes.
            if (dialog.window == null) {
                return false
            }
            if (dialog.window!!.attributes.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                // 依附于Activity的对话框：Activity不可用或正在结束时不显示
                var context = dialog.context
                // Only one wrapper layer is removed; if the result is still not an Activity, the
                // method returns false without showing.
                if (context is ContextWrapper) {
                    context = context.baseContext
                }
                if (context is Activity) {
                    if (context.isFinishing) {
                        return false
                    }
                } else {
                    return false
                }
            }
            // An already visible dialog counts as a failure, so callers can tell a fresh show from
            // a no-op.
            return if (dialog.isShowing) {
                false
            } else {
                dialog.show()
                true
            }
        } catch (t: Throwable) {
            // Any exception thrown while checking or showing, such as one from show() itself,
            // becomes false instead of propagating.
            false
        }
    }

    /**
     * 隐藏[dialog]，隐藏后清除其监听器
     */
    @JvmStatic
    fun dismissDialog2(dialog: Dialog?) {
        if (DEBUG) {
            Log.d(TAG, "dismissDialog() called with: dialog = [$dialog]")
        }
        if (dialog == null) {
            return
        }
        // Any failure in this block, including a missing window, ends in the empty catch below, so
        // callers never see an exception.
        try {
            if (dialog.window!!.attributes.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                // 依附的Activity正在结束时不再操作
                var context = dialog.context
                if (context is ContextWrapper) {
                    context = context.baseContext
                }
                if (context is Activity && context.isFinishing) {
                    return
                }
            }
            // Listeners are cleared only when this call actually dismissed a showing dialog; a
            // dialog that was already hidden keeps them.
            if (dialog.isShowing) {
                dialog.dismiss()
                destroyDialog(dialog)
            }
        } catch (ignored: Throwable) {
        }
    }

    fun destroyDialog(dialog: Dialog?) {
        if (DEBUG) {
            Log.d(TAG, "destroy() called with: dialog = [$dialog]")
        }

        // A null dialog is ignored; otherwise each of the four listeners is replaced with null.
        if (dialog != null) {
            dialog.setOnDismissListener(null)
            dialog.setOnShowListener(null)
            dialog.setOnKeyListener(null)
            dialog.setOnCancelListener(null)
        }
    }
}
