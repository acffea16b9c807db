package com.obtarel.server.ctsshift.util

object Logger {
    /**
     * Messages are discarded; a call does nothing beyond evaluating its argument.
     */
    @JvmStatic
    fun log(message: String) {
        // No output is produced.
    }
}
