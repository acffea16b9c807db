/*
 * Keeps the application object from AppConfig in a static field that other classes can read.
 */
package com.obtarel.server.ctsshift.function.memory

class ContextHolder {
    object Holder {
        @JvmField
        var app: Any? = com.obtarel.server.ctsshift.util.AppConfig.application
    }
}
