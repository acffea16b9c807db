/*
 * Holds process-wide state: the application context, a coroutine dispatcher and a key-value store.
 */
package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kvstore.KvStore
import kvstore.KvStoreManager

class AppLibrary {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /**
         * Backed by a fixed pool of 8 threads.
         */
        val dispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()

        lateinit var configuration: KvStore

        /**
         * Must run before context or configuration is read, since both are lateinit and throw
         * until set.
         */
        fun init(application: Application) {
            context = application.applicationContext
            configuration = KvStoreManager.get(application).get("library_app")
        }
    }


}
