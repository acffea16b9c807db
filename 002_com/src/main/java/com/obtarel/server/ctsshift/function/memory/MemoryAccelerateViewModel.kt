/*
 * Holds the list of cleanable apps and runs a step-by-step cleaning for the UI through three
 * LiveData streams. loadMemoryAppInfo fills the app list and count from AppMemoryHelper, leaving
 * out this app's own package. startSpeedUp then reads that list, kills each package in turn with a
 * randomized pause, posts the remaining count and ends with a completion flag. It relies on
 * loadMemoryAppInfo having delivered a list first; otherwise it posts completion at once.
 * pauseUpdates and resumeUpdates hold or release the run between steps, and cancelSpeedUp stops
 * it.
 */
package com.obtarel.server.ctsshift.function.memory

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.util.AppConfig
import com.obtarel.server.ctsshift.util.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Random

class MemoryAccelerateViewModel : ViewModel() {
    /**
     * Each LiveData is created on first access through the property getters below.
     */
    private val memoryAppInfoLazy = lazy {
        MutableLiveData<List<AppInfo>>()
    }
    private val memoryAppCountLazy = lazy {
        MutableLiveData<Int>()
    }

    private val cleanCompleteLazy = lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * startSpeedUp checks this after each step and waits while it is false.
     */
    private var speedUpAllowed: Boolean = true

    private val cleanCompleteLiveData get() = cleanCompleteLazy.value
    private val appCountLiveData get() = memoryAppCountLazy.value
    private val appInfoLiveData get() = memoryAppInfoLazy.value

    /**
     * Holds the count from the last load; startSpeedUp does not change it.
     */
    var appCount = 0
        private set
    val cleanCompleteState: MutableLiveData<Boolean>
        get() = cleanCompleteLiveData

    val appCountState: MutableLiveData<Int>
        get() = appCountLiveData

    val appInfoState: MutableLiveData<List<AppInfo>>
        get() = appInfoLiveData

    private val random = Random()

    private fun getAppIcon(packageName: String?, packageManager: PackageManager): Drawable? {
        if (packageName == null) {
            return null
        }
        return try {
            packageManager.getApplicationInfo(packageName, 0)
                .loadIcon(packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun loadMemoryAppInfo() {
        GlobalScope.launch(Dispatchers.IO) {
            var processInfoList: ArrayList<AppInfo>? = null
            // Any exception during the lookup leaves the list null, and then nothing is posted at
            // all.
            try {
                processInfoList = AppMemoryHelper.getCleanableApps(AppConfig.application)
            } catch (ignore: Exception) {
            }
            if (processInfoList != null) {
                var selfInfo: AppInfo? = null
                val packageManager = AppConfig.application.packageManager
                for (appInfo in processInfoList) {
                    appInfo.appIcon = getAppIcon(appInfo.packageName, packageManager)
                    // The app's own package is found here and removed after the loop, so it is
                    // never offered for cleaning.
                    if (TextUtils.equals(appInfo.packageName, AppConfig.application.packageName)) {
                        selfInfo = appInfo
                    }
                }
                if (selfInfo != null) {
                    processInfoList.remove(selfInfo)
                }
                // Setting value needs the main thread, hence the switch; an empty list also posts
                // completion so the UI does not wait for a run.
                withContext(Dispatchers.Main) {
                    appInfoLiveData?.value = processInfoList
                    appCountLiveData?.value = processInfoList.size
                    appCount = processInfoList.size

                    //没有可清理的应用时直接通知完成
                    if (processInfoList.isEmpty()) {
                        cleanCompleteLiveData?.postValue(true)
                    }
                }
            }
        }
    }

    fun pauseUpdates() {
        speedUpAllowed = false
    }

    fun resumeUpdates() {
        speedUpAllowed = true
    }

    //加速任务
    private var speedUpJob: Job? = null

    /**
     * Cancellation takes effect at the loop's next delay, so a kill that has already started still
     * finishes.
     */
    fun cancelSpeedUp() {
        speedUpJob?.cancel()
    }

    fun startSpeedUp() {
        //更新正在处理的应用
        speedUpJob = GlobalScope.launch(Dispatchers.IO) {
            // Reads the last list delivered by loadMemoryAppInfo; if none has been loaded yet, the
            // run completes immediately.
            val appInfoList = appInfoLiveData?.value
            if (appInfoList == null) {
                cleanCompleteLiveData?.postValue(true)
                return@launch
            }
            var leftSize = appInfoList.size
            for (processInfo in appInfoList) {
                if (!processInfo.packageName.isNullOrEmpty()) {
                    AppMemoryHelper.killBackgroundApp(
                        AppConfig.application,
                        processInfo.packageName!!
                    )
                }
                //360-1160
                delay(360 + random.nextInt(800).toLong()) //实现分步效果
                // nextInt(800) gives 0 to 799, so each pause lasts 360 to 1159 ms; the count drops
                // after the pause, so with three apps the posted values are 2, 1, 0.
                leftSize--
                appCountLiveData?.postValue(leftSize)
                // While paused, the loop checks the flag every 100 ms, and each check is a
                // cancellable delay.
                while (!speedUpAllowed) delay(100)
            }
            // Completion is posted only after every listed package has been handled, unless the
            // job was cancelled.
            cleanCompleteLiveData?.postValue(true)
        }
    }
}
