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

    private val mMemoryAppInfo by lazy { MutableLiveData<List<AppInfo>>() }
    private val mMemoryAppCount by lazy { MutableLiveData<Int>() }
    private val mCleanAppCompleteState by lazy { MutableLiveData<Boolean>() }
    var remaining = 0
    private var job: Job? = null
    private var running = true
    private val random = Random()
    
    /**
     * 加载正在运行的第三方应用
     */
    fun loadMemoryAppInfo() {
        // Runs on the IO dispatcher because collecting apps and loading icons go through
        // PackageManager; LiveData is only set after switching to Main.
        GlobalScope.launch(Dispatchers.IO) {
            val runningThirdAppList = try {
                ProcessMemoryManager.collectApps(AppConfig.app)
            } catch (e: Exception) {
                // Any failure while collecting ends the load without publishing anything, so
                // observers see no list, count or completion.
                null
            } ?: return@launch

            val pm: PackageManager = AppConfig.app.packageManager
            // The own entry is only remembered here and removed after the loop, so the list is not
            // changed while it is being iterated.
            var selfAppInfo: AppInfo? = null
            runningThirdAppList.forEach { appInfo ->
                val packageName = appInfo.packageName
                appInfo.appIcon = loadAppIcon(packageName, pm)
                if (TextUtils.equals(appInfo.packageName, AppConfig.app.packageName)) {
                    selfAppInfo = appInfo
                }
            }
            //避免清理自己
            selfAppInfo?.let { runningThirdAppList.remove(it) }
            withContext(Dispatchers.Main) {
                mMemoryAppInfo.value = runningThirdAppList
                mMemoryAppCount.value = runningThirdAppList.size
                remaining = runningThirdAppList.size

                // With nothing to clean, completion is signalled straight away and startSpeedUp is
                // not needed.
                if (runningThirdAppList.isEmpty()) {
                    mCleanAppCompleteState.postValue(true)
                }
            }
        }
    }

    private fun loadAppIcon(
        packageName: String?,
        pm: PackageManager
    ): Drawable? {
        if (packageName == null) return null
        return try {
            pm.getApplicationInfo(packageName, 0).loadIcon(pm)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun startSpeedUp() {
        job = GlobalScope.launch(Dispatchers.IO) {
            val appList = mMemoryAppInfo.value ?: run {
                // If no list was ever loaded, completion is signalled at once instead of waiting.
                mCleanAppCompleteState.postValue(true)
                return@launch
            }
            // Counts down once per app, including apps with an empty package name that are not
            // killed.
            var remaining = appList.size
            appList.forEach {
                if (!it.packageName.isNullOrEmpty()) {
                    ProcessMemoryManager.killProcess(
                        AppConfig.app,
                        it.packageName!!
                    )
                }
                // Waits 360 to 1159 ms per app, so five apps take roughly 1.8 to 5.8 seconds in
                // total.
                delay((360 + random.nextInt(800)).toLong())
                remaining--
                mMemoryAppCount.postValue(remaining)
                // 暂停时等待恢复
                while (!running) {
                    kotlinx.coroutines.delay(100)
                }
            }
            // Only reached after every app is done; a cancelled job never posts completion.
            mCleanAppCompleteState.postValue(true)
        }
    }

    fun getAppInfoData() = mMemoryAppInfo
    fun getAppCountData() = mMemoryAppCount
    fun getCleanAppCompleteState() = mCleanAppCompleteState

    fun pause() {
        running = false
    }

    fun resume() {
        running = true
    }

    fun cancelSpeedUp() {
        job?.cancel()
    }
}
