/*
 * Finds installed, non-system apps that show up in recent usage statistics, builds an AppInfo with
 * a label and a memory figure for each, and kills the background processes of a chosen package.
 * getCleanableApps drives the flow: it prunes the kill record, reads the installed packages, asks
 * getRecentlyUsedPackages (built on queryRecentUsageStats) which packages were used, and filters
 * out system, recently killed and protected packages. killTimestamps is the shared state:
 * killBackgroundApp writes to it and getCleanableApps reads it. A killed package therefore stays
 * off the list until pruneKillRecords drops its entry after three minutes.
 */
package com.obtarel.server.ctsshift.function.memory

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Debug
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.obtarel.server.ctsshift.util.AppInfo
import com.obtarel.server.ctsshift.util.PermissionChecker2
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Random

object AppMemoryHelper {
    /**
     * Maps a package name to the time in milliseconds it was last killed; killBackgroundApp adds
     * entries and pruneKillRecords removes them.
     */
    private val killTimestamps: MutableMap<String, Long> = LinkedHashMap()

    private fun pruneKillRecords() {
        val iterator = killTimestamps.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // 3 * 60 * 1000 is 180000 ms, so an entry killed 200000 ms ago is removed and one
            // killed 100000 ms ago stays.
            if (System.currentTimeMillis() - entry.value > 3 * 60 * 1000) {
                iterator.remove()
            }
        }
    }

    /**
     * Returns null instead of throwing, both for a null name and for a package the manager does
     * not know.
     */
    fun getAppIcon(packageName: String?, packageManager: PackageManager): Drawable? {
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

    /**
     * 内存单位是KB
     */
    @SuppressLint("DefaultLocale")
    fun getProcessesMemoryMb(context: Context, pidArr: Array<Int?>): Double {
        // Null slots in pidArr are skipped, so their positions keep the IntArray default of 0.
        val pidsInts = IntArray(pidArr.size)
        for (pid in pidsInts.indices) {
            pidArr[pid]?.let { pidsInts[pid] = it }
        }

        // An empty array skips the system call and yields an empty result, which the size check
        // below turns into 0.0.
        val memoryInfoArray =
            if (pidArr.isEmpty()) emptyArray<Debug.MemoryInfo>() else (context.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as ActivityManager).getProcessMemoryInfo(pidsInts)
        val dirtySizeTotal: Double = when (memoryInfoArray.size) {
            0 -> 0.0
            // A single process: totalPss 2500 KB gives 2500, reported as 2.5.
            1 -> memoryInfoArray[0].totalPss.toDouble()
            else -> {
                var memory = 0.0
                for (memoryInfo in memoryInfoArray) {
                    memory += memoryInfo.totalPss.toDouble()
                }
                memory
            }
        }
        // Divides by 1000 and rounds to two decimals through a US-locale string, so the decimal
        // separator is a dot that parses back; 123456 becomes 123.456, then "123.46", then 123.46.
        var result = String.format(Locale.US, "%.2f", dirtySizeTotal / 1000).toDouble()
        // The test holds only when the total is exactly 0; the result is then 0.0.
        if ((if (dirtySizeTotal < 10) dirtySizeTotal * 10 else dirtySizeTotal) == 0.0) result = 0.0
        return result
    }

    //返回最近使用过的应用
    fun getRecentlyUsedPackages(context: Context): Map<String, MutableList<Int?>> {
        // Keys are package names from usage stats and each value starts as an empty list; a
        // package that appears in several usage buckets keeps one key.
        val packagesToMemoryInfoMap = HashMap<String, MutableList<Int?>>()

        // 18000 is taken as milliseconds, so the window covers the 18 seconds before now.
        val usageStatsList: List<UsageStats> = queryRecentUsageStats(context, 18000L)
        // Without usage access, queryRecentUsageStats returns an empty list, so the map stays
        // empty and getCleanableApps then drops every package.
        if (usageStatsList.isEmpty()) {
            return packagesToMemoryInfoMap
        }

        for (usageStats in usageStatsList) {
            val packageName = usageStats.packageName
            packagesToMemoryInfoMap[packageName] = ArrayList()
        }

        return packagesToMemoryInfoMap
    }

    fun getCleanableApps(context: Context): ArrayList<AppInfo> {
        val processInfoList = ArrayList<AppInfo>()

        val packageManager = context.packageManager

        //清除过期的清理记录
        pruneKillRecords()
        // 1、 获取手机内所有应用
        val packageInfoList = packageManager.getInstalledPackages(0)

        // 2、查询可以被释放的
        val recentUsedPackages = getRecentlyUsedPackages(context)
        // 3、获取可以被杀应用进程
        var i = packageInfoList.size - 1
        // Walks from the end so that removeAt(i) only shifts entries already visited; each branch
        // decrements i itself before continuing.
        while (i >= 0) {
            val packageInfo = packageInfoList[i]
            // 排除系统app
            if (!recentUsedPackages.containsKey(packageInfo.packageName)
                || (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            ) {
                // A package is dropped when it was not seen in recent usage or its FLAG_SYSTEM bit
                // is set.
                packageInfoList.removeAt(i)
                i--
                continue
            }

            //禁止清理逻辑
            if (killTimestamps.containsKey(packageInfo.packageName)) {
                // Skipped while a kill from the last three minutes is still recorded.
                packageInfoList.removeAt(i)
                i--
                continue
            }

            //禁止清理应用
            if (isProtectedPackage(packageInfo.packageName)) {
                packageInfoList.removeAt(i)
                i--
                continue
            }

            // The pid array gets one null slot per list entry, and getProcessesMemoryMb treats
            // null slots as 0.
            val memoryInfoList = recentUsedPackages[packageInfo.packageName]
            val pids: Array<Int?> =
                if (memoryInfoList != null) arrayOfNulls(memoryInfoList.size) else arrayOfNulls(0)
            val processInfo = AppInfo()
            processInfo.packageName = packageInfo.packageName
            processInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()
            processInfo.appMemoryUsed = getProcessesMemoryMb(context, pids)
            processInfoList.add(processInfo)
            i--
        }
        return processInfoList
    }

    //获取指定时间内应用的使用情况
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun queryRecentUsageStats(context: Context, timeDiff: Long): List<UsageStats> {
        // Without usage-stats access no query is made and an empty list comes back.
        if (PermissionChecker2.hasUsageStatsPermission(context)) {
            val statsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val endTime = System.currentTimeMillis()

            val stats: List<UsageStats> = statsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                if (timeDiff < endTime) endTime - timeDiff else endTime - 3 * 60 * 1000,
                endTime
            )
            return stats
        } else {
            return emptyList()
        }
    }

    /**
     * Substrings that isProtectedPackage matches against package names.
     */
    private var protectedPrefixes: Array<String> = arrayOf(
        "com.zxly",
        "com.shyz",
        "com.agg",
        "com.yizhuo",
        "com.ss.android.ugc.aweme"
    )

    fun isProtectedPackage(pkgName: String): Boolean {
        if (!TextUtils.isEmpty(pkgName)) {
            for (prefix in protectedPrefixes) {
                // contains matches a prefix anywhere in the name, not only at its start; empty
                // names are never protected.
                if (pkgName.contains(prefix)) {
                    return true
                }
            }
        }
        return false
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun killBackgroundApp(context: Context, packageName: String) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.killBackgroundProcesses(packageName)
        // Recording the time keeps the package out of getCleanableApps until pruneKillRecords
        // removes the entry three minutes later.
        killTimestamps[packageName] = System.currentTimeMillis()
    }
}
