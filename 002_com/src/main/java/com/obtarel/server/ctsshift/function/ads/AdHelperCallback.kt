/*
 * Listener used by showAdOrRun. f runs the runnable. b shows the delivered ad with a listener that
 * runs the runnable later, or runs it at once when the product or its ad is null.
 */
package com.obtarel.server.ctsshift.function.ads

import android.app.Activity
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAds.AdsProvider
import com.zenralix.uniads.UniAds.AdsType
import com.zenralix.uniads.a
import i5.g
import i5.l

class AdHelperCallback (private val runnable: Runnable, private val activity: Activity): l<g> {
    override fun b(product: a<g>?) {
        product?.get().also {
            if(it != null) {
                it.a(AdHelperRunnableListener(runnable))
                it.show(activity)
                if (it is UniAds) {
                    // For KS fullscreen or reward video ads the runnable also runs right after
                    // show, besides the run from AdHelperRunnableListener.
                    if (it.l() == AdsProvider.KS) {
                        if (it.b() == AdsType.FULLSCREEN_VIDEO ||
                            it.b() == AdsType.REWARD_VIDEO
                        ) {
                            runnable.run()
                        }
                    }
                }
            } else {
                runnable.run()
            }
        }
    }

    override fun f() {
        runnable.run()
    }
}
