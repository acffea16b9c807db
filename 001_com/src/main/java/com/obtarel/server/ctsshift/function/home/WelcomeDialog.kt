/*
 * Builds, shows and returns a full-width dialog whose message names the app in the storage
 * permission tip, and records in the "splash" preferences that the welcome was shown. createDialog
 * inflates the layout and wires the button to the caller's callback. It then shows the dialog,
 * sizes its window and sets which action rows are visible through applyLayoutVisibility. The flag
 * is written both on confirm and on any dismissal.
 */
package com.obtarel.server.ctsshift.function.home

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.ui.widget.CommonButton
import com.obtarel.server.ctsshift.util.AppConfig
import com.obtarel.server.ctsshift.util.PermissionUtils2
import tracker.EventTracker

object WelcomeDialog {
    /**
     * The returned dialog is already showing, so callers must not call show() again.
     */
    fun createDialog(context: Context, callback: ConfirmCallback, isBatterySafetyScan: Boolean): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_welcome_use, null, false)
        val tvMsg: TextView = dialogView.findViewById(R.id.tvMessage)
        val appName = context.resources.getString(R.string.app_name)
        tvMsg.text = context.resources.getString(R.string.manage_storage_permission_tip, appName)

        val builder = AlertDialog.Builder(context, R.style.my_dialog_bottom_to_top)
        builder.setView(dialogView)
        val dialogT = builder.create()
        val btnJump = dialogView.findViewById<CommonButton>(R.id.btnJumpToSetting)
        btnJump.setBgOrientation(GradientDrawable.Orientation.RIGHT_LEFT)
        // Order on click: track, save, notify the caller while the dialog is still up, then
        // dismiss. The dismiss fires the listener below, so the flag is written a second time with
        // the same value.
        btnJump.setOnClickListener {
            EventTracker.getInstance(AppConfig.application).onEvent("authority_dialog_confirm")
            saveWelcomeShown()
            callback.onConfirmed()
            dialogT.dismiss()
        }

        EventTracker.getInstance(AppConfig.application).onEvent("authority_dialog_show")
        dialogT.show()
        // The window attributes are changed only after show(), once the dialog has its window and
        // content, so the centred full-width size is what gets applied.
        val window = dialogT.window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        // Any dismissal, not only the confirm button, marks the welcome as shown.
        dialogT.setOnDismissListener {
            saveWelcomeShown()
        }

        applyLayoutVisibility(dialogView, isBatterySafetyScan)

        return dialogT
    }

    /**
     * When PermissionUtils2.isGranted() is true, both action rows are hidden. Otherwise only
     * layoutActionMaxSdk is toggled (hidden for a battery safety scan), and layoutActionMinSdk
     * keeps the visibility the layout gave it.
     */
    fun applyLayoutVisibility(contentView: View, isBatterySafetyScan: Boolean) {
        if (PermissionUtils2.isGranted()) {
            contentView.findViewById<LinearLayout>(R.id.layoutActionMaxSdk).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.layoutActionMinSdk).visibility = View.GONE
            return
        }
        if (isBatterySafetyScan) {
            contentView.findViewById<LinearLayout>(R.id.layoutActionMaxSdk).visibility = View.GONE
        } else {
            contentView.findViewById<LinearLayout>(R.id.layoutActionMaxSdk).visibility = View.VISIBLE
        }
    }

    fun saveWelcomeShown() {
        val sp = AppConfig.application.getSharedPreferences("splash", Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putBoolean("has_shown_welcome", true).apply()
    }

     interface ConfirmCallback {
        fun onConfirmed()
    }
}
