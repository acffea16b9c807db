/*
 * Keeps a cleanup screen's state in LiveData: an item list, a total size, a selected size and a
 * status text. getItems seeds four default items. startClean has WxCleanManager scan, then sizes
 * each item via scanItem and publishes totals via postItems. toggleItem adjusts the selected size
 * by one item's share. scanItems runs cleanAllSelected, streaming names and byte counts into
 * status and totalSize.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CyvoBexViewModel : ViewModel() {
    private val items = MutableLiveData<List<WxCleanItem>>()
    private val totalSize = MutableLiveData<Long?>()
    private val selectedSize = MutableLiveData<Long?>()
    private val status = MutableLiveData<String?>()

    /**
     * Both totals start equal, as the sum of each item's selectedSize; for sizes 100 and 50,
     * totalSize and selectedSize both become 150.
     */
    fun postItems(itemList: List<WxCleanItem>) {
        var totalLong: Long = 0
        for (wxCleanItem in itemList) {
            totalLong += wxCleanItem.selectedSize
        }
        totalSize.postValue(totalLong)
        items.postValue(itemList)
        selectedSize.postValue(totalLong)
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun loadDefaultItems() {
        val list = ArrayList<WxCleanItem>()
        list.add(WxCleanItem(257, "垃圾文件"))
        list.add(WxCleanItem(263, "表情图片缓存"))
        list.add(WxCleanItem(259, "朋友圈缓存"))
        list.add(WxCleanItem(258, "小程序缓存"))
        items.value = list
    }

    /**
     * Returns the item's position for a UI refresh: 0 when there is no list and -1 when the item
     * is not in it.
     */
    fun toggleItem(item: WxCleanItem): Int {
        if (items.value != null && !items.value!!.isEmpty()) {
            val oldChecked = item.isChecked
            item.isChecked = !oldChecked
            WxCleanManager.getInstance().setSelectedByType(item.type, item.isChecked)
            // If the selected size is 500 and the item holds 200, unchecking gives 300 and
            // checking gives 700; a null selected size stays null.
            val value =
                if (selectedSize.value == null) null else selectedSize.value!! + (if (oldChecked) -item.selectedSize else item.selectedSize)
            selectedSize.postValue(value)
        }
        return if (items.value == null) 0 else items.value!!.indexOf(item)
    }

    fun startClean() {
        WxCleanManager.getInstance().scanAllWxFiles(object : ResultCallback<Boolean> {
            override fun onResult(success: Boolean) {
                // Runs whatever the success flag; with no list yet, nothing is scanned or
                // reposted.
                items.value?.let {
                    for (item in it) {
                        scanItem(item)
                    }
                    postItems(it)
                }
            }

        }, object : ProgressListener {
            override fun onItem(itemName: String?) {
                status.postValue(itemName)
            }

            override fun onProgress(current: Int, bytes: Long) {
                totalSize.postValue(bytes)
            }

        })
    }


    /**
     * Every scanned item ends checked, with size and selectedSize equal to the sum of its files,
     * and state 2 if that sum is positive, else 3.
     */
    fun scanItem(wxCleanItem: WxCleanItem) {
        val list = WxCleanManager.getInstance().getFilesByType(wxCleanItem.type)
        var size: Long = 0
        if (!list.isEmpty()) {
            for (wxFileInfo in list) {
                size = size + wxFileInfo.fileSize
            }
        }
        wxCleanItem.isChecked = true
        wxCleanItem.size = size
        wxCleanItem.selectedSize = size
        wxCleanItem.state = if (size > 0) 2 else 3
    }

    fun getItems(): LiveData<List<WxCleanItem>> {
        if (items.value == null) {
            loadDefaultItems()
        }
        return items
    }

    fun scanItems(resultCallback: ResultCallback<Boolean>) {
        WxCleanManager.getInstance().cleanAllSelected(object : ProgressListener {
            override fun onItem(itemName: String?) {
                status.postValue(itemName)
            }

            override fun onProgress(current: Int, bytes: Long) {
                totalSize.postValue(bytes)
            }

        }, resultCallback)
    }

    fun cancel() {
        WxCleanManager.getInstance().saveLastCleanTime()
    }

    fun isCleaning(): Boolean {
        return WxCleanManager.getInstance().needsRescan()
    }

    fun getSelectedSize(): LiveData<Long?> {
        return selectedSize
    }

    fun getStatus(): LiveData<String?> {
        return status
    }

    fun getTotalSize(): LiveData<Long?> {
        return totalSize
    }
}
