/*
 * Listener whose c recycles the ad first and then runs the given runnable; d and g do nothing.
 */
package com.obtarel.server.ctsshift.function.ads

import com.zenralix.uniads.UniAds
import i5.k

class AdHelperRunnableListener(private val runnable: Runnable) : k {
    override fun c(uniAds: UniAds) {
        uniAds.recycle()
        runnable.run()
    }

    override fun d(uniAds: UniAds) {
    }

    override fun g(uniAds: UniAds) {
    }
}
