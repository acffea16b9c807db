/*
 * Lists recently used, non-system apps with a memory figure, and stops background processes of
 * chosen packages. collectApps reads the installed packages and keeps only those that appear in
 * recent usage stats. It then drops system apps, packages stopped in the last three minutes and
 * protected package names. killProcess records each package it stops in recentlyKilled, and
 * removeExpired clears entries older than three minutes, which it does at the start of each
 * collectApps call.
 */
package com.obtarel.server.ctsshift.function.memory

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Debug
import android.text.TextUtils

import androidx.annotation.RequiresApi

import com.obtarel.server.ctsshift.util.AppInfo
import com.obtarel.server.ctsshift.util.PermissionChecker2

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

object ProcessMemoryManager {

    /**
     * Package name to the time in milliseconds it was stopped; only killProcess is synchronized
     * when touching it.
     */
    private val recentlyKilled = LinkedHashMap<String, Long>()
    /**
     * Matched as substrings by isProtected, not as exact package names.
     */
    private var protectedPackages =
        arrayOf("com.zxly", "com.shyz", "com.agg", "com.yizhuo", "com.ss.android.ugc.aweme")

    fun removeExpired() {
        val iterator = recentlyKilled.entries.iterator()
        while (iterator.hasNext()) {
            // 3 * 60 * 1000 is 180000 ms, so an entry stopped 200 seconds ago is dropped.
            if (System.currentTimeMillis() - iterator.next().value > 3 * 60 * 1000L) {
                iterator.remove()
            }
        }
    }

    @Synchronized
    @SuppressLint("MissingPermission")
    fun killProcess(context: Context, packageName: String) {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.killBackgroundProcesses(packageName)
        recentlyKilled[packageName] = System.currentTimeMillis()
    }

    /**
     * Walks the list from the end so that removeAt never shifts an index not yet visited.
     */
    fun collectApps(context: Context): ArrayList<AppInfo> {
        val list = ArrayList<AppInfo>()
        val pm = context.packageManager
        removeExpired()
        val processList: MutableList<PackageInfo> = pm.getInstalledPackages(0)
        val usageMap: Map<String, List<Int>> = getRecentUsageMap(context)
        var i = processList.size - 1
        while (i >= 0) {
            val info: PackageInfo = processList[i]
            if (usageMap.containsKey(info.packageName)) {
                if ((info.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                    processList.removeAt(i)
                } else if (recentlyKilled.containsKey(info.packageName)) {
                    processList.removeAt(i)
                } else {
                    val packageName = info.packageName
                    if (isProtected(packageName)) {
                        processList.removeAt(i)
                    } else {
                        // getRecentUsageMap stores an empty list for every package, so this builds
                        // a zero-length array and getMemoryUsageMb returns 0.0 for it.
                        val used: Double = if (usageMap.get(info.packageName) != null) {
                            getMemoryUsageMb(context,
                                arrayOfNulls(usageMap.get(info.packageName)!!.size))
                        } else {
                            getMemoryUsageMb(context, arrayOfNulls(0))
                        }

                        val appInfo = AppInfo()
                        appInfo.packageName = info.packageName
                        appInfo.appName = info.applicationInfo.loadLabel(pm).toString()
                        appInfo.appMemoryUsed = used
                        list.add(appInfo)
                    }
                }
            } else {
                processList.removeAt(i)
            }
            i--
        }
        return list
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppIcon(packageName: String?, pm: PackageManager): Drawable? {
        if (packageName == null) return null
        val info = pm.getApplicationInfo(packageName, 0)
        return info.loadIcon(pm)
    }

    /**
     * Only the keys carry information; a package appearing in several UsageStats entries is stored
     * once.
     */
    fun getRecentUsageMap(context: Context): Map<String, List<Int>> {
        val usageMap = HashMap<String, MutableList<Int>>()
        // The second argument is used as a window length, so 300 * 60 is 18000 ms and asks for the
        // last 18 seconds.
        val usageStatsList: List<UsageStats> = queryUsageStats(context, 300 * 60L)
        if (usageStatsList.isNotEmpty()) {
            for (usageStats in usageStatsList) {
                val packageName = usageStats.packageName
                usageMap.put(packageName, mutableListOf())
            }
        }
        return usageMap
    }

    /**
     * An empty name returns false; "com.agg.tool", for example, returns true because it contains
     * "com.agg".
     */
    fun isProtected(pkgName: String): Boolean {
        if (!TextUtils.isEmpty(pkgName)) {
            for (protectedPackage in protectedPackages) {
                if (pkgName.contains(protectedPackage)) {
                    return true
                }
            }
        }
        return false
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun queryUsageStats(context: Context, endTime: Long): List<UsageStats> {
        if (PermissionChecker2.hasUsageStatsPermission(context)) {
            val mUsageStatsManager =
                context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val localTimeMillis = System.currentTimeMillis()
            // A value at or past the current time falls back to a 3-minute window.
            val checkTime = if (endTime >= localTimeMillis) 3 * 60 * 1000L else endTime
            val beginTimeMillis = localTimeMillis - checkTime
            val stats: List<UsageStats> =
                mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                    beginTimeMillis,
                    localTimeMillis)
            return stats
        }
        // Without usage access the result is an empty list, which makes collectApps return no
        // apps.
        return emptyList()
    }

    fun getMemoryUsageMb(context: Context, pis: Array<Int?>): Double {
        // A single result is taken as it is, several are summed, none gives 0.
        val memoryInfo: Array<Debug.MemoryInfo> = if (pis.isEmpty()) {
            arrayOf()
        } else {
            val pids = IntArray(pis.size)
            for (i in pis.indices) {
                // A null entry leaves 0 in that slot of pids.
                val pI = pis[i] ?: continue
                pids[i] = pI
            }
            val mActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            mActivityManager.getProcessMemoryInfo(pids)
        }

        //计算内存使用 单位为kb
        val used: Double = if (memoryInfo.isEmpty()) {
            0.0
        } else if (memoryInfo.size == 1) {
            memoryInfo[0].totalPss.toDouble()
        } else {
            var currentUsed = 0.0
            for (perMemoryInfo in memoryInfo) {
                currentUsed += perMemoryInfo.totalPss
            }
            currentUsed
        }


        // Multiplying by 10 does not change whether the value is zero, so only 0.0 takes the early
        // return.
        val lengthUsed = if (used < 10) used * 10 else used
        if (lengthUsed == 0.0) {
            return 0.0
        }
        // Converts kB to MB by dividing by 1000 and keeps two decimals, for example 12340 kB
        // becomes 12.34.
        return String.format(Locale.US, "%.2f", used / 1000.00).toDouble()
    }
}
