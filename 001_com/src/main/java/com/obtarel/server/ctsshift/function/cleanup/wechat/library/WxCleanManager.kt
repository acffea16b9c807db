/*
 * Scans WeChat cache paths grouped by numeric type on a background dispatcher, keeps the found
 * files per type in one shared map, and later deletes the checked ones. scanAllWxFiles rebuilds
 * the map and the total size, and cleanAllSelected walks the same map, deleting checked files,
 * subtracting their sizes and dropping emptied entries. Both do their work inside the same lock,
 * so a clean waits for a running scan to finish. A scan finishing under three minutes ago is
 * reused by re-checking every stored file instead of rescanning, while needsRescan works from a
 * separately stored clean time.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library

import android.util.Log
import com.obtarel.server.ctsshift.util.LibraryUtils
import com.obtarel.server.ctsshift.util.PrefsUtils
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WxCleanManager {
    /**
     * Sum of the four counted types after a scan; each deleted file lowers it by that file's size.
     */
    private var totalSize = 0L
    /**
     * Files keyed by type id; a type's key is removed once cleaning empties its list.
     */
    private val wxFilesMap = ConcurrentHashMap<Int, ArrayList<WxFileInfo>>()
    private val lock = Any()
    /**
     * Set when a scan finishes and read by isRecentScan for the three-minute reuse window.
     */
    private var lastScanTime = 0L
    var isScanning = false

    fun setSelectedByType(type: Int, selected: Boolean) {
        // 创建副本避免并发修改
        synchronized(lock) {
            // The flags are changed while walking a copy, not the live list.
            getFilesByType(type).toList().forEach { file ->
                file.isChecked = selected
            }
        }
    }

    private fun calculateTotalSize() {
        // Only these four type ids are summed, so files stored under any other id add nothing to
        // the total.
        totalSize = getSizeByType(257) +
                getSizeByType(263) +
                getSizeByType(259) +
                getSizeByType(258)
    }

    private fun getSizeByType(type: Int): Long {
        return getFilesByType(type).sumOf { it.fileSize }
    }

    /**
     * 判断距离上次清理是否已过1小时
     */
    fun needsRescan(): Boolean {
        val lastTime = PrefsUtils.getLong2("wx_last_clean_time")
        return System.currentTimeMillis() - lastTime > TimeUnit.MINUTES.toMillis(60)
    }

    /**
     * 扫描所有文件（异步）
     */
    fun scanAllWxFiles(callback: ResultCallback<Boolean>, listener: ProgressListener?) {
        try {
            // Reuse applies only if the last scan is recent and found something; an empty map
            // triggers a full scan again.
            if (isRecentScan()) {
                if (wxFilesMap.isNotEmpty()) {
                    for (type in wxFilesMap.keys()) {
                        setSelectedByType(type, true)
                    }
                    callback.onResult(true)
                    return
                }
            }
            // The caller returns at once and receives the outcome later through the callback.
            GlobalScope.launch(LibraryUtils.dispatcher) {
                synchronized(lock) {
                    totalSize = 0
                    isScanning = false
                    // Clearing and refilling under the lock keeps a clean from running on a
                    // half-built map.
                    wxFilesMap.clear()

                    val scanner = WxCacheScanner()
                    val pathsByType = scanner.getPathsByType()

                    for (typeId in pathsByType.keys) {
                        val paths = pathsByType[typeId]
                        if (paths != null) {
                            val list = ArrayList<WxFileInfo>()
                            scanner.scanPaths(
                                LibraryUtils.context,
                                paths,
                                list,
                                WxCleanTracker(typeId, listener)
                            )
                            // Each file is filed under its own fileType, which can differ from the
                            // typeId of the path group it came from.
                            list.forEach { file ->
                                var files = wxFilesMap[file?.fileType]
                                if (files == null) {
                                    files = ArrayList()
                                    wxFilesMap[file!!.fileType] = files
                                }
                                files.add(file!!)
                            }
                        }
                    }
                    // 只读取主线程调度器，回调仍在扫描线程执行
                    Dispatchers.Main
                    // The timestamp and total are updated only after every path group has been
                    // scanned.
                    lastScanTime = System.currentTimeMillis()
                    calculateTotalSize()
                    callback.onResult(true)
                }
            }
        } catch (e: Exception) {
            callback.onResult(false)
        }
    }

    fun getFilesByType(type: Int): List<WxFileInfo> {
        // An unknown type yields an empty list, so callers need no null check.
        return wxFilesMap[type] ?: Collections.emptyList()
    }

    /***
     * 保存最后清理时间
     */
    fun saveLastCleanTime() {
        PrefsUtils.putLong2("wx_last_clean_time", System.currentTimeMillis())
    }

    /**
     * 清理所有选中的文件（异步）
     */
    fun cleanAllSelected(listener: ProgressListener?, callback: ResultCallback<Boolean>) {
        GlobalScope.launch(LibraryUtils.dispatcher) {
            synchronized(lock) {
                wxFilesMap.forEach { (type, files) ->
                    val iter = ArrayList(files).iterator()
                    while (iter.hasNext()) {
                        val file = iter.next()
                        if (file.isChecked) {
                            listener?.onItem(file.file.path)
                            Log.i("CyvoBex", "delete file ${file.file.path}")
                            WeChatCacheCleaner.cleanFile(LibraryUtils.context, file.file, file.fileType)
                            // For example, a total of 500 and a deleted 120-byte file leaves 380,
                            // reported with that file's type.
                            totalSize -= file.fileSize
                            listener?.onProgress(file.fileType, totalSize)
                            Log.i("CyvoBex", "total size $totalSize")
                            files.remove(file)
                        }
                    }
                    // Dropping emptied types lets the map become empty once everything has been
                    // cleaned.
                    if (files.isEmpty()) wxFilesMap.remove(type)
                }
                // The clean time is stored only when nothing remains, so a partial clean leaves
                // needsRescan unchanged.
                if (wxFilesMap.isEmpty()) {
                    saveLastCleanTime()
                }
            }
            // The callback runs on the main thread after the lock has been released.
            withContext(Dispatchers.Main) {
                callback.onResult(true)
            }
        }
    }

    private fun isRecentScan(): Boolean {
        return System.currentTimeMillis() - lastScanTime < TimeUnit.MINUTES.toMillis(3)
    }

    companion object {
        /**
         * One shared instance, so every scan and clean uses the same map, total and lock.
         */
        private val instance = WxCleanManager()
        fun getInstance() = instance
    }
}
