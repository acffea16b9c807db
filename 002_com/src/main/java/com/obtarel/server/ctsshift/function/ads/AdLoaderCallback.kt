/*
 * Shows a loaded ad on a live activity and then signals the wrapped callback with b(null), whether
 * or not anything was shown; f also forwards as b(null).
 */
package com.obtarel.server.ctsshift.function.ads

import android.app.Activity
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAds.AdsProvider
import com.zenralix.uniads.UniAds.AdsType
import com.zenralix.uniads.a
import i5.g
import i5.l

class AdLoaderCallback (private val callback: l<g>?,private val activity: Activity?): l<g> {
        override fun b(product: a<g>?) {
            // A null product, or a product whose get() is null, ends with no call to callback.
            if (null == product) {
                return
            }
            product.get()?.let {
                if (it is UniAds) {
                    it.a(AdLoaderRecycleListener())
                }
                activity?.let { act ->
                    if (!(act.isFinishing || act.isDestroyed)) {
                        it.show(act)
                        if (it is UniAds) {
                            if (it.l() == AdsProvider.KS) {
                                // KS fullscreen or reward video ads signal right after show and
                                // then return, so each non-null ad still gives exactly one
                                // b(null).
                                if (it.b() == AdsType.FULLSCREEN_VIDEO ||
                                    it.b() == AdsType.REWARD_VIDEO
                                ) {
                                    callback?.b(null)
                                    return
                                }
                            }
                        }
                    }
                }
                callback?.b(null)
            }
        }

        override fun f() {
            callback?.b(null)
        }
}
