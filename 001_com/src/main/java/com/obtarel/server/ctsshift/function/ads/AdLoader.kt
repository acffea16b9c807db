package com.obtarel.server.ctsshift.function.ads

import adsapi.AdInteractionListener
import adsapi.AdLoadListener
import adsapi.ShowableAd
import android.app.Activity
import com.obtarel.server.ctsshift.util.AppConfig
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.u6674
import com.zenralix.uniads.u96e8

class AdLoader {
    companion object {
        val instance = AdLoader()
    }

    /**
     * When the page is disabled or has no ad slot, this returns without ever calling callback.
     */
    fun loadAd(activity: Activity?, adPageName: String?, callback: AdLoadListener<ShowableAd>) {
        if (!AdPolicy.isEnabled(adPageName)) {
            return
        }
        val uniAds = u96e8.祸().生(adPageName) ?: return
        if (!uniAds.hasActivity()) {
            uniAds.attachActivity(activity)
        }
        uniAds.setSize(SystemInfo.赛(AppConfig.application) - SystemInfo.祸(
            AppConfig.application,
            32
        ), -1)


        uniAds.setListener(object : AdLoadListener<ShowableAd> {
            override fun onFailed() {
                callback.onLoaded(null)
            }

            override fun onLoaded(s: u6674<ShowableAd>?) {
                val android = s?.get() ?: return
                android.虵(object :
                    AdInteractionListener {
                    override fun onAdClicked(ads: UniAds) {}
                    override fun onAdShown(ads: UniAds) {

                    }

                    override fun onAdDismissed(ads: UniAds) {
                        ads.recycle()
                    }

                })
                // A finishing or destroyed activity never gets show; callback still receives null.
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    callback.onLoaded(null)
                    return
                }
                android.show(activity)
                if (android.祸() == UniAds.AdsProvider.KS && (android.晴(
                    ) == UniAds.AdsType.FULLSCREEN_VIDEO || android.晴() == UniAds.AdsType.REWARD_VIDEO)
                ) {
                    callback.onLoaded(null)
                    return
                }
                // callback only ever receives null, so it signals that the flow finished rather
                // than delivering the ad.
                callback.onLoaded(null)
            }
        })
        uniAds.load()
    }
}
