package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

class LibraryUtils {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var configuration: StoreManager.Store
        /**
         * Shared pool of eight threads, never shut down here.
         */
        val dispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()

        /**
         * Must run before anything reads context or configuration. Both are lateinit and throw
         * until this sets them.
         */
        fun init(application: Application) {
            context = application.applicationContext
            configuration = StoreManager.StoreFactory.get(application).get("library_app")
        }
    }
}
