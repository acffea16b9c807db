/*
 * Scans storage for removable files in several categories, keeps the results in memory in a
 * process-wide singleton, and saves them to shared preferences so a later instance can restore
 * them. scanAllGarbage starts four parallel tasks on an eight-thread pool and blocks on a latch
 * until each has counted down. It then totals the sizes, saves the lists and records the scan
 * time. The app task splits the installed-app records into four slices and copies their merged
 * findings into the manager's lists once every slice ends. GarbageScanner reports progress and
 * checks for cancellation through this class's CleanProgressListener callbacks, which pass
 * deletions on to an optional FileDeleteListener.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import com.alibaba.fastjson.JSON
import com.obtarel.server.ctsshift.util.DeviceUtils
import com.obtarel.server.ctsshift.util.LibraryUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class GarbageCleanManager : CleanProgressListener {
    /**
     * Bytes found by the last scan or restored by loadLastScan; onSizeCleaned adds to it, and
     * calculateTotalSize overwrites it with the sum of the lists.
     */
    var scannedSize: Long = 0
        private set
    private var scanJob: Job? = null
    private var scanAppsJob: Job? = null
    /**
     * Returned to GarbageScanner through isCanceled; clearScanResults and a finished scan set it
     * back to false.
     */
    private var canceled = false
    private var listener: FileDeleteListener? = null
    /**
     * Held for the whole of a scan run; scanAllGarbage takes it with tryLock, and a caller that
     * finds it held blocks on it instead of starting a second scan.
     */
    private val mScanLock: Lock by lazy {
        ReentrantLock()
    }
    /**
     * One combined entry for the system cache found by the fourth scan task; it is kept out of
     * mAllCacheGarbage, so copyCacheGarbage appends it and calculateTotalSize adds it separately.
     */
    private var appCacheGarbage: GarbageInfoLevelOne? = null
    private val mAllAdGarbage: MutableList<GarbageInfoLevelOne> by lazy {
        mutableListOf()
    }
    private val mAllCacheGarbage: MutableList<GarbageInfoLevelOne> by lazy {
        mutableListOf()
    }
    private val mAllUninstallGarbage: MutableList<GarbageInfoLevelOne> by lazy {
        mutableListOf()
    }
    private val mAllApkFiles: MutableList<GarbageInfoLevelOne> by lazy {
        mutableListOf()
    }
    private val mSystemGarbage: MutableList<GarbageInfoLevelOne> by lazy {
        mutableListOf()
    }
    private val mAllAppRunning: MutableList<GarbageInfoLevelOne> by lazy {
        mutableListOf()
    }
    /**
     * Runs every scan coroutine, including the four app slices launched from inside the app task;
     * once release closes it, this instance cannot run another scan.
     */
    private val dispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()
    private var context: Context? = null

    companion object {
        private var instance: GarbageCleanManager? = null

        @Synchronized
        fun getInstance(): GarbageCleanManager {
            // Lazily creates the shared instance; @Synchronized on the companion stops two threads
            // from each building one.
            if (instance == null) {
                instance = GarbageCleanManager()
            }
            return instance!!
        }

        /**
         * 如果不再使用该对象
         * 需调用方法 完全清除数据
         */
        fun clearInstance() {
            // Results are cleared and jobs cancelled before context is dropped; with context null,
            // preferences returns null, so later save or load calls on a leftover reference do
            // nothing.
            instance?.let {
                it.clearScanResults()
                it.release()
                it.context = null
            }
            instance = null
            System.gc()
        }
    }

    init {
        // Restores the previous scan at once, so the copy methods and scannedSize have data before
        // any new scan runs.
        context = LibraryUtils.context
        loadLastScan()
    }

    inner class ScanGarbageForAppsTask() {
        fun run() {
            val appInfos = GarbagePathDB.requireInstance().queryAppInfos()
            val total: Int = appInfos.size
            val allAdGarbage = mutableListOf<GarbageInfoLevelOne>()
            val allCacheGarbage = mutableListOf<GarbageInfoLevelOne>()
            val allUninstallGarbage = mutableListOf<GarbageInfoLevelOne>()
            var index = 0
            // Integer division sets the slice bounds: with 10 apps, total / 4 is 2, giving slices
            // [0,2), [2,4), [4,6) and [6,10); with 3 apps the first three slices are empty and the
            // last holds all three.
            val subList = appInfos.subList(index, total / 4)
            index = total / 4
            val subList2 = appInfos.subList(index, total / 4 * 2)
            index = total / 4 * 2
            val subList3 = appInfos.subList(index, total / 4 * 3)
            index = total / 4 * 3
            // 最后一段包含除不尽的剩余应用
            val subList4 = appInfos.subList(index, total)
            // Without a context the task returns before launching anything and the manager's lists
            // keep their old contents; the caller still counts down its own latch.
            val currentContext = context ?: return
            val currentManager = this@GarbageCleanManager
            val latch = CountDownLatch(4)
            // All four slices write into the same three local lists; the manager's lists are
            // filled only after every slice has finished.
            currentManager.scanAppsJob = GlobalScope.launch(dispatcher) {
                launch {
                    GarbageScanner.classifyAppGarbage(
                        currentContext,
                        subList,
                        allAdGarbage,
                        allCacheGarbage,
                        allUninstallGarbage,
                        currentManager
                    )
                    latch.countDown()
                }
                launch {
                    GarbageScanner.classifyAppGarbage(
                        currentContext,
                        subList2,
                        allAdGarbage,
                        allCacheGarbage,
                        allUninstallGarbage,
                        currentManager
                    )
                    latch.countDown()
                }
                launch {
                    GarbageScanner.classifyAppGarbage(
                        currentContext,
                        subList3,
                        allAdGarbage,
                        allCacheGarbage,
                        allUninstallGarbage,
                        currentManager
                    )
                    latch.countDown()
                }
                launch {
                    GarbageScanner.classifyAppGarbage(
                        currentContext,
                        subList4,
                        allAdGarbage,
                        allCacheGarbage,
                        allUninstallGarbage,
                        currentManager
                    )
                    latch.countDown()
                }
            }
            // A slice that fails or is cancelled by release() before it counts down is counted
            // down when the job ends, so the wait below always ends.
            currentManager.scanAppsJob?.invokeOnCompletion { repeat(4) { latch.countDown() } }
            // Blocks the thread running this task, a dispatcher thread when called from
            // scanAllGarbage, until all four slices have counted down.
            latch.await()
            // Each list is replaced outright, so entries from a previous scan or from loadLastScan
            // do not remain next to the new ones.
            currentManager.mAllAdGarbage.clear()
            currentManager.mAllAdGarbage.addAll(allAdGarbage)
            currentManager.mAllCacheGarbage.clear()
            currentManager.mAllCacheGarbage.addAll(allCacheGarbage)
            currentManager.mAllUninstallGarbage.clear()
            currentManager.mAllUninstallGarbage.addAll(allUninstallGarbage)
        }
    }

    fun saveScanTime() {
        preferences?.edit()?.putLong(
            "last_scan_time",
            System.currentTimeMillis()
        )
            ?.apply()
    }

    /**
     * A missing timestamp reads as 0, which makes the difference far larger than ten minutes and
     * returns false; a stored time later than now gives a negative difference and returns true.
     */
    fun isRecentlyScanned(): Boolean {
        val preferences = preferences ?: return false
        val lastScanTime = preferences.getLong("last_scan_time", 0)
        val now = System.currentTimeMillis()
        val delta = now - lastScanTime
        return delta < TimeUnit.MINUTES.toMillis(10)
    }

    /**
     * 加载最后一次垃圾扫描结果
     */
    fun loadLastScan() {
        // A key that is absent leaves its list as it is; a list is cleared and refilled only when
        // its JSON string is present.
        preferences?.apply {
            scannedSize = getLong("last_scan_garbage_size", 0)
            getString("last_scan_all_ad_garbage", null)?.let { adStr ->
                mAllAdGarbage.clear()
                mAllAdGarbage.addAll(JSON.parseArray(adStr, GarbageInfoLevelOne::class.java))
            }
            getString("last_scan_all_cache_garbage", null)?.let { cacheStr ->
                mAllCacheGarbage.clear()
                mAllCacheGarbage.addAll(
                    JSON.parseArray(
                        cacheStr,
                        GarbageInfoLevelOne::class.java
                    )
                )
            }
            getString("last_scan_all_uninstall_garbage", null)?.let { unInstallStr ->
                mAllUninstallGarbage.clear()
                mAllUninstallGarbage.addAll(
                    JSON.parseArray(
                        unInstallStr,
                        GarbageInfoLevelOne::class.java
                    )
                )
            }
            getString("last_scan_all_apk_files", null)?.let { apkStr ->
                mAllApkFiles.clear()
                mAllApkFiles.addAll(JSON.parseArray(apkStr, GarbageInfoLevelOne::class.java))
            }
            getString("last_scan_all_system_garbage", null)?.let { systemStr ->
                mSystemGarbage.clear()
                mSystemGarbage.addAll(JSON.parseArray(systemStr, GarbageInfoLevelOne::class.java))
            }
            getString("last_scan_all_app_running", null)?.let { appRunStr ->
                mAllAppRunning.clear()
                mAllAppRunning.addAll(
                    JSON.parseArray(
                        appRunStr,
                        GarbageInfoLevelOne::class.java
                    )
                )
            }

            // Restored as a single object rather than a list, to match how saveScanResults writes
            // it.
            getString("last_scan_app_cache", null)?.let { appCacheStr ->
                appCacheGarbage = JSON.parseObject(appCacheStr, GarbageInfoLevelOne::class.java)
            }
        }
    }

    /**
     * Returns a new list with the system cache entry, if any, added last, so callers can change it
     * without touching the manager's list.
     */
    fun copyCacheGarbage(): MutableList<GarbageInfoLevelOne> {
        val copy = mAllCacheGarbage.toMutableList()
        appCacheGarbage?.let {
            copy.add(it)
        }
        return copy
    }

    fun copyAdGarbage(): MutableList<GarbageInfoLevelOne> {
        return mAllAdGarbage.toMutableList()
    }

    fun copyApkFiles(): MutableList<GarbageInfoLevelOne> {
        return mAllApkFiles.toMutableList()
    }

    fun copyUninstallGarbage(): MutableList<GarbageInfoLevelOne> {
        return mAllUninstallGarbage.toMutableList()
    }

    fun copySystemGarbage(): MutableList<GarbageInfoLevelOne> {
        return mSystemGarbage.toMutableList()
    }

    /**
     * Fetched again on each access; every caller treats null, meaning no context, as nothing to
     * read or write.
     */
    private val preferences: SharedPreferences?
        get() {
            val currentContext = context ?: return null
            return currentContext.getSharedPreferences("garbage_clean_config", Context.MODE_PRIVATE)
        }

    /**
     * Builds a memory entry from DeviceUtils.getUsedMemory, scaled by 1024 before it is stored as
     * totalSize; scanAllGarbage adds it to the system list.
     */
    private fun createMemoryGarbage(): GarbageInfoLevelOne {
        val memory = GarbageInfoLevelOne().apply {
            garbageType = GarbageType.TYPE_MEMORY
            totalSize = DeviceUtils.getUsedMemory()
            totalSize *= 1024
            appGarbageName = AppGarbageNameType.MEMORY_CACHE
            descp = DescPType.RECOMMENDED_CLEAN_UP
        }
        return memory
    }

    /**
     * Adds each entry's totalSize; an empty list gives 0.
     */
    fun sumSize(list: List<GarbageInfoLevelOne>): Long {
        var size: Long = 0
        list.forEach { garbage ->
            size += garbage.totalSize
        }
        return size
    }

    /**
     * 清除之前的扫描数据
     */
    fun clearScanResults() {
        // Sets canceled back to false so that a new scan does not stop at once.
        scannedSize = 0
        mAllAdGarbage.clear()
        mAllCacheGarbage.clear()
        mAllUninstallGarbage.clear()
        mAllApkFiles.clear()
        mSystemGarbage.clear()
        appCacheGarbage = null
        canceled = false
    }

    /**
     * 保存扫描结果
     */
    fun saveScanResults() {
        // All keys are written through one editor and applied together, so a later load sees
        // either this whole result or the previous one.
        preferences?.apply {
            edit().apply {
                putLong("last_scan_garbage_size", scannedSize)
                // An empty list removes its key, so loadLastScan does not restore an earlier
                // scan's entries.
                if (mAllAdGarbage.isNotEmpty()) {
                    putString(
                        "last_scan_all_ad_garbage",
                        JSON.toJSONString(mAllAdGarbage)
                    )
                } else remove("last_scan_all_ad_garbage")
                if (mAllCacheGarbage.isNotEmpty()) {
                    putString(
                        "last_scan_all_cache_garbage",
                        JSON.toJSONString(mAllCacheGarbage)
                    )
                } else remove("last_scan_all_cache_garbage")
                if (mAllUninstallGarbage.isNotEmpty()) {
                    putString(
                        "last_scan_all_uninstall_garbage",
                        JSON.toJSONString(mAllUninstallGarbage)
                    )
                } else remove("last_scan_all_uninstall_garbage")
                if (mAllApkFiles.isNotEmpty()) {
                    putString(
                        "last_scan_all_apk_files",
                        JSON.toJSONString(mAllApkFiles)
                    )
                } else remove("last_scan_all_apk_files")
                if (mSystemGarbage.isNotEmpty()) {
                    putString(
                        "last_scan_all_system_garbage",
                        JSON.toJSONString(mSystemGarbage)
                    )
                } else remove("last_scan_all_system_garbage")

                appCacheGarbage?.apply {
                    putString(
                        "last_scan_app_cache",
                        JSON.toJSONString(appCacheGarbage)
                    )
                } ?: putString("last_scan_app_cache", "")
                if (mAllAppRunning.isNotEmpty()) {
                    putString(
                        "last_scan_all_app_running",
                        JSON.toJSONString(mAllAppRunning)
                    )
                } else remove("last_scan_all_app_running")
            }.apply()
        }
    }

    /**
     * 扫描程序中的垃圾
     *
     */
    @Synchronized
    fun scanAllGarbage() {
        // Any exception inside the scan is swallowed; the finally block still runs.
        try {
            // tryLock keeps the first caller from blocking; the early return for a recent scan
            // still goes through finally and unlocks.
            if (mScanLock.tryLock()) {
                if (isRecentlyScanned()) {
                    //最近扫描过
                    return
                }
                // Resets the lists before the tasks start, because the media-cache task appends to
                // mSystemGarbage instead of replacing it.
                clearScanResults()
                // One count per task launched below; each task counts down once at its end.
                val latch = CountDownLatch(4)
                scanJob = GlobalScope.launch(dispatcher) {
                    //首先扫描手机内的应用程序
                    launch(dispatcher) {
                        ScanGarbageForAppsTask().run()
                        latch.countDown()
                    }
                    //扫描APK文件
                    launch(dispatcher) {
                        // Cleared here as well, because this task runs in parallel with the others
                        // and replaces the APK list by itself.
                        mAllApkFiles.clear()
                        mAllApkFiles.addAll(
                            GarbageScanner.findApkGarbage(
                                LibraryUtils.context,
                                this@GarbageCleanManager
                            )
                        )
                        latch.countDown()
                    }
                    //扫描系统垃圾
                    launch(dispatcher) {
                        mSystemGarbage.addAll(
                            GarbageScanner.findMediaCacheGarbage(
                                LibraryUtils.context,
                                this@GarbageCleanManager
                            )
                        )
                        mSystemGarbage.add(createMemoryGarbage())
                        latch.countDown()
                    }
                    launch(dispatcher) {
                        GarbageScanner.findSystemCacheGarbage(LibraryUtils.context, this@GarbageCleanManager)
                            ?.let {
                                // A new entry is built only when findSystemCacheGarbage returns a
                                // list; its size is the sum of the children's garbageSize, so
                                // three children of 100 bytes give a totalSize of 300.
                                appCacheGarbage = GarbageInfoLevelOne()
                                appCacheGarbage?.apply {
                                    appGarbageName = AppGarbageNameType.SYSTEM_CACHE
                                    garbageType = GarbageType.TYPE_CACHE
                                    it.forEach { child ->
                                        subGarbages.add(child)
                                        totalSize += child.garbageSize
                                    }
                                }
                            }
                        latch.countDown()
                    }
                }
                // As for the slices: a task that fails or is cancelled still ends the wait.
                scanJob?.invokeOnCompletion { repeat(4) { latch.countDown() } }
                latch.await()
                // Runs only after every task has finished, so amounts added through onSizeCleaned
                // during the scan are replaced by the sums of the lists.
                calculateTotalSize()
                saveScanResults()
                canceled = false
                // The time is saved last, so isRecentlyScanned skips new scans for ten minutes
                // only after the results are stored.
                saveScanTime()
            } else {
                // Blocks until the running scan lets go of the lock, so this call returns only
                // after that scan is done; the finally block then releases the lock this call
                // took.
                scanLock()
            }
        } catch (e: Exception) {
            // 扫描出错时忽略，锁在 finally 中释放
        } finally {
            mScanLock.unlock()
        }

    }

    private fun scanLock() {
        mScanLock.lock()
    }

    /**
     * Adds cleaned bytes to scannedSize before passing them on to the listener, if one is set.
     */
    override fun onSizeCleaned(cleanedSize: Long) {
        //统计清理了多少
        scannedSize += cleanedSize
        listener?.onBytesFreed(cleanedSize)
    }

    override fun onFileCleaned(filePath: String?) {
        //清理的文件
        listener?.onFileDeleted(filePath)
    }

    override fun isCanceled(): Boolean {
        return canceled
    }

    fun setListener(listener: FileDeleteListener) {
        this.listener = listener
    }

    /**
     * 计算总共占用的大小
     */
    fun calculateTotalSize() {
        // For example, ad 100, APK 200, system 300, cache 0 and uninstall 50 sum to 650, and a
        // system cache entry of 40 raises scannedSize to 690.
        val allGarbageSize =
            sumSize(mAllAdGarbage) + sumSize(mAllApkFiles) + sumSize(mSystemGarbage) + sumSize(
                mAllCacheGarbage
            ) + sumSize(mAllUninstallGarbage)

        appCacheGarbage?.let {
            scannedSize = allGarbageSize + it.totalSize
        } ?: run {
            scannedSize = allGarbageSize
        }
    }

    /**
     * 不再使用当前对象时，清除数据源
     */
    fun release() {
        // Cancels child jobs before the parent jobs, then shuts down the dispatcher; any exception
        // along the way is printed and the remaining steps are skipped.
        try {
            listener = null
            scanJob?.cancelChildren()
            scanAppsJob?.cancelChildren()
            scanAppsJob?.cancel()
            scanJob?.cancel()
            dispatcher.cancel()
            dispatcher.cancelChildren()
            dispatcher.close()
            mScanLock.unlock()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads from the preferences themselves, not from the editor, so lastClean and the count are
     * the values from before this edit.
     */
    fun recordCleanTime() {
        preferences?.run {
            edit().apply {
                val lastClean = getLong("last_clean_time", 0)
                putLong("last_clean_time", System.currentTimeMillis())
                // 判断上次清理是否在今天
                if (DateUtils.isToday(lastClean)) {
                    val count = getInt("today_clean_count", 0)
                    putInt("today_clean_count", count + 1)
                } else {
                    putInt("today_clean_count", 1)
                }
            }.apply()
        }
    }
}
