/*
 * Listener whose c recycles the ad when it is non-null; d and g do nothing.
 */
package com.obtarel.server.ctsshift.function.ads

import com.zenralix.uniads.UniAds
import i5.k

class AdHelperRecycleListener: k {
    override fun c(uniAds: UniAds?) {
        uniAds?.recycle()
    }

    override fun d(uniAds: UniAds?) {
    }

    override fun g(uniAds: UniAds?) {
    }
}
