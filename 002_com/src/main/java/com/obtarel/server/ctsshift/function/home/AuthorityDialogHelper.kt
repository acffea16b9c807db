/*
 * Builds and shows a modal dialog. createDialog inflates the layout and fills the bottom tip with
 * the app name. It wires the button to log an analytics event, record the welcome flag, call the
 * callback and dismiss. It then shows the dialog full width and picks which sections are visible.
 * markWelcomeShown writes the flag to the "splash" preferences, on confirm and again on every
 * dismissal.
 */
package com.obtarel.server.ctsshift.function.home

import analytics.Analytics
import android.app.Dialog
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
import com.obtarel.server.ctsshift.util.PermissionRequester
import android.content.Context

object AuthorityDialogHelper {
    fun createDialog(context: Context, callback: ConfirmCallback, mHasShownStartPage: Boolean): Dialog {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_welcome_use, null, false)
        val tvBottom: TextView = contentView.findViewById(R.id.authority_bottom_bt_tip)
        val softSetting = context.resources.getString(R.string.app_name)
        // The tip string takes the app name as its format argument.
        tvBottom.setText(context.resources.getString(R.string.setting_guide_auth_bottom_tips, softSetting))
        val builder = AlertDialog.Builder(context, R.style.ctsshift_style_dialog_theme)
        builder.setView(contentView)
        val dialog = builder.create()
        val btAuthority: CommonButton = contentView.findViewById(R.id.authority_bottom_bt) as CommonButton
        btAuthority.setBgOrientation(GradientDrawable.Orientation.RIGHT_LEFT)
        btAuthority.setOnClickListener {
            Analytics.getInstance(AppConfig.application).logEvent("authority_dialog_confirm")
            // The flag is written before the callback runs, and dismiss() then fires the dismiss
            // listener, which writes it again.
            markWelcomeShown()
            callback.onConfirm()
            dialog.dismiss()
        }
        Analytics.getInstance(AppConfig.application).logEvent("authority_dialog_show")
        dialog.show()
        // The attributes are replaced after show(), making the dialog span the screen width, size
        // its height to the content and sit centered.
        dialog.window!!.apply {
            val layoutParams = attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            attributes = layoutParams
        }
        // Every dismissal records the welcome as shown, including back-press or outside-touch
        // cancels, not only the button.
        dialog.setOnDismissListener {
            markWelcomeShown()
        }

        updateLayoutVisibility(contentView, mHasShownStartPage)

        return dialog
    }

    fun updateLayoutVisibility(contentView: View, mHasShownStartPage: Boolean) {
        var layuAccessibility = contentView.findViewById<LinearLayout>(R.id.layout_accessibility)
        var layoutFloat = contentView.findViewById<LinearLayout>(R.id.layout_do_not_disturb)

        // When authorized, both sections are hidden. Otherwise only the accessibility section
        // changes, visible only while the start page has not been shown, and the do-not-disturb
        // section keeps its layout visibility.
        if (PermissionRequester.isAuthorized()) {
            layuAccessibility.visibility = View.GONE
            layoutFloat.visibility = View.GONE
        }
        else
        {
            if(!mHasShownStartPage){
                layuAccessibility.visibility = View.VISIBLE
            }
            else {
                layuAccessibility.visibility = View.GONE
            }
        }
    }

    fun markWelcomeShown() {
        val pref = AppConfig.application.getSharedPreferences("splash", Context.MODE_PRIVATE)
        pref.edit().putBoolean("has_shown_welcome", true).apply()
    }

    interface ConfirmCallback {
        fun onConfirm()
    }
}
