package com.obtarel.server.ctsshift.function.ads

import adsapi.AdInteractionListener
import adsapi.AdLoadListener
import adsapi.ShowableAd
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import base.BaseActivity
import com.obtarel.server.ctsshift.R
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.u6674
import com.zenralix.uniads.u96e8

/**
 * 展示全屏广告的页面
 */
open class FullScreenAdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity_layout)
        playEntryAnimation()
    }

    /**
     * Back presses are ignored; the page closes only through finishWithSplashCheck.
     */
    override fun onBackPressed() {}

    @SuppressLint("ResourceType")
    private fun playEntryAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_entry_scale)
        findViewById<ImageView>(R.id.appCompatImageView).startAnimation(animation)
        // Without a page name, no ad is requested and the page finishes.
        val pageName = intent?.getStringExtra(EXTRA_AD_PAGE_NAME) ?: return finishWithSplashCheck()
        loadAd(pageName)
    }

    private fun finishWithSplashCheck() {
        // SystemInfo.经 runs only when the starter passed launchSplash as true. finish follows in
        // every case.
        if (intent.getBooleanExtra(EXTRA_LAUNCH_SPLASH, false)) {
            SystemInfo.经(this)
        }
        finish()
    }

    private fun loadAd(adPageName: String) {
        // A disabled page finishes at once instead of loading an ad.
        if (AdPolicy.isEnabled(adPageName)) {
            val uniAds = u96e8.祸().生(adPageName)
            if (uniAds == null) {
                finishWithSplashCheck()
                return
            }
            if (!uniAds.hasActivity()) {
                uniAds.attachActivity(this)
            }

            uniAds.setListener(object : AdLoadListener<ShowableAd> {
                override fun onLoaded(s: u6674<ShowableAd>?) {
                    val android = s?.get()
                    android?.虵(object :
                        AdInteractionListener {
                        override fun onAdShown(ads: UniAds) {}
                        override fun onAdClicked(ads: UniAds) {}
                        override fun onAdDismissed(ads: UniAds) {
                            ads.recycle()
                            finishWithSplashCheck()
                        }
                    })
                    android?.show(this@FullScreenAdActivity)
                    // For KS full-screen and reward video ads, the page finishes right after show
                    // without waiting for dismissal.
                    if (android?.祸() == UniAds.AdsProvider.KS && (android?.晴(
                        ) == UniAds.AdsType.FULLSCREEN_VIDEO || android?.晴() == UniAds.AdsType.REWARD_VIDEO)
                    ) {
                        finishWithSplashCheck()
                    }
                }

                override fun onFailed() {
                    finishWithSplashCheck()
                }

            })
            uniAds.load()
        } else {
            finishWithSplashCheck()
        }
    }

    companion object {
        private const val EXTRA_AD_PAGE_NAME = "extra_ad_page_name"
        private const val EXTRA_LAUNCH_SPLASH = "extra_launch_splash"

        /**
         * The page name selects both the ad slot and its AdPolicy preferences. launchSplash
         * decides whether SystemInfo.经 runs before finishing.
         */
        fun start(ctx: Context, adPageName: String, launchSplash: Boolean) {
            val intent = Intent(ctx, FullScreenAdActivity::class.java)
            intent.putExtra(EXTRA_AD_PAGE_NAME, adPageName)
            intent.putExtra(EXTRA_LAUNCH_SPLASH, launchSplash)
            ctx.startActivity(intent)
        }
    }
}
