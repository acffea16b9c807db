/*
 * Holds three executors (two fixed pools of three threads each, for I/O and computation, plus one
 * that posts to the Android main looper) and hands out a lazily created shared instance through
 * getInstance.
 */
package com.obtarel.server.ctsshift.function.filemanager.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ThreadPools(ioExecutor: Executor, computeExecutor: Executor, mainExecutor: Executor) {
    val ioExecutor: Executor
    val computeExecutor: Executor
    private val mainExecutor: Executor

    constructor() : this(Executors.newFixedThreadPool(3),
        Executors.newFixedThreadPool(3),
        MainThreadExecutor())

    init {
        this.ioExecutor = ioExecutor
        this.computeExecutor = computeExecutor
        this.mainExecutor = mainExecutor
    }

    /**
     * Queues each command on the main looper, so it runs later on the main thread even when
     * execute is called from that thread.
     */
    class MainThreadExecutor : Executor {
        val mainHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }
    }

    companion object {
        private var INSTANCE: ThreadPools? = null
        fun getInstance(): ThreadPools? {
            if (INSTANCE == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building new pools.
                synchronized(ThreadPools::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = ThreadPools()
                    }
                }
            }
            return INSTANCE
        }
    }
}
