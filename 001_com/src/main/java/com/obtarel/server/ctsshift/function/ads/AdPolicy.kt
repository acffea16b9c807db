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
import prefs.PrefsProvider

object AdPolicy {
    @JvmStatic
    fun isEnabled(preName: String?): Boolean {
        PrefsProvider.getInstance(AppConfig.application).getPrefs(preName).use {
            var isEnable = it.getBoolean("key_enable", false)
            val interval = it.getInterval("key_interval")
            if (isEnable) {
                if (interval != null && !interval.isValid) {
                    isEnable = false
                }
            }
            return isEnable
        }
    }

    @JvmStatic
    fun preloadAd(activity:Activity,adPageName: String?) {
        if (!isEnabled(adPageName)) {
            return
        }
        val uniAds = u96e8.祸().生(adPageName) ?: return
        uniAds.setSize(
            SystemInfo.赛(AppConfig.application) - SystemInfo.祸(
                AppConfig.application,
                32
            ), -1
        )
        if (!uniAds.hasActivity()) {
            uniAds.attachActivity(activity)
        }
        uniAds.load()
    }


    @JvmStatic
    fun resetInterval(pageName: String?) {
        PrefsProvider.getInstance(AppConfig.application).getPrefs(pageName).use {
            it.edit().remove("key_interval").apply()
        }
    }

    @JvmStatic
    fun showAd(activity: Activity, adPageName: String?, finish: Runnable?) {
        if (!isEnabled(adPageName)) {
            finish?.run()
            return
        }
        val uniAds = u96e8.祸().生(adPageName)
        if (uniAds == null) {
            finish?.run()
            return
        }
        uniAds.setSize(
            SystemInfo.赛(activity) - SystemInfo.祸(
                activity,
                32
            ), -1
        )
        if (!uniAds.hasActivity()) {
            uniAds.attachActivity(activity)
        }
        uniAds.setListener(object : AdLoadListener<ShowableAd> {
            override fun onLoaded(s: u6674<ShowableAd>?) {
                // The ad is shown only when SystemInfo.经(activity) returns true. Otherwise finish
                // runs as though loading had failed.
                if (SystemInfo.经(activity)) {
                    val ad = s!!.get()
                    ad.虵(object : AdInteractionListener {
                        override fun onAdClicked(ads: UniAds?) {}
                        override fun onAdShown(ads: UniAds?) {}
                        override fun onAdDismissed(ads: UniAds?) {
                            ads?.recycle()
                            finish?.run()
                        }
                    })
                    ad.show(activity)
                    return
                }
                finish?.run()
            }

            override fun onFailed() {
                finish?.run()
            }

        })
        uniAds.load()
    }

    /**
     * run fires when the page is disabled or has no ad slot, on load failure, when the ad is null,
     * and on dismissal.
     */
    fun showAdOrRun(activity: Activity, adPageName: String, run: Runnable) {
        if (!isEnabled(adPageName)) {
            run.run()
            return
        }
        val uniAds = u96e8.祸().生(adPageName) ?: return run.run()
        if (!uniAds.hasActivity()) {
            uniAds.attachActivity(activity)
        }
        uniAds.setListener(object : AdLoadListener<ShowableAd> {
            override fun onFailed() {
                run.run()
            }

            override fun onLoaded(s: u6674<ShowableAd>?) {
                val android = s?.get()
                if(android != null){
                    android?.虵(object :
                        AdInteractionListener {
                        override fun onAdClicked(ads: UniAds) {}
                        override fun onAdShown(ads: UniAds) {}
                        override fun onAdDismissed(ads: UniAds) {
                            ads.recycle()
                            run.run()
                        }
                    })
                    android?.show(activity)

                    // KS full-screen and reward video ads call run right after show as well as on
                    // dismissal, so run must tolerate a second call.
                    if (android?.祸() == UniAds.AdsProvider.KS && (android?.晴(
                            ) == UniAds.AdsType.FULLSCREEN_VIDEO || android?.晴() == UniAds.AdsType.REWARD_VIDEO)
                    ) {
                        run.run()
                    }
                }else{
                    run.run()
                }
            }

        })
        // This is the only loader that passes 0 to load.
        uniAds.load(0)
    }

}
