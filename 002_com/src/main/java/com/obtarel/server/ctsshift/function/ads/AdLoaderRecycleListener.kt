/*
 * Listener whose c recycles the ad it receives; d and g do nothing.
 */
package com.obtarel.server.ctsshift.function.ads

import com.zenralix.uniads.UniAds
import i5.k

class AdLoaderRecycleListener: k {
    override fun c(uniAds: UniAds) {
        uniAds.recycle()
    }

    override fun d(uniAds: UniAds) {
    }

    override fun g(uniAds: UniAds) {
    }
}
