/*
 * Holds the process-wide application context, a preferences store and a shared coroutine
 * dispatcher. init must be called once with the Application before any of them is read.
 */
package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import prefs.PrefsProvider
import prefs.PrefsStore
import java.util.concurrent.Executors

class LibraryUtils {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var configuration: PrefsStore
        /**
         * Eight fixed threads are created when the companion loads, independent of init.
         */
        val dispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()

        fun init(application: Application) {
            context = application.applicationContext
            configuration = PrefsProvider.get(application).get("library_app")
        }
    }
}
