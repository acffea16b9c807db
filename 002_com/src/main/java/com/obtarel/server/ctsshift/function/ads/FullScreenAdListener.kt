/*
 * Listener whose c recycles the ad and then finishes the given FullScreenAdActivity through
 * finishActivity; d and g do nothing.
 */
package com.obtarel.server.ctsshift.function.ads

import com.zenralix.uniads.UniAds
import i5.k

class FullScreenAdListener(private val activity: FullScreenAdActivity) : k {
    override fun c(uniAds: UniAds) {
        uniAds.recycle()
        FullScreenAdActivity.finishActivity(activity)
    }

    override fun d(uniAds: UniAds) {}

    override fun g(uniAds: UniAds) {}
}
