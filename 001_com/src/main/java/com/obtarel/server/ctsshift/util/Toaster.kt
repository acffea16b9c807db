/*
 * Shows short toasts, reusing one shared Toast so that a new message replaces the visible one
 * instead of queueing behind it. toastOnMain skips empty text and inactive contexts, then posts to
 * the main dispatcher. The showApp variants build a new toast from AppInitializer.app on each call
 * without switching threads.
 */
package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.init.AppInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Toaster {

    var toast: Toast? = null

    /**
     * A null context gives false, a non-Activity context gives true, and an Activity counts only
     * while it is not finishing.
     */
    fun isActive(context: Context?) = context?.run {
        if (this !is Activity) true else !this.isFinishing
    } ?: false

    @SuppressLint("ShowToast")
    fun showToast(context: Context, message: String?, duration: Int) {
        try {
            // The first call creates the toast from the application context; later calls only
            // change its text and duration. Any throwable is swallowed.
            toast?.let {
                it.setText(message)
                toast?.duration = duration
            } ?: run {
                toast = Toast.makeText(context.applicationContext, message, duration)
            }
            toast?.show()
        } catch (e: Throwable) {
        }
    }

    fun toastOnMain(context: Context?, text: String?) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (!isActive(context)) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            context?.let { showToast(it, text, Toast.LENGTH_SHORT) }
        }
    }

    fun showToastById(context: Context, id: Int) {
        if (!isActive(context)) {
            return
        }
        toastOnMain(context, context.getString(id))
    }

    @JvmStatic
    fun showAppToastById(id: Int) {
        val application = AppInitializer.app
        Toast.makeText(application, application.resources.getString(id), Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showAppToast(content: String) {
        Toast.makeText(AppInitializer.app, content, Toast.LENGTH_SHORT).show()
    }

}
