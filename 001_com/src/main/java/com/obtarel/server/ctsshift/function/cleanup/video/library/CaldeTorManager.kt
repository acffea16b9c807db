/*
 * Caches one scanned CaldeTorBean per type in a single shared instance. getOrCreateVideos scans
 * only on a cache miss. cleanChecked deletes the checked files, prunes each app's list, lowers
 * videoNum and then rebuilds the cached bean. saveCleanTime writes the timestamps that
 * isCleanCooldown reads back. videoMap and appEntries persist across all these calls.
 */
package com.obtarel.server.ctsshift.function.cleanup.video.library

import android.util.ArrayMap
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageFileUtils
import com.obtarel.server.ctsshift.util.LibraryUtils
import java.io.File

class CaldeTorManager {

    /**
     * Keyed by the type argument; an entry is replaced only by cleanChecked, so repeat loads of a
     * type reuse it without rescanning.
     */
    val videoMap = ArrayMap<Int, CaldeTorBean>()
    /**
     * Passed into every buildCaldeTorBean call and cleared by cleanChecked before it rebuilds.
     */
    val appEntries = arrayListOf<VideoEntry>()

    companion object {
        // Created eagerly, so every getInstance caller shares the same caches.
        private var instance: CaldeTorManager = CaldeTorManager()
        fun getInstance() = instance
    }

    // Types 17 and 18 keep their own last-clean-time keys; all others share one
    fun isCleanCooldown(type: Int): Boolean {
        return when (type) {
            17 -> MemoryInfo.isCooldownPassed("dy_last_clean_video_time")
            18 -> MemoryInfo.isCooldownPassed("ks_last_clean_video_time")
            else -> MemoryInfo.isCooldownPassed("last_clean_video_time")
        }
    }

    fun hasCheckedVideo(type: Int): Boolean {
        val cleanBean = videoMap[type] ?: return false
        // Returns on the first checked video; an uncached type or all-unchecked videos give false.
        cleanBean.videoInfoMap.forEach { (_, videoList) ->
            videoList.forEach { videoInfo ->
                if (videoInfo.isChecked()) {
                    return true
                }
            }
        }
        return false
    }

    fun getOrCreateVideos(type: Int): CaldeTorBean {
        var cleanBean = videoMap[type]
        if (cleanBean == null) {
            val videoMap = MemoryInfo.scanVideos(type)
            cleanBean = MemoryInfo.buildCaldeTorBean(videoMap, appEntries)
            this.videoMap[type] = cleanBean
        }
        return cleanBean
    }

    fun saveCleanTime(type: Int) {
        when (type) {
            // Uses the same type-to-key mapping as isCleanCooldown, so cleaning type 17 or 18
            // touches only that type's timestamp.
            17 -> MemoryInfo.putLong(
                "dy_last_clean_video_time",
                System.currentTimeMillis()
            )
            18 -> MemoryInfo.putLong(
                "ks_last_clean_video_time",
                System.currentTimeMillis()
            )
            else -> MemoryInfo.putLong("last_clean_video_time", System.currentTimeMillis())
        }
    }

    /**
     * Returns how many files were passed to deleteFile, or 0 when nothing is cached for the type.
     */
    fun cleanChecked(type: Int, listener: VideoSizeCallback?): Int {
        var deletedCount = 0
        val cleanBean = videoMap[type]
        cleanBean?.let { existingCleanBean ->
            val iterator = ArrayMap(existingCleanBean.videoInfoMap).iterator()
            while (iterator.hasNext()) {
                val (appName, videoList) = iterator.next()
                if (videoList.isNullOrEmpty()) {
                    continue
                }

                // Deletions come out of this copy while the original is iterated, so the size
                // difference below counts them.
                val mutableList = ArrayList(videoList)
                for (videoInfo in videoList) {
                    if (videoInfo.isChecked()) {
                        val sourceFile = File(videoInfo.url)
                        GarbageFileUtils.deleteFile(LibraryUtils.context, sourceFile)
                        mutableList.remove(videoInfo)
                        listener?.onCleaned(videoInfo.size)
                        deletedCount++
                    }
                }

                if (mutableList.isNotEmpty()) {
                    existingCleanBean.videoInfoMap[appName] = mutableList
                } else {
                    existingCleanBean.videoInfoMap.remove(appName)
                }

                // Example: 5 videos with 2 checked leave 3, so videoNum drops by 2.
                existingCleanBean.videoNum = existingCleanBean.videoNum - (videoList.size - mutableList.size)
            }

            // The clean time is saved only when every app list has emptied; a partial clean leaves
            // the cooldown unchanged.
            if (existingCleanBean.videoInfoMap.isEmpty()) {
                appEntries.clear()
                saveCleanTime(type)
            }
        }

        val cleanBean2 = videoMap[type]
        cleanBean2?.let { existingCleanBean ->
            if (existingCleanBean.videoInfoMap.isNotEmpty()) {
                // Runs only when videos remain: the cached bean is replaced by one built from the
                // pruned map.
                appEntries.clear()
                val videoMap = existingCleanBean.videoInfoMap
                videoMap.let {
                    this.videoMap[type] =
                        MemoryInfo.buildCaldeTorBean(it, appEntries)
                }
            }
        }

        return deletedCount
    }
}
