/*
 * Shows a spinning loader while it loads the ad named by extra_ad_page_name, and closes itself
 * when the ad flow ends. startAdActivity packs the page name and launch flag into the intent, and
 * onCreate reads them back. The activity's own exits all go through finishAd, which calls
 * SystemInfo.t on itself before finish() when extra_launch_splash is true.
 */
package com.obtarel.server.ctsshift.function.ads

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
import com.zenralix.uniads.UniAds.AdsProvider
import com.zenralix.uniads.UniAds.AdsType
import com.zenralix.uniads.a
import com.zenralix.uniads.c
import i5.g
import i5.l

open class FullScreenAdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_ad)
        loadAdFromIntent()
    }

    companion object {

        fun startAdActivity(context: Context, adPageName: String, launchSplash: Boolean) {
            val intent = Intent(context, FullScreenAdActivity::class.java)
            intent.putExtra("extra_ad_page_name", adPageName)
            intent.putExtra("extra_launch_splash", launchSplash)
            context.startActivity(intent)
        }

        /**
         * Static entry point so the listeners can reach the private finishAd.
         */
        @JvmStatic
        fun finishActivity(activity: FullScreenAdActivity) {
            activity.finishAd()
        }
    }

    private fun finishAd() {
        var launchSplash = false
        if (intent.getBooleanExtra("extra_launch_splash", false)) {
            launchSplash = true
        }
        if (launchSplash) {
            SystemInfo.t(this)
        }
        finish()
    }

    @SuppressLint("ResourceType")
    private fun loadAdFromIntent() {
        val loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_animation)
        findViewById<ImageView>(R.id.img_loading).startAnimation(loadingAnim)
        // With no intent the method returns and the spinner keeps running; a missing page name
        // finishes at once.
        val intent = intent ?: return
        val adPageName = intent.getStringExtra("extra_ad_page_name") ?: return finishAd()
        loadAd(adPageName)
    }

    private fun loadAd(adPageName: String) {
        // A disabled page or a null lookup finishes right away instead of loading.
        if (AdHelper.isAdEnabled(adPageName)) {
            val unis = c.b().b(adPageName)
            if (unis != null) {
                if (!unis.a()) {
                    unis.b(this)
                }
                unis.c(AdListener())
                unis.load()
            } else {
                finishAd()
            }
        } else {
            finishAd()
        }
    }

    /**
     * Back presses are swallowed, so the screen closes only through finishAd or the system.
     */
    override fun onBackPressed() {
        //do nothing
    }

    private inner class AdListener : l<g> {
        override fun b(product: a<g>?) {
            // A null product or ad leaves the activity open with the spinner. Otherwise
            // FullScreenAdListener closes it from c.
            product?.get()?.let {
                if (it is UniAds) {
                    it.a(FullScreenAdListener(this@FullScreenAdActivity))
                }
                it.show(this@FullScreenAdActivity)
                if (it is UniAds) {
                    // KS fullscreen or reward video ads close the activity right after show
                    // instead of waiting for the listener.
                    if (it.l() == AdsProvider.KS) {
                        if (it.b() == AdsType.FULLSCREEN_VIDEO ||
                            it.b() == AdsType.REWARD_VIDEO
                        ) {
                            finishActivity(this@FullScreenAdActivity)
                        }
                    }
                }
            }
        }

        override fun f() {
            finishActivity(this@FullScreenAdActivity)
        }
    }
}
