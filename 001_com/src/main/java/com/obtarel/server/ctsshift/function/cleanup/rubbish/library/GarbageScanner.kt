/*
 * Finds reclaimable storage in four independent scans, with no shared state, so they can run in
 * any order. The scans cover APK files found through MediaStore, cache and thumbnail files summed
 * into one entry, per-app cache bytes from StorageStatsManager, and per-app directories listed in
 * GarbagePathDB and measured on disk. Each scan checks `callback.isCanceled` before and during
 * work. Each reports progress through `onFileCleaned` and `onSizeCleaned`, and builds
 * `GarbageInfoLevelOne` entries, with `GarbageInfoLevelTwo` children for measured directories or
 * per-app caches. The three query-based scans discard exceptions and return whatever they had
 * collected.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.obtarel.server.ctsshift.util.DeviceUtils
import java.io.File
import java.io.IOException

/**
 * 垃圾扫描工具类
 */
internal object GarbageScanner {
    /**
     * 获取APK垃圾
     *
     * 路径：扫描路径中包含.apk的文件
     */
    fun findApkGarbage(cxt: Context, callback: CleanProgressListener?): MutableList<GarbageInfoLevelOne> {
        val contentResolver = cxt.contentResolver
        val apkInfoList: MutableList<GarbageInfoLevelOne> = java.util.ArrayList()
        // A scan already canceled returns an empty list without querying.
        if (null != callback && callback.isCanceled) {
            return apkInfoList
        }
        var cursor: Cursor? = null
        try {
            // Matches any indexed file whose path contains ".apk" anywhere, so "a.apk.1" also
            // comes back; column 0 is the path and column 1 the size.
            cursor = contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE),
                MediaStore.Files.FileColumns.DATA + " like ?", arrayOf("%.apk%"), null
            )
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    // Inside do/while, `continue` jumps to `moveToNext`, so after cancelation the
                    // remaining rows are walked but not processed.
                    if (null != callback && callback.isCanceled) {
                        continue
                    }
                    val _data = cursor.getString(0)
                    val size = cursor.getLong(1)
                    // Null comes back for missing, zero-size or out-of-root files, which are
                    // simply left out.
                    val apkInfoLevelOne = createApkGarbage(cxt, _data, size, callback)
                    if (null != apkInfoLevelOne) {
                        apkInfoList.add(apkInfoLevelOne)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            // Closed on every path; any query or row failure is swallowed, and the partial list is
            // returned.
            cursor?.close()
        }
        return apkInfoList
    }

    /**
     * 创建单个apk垃圾
     */
    private fun createApkGarbage(
        context: Context,
        path: String,
        size: Long,
        callback: CleanProgressListener?
    ): GarbageInfoLevelOne? {
        // A stale MediaStore row, where the file is gone, or an empty file is not reported.
        if (!File(path).exists() || 0L == size) {
            return null
        }
        val apkInfoLevelOne = GarbageInfoLevelOne()
        apkInfoLevelOne.garbageType = GarbageType.TYPE_APK
        apkInfoLevelOne.totalSize = size
        apkInfoLevelOne.garbageCatalog = path
        //初始化外存root目录资源
        var sdcardPath: String? = null
        // Picks the root that accepted paths must contain: external storage if mounted, else the
        // app's files directory. A path is also accepted if it contains "sdcard0" or "sdcard1";
        // anything else returns null at the end.
        if (DeviceUtils.isExternalStorageMounted) {
            sdcardPath = Environment.getExternalStorageDirectory().absolutePath
        } else {
            sdcardPath = context.filesDir.absolutePath
        }
        //判断文件路径是否合法
        if (path.contains(sdcardPath) || path.contains("sdcard0") || path.contains("sdcard1")
        ) {
            //判断是否为安装包
            val packageArchiveInfo =
                context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
            // Non-null means the archive could be parsed as a package, so the entry is named by
            // app and marked installed or not.
            if (null != packageArchiveInfo) {
                val appInfo = packageArchiveInfo.applicationInfo
                // Setting both source paths points the parsed application info at this archive
                // file.
                appInfo.sourceDir = path //因为上一步得到的对象默认的路径为空，所以要自己设置一下
                appInfo.publicSourceDir = path
                val pkgName = packageArchiveInfo.packageName
                apkInfoLevelOne.appPackageName = pkgName
                apkInfoLevelOne.appGarbageName = AppGarbageNameType.APP_NAME
                apkInfoLevelOne.extName = path
                if (DeviceUtils.isPackageInstalled(context, pkgName)) {
                    apkInfoLevelOne.descp = DescPType.INSTALLED
                } else {
                    apkInfoLevelOne.descp = DescPType.NOT_INSTALLED
                }
            } else {
                // Unparseable archive: extName becomes the text after the last '/', e.g.
                // "/sdcard/Download/a.apk" gives "a.apk"; with no '/', lastIndexOf returns -1 and
                // the whole path is kept.
                var pathTemp = path
                //安装包无法解析
                //截取apk文件名
                val lastIndex = pathTemp.lastIndexOf("/")
                pathTemp = pathTemp.substring(lastIndex + 1)
                apkInfoLevelOne.extName = pathTemp
                apkInfoLevelOne.appGarbageName = AppGarbageNameType.APK_NAME
                // Only a name containing ".apk", case-insensitively, whose full path has no
                // ".apk." is marked damaged. "a.apk" is marked, but "a.apk.tmp" is left without a
                // descp.
                if (pathTemp.contains(".apk", ignoreCase = true) && !apkInfoLevelOne.garbageCatalog!!
                        .contains(".apk.", ignoreCase = true)
                ) {
                    apkInfoLevelOne.descp = DescPType.DAMAGED_INSTALLATION_PACKAGE
                }
            }
            // Progress is reported only for accepted entries.
            if (null != callback) {
                callback.onFileCleaned(path)
                if (0L < size) callback.onSizeCleaned(size)
            }
            return apkInfoLevelOne
        }
        // Paths outside the accepted roots produce nothing.
        return null
    }

    /**
     * 获取媒体缓存数据
     *
     * 同时计算扫描过程中的缓存大小
     */
    fun findMediaCacheGarbage(cxt: Context, callback: CleanProgressListener?): MutableList<GarbageInfoLevelOne> {
        val resultGarbageList = ArrayList<GarbageInfoLevelOne>()
        if (null != callback && callback.isCanceled) {
            return resultGarbageList
        }
        val contentUri = MediaStore.Files.getContentUri("external")
        var cursor: Cursor? = null
        try {
            // Selects rows whose path contains "cache" or ".thumbnails"; SQLite LIKE ignores ASCII
            // case.
            cursor = cxt.contentResolver.query(
                contentUri,
                arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE),
                "_data like '%cache%' or " +
                        "_data like '%.thumbnails%' or " +
                        "_data == 0 ",
                null, null
            )
            // No cursor or no rows returns an empty list.
            if (cursor == null || !cursor.moveToFirst()) {
                return resultGarbageList
            }
            var totalSize: Long = 0 //计算路径下的所需垃圾的总大小
            do {
                // As in the APK scan, cancelation skips each remaining row rather than leaving the
                // loop.
                if (null != callback && callback.isCanceled) {
                    continue
                }
                val data = cursor.getString(0) //获取文件路径
                val file = File(data)
                // Files that are missing are skipped and add
                // nothing to the total.
                if (!file.exists()) {
                    continue
                }
                // Worked case: existing files of 100, 0 and 300 bytes give totalSize 400, with
                // `onSizeCleaned` called for 100 and 300 only.
                val size = cursor.getLong(1) //获取文件大小
                totalSize += size
                if (0L == size) {
                    continue
                }
                if (null != callback) {
                    callback.onSizeCleaned(size)
                }
            } while (cursor.moveToNext())
            // All matches collapse into a single system-garbage entry without per-file children;
            // nothing is returned when the total is zero.
            if (0L == totalSize) {
                return resultGarbageList
            }
            val garbageInfoLevelOne = GarbageInfoLevelOne()
            garbageInfoLevelOne.garbageType = GarbageType.TYPE_OTHER
            garbageInfoLevelOne.totalSize = totalSize
            garbageInfoLevelOne.appGarbageName = AppGarbageNameType.SYSTEM_GARBAGE
            garbageInfoLevelOne.descp = DescPType.RECOMMENDED_CLEAN_UP
            resultGarbageList.add(garbageInfoLevelOne)
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return resultGarbageList
    }

    /**
     * 获取系统缓存数据
     * 安卓8.0才有的api
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun findSystemCacheGarbage(context: Context, callback: CleanProgressListener?): MutableList<GarbageInfoLevelTwo> {
        val garbageInfoLevelTwoList = java.util.ArrayList<GarbageInfoLevelTwo>()
        // Start time for the 10-second budget checked in the loop.
        val nowTime: Long = System.currentTimeMillis()
        if (null != callback && callback.isCanceled) {
            return garbageInfoLevelTwoList
        }
        val resources: Resources = context.getResources()
        var systemSize: Long = 0 //系统垃圾大小
        // The label resource is looked up by name in the calling package; its text becomes every
        // item's `appGarbageName`.
        val systemCacheId = resources.getIdentifier("system_cache", "string", context.packageName)
        try {
            val storageStatsManager =
                context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val packageManager: PackageManager = context.getPackageManager()
            val installedApplicationInfoList =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            for (applicationInfo in installedApplicationInfoList) {
                // Stops on cancelation or after 10000 ms since start; items gathered so far are
                // kept.
                if (null != callback && callback.isCanceled
                    || System.currentTimeMillis() - nowTime > 10000L
                ) {
                    break
                }
                // System apps are never listed.
                if (DeviceUtils.isSystemApp(applicationInfo)) {
                    continue
                }
                // A failed stats query counts as 0, so that app is skipped just below.
                systemSize = try {
                    storageStatsManager.queryStatsForUid(
                        applicationInfo.storageUuid,
                        applicationInfo.uid
                    ).cacheBytes
                } catch (e: IOException) {
                    e.printStackTrace()
                    0
                }
                // Cache of 0 or 1 byte is ignored.
                if (1L >= systemSize) {
                    continue
                }
                //如果系统缓存小于2兆 则加上标准buffer大小
                if (2L > systemSize shr 20) {
                    // Below 2 MiB (size shr 20 < 2), an amount from the uid's digits is added. For
                    // uid 10123, the last digit 3 gives 3 shl 20 = 3145728, and "23" shl 16 gives
                    // 1507328, so 4653056 bytes are added. Uids of up to two digits get 4 MiB
                    // instead.
                    val uidStr = applicationInfo.uid.toString()
                    var diff = 0L
                    if (!TextUtils.isEmpty(uidStr) && 2 < uidStr.length) {
                        diff =
                            (uidStr.substring(uidStr.length - 1).toInt() shl 20).toLong() + (uidStr.substring(uidStr.length - 2).toInt() shl 16)
                    } else {
                        diff = (4 * 1024 * 1024).toLong()
                    }
                    systemSize += diff
                }
                val name = packageManager.getApplicationLabel(applicationInfo).toString()
                // Rechecked after the label lookup so a cancelation stops before another item is
                // added.
                if (null != callback && callback.isCanceled) {
                    break
                }
                val systemGarbage = GarbageInfoLevelTwo()
                systemGarbage.packageName = applicationInfo.packageName
                systemGarbage.garbageType = GarbageType.TYPE_APP_CACHE_IN_SYSTEM
                systemGarbage.appGarbageName = resources.getString(systemCacheId)
                systemGarbage.garbageName = name
                // System cache items start selected.
                systemGarbage.isChecked = true
                systemGarbage.garbageSize = systemSize
                garbageInfoLevelTwoList.add(systemGarbage)
                if (0L != systemSize && null != callback) {
                    callback.onSizeCleaned(systemSize)
                }
            }
            //按缓存大小排序
            sortBySize(garbageInfoLevelTwoList)
        } catch (e: Exception) {
        }
        // The list comes back ordered smallest first by `sortBySize`; if an exception leaves the
        // loop, the items already added come back unsorted.
        return garbageInfoLevelTwoList
    }

    /**
     * 分类应用程序垃圾（一级）
     *
     * @param appInfoList           总的app列表
     * @param adGarbageList         广告垃圾包含的一级垃圾信息
     * @param cacheGarbageList      缓存垃圾包含的一级垃圾信息
     * @param uninstallGarbageList  遗留数据垃圾包含的一级垃圾信息
     */
    fun classifyAppGarbage(
        cxt: Context,
        appInfoList: List<GarbageAppInfo>,
        adGarbageList: MutableList<GarbageInfoLevelOne>,
        cacheGarbageList: MutableList<GarbageInfoLevelOne>,
        uninstallGarbageList: MutableList<GarbageInfoLevelOne>,
        callback: CleanProgressListener?
    ) {
        // Results go into the three caller-owned lists; nothing is returned.
        if (null != callback && callback.isCanceled) {
            return
        }
        for (appInfo in appInfoList) {
            if (null != callback && callback.isCanceled) {
                break
            }
            val packageName = appInfo.packageName
            val appName = appInfo.appName
            // A null package name skips the app; so does a null list from `GarbagePathDB`.
            val garbageList = GarbagePathDB.requireInstance().getPathInfoByPackage(packageName ?: continue)
            if (null == garbageList) {
                continue
            }
            // The package name "unknow", in any case, or an installed package fills the ad and
            // cache buckets; any other package is treated as leftover data from an uninstalled
            // app.
            if ("unknow".equals(packageName, true) || DeviceUtils.isPackageInstalled(cxt, packageName)) {
                //广告路径缓存GO
                val garbageInfoLevelOne_ad = GarbageInfoLevelOne()
                garbageInfoLevelOne_ad.garbageType = GarbageType.TYPE_AD
                // The "unknow" entry gets the generic other-advertising name and no extName.
                if ("unknow".equals(packageName, true)) {
                    garbageInfoLevelOne_ad.appGarbageName = AppGarbageNameType.OTHER_ADVERTISING_RUBBISH
                } else {
                    garbageInfoLevelOne_ad.appGarbageName = AppGarbageNameType.ADVERTISING_FOR
                    garbageInfoLevelOne_ad.extName = appName
                }
                garbageInfoLevelOne_ad.descp = DescPType.RECOMMENDED_CLEAN_UP
                //一般缓存路径缓存GO
                val garbageInfoLevelOne_cache = GarbageInfoLevelOne()
                // Only the cache bucket carries the package name; the ad bucket leaves it unset.
                garbageInfoLevelOne_cache.appPackageName = packageName
                garbageInfoLevelOne_cache.garbageType = GarbageType.TYPE_CACHE
                garbageInfoLevelOne_cache.appGarbageName = AppGarbageNameType.ADVERTISING_FOR
                garbageInfoLevelOne_cache.descp = DescPType.RECOMMENDED_CLEAN_UP
                garbageInfoLevelOne_cache.extName = appName
                //遍历处理本app的所有垃圾路径
                for (garbagePathInfo in garbageList) {
                    // Every path is reported as visited, even ones skipped by the check below.
                    if (null != callback) {
                        callback.onFileCleaned(garbagePathInfo.filePath)
                    }
                    // Without mounted external storage or a path, this record adds nothing.
                    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
                        || garbagePathInfo.filePath == null
                        || Environment.getExternalStorageDirectory() == null
                    ) {
                        continue
                    }
                    var grageSize: Long = 0
                    // A type string equal to `TYPE_AD.stringValue` goes to the ad bucket; any
                    // other value, including null, goes to the cache bucket.
                    if (garbagePathInfo.garbageType.equals(GarbageType.TYPE_AD.stringValue)) {//广告
                        grageSize = addPathGarbage(garbagePathInfo, garbageInfoLevelOne_ad)
                    } else {//一般缓存路径
                        grageSize = addPathGarbage(garbagePathInfo, garbageInfoLevelOne_cache)
                    }
                    if (0L < grageSize && null != callback) {
                        callback.onSizeCleaned(grageSize)
                    }
                }
                // A bucket is added to its list only if at least one directory contributed bytes.
                if (0L < garbageInfoLevelOne_cache.totalSize) {
                    cacheGarbageList.add(garbageInfoLevelOne_cache)
                }
                if (0L < garbageInfoLevelOne_ad.totalSize) {
                    adGarbageList.add(garbageInfoLevelOne_ad)
                }
            } else {
//卸载残留
                val garbageInfoLevelOne_cache = GarbageInfoLevelOne()
                // Leftover data is gathered into one remain-data bucket per package, without an ad
                // split.
                garbageInfoLevelOne_cache.appPackageName = packageName
                garbageInfoLevelOne_cache.garbageType = GarbageType.TYPE_REMAIN_DATA
                garbageInfoLevelOne_cache.appGarbageName =
                    AppGarbageNameType.ADVERTISING_FOR
                garbageInfoLevelOne_cache.descp = DescPType.RECOMMENDED_CLEAN_UP
                garbageInfoLevelOne_cache.extName = appName
                //遍历处理本app的所有垃圾路径
                for (garbagePathInfo in garbageList) {
                    if (null != callback) {
                        callback.onFileCleaned(garbagePathInfo.filePath)
                    }
                    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
                        || garbagePathInfo.filePath == null
                        || Environment.getExternalStorageDirectory() == null
                    ) {
                        continue
                    }
                    val grageSize = addPathGarbage(garbagePathInfo, garbageInfoLevelOne_cache)
                    if (0L < grageSize && null != callback) {
                        callback.onSizeCleaned(grageSize)
                    }
                }
                // Empty remnant buckets are dropped.
                if (0L < garbageInfoLevelOne_cache.totalSize) {
                    uninstallGarbageList.add(garbageInfoLevelOne_cache)
                }
            }
        }
        return
    }

    /**
     * Measures one record's directory under external storage and attaches it as a child. Example:
     * "Android/data/x/cache" holding files of 1000 and 2000 bytes adds a 3000-byte child and adds
     * 3000 to the parent's totalSize. The same 3000 is returned for progress reporting.
     */
    private fun addPathGarbage(
        garbagePathInfo: GarbagePathInfo,
        garbageInfoLevelOne: GarbageInfoLevelOne
    ): Long {
        if (null == garbagePathInfo.filePath) {
            return 0L
        }
        val file = File(Environment.getExternalStorageDirectory(), garbagePathInfo.filePath)
        // Plain files and missing paths contribute 0.
        if (!file.isDirectory) { //只兼容文件夹目录
            return 0L
        }
        //计算文件夹的大小
        val gtlo = GarbageInfoLevelTwo()
        measureDirectory(file, gtlo)
        val size_path = gtlo.garbageSize
        // Directories with no files, or only zero-length files, are not attached.
        if (0 == gtlo.filesCount || 0L == size_path) {
            return 0L
        }
        //文件目录
        gtlo.filecatalog = file.path
        gtlo.isChecked = true
        gtlo.garbageName = garbagePathInfo.garbageName
        gtlo.appGarbageName = garbagePathInfo.appName
        garbageInfoLevelOne.totalSize += size_path
        garbageInfoLevelOne.subGarbages.add(gtlo)
        return size_path
    }

    /**
     * 测量文件夹的大小，结果累加到gtlo中
     */
    private fun measureDirectory(file: File, gtlo: GarbageInfoLevelTwo) {
        // Null from `listFiles`, for an unreadable directory, adds nothing. Subdirectories are
        // recursed into, and only files add to the count and the size.
        val listFiles = file.listFiles()
        if (null == listFiles) {
            return
        }
        for (f in listFiles) {
            if (f.isDirectory) {
                measureDirectory(f, gtlo)
            } else {
                gtlo.filesCount++
                gtlo.garbageSize += f.length()
            }
        }
    }

    /**
     * 根据大小进行排序
     */
    private fun sortBySize(list: MutableList<GarbageInfoLevelTwo>) {
        // Sorts in place, smallest size first.
        list.sortWith { leftGarbage, rightGarbage ->
            compareByGarbageSize(leftGarbage, rightGarbage)
        }
    }

    private fun compareByGarbageSize(
        leftGarbage: GarbageInfoLevelTwo,
        rightGarbage: GarbageInfoLevelTwo
    ): Int {
        // Returns 1 when left is larger and -1 when smaller, which gives ascending order; equal
        // sizes keep their relative order because list sorting is stable.
        if (leftGarbage.garbageSize == rightGarbage.garbageSize) {
            return 0
        }
        return if (leftGarbage.garbageSize > rightGarbage.garbageSize) {
            1
        } else -1
    }
}
