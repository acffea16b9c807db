/*
 * Shows short toast messages. showText and showResourceText skip empty text and null or finishing
 * activities, then post to the main thread, where showToast reuses one cached Toast. showResource
 * and showMessage instead build a new Toast from AppConfig.application each time.
 */
package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import app.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Toaster {

    /**
     * Kept so repeated calls update one toast's text and duration rather than creating a new one.
     */
    private var toast: Toast? = null

    private fun isContextValid(context: Context?): Boolean {
        return if (context == null) {
            false
        } else {
            // A non-activity context is always valid; an activity is valid only while not
            // finishing.
            context !is Activity || !context.isFinishing
        }
    }

    fun showResourceText(context: Context, @StringRes resource: Int) {
        if (!isContextValid(context)) {
            return
        }
        showText(context, context.getString(resource))
    }

    fun showText(context: Context?, content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        if (!isContextValid(context)) {
            return
        }
        // Launching on Dispatchers.Main lets callers on any thread show the toast; duration 0
        // equals Toast.LENGTH_SHORT.
        GlobalScope.launch(Dispatchers.Main) {
            context?.let { showToast(it, content, 0) }
        }
    }

    @SuppressLint("ShowToast")
    fun showToast(context: Context, content: String?, duration: Int) {
        try {
            if (toast == null) {
                // Built from the application context so the cached toast holds no reference to an
                // activity.
                toast = Toast.makeText(context.applicationContext, content, duration)
            } else {
                toast?.setText(content)
                toast?.setDuration(duration)
            }
            toast?.show()
        } catch (e: Throwable) {
        }
    }

    /**
     * Skips the context checks and the cached toast, creating a new short toast on every call.
     */
    @JvmStatic
    fun showResource(@StringRes stringId: Int) {
        val application = AppConfig.application
        Toast.makeText(application, application.resources.getString(stringId), Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(content: String) {
        Toast.makeText(AppConfig.application, content, Toast.LENGTH_SHORT).show()
    }
}
