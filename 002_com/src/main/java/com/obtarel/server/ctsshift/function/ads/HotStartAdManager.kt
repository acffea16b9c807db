/*
 * Singleton with a private constructor, created once on first access under a synchronized lazy.
 */
package com.obtarel.server.ctsshift.function.ads

import kotlin.LazyThreadSafetyMode

class HotStartAdManager private constructor() {
    companion object {
        val instance: HotStartAdManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            HotStartAdManager()
        }
    }
}
