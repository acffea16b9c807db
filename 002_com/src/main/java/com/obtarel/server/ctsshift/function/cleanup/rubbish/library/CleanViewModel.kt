/*
 * Scans for garbage through GarbageCleanManager on an eight-thread pool, turns the five result
 * lists into GarbageItem rows and per-group size totals, and exposes them as LiveData for a UI.
 * getGroupItems seeds five groups in a fixed order, and collectGarbageLists builds its lists in
 * the same order, because updateGroupSizes pairs them by index. Selection changes adjust both the
 * group and the overall selected size. cleanAllSelected walks the checked items and posts the
 * shrinking remaining size and a finished flag. release cancels the load job, shuts the pool and
 * releases the manager singleton, so it belongs at the end of the model's use.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.util.AppLibrary
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CleanViewModel : ViewModel() {
    private val groupItems = MutableLiveData<List<GarbageGroup>>()
    private val garbageLists = MutableLiveData<List<List<GarbageItem>>>()
    /**
     * totalSize starts at 0 so observers get a value before any scan; the other fields hold
     * nothing until first set or posted.
     */
    private val totalSize = MutableLiveData<Long>(0L)
    private val selectedSize = MutableLiveData<Long>()
    private val scanningPath = MutableLiveData<String>()
    private val remainingSize = MutableLiveData<Long>()
    private val cleanFinished = MutableLiveData<Boolean>()
    private var loadJob: Job? = null
    /**
     * Backs both the scan and the clean coroutines; it is closed in release.
     */
    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()

    fun getGroupItems(): LiveData<List<GarbageGroup>> {
        // Seeds the groups lazily on first access, so the list exists before any scan result is
        // mapped onto it by index.
        if (groupItems.value == null) initDefaultGroups()
        return groupItems
    }

    /**
     * The order here must match collectGarbageLists (cache, ad, uninstall residue, install
     * package, other), since updateGroupSizes pairs the i-th group with the i-th list.
     */
    private fun initDefaultGroups() {
        val groups = mutableListOf<GarbageGroup>()
        groups += GarbageGroup().apply { type = CleanItemType.CACHE_GARBAGE }
        groups += GarbageGroup().apply { type = CleanItemType.AD_GARBAGE }
        groups += GarbageGroup().apply { type = CleanItemType.UNLOAD_RESIDUE }
        groups += GarbageGroup().apply { type = CleanItemType.INSTALL_PACKAGE }
        groups += GarbageGroup().apply { type = CleanItemType.OTHER_GARBAGE }
        groupItems.value = groups
    }

    fun loadExpandData() {
        // Scan on the worker pool, then build the group data on the main thread
        loadJob = GlobalScope.launch(dispatcher) {
            rescan()
            // Runs on the main thread so groupItems.value is read where it is set, and rebuilds
            // the lists from the manager's fresh scan results.
            withContext(Dispatchers.Main) { updateGroupSizes(collectGarbageLists()) }
        }
        val mgr = GarbageCleanManager.getInstance()
        mgr.setScanListener(object : ScanListener {
            // onPath forwards each scanned path, while onSize ignores its argument and republishes
            // the manager's running total.
            override fun onPath(path: String) { scanningPath.postValue(path) }
            override fun onSize(size: Long) { totalSize.postValue(mgr.getTotalSize()) }
        })
    }

    /**
     * Sets each group's total and selected size to the sum of its item sizes, so everything starts
     * selected; state is 2 for an empty group and 1 otherwise. For example, items of 10 and 30
     * bytes give totalSize 40, selectedSize 40 and state 1. If the groups are missing or the
     * counts differ, the groups are reposted unchanged.
     */
    private fun updateGroupSizes(data: List<List<GarbageItem>>?) {
        val mgr = GarbageCleanManager.getInstance()
        totalSize.postValue(mgr.getTotalSize())
        garbageLists.postValue(data)
        val groups = groupItems.value
        AppLibrary.getContext().resources
        if (groups != null && data != null && data.size == groups.size) {
            for (i in groups.indices) {
                val g = groups[i]
                g.textRes = 2114453579
                val list = data[i]
                val sum = list.sumOf { it.garbageSize }
                g.state = if (list.isEmpty()) 2 else 1
                g.totalSize = sum
                g.selectedSize = sum
            }
        }
        groupItems.postValue(groups)
        selectedSize.postValue(mgr.getTotalSize())
    }

    private fun rescan(): List<List<GarbageItem>> {
        // Runs the manager's scan on the calling worker thread, then builds lists from its
        // results.
        GarbageCleanManager.getInstance().scan()
        return collectGarbageLists()
    }

    /**
     * Reads and writes value directly, so it must run on the main thread; a null value counts as
     * 0.
     */
    fun addSelectedSize(value: Long) {
        val cur = selectedSize.value ?: 0L
        selectedSize.value = cur + value
    }

    /**
     * Flips one item's check flag and moves its size into or out of both the group and the overall
     * selected size. For example, unchecking a 50-byte item in a group at 120 leaves the group at
     * 70 and lowers the overall size by 50. Out-of-range indices return early, and groupItems is
     * not reposted.
     */
    fun toggleItemSelected(groupIndex: Int, itemIndex: Int) {
        val lists = garbageLists.value ?: return
        if (groupIndex >= lists.size) return
        val items = lists[groupIndex]
        if (itemIndex >= items.size) return
        val checked = items[itemIndex].isChecked
        items[itemIndex].isChecked = !checked
        val groups = groupItems.value ?: return
        val group = groups[groupIndex]
        val size = items[itemIndex].garbageSize
        group.selectedSize = group.selectedSize + if (checked) -size else size
        addSelectedSize(if (checked) -size else size)
            groupItems.value?.let { it[groupIndex].selectedSize = group.selectedSize }
    }

    fun release() {
        try {
            // The load job is cancelled before its dispatcher is shut down. Any exception is
            // printed, and the steps after it are skipped, including releasing the manager.
            if (loadJob?.isActive == true) loadJob?.cancel()
            dispatcher.cancel()
            dispatcher.cancelChildren()
            dispatcher.close()
            GarbageCleanManager.releaseInstance()
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * For type 0 or 1 it makes rows with a fixed number and no icon. For any other type it tries
     * the app icon of the item's package, passing 0 when the icon loads. Every row starts checked.
     */
    private fun buildItems(oneLevels: List<GarbageInfoLevelOne>?, type: Int): List<GarbageItem> {
        val context: Context = AppLibrary.getContext()
        context.resources
        val pm = context.packageManager
        val list = mutableListOf<GarbageItem>()
        if (oneLevels.isNullOrEmpty()) return list
        for (item in oneLevels) {
            val gi = when (type) {
                0 -> GarbageItem(2114453594, item.appGarbageName, true, null, item)
                1 -> GarbageItem(2114453572, item.appGarbageName, true, null, item)
                else -> {
                    if (!TextUtils.isEmpty(item.appPackageName) && pm != null) {
                        try {
                            val icon = loadAppIcon(item.appPackageName!!, pm)
                            GarbageItem(0, item.appGarbageName, true, icon, item)
                        } catch (e: PackageManager.NameNotFoundException) {
                            // A package that is not installed, or an empty package name, falls
                            // back to the iconless row.
                            GarbageItem(2114453594, item.appGarbageName, true, null, item)
                        }
                    } else GarbageItem(2114453594, item.appGarbageName, true, null, item)
                }
            }
            list += gi
        }
        return list
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun loadAppIcon(packageName: String, manager: PackageManager): Drawable {
        val applicationInfo = manager.getApplicationInfo(packageName, 0)
        return applicationInfo.loadIcon(manager)
    }

    private fun collectGarbageLists(): List<List<GarbageItem>> {
        val mgr = GarbageCleanManager.getInstance()
        val all = mutableListOf<List<GarbageItem>>()
        all += buildItems(mgr.getCacheGarbage(), 2)
        all += buildItems(mgr.getAdGarbage(), 1)
        all += buildItems(mgr.getResidueGarbage(), 2)
        all += buildItems(mgr.getApkGarbage(), 0)
        all += buildItems(mgr.getOtherGarbage(), 0)
        return all
    }

    fun cleanAllSelected() {
        // Snapshots the selected size before launching. Each cleaned item lowers the remaining
        // size, so 300 selected with items of 100 and 200 posts 200, then 0.
        val startSize = selectedSize.value ?: 0L
        GlobalScope.launch(dispatcher) {
            remainingSize.postValue(startSize)
            var rs = startSize
            val mgr = GarbageCleanManager.getInstance()
            mgr.prepareClean()
            // If no lists were built, the job ends here without posting cleanFinished.
            val lists = garbageLists.value ?: return@launch
            var sleepCount = 0
            try {
                val iter = lists.iterator()
                while (iter.hasNext()) {
                    val group = iter.next()
                    for (it in group) {
                        if (it.isChecked) {
                            try {
                                PackageCleaner.clean(AppLibrary.getContext(), it.garbageInfo)
                            } catch (e: Exception) { e.printStackTrace(); continue }
                            // Short pause for the first two cleaned items
                            if (sleepCount == 0 || sleepCount == 1) { SystemClock.sleep(500); sleepCount++ }
                            rs -= it.garbageSize
                            remainingSize.postValue(rs)
                        }
                    }
                }
            } catch (_: Exception) {}
            // Posted even when the loop is cut short by an exception.
            cleanFinished.postValue(true)
        }
    }

    /**
     * These two getters return the mutable type, so callers can also set the values.
     */
    fun getCleanFinished(): MutableLiveData<Boolean> = cleanFinished

    fun getRemainingSize(): MutableLiveData<Long> = remainingSize

    fun getGarbageLists(): LiveData<List<List<GarbageItem>>> = garbageLists

    fun getScanningPath(): LiveData<String> = scanningPath

    fun getSelectedSize(): LiveData<Long> = selectedSize

    fun getTotalSize(): LiveData<Long> = totalSize
}
