/*
 * Simulates an anti-virus scan over item names from a string-array resource, reports progress to a
 * ScanResultListener, and saves flagged items and the scan time through AntiVirusStorage.
 * startScan either replays cached risks, when the last stored check time is within
 * scanIntervalMillis, or runs a fresh pass in scanEachItem on a GlobalScope coroutine. Cached
 * risks are rebuilt from stored JSON into scanResultList and selectedNameList, and cleanRisk later
 * walks that name list to send progress and names to a VirusScanListener. One shared instance
 * comes from the companion, and resetState drops the progress callback, so setScanResultListener
 * must be called again to see later updates.
 */
package com.obtarel.server.ctsshift.function.antivirus.model

import android.content.Context
import android.text.TextUtils
import androidx.annotation.ArrayRes
import com.obtarel.server.ctsshift.util.LibraryUtils
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AntiVirusManager {

    /**
     * 可否直接从缓存中获取上次扫描的结果
     */
    var fromCache = false

    /**
     * 扫描时间间隔必须大于30分钟
     */
    var scanIntervalMillis = TimeUnit.MINUTES.toMillis(30)
    /**
     * Used only for delay jitter in scanItemResult and cleanRisk.
     */
    private val random by lazy {
        Random()
    }
    /**
     * Set to true by checkDateChanged when the calendar day has moved on since the stored check
     * time; nothing in this class sets it back to false.
     */
    var dateChanged = false

    private var progress = 0

    private var progressCallback: ScanResultListener? = null

    /**
     * Holds the items shown to the UI, filled either by the scan coroutine or by loadRiskItems,
     * and passed to onResultsReady by reference.
     */
    private val scanResultList by lazy {
        mutableListOf<VirusItemInfo>()
    }

    /**
     * 记录的是风险项的name
     */
    private val selectedNameList = Collections.synchronizedList(mutableListOf<String>())

    var listener: VirusScanListener? = null

    fun startScan(context: Context, @ArrayRes itemsResId: Int) {

        // Example: with the 30-minute default, a call 10 minutes after the stored check time
        // replays cached risks, while one 31 minutes after rescans.
        if (System.currentTimeMillis() - getLastScanTime() < scanIntervalMillis) {
            // 若本轮扫描的时间与上一轮的时间间隔小于预设时话，则直接里手缓存中获取上次扫描的风险项
            fromCache = true
            loadRiskItems()
            return
        }

        fromCache = false
        checkDateChanged(context)

        // When itemsResId is 0, the array is looked up by the name "scan_anti_virus_item" in the
        // app's own package.
        val itemArray = context.resources.getStringArray(
            if (itemsResId == 0) {
                context.resources.getIdentifier(
                    "scan_anti_virus_item", "array",
                    context.packageName
                )
            } else {
                itemsResId
            }
        )

        val itemBeanList = Collections.synchronizedList(mutableListOf<VirusItemInfo>())
        itemArray.forEach {
            itemBeanList.add(VirusItemInfo(it))
        }
        // Progress restarts at 0, and the listener hears this before any item is processed.
        progress = 0
        progressCallback?.onPercentChanged(0)
        if (dateChanged) {
            // 如果日期变化，需要重新扫描
            scanResultList.clear()
        }
        scanResultList.clear()

        scanEachItem(itemBeanList)

    }

    /**
     * Only waits 150 to 199 ms and marks the item complete; isWarning keeps whatever value the
     * item was constructed with.
     */
    private suspend fun scanItemResult(item: VirusItemInfo) {
        delay((150 + random.nextInt(50)).toLong())
        item.isComplete = true
    }

    /**
     * Each string becomes a completed warning item, and its name also goes into selectedNameList;
     * entries that getString rejects are skipped.
     */
    private fun parseRiskArray(riskArray: JSONArray, outList: MutableList<VirusItemInfo>) {
        val size = riskArray.length()
        for (index in 0 until size) {
            try {
                val name = riskArray.getString(index)
                VirusItemInfo(name).apply {
                    isComplete = true
                    isWarning = true
                    outList.add(this)
                    selectedNameList.add(name)
                }
            } catch (e: JSONException) {

            }
        }
    }

    /**
     * Both lists are cleared first, so a missing or unparsable stored result leaves them empty.
     */
    private fun loadRiskItems() {
        scanResultList.clear()
        selectedNameList.clear()
        val riskResult = AntiVirusStorage.getRiskResult(LibraryUtils.context)
        if (riskResult != null) {
            try {
                // The stored value must be a JSON object whose "risk" field holds an array as a
                // string; a missing field throws and is swallowed below.
                val jsonObj: JSONObject = JSONObject(riskResult)
                val riskArrayResult = jsonObj.getString("risk")
                if (!TextUtils.isEmpty(riskArrayResult)) {
                    val riskArray: JSONArray = JSONArray(riskArrayResult)
                    if (riskArray.length() > 0) {
                        parseRiskArray(riskArray, scanResultList)
                    }
                }
            } catch (e: JSONException) {

            }
            // 上面解析完风险项以后，把其设置给UI显示
            if (progressCallback != null && scanResultList.isNotEmpty()) {
                progressCallback!!.onPercentChanged(100)
            }
        }
    }

    private fun checkDateChanged(context: Context) {
        val lastTime =
            AntiVirusStorage.getLastCheckTime(context)
        // Formatting both times as yyyyMMdd and comparing them as integers detects any later
        // calendar day, whatever the hour.
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val lastDate = format.format(Date(lastTime))
        val currentDate = format.format(Date())
        if (currentDate.toInt() > lastDate.toInt()) {
            dateChanged = true
        }
    }

    private fun getLastScanTime(): Long {
        val context = LibraryUtils.context
        return AntiVirusStorage.getLastCheckTime(context)
    }

    fun setScanResultListener(callback: ScanResultListener?) {
        progressCallback = callback
    }

    /**
     * Runs on a GlobalScope coroutine, so startScan returns at once and the callbacks arrive off
     * the caller's thread.
     */
    private fun scanEachItem(itemBeanList: List<VirusItemInfo>) {
        GlobalScope.launch {
            val size = itemBeanList.size
            val riskList = mutableListOf<VirusItemInfo>()
            for (index in itemBeanList.indices) {
                scanItemResult(itemBeanList[index])
                scanResultList.add(itemBeanList[index])
                if (itemBeanList[index].isWarning) {
                    riskList.add(itemBeanList[index])
                }
                progressCallback?.onResultsReady(scanResultList)
                // Integer division: with 3 items this reports 33, 66, then 100.
                progressCallback?.onPercentChanged((index + 1) * 100 / size)
            }
            // Only items flagged isWarning are saved, and the time is stored after the loop, so
            // the cache window starts when the scan ends.
            AntiVirusStorage.saveRiskResult(
                LibraryUtils.context,
                riskList
            )
            AntiVirusStorage.setLastCheckTime(
                LibraryUtils.context,
                System.currentTimeMillis()
            )
        }
    }

    /**
     * Walks selectedNameList, filled here by parseRiskArray, waiting 300 to 349 ms per name before
     * reporting the percent and then the name.
     */
    fun cleanRisk() {
        GlobalScope.launch {
            val size = selectedNameList.size
            for (index in selectedNameList.indices) {
                val prog = (index + 1) * 100 / size
                val delayTime = (300 + random.nextInt(50)).toLong()
                delay(delayTime)
                listener?.onProgress(prog)
                listener?.onVirusFound(selectedNameList[index])
            }
        }
    }

    /**
     * Returns the live synchronized list, not a copy.
     */
    fun getSelectedNameList(): List<String> {
        return selectedNameList
    }

    companion object {

        /**
         * The lazy delegate builds the single instance on first use.
         */
        private val mAntiVirusManager: AntiVirusManager by lazy {
            AntiVirusManager()
        }

        @Synchronized
        fun getInstance(): AntiVirusManager {
            return mAntiVirusManager
        }

        /**
         * Resets progress and the progress callback only; the lists, flags and listener keep their
         * values.
         */
        fun resetState() {
            mAntiVirusManager.apply {
                progress = 0
                progressCallback = null
            }
        }

    }
}
