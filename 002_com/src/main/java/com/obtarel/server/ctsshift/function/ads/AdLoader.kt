/*
 * Loads the ad for a page through one shared instance and passes the outcome to the caller's
 * callback by wrapping it in AdLoaderCallback.
 */
package com.obtarel.server.ctsshift.function.ads

import android.app.Activity
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.c
import com.obtarel.server.ctsshift.util.AppConfig
import i5.g
import i5.l

class AdLoader {

    fun loadAd(activity: Activity?, adPageName: String?, callback: l<g>) {
        findUniAds(activity, adPageName, callback)
    }

    private fun findUniAds(activity: Activity?, adPageName: String?, callback: l<g>) {
        // When the page is disabled or c.b().b returns null, the callback is never called, so the
        // caller gets no call at all.
        if (AdHelper.isAdEnabled(adPageName)) {
            val unis = c.b().b(adPageName)
            if (unis != null) {
                if (!unis.a()) {
                    unis.b(activity)
                }
                unis.d(
                    SystemInfo.o(AppConfig.application) -
                            SystemInfo.b(AppConfig.application, 32), -1
                )
                unis.c(AdLoaderCallback(callback, activity))
                unis.load()
            }
        }
    }

    companion object {
        val instance = AdLoader()
    }
}
