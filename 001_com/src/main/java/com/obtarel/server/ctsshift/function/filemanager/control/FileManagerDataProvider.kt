/*
 * Holds one process-wide MediaItem list in LiveData, reached through getLazyInstance, which
 * creates the holder on first call.
 */
package com.obtarel.server.ctsshift.function.filemanager.control

import androidx.lifecycle.MutableLiveData
import app.marker.MediaItem
import kotlin.LazyThreadSafetyMode

class FileManagerDataProvider {
    /**
     * Starts with no value, so observers see nothing until a list is set.
     */
    val files: MutableLiveData<List<MediaItem>> = MutableLiveData()

    companion object {
        // 使用LazyThreadSafetyMode.SYNCHRONIZED以线程安全的方式初始化FileManagerDataProvider的懒加载实例
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FileManagerDataProvider() }

        fun getLazyInstance(): FileManagerDataProvider = instance.value
    }
}
