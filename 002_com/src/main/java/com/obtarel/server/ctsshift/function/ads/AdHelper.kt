/*
 * Gates ads by page name and runs the caller's continuation around them. Each method first passes
 * isAdEnabled, then looks up an object with c.b().b(adPageName). If the gate fails or the lookup
 * is null, the runnable runs at once. Otherwise a listener is registered, the load starts, and the
 * listener decides when the runnable runs.
 */
package com.obtarel.server.ctsshift.function.ads

import android.app.Activity
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.a
import com.zenralix.uniads.c
import com.obtarel.server.ctsshift.util.AppConfig
import i5.g
import i5.l

object AdHelper {

    @JvmStatic
    fun isAdEnabled(adPageName: String?): Boolean {
        val adSettings = a5.a.a(AppConfig.application).b(adPageName)
        val enable = adSettings.getBoolean("key_enable", false)
        val interval = adSettings.e("key_interval")
        // True needs key_enable true, where a missing key counts as false, and also either no
        // key_interval entry or its b() returning true. With key_enable false the result is false
        // whatever the interval.
        if (enable) return interval == null || interval.b()
        return false
    }

    @JvmStatic
    fun clearAdInterval(adPageName: String?) {
        val adSettings = a5.a.a(AppConfig.application).b(adPageName)
        adSettings.edit().b("key_interval").apply()
    }

    /**
     * A disabled page, or one with no ad loader, runs the runnable at once; otherwise AdHelperCallback decides when it runs.
     */
    fun showAdOrRun(activity: Activity, adPageName: String, runnable: Runnable) {
        if (isAdEnabled(adPageName)) {
            val unis = c.b().b(adPageName)
            if (unis != null) {
                // unis.b(activity) is called only when unis.a() returns false, and before the
                // callback is set.
                if (!unis.a()) {
                    unis.b(activity)
                }
                unis.c(AdHelperCallback(runnable, activity))
                unis.f(0L)
            } else {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    @JvmStatic
    fun showAdWithCallback(activity: Activity, adPageName: String?, runnable: Runnable?) {
        if (isAdEnabled(adPageName)) {
            val unis = c.b().b(adPageName)
            if (unis != null) {
                // The first argument is SystemInfo.o minus SystemInfo.b with 32, taken from the
                // activity; preloadAd computes it from the application.
                unis.d(
                    SystemInfo.o(activity) -
                            SystemInfo.b(activity, 32), -1
                )
                if (!unis.a()) {
                    unis.b(activity)
                }
                unis.c(AdListener(runnable, activity))
                unis.load()
            } else {
                runnable?.run()
            }
        } else {
            runnable?.run()
        }
    }

    @JvmStatic
    fun preloadAd(activity: Activity, adPageName: String?) {
        // A disabled page or a null lookup does nothing and reports nothing.
        if (isAdEnabled(adPageName)) {
            val unis = c.b().b(adPageName)
            if (unis != null) {
                unis.d(
                    SystemInfo.o(AppConfig.application) -
                            SystemInfo.b(AppConfig.application, 32), -1
                )
                if (!unis.a()) {
                    unis.b(activity)
                }
                unis.load()
            }
        }
    }

    private class AdListener(private val runnable: Runnable?, private val activity: Activity): l<g> {
        override fun f() {
            runnable?.run()
        }
        override fun b(product: a<g>?) {
            // When SystemInfo.t(activity) is false, nothing is shown and the runnable runs
            // directly. Otherwise product must be non-null, and its ad is shown with a listener
            // that runs the runnable, or only recycles when there is none.
            if(SystemInfo.t(activity)) {
                product!!.get().also {
                    it.a(if (runnable != null) AdHelperRunnableListener(runnable) else AdHelperRecycleListener())
                    it.show(activity)
                }
            }else {
                runnable?.run()
            }
        }
    }
}
