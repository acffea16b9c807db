/*
 * Runs CaldeTorManager's load and clean work on LibraryUtils.dispatcher and publishes the
 * resulting CaldeTorBean on the main thread. startLoadVideoInfo posts the cached or freshly
 * scanned bean. cleanSelectedVideo deletes the checked videos, reposts the rebuilt bean, then
 * reports the count. The remaining methods pass straight through to the manager.
 */
package com.obtarel.server.ctsshift.function.cleanup.video.library

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback
import com.obtarel.server.ctsshift.util.LibraryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CaldeTorViewModel : ViewModel() {

    /**
     * Only written inside withContext(Dispatchers.Main), as MutableLiveData.setValue requires the
     * main thread.
     */
    private val videoLiveData = MutableLiveData<CaldeTorBean>()

    fun recordCleanTime(type: Int) {
        CaldeTorManager.getInstance().saveCleanTime(type)
    }

    fun getVideoLiveData(): LiveData<CaldeTorBean> = videoLiveData

    fun isInCooldown(type: Int) = CaldeTorManager.getInstance().isCleanCooldown(type)

    fun hasCheckedVideo(type: Int) = CaldeTorManager.getInstance().hasCheckedVideo(type)

    fun startLoadVideoInfo(type: Int) {
        GlobalScope.launch(LibraryUtils.dispatcher) {
            Log.d("CaldeTor", "start load video files")
            val cleanBean = CaldeTorManager.getInstance().getOrCreateVideos(type)
            Log.d("CaldeTor", "load video files finish")
            withContext(Dispatchers.Main) {
                videoLiveData.value = cleanBean
            }
        }
    }

    fun cleanSelectedVideo(
        type: Int,
        callback: ResultCallback<Int>,
        deleteSizeListener: VideoSizeCallback?
    ) {
        GlobalScope.launch(LibraryUtils.dispatcher) {
            val cleanedCount = CaldeTorManager.getInstance().cleanChecked(type, deleteSizeListener)
            withContext(Dispatchers.Main) {
                // Posted before the callback runs, so observers already hold the rebuilt bean; a
                // scan happens here only if no bean was cached for the type.
                videoLiveData.value = CaldeTorManager.getInstance().getOrCreateVideos(type)
                callback.onResult(cleanedCount)
            }
        }
    }
}
