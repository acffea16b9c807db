/*
 * Reports numbered key events to a remote addiction-report endpoint, at most once per event across
 * restarts. reportKeyEvent checks a set of already reported events, which is kept in memory and
 * mirrored in SharedPreferences, then launches a background coroutine. That coroutine calls
 * reportEventData2, which builds the request from attribution data and optional ad counters and
 * sends it. The event is recorded as reported only when a response body comes back. isTrackedEvent
 * is a separate name filter that callers can apply.
 */
package com.jalritec.module_base.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log

import com.zenralix.attribute.AttributionHelper2
import com.zenralix.matrix.HttpClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import policy.nano.ReportE

object ReportKeyEventUtils {
    val TAG = "ReportKeyEventUtils"

    /**
     * Picked once, when the object is first initialized, from ServerConfig.isCnServer(). A later
     * change to that setting has no effect.
     */
    private val remoteServerAddress1 = if(ServerConfig.isCnServer()) "https://host1.example/cm/addiction-report" else "https://host2.example/cm/addiction-report"

    /**
     * Any value other than -1 means an event "1" report is pending. reportKeyEvent sends it once
     * attribution data is available, then resets this to -1.
     */
    var retryState = -1
    private var reportedEvents = HashSet<String>()

    @JvmStatic
    fun reportKeyEvent(event: String, ctx: Context) {
        try {
            val mSp: SharedPreferences =
                ctx.applicationContext.getSharedPreferences("report_key_event_sp", Context.MODE_PRIVATE)
            // The persisted set is loaded only while the in-memory set is empty. In practice that
            // is the first call in a process, or any call before something has been reported.
            if(reportedEvents.size == 0) {
                val stringSet = mSp.getStringSet("had_report", HashSet())
                reportedEvents = stringSet as HashSet<String>
            }
            val attributionData = AttributionHelper2.getAttributionData(ctx)
            if (retryState != -1 && attributionData != null) {
                // The flag is cleared before the nested call, so that the nested call does not
                // send event "1" again.
                retryState = -1
                Log.i("ReportKeyEventUtils", "reportKeyEvent 1")
                reportKeyEvent("1", ctx)
            }
            if(!reportedEvents.contains(event)) {
                // The request runs in a coroutine on the IO dispatcher. Exceptions inside it are only
                // logged.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val reportEventData2 = reportEventData2(event, ctx)
                        Log.i(TAG, "report $event")
                        // A non-null body counts as success. reportEventData2 returns null on any
                        // error or when there is no body.
                        if (reportEventData2 != null) {
                            // The update is copy-on-write. A fresh set replaces the reference, so
                            // code reading the old set never sees it change. A new instance is
                            // also what SharedPreferences expects for putStringSet.
                            synchronized(this@ReportKeyEventUtils) {
                                val tempSet = HashSet(reportedEvents)
                                tempSet.add(event)
                                reportedEvents = tempSet
                                val edit = mSp.edit()
                                edit.putStringSet("had_report", reportedEvents)
                                edit.apply()
                            }
                            Log.i(TAG, "report $event success")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Log.i(TAG, "had report $event")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isTrackedEvent(event: String): Boolean {
        // Returns false for an empty string. Otherwise it matches one of the fixed names or one of
        // three prefixes. For example, "ext_splash_main" gives true and "tab1_content" gives
        // false.
        return if (TextUtils.isEmpty(event)) {
            false
        } else event == "uninstall_clean_native_express"
                || event == "wifi_boost_native_express"
                || event == "home_key"
                || event == "app_locker_unlock_standalone"
                || event == "app_locker_native_express"
                || event == "auto_opt2_native_express"
                || event == "auto_opt_native_express"
                || event == "fast_charge_lock_standalone"
                || event == "install_clean_native_express"
                || event == "tab3_content"
                || event == "tab2_content"
                || event == "lock_screen_content"
                || event == "lock_screen_carousel"
                || event == "tab2_top"
                || event == "ext_interval"
                || event.startsWith("ext_full_screen_video_")
                || event.startsWith("ext_splash_")
                || event.startsWith("ext_interstitial_")
    }

    /**
     * Makes the request on the calling thread and returns its response body. It returns null on
     * any Throwable, which includes parse and network errors. reportKeyEvent calls it from the IO
     * dispatcher.
     */
    @JvmStatic
    fun reportEventData2(
        event: String,
        ctx: Context,
        extAdShowCnt:Int? = null,
        extAdClickCnt:Int? = null,
        placementAdShowCnt:Map<String, Int>? = null,
        extraString1:String? = null,
        extraString2:String? = null,
    ):ReportE.AddictionReportResponse? {

        try {
            Log.d(
                TAG,
                "reportEventData() called with: event = $event, ctx = $ctx, extAdShowCnt = $extAdShowCnt, extAdClickCnt = $extAdClickCnt"
            )
            val addictionReportRequest = ReportE.AddictionReportRequest()
            // The event must be a decimal integer string. "1" becomes 1, while "home_key" throws
            // NumberFormatException, which the outer catch turns into a null result.
            addictionReportRequest.event = event.toInt()
            val attributionData = AttributionHelper2.getAttributionData(ctx)
            if (attributionData != null) {
                addictionReportRequest.mediaSource = attributionData.mediaSource
                addictionReportRequest.channel = attributionData.channel
                addictionReportRequest.campaign = attributionData.campaign
                addictionReportRequest.adGroup = attributionData.adGroup
                addictionReportRequest.adId = attributionData.adId
                addictionReportRequest.creative = attributionData.creative
                addictionReportRequest.keyword = attributionData.keyword
                // Each key in the attribution extra becomes a key/value ExtraEntry. If reading any
                // value throws, the request's extra stays unset and the entries built so far are
                // dropped.
                val strings = ArrayList<ReportE.AddictionReportRequest.ExtraEntry>()
                val attributionExtra = attributionData.extra
                if (attributionExtra != null){
                    try {
                        for (o in attributionExtra.keys()) {
                            val temp= ReportE.AddictionReportRequest.ExtraEntry()
                            temp.key = o.toString()
                            temp.value = attributionData.extra.getString(o.toString())
                            strings.add(temp)
                        }
                        addictionReportRequest.extra = strings.toTypedArray()
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Optional arguments overwrite request fields only when they are non-null. Otherwise
            // the request keeps its defaults.
            if (extAdShowCnt != null) {
                addictionReportRequest.extAdShowCnt = extAdShowCnt
            }
            if (extAdClickCnt != null) {
                addictionReportRequest.extAdClickCnt = extAdClickCnt
            }

            if (placementAdShowCnt != null) {
                // The map is flattened into an array of key/value entries, in the map's iteration
                // order.
                val result = ArrayList<ReportE.AddictionReportRequest.PlacementIdAdShowCntEntry>()
                for ((key, value) in placementAdShowCnt) {
                    val temp = ReportE.AddictionReportRequest.PlacementIdAdShowCntEntry()
                    temp.key = key
                    temp.value = value
                    result.add(temp)
                }
                addictionReportRequest.placementIdAdShowCnt = result.toTypedArray()
            }
            if(extraString1 != null) {
                addictionReportRequest.extraString1 = extraString1
            }
            if(extraString2 != null) {
                addictionReportRequest.extraString2 = extraString2
            }

            val response =
                HttpClient.sendRequest(
                    ctx.applicationContext,
                    remoteServerAddress1,
                    addictionReportRequest,
                    ReportE.AddictionReportResponse::class.java
                )
            return response.body()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
