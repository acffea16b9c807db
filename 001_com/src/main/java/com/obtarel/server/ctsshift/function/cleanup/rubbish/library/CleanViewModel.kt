/*
 * Backs a junk-cleaning screen with LiveData for five fixed garbage categories, their expandable
 * item groups, and byte counts for the total, selected and remaining sizes. loadExpandData scans
 * through the GarbageCleanManager singleton on an eight-thread pool and builds one item list per
 * category. updateGroups then sums each list into the matching category bean by index, so the
 * group order and the category order must stay aligned. toggleItem adjusts the selected sizes as
 * items are checked, and cleanAllSelected deletes checked items, posting the shrinking remaining
 * size and then a finished flag. cancelJobs cancels all of this and drops the manager instance.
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
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.util.LibraryUtils
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CleanViewModel : ViewModel() {
    private val cleanCategories = MutableLiveData<List<CleanItemBean>>()
    private val groups = MutableLiveData<List<List<CleanExpandItem>>>()
    private val totalSize = MutableLiveData<Long>(0L)
    private val selectedSize = MutableLiveData<Long>()
    private val currentPath = MutableLiveData<String>()
    private val remainingSize = MutableLiveData<Long>()
    private val finished = MutableLiveData<Boolean>()
    /**
     * The scan and the clean coroutines both run on this pool; cancelJobs closes it.
     */
    private var dispatcher: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(8).asCoroutineDispatcher()
    /**
     * Holds only the scan job, so cancelJobs can cancel it; the clean job started by
     * cleanAllSelected is not stored here.
     */
    private var loadJob: Job? = null

    fun getGroupsData(): LiveData<List<List<CleanExpandItem>>> {
        return groups
    }

    /**
     * Reads the current value and writes it synchronously with setValue, which LiveData only
     * allows on the main thread; toggleItem calls this, so toggleItem has the same requirement.
     */
    fun addSelectedSize(size: Long) {
        val oldSize = selectedSize.value ?: 0L
        selectedSize.value = oldSize + size
    }

    fun loadExpandData() {
        // The scan runs on the pool, then the lists are built again from the manager's copies on
        // the IO dispatcher and posted through updateGroups.
        loadJob = GlobalScope.launch(dispatcher) {
            refreshData()
            withContext(Dispatchers.IO) {
                updateGroups(buildGroupList())
            }
        }

        val cleaner = GarbageCleanManager.getInstance()
        // The listener callbacks arrive off the main thread, so they use postValue; onBytesFreed
        // republishes the manager's scannedSize instead of the bytesFreed argument.
        cleaner.setListener(object : FileDeleteListener {
            override fun onFileDeleted(filePath: String) {
                currentPath.postValue(filePath)
            }

            override fun onBytesFreed(bytesFreed: Long) {
                totalSize.postValue(cleaner.scannedSize)
            }
        })

    }

    /**
     * The scan has to finish before buildGroupList, because the copy methods read the manager's
     * scanned results.
     */
    private fun refreshData(): List<List<CleanExpandItem>> {
        GarbageCleanManager.getInstance().scanAllGarbage()
        return buildGroupList()
    }

    /**
     * Cancels the scan job, then the pool's work, then shuts the pool's threads, and finally
     * clears the manager singleton; any exception is printed rather than thrown.
     */
    fun cancelJobs() {
        try {
            loadJob?.cancelChildren()
            loadJob?.cancel()
            dispatcher.cancelChildren()
            dispatcher.cancel()
            dispatcher.close()
            GarbageCleanManager.clearInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Category beans and groups are paired by index. If either list is missing or their counts
     * differ, the beans are left unchanged but are still reposted. The beans are changed in place
     * and the same list object is posted again.
     */
    private fun updateGroups(groups: List<List<CleanExpandItem>>?) {
        val cleaner = GarbageCleanManager.getInstance()
        totalSize.postValue(cleaner.scannedSize)
        this.groups.postValue(groups)
        val list = cleanCategories.value
        val resources = LibraryUtils.context.resources
        if (list != null && groups != null && groups.size == list.size) {
            for (i in list.indices) {
                val cleanItemBean = list[i]
                cleanItemBean.iconState = R.mipmap.icon_file_selected
                val groupList = groups[i]
                var size = 0L
                for (expandItem in groupList) {
                    size += expandItem.totalGarbageSize
                }
                // State 2 marks a category with no items and state 1 a category with items; for
                // example, items of 100 and 250 bytes give size 350 with all 350 selected.
                cleanItemBean.state = if (groupList.isEmpty()) 2 else 1
                cleanItemBean.size = size
                cleanItemBean.selectedSize = size
            }
        }

        cleanCategories.postValue(list)
        // Selection starts at the full scanned size, which matches each bean's selectedSize being
        // set to its whole group sum.
        selectedSize.postValue(cleaner.scannedSize)
    }

    /**
     * The add order fixes the category indexes 0 to 4 that buildGroupList must follow: cache, ad,
     * uninstall residue, install package, other.
     */
    fun initCleanCategories() {
        val list = ArrayList<CleanItemBean>()
        var cleanItemBean = CleanItemBean()
        cleanItemBean.garbageType = CleanItemType.CACHE_GARBAGE
        list.add(cleanItemBean)
        cleanItemBean = CleanItemBean()
        cleanItemBean.garbageType = CleanItemType.AD_GARBAGE
        list.add(cleanItemBean)
        cleanItemBean = CleanItemBean()
        cleanItemBean.garbageType = CleanItemType.UNLOAD_RESIDUE
        list.add(cleanItemBean)
        cleanItemBean = CleanItemBean()
        cleanItemBean.garbageType = CleanItemType.INSTALL_PACKAGE
        list.add(cleanItemBean)
        cleanItemBean = CleanItemBean()
        cleanItemBean.garbageType = CleanItemType.OTHER_GARBAGE
        list.add(cleanItemBean)
        cleanCategories.value = list
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun loadAppIcon(packageName: String, manager: PackageManager): Drawable {
        val applicationInfo = manager.getApplicationInfo(packageName, 0)
        return applicationInfo.loadIcon(manager)
    }


    /**
     * type 0 uses the generic garbage icon, type 1 the ad icon, and any other value tries the
     * owning app's icon. Each item is created with the same third argument, true.
     */
    fun buildItems(list: List<GarbageInfoLevelOne>?, type: Int): List<CleanExpandItem> {
        val context: Context = LibraryUtils.context
        val resources = context.resources
        val packageManager = context.packageManager
        val items = ArrayList<CleanExpandItem>()
        // A null or empty source gives an empty list, which updateGroups turns into state 2 for
        // that category.
        if (list == null || list.isEmpty()) return items
        for (one in list) {

            var item: CleanExpandItem? = null
            when (type) {
                0 -> item = CleanExpandItem(
                    R.mipmap.icon_item_garbage,
                    one.appGarbageName,
                    true,
                    null,
                    one
                )

                // ad garbage entries use their own icon resource
                1 -> item = CleanExpandItem(
                    R.drawable.ic_ad,
                    one.appGarbageName,
                    true,
                    null,
                    one
                )

                else -> if (TextUtils.isEmpty(one.appPackageName) || packageManager == null) {
                    item = CleanExpandItem(
                        R.mipmap.icon_item_garbage,
                        one.appGarbageName,
                        true,
                        null,
                        one
                    )
                } else {
                    try {
                        val drawable: Drawable =
                            loadAppIcon(one.appPackageName!!, packageManager)
                        // Icon resource 0 is passed when a real app drawable is available.
                        item = CleanExpandItem(0, one.appGarbageName, true, drawable, one)
                    } catch (e: PackageManager.NameNotFoundException) {
                        // A package that is not installed falls back to the generic garbage icon
                        // instead of failing the whole build.
                        item = CleanExpandItem(
                            R.mipmap.icon_item_garbage,
                            one.appGarbageName,
                            true,
                            null,
                            one
                        )
                    }
                }

            }
            // Every branch of the when assigns item, so this non-null assertion always holds.
            items.add(item!!)
        }
        return items
    }

    /**
     * Builds the five categories the first time they are read, so updateGroups finds a list to
     * fill in.
     */
    fun getCleanCategories(): LiveData<List<CleanItemBean>> {
        if (cleanCategories.value == null) {
            initCleanCategories()
        }
        return cleanCategories
    }

    /**
     * Out-of-range positions or a missing value return without changing anything. Example:
     * unchecking a 200-byte item lowers that category's selectedSize from 500 to 300 and lowers
     * the overall selected size by 200.
     */
    fun toggleItem(groupPosition: Int, childPosition: Int) {
        val list = groups.value ?: return
        if (list.size <= groupPosition) return
        val childList = list[groupPosition]
        if (childList.size <= childPosition) return
        val toggleStatus = childList[childPosition].isChecked
        childList[childPosition].isChecked = !toggleStatus
        val cleanList = cleanCategories.value ?: return
        val itemBean = cleanList[groupPosition]
        val changeSize = childList[childPosition].totalGarbageSize
        itemBean.selectedSize = itemBean.selectedSize + (if (toggleStatus) -changeSize else changeSize)
        addSelectedSize(if (toggleStatus) -changeSize else changeSize)
        val bean = cleanCategories.value?.get(groupPosition)
        bean?.selectedSize = itemBean.selectedSize
    }

    private fun buildGroupList(): List<List<CleanExpandItem>> {
        val cleaner = GarbageCleanManager.getInstance()
        val list = ArrayList<List<CleanExpandItem>>()
        list.add(buildItems(cleaner.copyCacheGarbage(), 2))
        list.add(buildItems(cleaner.copyAdGarbage(), 1))
        list.add(buildItems(cleaner.copyUninstallGarbage(), 2))
        list.add(buildItems(cleaner.copyApkFiles(), 0))
        list.add(buildItems(cleaner.copySystemGarbage(), 0))
        return list
    }

    fun getRemainingSize(): MutableLiveData<Long> {
        return remainingSize
    }

    fun getSelectedSize(): LiveData<Long> {
        return selectedSize
    }

    fun getCurrentPath(): LiveData<String> {
        return currentPath
    }

    fun getTotalSize(): LiveData<Long> {
        return totalSize
    }

    fun getFinished(): MutableLiveData<Boolean> {
        return finished
    }

    fun cleanAllSelected() {
        // groups.value and selectedSize.value are read here from a pool thread, so they reflect
        // whatever the main thread last set.
        GlobalScope.launch(dispatcher) {
            // remainingSize starts at the selected total and shrinks by each cleaned item's size.
            // postValue delivers later, on the main thread: the running total is kept here, not read back.
            var remaining = selectedSize.value ?: 0L
            remainingSize.postValue(remaining)
            val cleaner = GarbageCleanManager.getInstance()
            cleaner.recordCleanTime()
            // 清理每个分组中的已选项
            groups.value?.let {
                // When groups has no value, this block is skipped and finished is never posted.
                var loadCount = 0
                try {
                    for (groupList in it) {
                        for (expandItem in groupList) {
                            if (expandItem.isChecked) {
                                try {
                                    // A failed deletion is printed and skipped, so its size is
                                    // never subtracted from remaining.
                                    GarbageCleaner.cleanGarbage(
                                        LibraryUtils.context, expandItem.garbageInfo
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    continue
                                }
                                // loadCount only grows inside this check, so only the first two
                                // successful deletions pause for 500 ms each.
                                if (loadCount == 0 || loadCount == 1) {
                                    android.os.SystemClock.sleep(500)
                                    loadCount++
                                }
                                // Example: with 1000 bytes selected and checked items of 300 and
                                // 200 bytes, the values posted are 1000, 700 and 500.
                                remaining = remaining - expandItem.totalGarbageSize
                                remainingSize.postValue(remaining)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
                // 通过LiveData发送清理结束的事件
                finished.postValue(true)
            }
        }
    }

    companion object
}
