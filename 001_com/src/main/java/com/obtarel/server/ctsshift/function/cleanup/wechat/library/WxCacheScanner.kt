/*
 * Finds cleanable files under fixed relative paths on external storage, groups them by an integer
 * type and filters each file with rules for its type. buildScanPathList supplies relative path
 * templates. getPathsByType fills in the __placeholder__ segment, prefixes the storage root and
 * returns lists keyed by type. scanPaths walks one such list through scanPath, which recurses
 * through scanDirectory and turns each regular file into a WxFileInfo via toFileInfo. An optional
 * WxCleanCallback is asked about cancellation before each path and entry, and it receives the
 * current item, per-file progress and a percentage stage; scanning also deletes some files and
 * empty directories through GarbageFileUtils.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageFileUtils
import java.io.File

class WxCacheScanner {

    // 扫描的路径
    fun buildScanPathList(): ArrayList<WxScanPathInfo> {
        val list = ArrayList<WxScanPathInfo>()
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/.tmp"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/crash"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/Cache"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/CDNTemp"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/CheckResUpdate"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/diskcache"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/FailMsgFileCache"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/handler"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/locallog"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/spltrace"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/sns_ad_landingpages"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/vusericon"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/wallet"))
        list.add(
            WxScanPathInfo(
                257,
                "/android/data/com.tencent.mm/MicroMsg/wallet"
            )
        )
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/WebviewCache"))
        list.add(WxScanPathInfo(257, "/Tencent/MicroMsg/xlog"))
        list.add(
            WxScanPathInfo(
                257,
                "/Tencent/MicroMsg/__placeholder__/bizmsg"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/Tencent/MicroMsg/__placeholder__/openapi"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/openapi"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/Tencent/MicroMsg/__placeholder__/favorite"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/favorite"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/Tencent/MicroMsg/__placeholder__/avatar"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/avatar"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/Tencent/MicroMsg/__placeholder__/brandicon"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/brandicon"
            )
        )
        list.add(
            WxScanPathInfo(
                257,
                "/Tencent/MicroMsg/__placeholder__/image"
            )
        )
        list.add(WxScanPathInfo(258, "/Tencent/MicroMsg/wxacache"))
        list.add(WxScanPathInfo(258, "/Tencent/MicroMsg/wxafiles"))
        list.add(
            WxScanPathInfo(
                258,
                "/Tencent/MicroMsg/__placeholder__/image"
            )
        )
        list.add(
            WxScanPathInfo(
                258,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/image"
            )
        )
        list.add(
            WxScanPathInfo(
                259,
                "/Tencent/MicroMsg/__placeholder__/sns"
            )
        )
        list.add(
            WxScanPathInfo(
                259,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/sns"
            )
        )
        list.add(
            WxScanPathInfo(
                259,
                "/android/data/com.tencent.mm/cache/__placeholder__/sns"
            )
        )
        list.add(
            WxScanPathInfo(
                261,
                "/Android/data/com.tencent.mm/files/VideoCache"
            )
        )
        list.add(
            WxScanPathInfo(
                261,
                "/Tencent/MicroMsg/__placeholder__/video"
            )
        )
        list.add(
            WxScanPathInfo(
                261,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/video"
            )
        )
        list.add(
            WxScanPathInfo(
                260,
                "/Tencent/MicroMsg/__placeholder__/image2"
            )
        )
        list.add(
            WxScanPathInfo(
                260,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/image2"
            )
        )
        list.add(WxScanPathInfo(265, "/Tencent/MicroMsg/WeiXin"))
        list.add(
            WxScanPathInfo(
                264,
                "/Tencent/MicroMsg/__placeholder__/voice2"
            )
        )
        list.add(
            WxScanPathInfo(
                264,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/voice2"
            )
        )
        list.add(
            WxScanPathInfo(
                262,
                "/Tencent/MicroMsg/__placeholder__/emoji"
            )
        )
        list.add(
            WxScanPathInfo(
                262,
                "/android/data/com.tencent.mm/MicroMsg/__placeholder__/emoji"
            )
        )
        list.add(
            WxScanPathInfo(
                273,
                "/Tencent/MicroMsg/Download"
            )
        )
        list.add(
            WxScanPathInfo(
                273,
                "/android/data/com.tencent.mm/MicroMsg/Download"
            )
        )
        list.add(
            WxScanPathInfo(
                273,
                "/Tencent/MicroMsg/game"
            )
        )
        list.add(
            WxScanPathInfo(
                273,
                "/android/data/com.tencent.mm/MicroMsg/game"
            )
        )
        list.add(
            WxScanPathInfo(
                273,
                "/Tencent/MicroMsg/music"
            )
        )
        list.add(
            WxScanPathInfo(
                273,
                "/android/data/com.tencent.mm/MicroMsg/music"
            )
        )
        return list
    }

    /**
     * Collects the names of entries under both MicroMsg roots into a set, so a name found in both
     * roots is kept once. Each template containing __placeholder__ then yields one absolute path
     * per collected name, and every other template yields exactly one path. Example: with names A
     * and B, the 259 template /Tencent/MicroMsg/__placeholder__/sns becomes
     * root/Tencent/MicroMsg/A/sns and root/Tencent/MicroMsg/B/sns. With no names collected, a type
     * that only has placeholder templates, such as 259, is absent from the returned map.
     */
    fun getPathsByType(): Map<Int, ArrayList<WxScanPathInfo>> {
        val scanPathList = buildScanPathList()
        val result = HashMap<Int, ArrayList<WxScanPathInfo>>()
        val dirs: MutableSet<String> = HashSet()
        var dir = File(Environment.getExternalStorageDirectory().toString() + "/Tencent/MicroMsg")
        if (dir.exists()) {
            val listFiles = dir.listFiles()
            if (listFiles != null) {
                for (item in listFiles) {
                    // Only names of exactly 32 characters are used as substitutes, and plain files
                    // pass this test as well as directories.
                    if (item.name.length == 32) {
                        dirs.add(item.name)
                    }
                }
            }
        }
        dir = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/android/data/com.tencent.mm/micromsg"
        )
        if (dir.exists()) {
            val listFiles2 = dir.listFiles()
            if (null != listFiles2 && listFiles2.isNotEmpty()) {
                for (item2 in listFiles2) {
                    if (item2.name.length == 32) {
                        dirs.add(item2.name)
                    }
                }
            }
        }
        for (item3 in scanPathList) {
            if (item3.currentPath.contains("__placeholder__")) {
                for (str2 in dirs) {
                    addPathToGroup(
                        result,
                        WxScanPathInfo(
                            item3.fileType, Environment.getExternalStorageDirectory().path
                                    + item3.currentPath.replace("__placeholder__", str2)
                        )
                    )
                }
            } else addPathToGroup(
                result,
                WxScanPathInfo(
                    item3.fileType,
                    Environment.getExternalStorageDirectory().path + item3.currentPath
                )
            )
        }
        return result
    }

    /**
     * Appends pathInfo to the list for its fileType. The list is created and stored on first use,
     * and later calls for the same type reuse it; duplicate entries are not filtered.
     */
    fun addPathToGroup(
        paths: MutableMap<Int, ArrayList<WxScanPathInfo>>,
        pathInfo: WxScanPathInfo
    ) {
        var list = paths.get(pathInfo.fileType)
        if (null == list) {
            list = ArrayList()
            paths.put(pathInfo.fileType, list)
        }
        list.add(pathInfo)
    }

    /**
     * Scans the paths in order and appends every result to the caller-owned result list. After the
     * callback reports cancellation, the remaining paths are skipped, although the loop still runs
     * to its end. The stage is the integer percentage of paths done: with 3 paths it reports 33,
     * 66 and 100. An empty list makes no stage call, so the division by size is never reached.
     */
    fun scanPaths(
        context: Context,
        scanPathList: List<WxScanPathInfo>,
        result: ArrayList<WxFileInfo>,
        callback: WxCleanCallback?
    ) {

        run {
            var i = 0
            for (scanPathInfo in scanPathList) {
                if (null == callback || !callback.isCanceled()) {
                    result.addAll(scanPath(context, scanPathInfo, callback))
                    if (null != callback) {
                        i++
                        callback.setStage((i * 100) / (scanPathList.size))
                    }
                }
            }
        }
    }

    /**
     * Returns the files found for one path. A directory is walked recursively, and a single
     * existing file is filtered through toFileInfo. A null or empty path, a missing file or an
     * earlier cancellation yields an empty list. Each accepted file is reported to onProgress with
     * its possibly reassigned type.
     */
    fun scanPath(
        context: Context,
        scanPath: WxScanPathInfo?,
        callback: WxCleanCallback?
    ): List<WxFileInfo> {
        val scanResult: MutableList<WxFileInfo> = ArrayList()
        if (null != scanPath) {
            if (!TextUtils.isEmpty(scanPath.currentPath)) {
                if (null == callback || !callback.isCanceled()) {
                    val dir = File(scanPath.currentPath)
                    if (dir.exists()) {
                        if (dir.isDirectory) {
                            scanDirectory(context, dir, scanResult, scanPath.fileType, callback)
                        } else {
                            val fileInfo = toFileInfo(context, dir, scanPath.fileType, callback)
                            if (fileInfo != null) {
                                scanResult.add(fileInfo)
                                if (null != callback) {
                                    callback.onProgress(fileInfo.fileType, fileInfo.fileSize)
                                }
                            }
                        }
                    }
                }
            }
        }
        return scanResult
    }

    /**
     * Recursively adds accepted files from dir to scanResult, and every nested file keeps the type
     * of the starting path. An empty directory is deleted and scanned no further. A directory that
     * holds only .nomedia has both the file and the directory deleted before the loop. When
     * cancellation is seen before an entry, this level returns, and each enclosing level stops at
     * its next check.
     */
    fun scanDirectory(
        context: Context, dir: File?, scanResult: MutableList<WxFileInfo>,
        fileType: Int, callback: WxCleanCallback?
    ) {
        if (null != dir) {
            if (null == callback || !callback.isCanceled()) {
                // listFiles gives null when dir cannot be listed, which ends this branch without
                // adding anything.
                val files = dir.listFiles() ?: return
                if (files.isEmpty()) {
                    GarbageFileUtils.deleteFile(context, dir)
                    return
                }
                if (files.size == 1
                    && ".nomedia".equals(
                        files.get(0).name,
                        ignoreCase = true
                    )
                ) {
                    GarbageFileUtils.deleteFile(context, files.get(0))
                    GarbageFileUtils.deleteFile(context, dir)
                }
                for (file in files) {
                    if (null == callback || !callback.isCanceled()) {
                        if (file.isDirectory) {
                            scanDirectory(context, file, scanResult, fileType, callback)
                        } else {
                            val dataItem = toFileInfo(context, file, fileType, callback)
                            if (null != dataItem) {
                                scanResult.add(dataItem)
                                if (null != callback) {
                                    callback.onProgress(dataItem.fileType, dataItem.fileSize)
                                }
                            }
                        }
                    } else return
                }
                return
            }
        }
    }

    /**
     * Decides whether one file is reported, and under which type; null leaves it out. Every file
     * is first announced through onItem. Files named .nomedia, files shorter than 5 bytes and
     * missing files are then dropped. Types without a branch below keep every remaining file.
     */
    fun toFileInfo(
        context: Context,
        file: File,
        fileType: Int,
        callback: WxCleanCallback?
    ): WxFileInfo? {
        // 回调正在处理的文件
        callback?.onItem(file.absolutePath)

        if (".nomedia" == file.name) {
            return null
        }
        if (file.length() < 5) {
            return null
        }
        if (!file.exists()) {
            return null
        }
        val fileInfo = WxFileInfo(
            fileType, file, file.length(), file.lastModified()
        )
        when (fileType) {
            // Type 260 files ending in _hevc are deleted and dropped, and .jpg or .png files are
            // kept. A th_ file ending in hd is kept only if no .jpg or .png exists for its path
            // with the last two characters cut and th_ removed. Example: /x/th_abchd checks
            // /x/abc.jpg and /x/abc.png.
            260 -> {
                if (file.name.endsWith("_hevc")) {
                    GarbageFileUtils.deleteFile(context, file)
                    return null
                }
                if (file.name.endsWith(".jpg") || file.name.endsWith(".png")) {
                    return fileInfo
                }
                if (file.name.startsWith("th_") && file.name.endsWith("hd")) {
                    val align = file.absolutePath.substring(0, file.absolutePath.length - 2)
                        .replace("th_", "")
                    if (!File("$align.jpg").exists() && !File("$align.png").exists()) {
                        return fileInfo
                    }
                    return null
                }
                // Any other file is dropped if a sibling named with an hd suffix exists. If there
                // is no such sibling, the file is kept only when its path with th_ removed has
                // neither a .jpg nor a .png counterpart.
                if (!File(file.absolutePath + "hd").exists()) {
                    val replace = file.absolutePath.replace("th_", "")
                    if (!File("$replace.jpg").exists() && !File("$replace.png").exists()) {
                        return fileInfo
                    }
                    return null
                }
                return null
            }

            // Type 259 files starting with snstblur_src_ are deleted and dropped. An snst_ file is
            // kept only if neither its snsu_ nor its snsb_ counterpart exists; for example,
            // /d/snst_1 needs both /d/snsu_1 and /d/snsb_1 to be absent. An snsu_ file is dropped
            // when its snsb_ counterpart exists, and every other file is kept.
            259 -> {
                if (file.name.startsWith("snstblur_src_")) {
                    GarbageFileUtils.deleteFile(context, file)
                    return null
                }
                if (file.name.startsWith("snst_")) {
                    if (!File(file.absolutePath.replace("snst_", "snsu_")).exists()
                        && !File(file.absolutePath.replace("snst_", "snsb_")).exists()
                    ) {
                        return fileInfo
                    }
                    return null
                } else if (file.name.startsWith("snsu_")
                    && File(file.absolutePath.replace("snsu_", "snsb_")).exists()
                ) {
                    return null
                } else
                    return fileInfo
            }

            // Type 261 drops .jpg files and any path containing download/appbrand.
            261 -> {
                if (file.absolutePath.contains("download/appbrand")
                    || file.name.endsWith(".jpg")
                ) {
                    return null
                }
                return fileInfo
            }

            // For type 265, a path ending in .mp4 is retyped to 272, and that new type is the one
            // used in results and in onProgress.
            265 -> {
                if (file.absolutePath.endsWith(".mp4")) {
                    fileInfo.fileType = 272
                }
                return fileInfo
            }

            // Example for type 262: /e/abc becomes type 263 when /e/abc_cover is absent, and stays
            // 262 when that file exists; a _cover file itself always stays 262.
            262 -> {
                if (file.absolutePath.endsWith("_cover")) {
                    return fileInfo
                }
                // 没有封面文件的表情单独归类
                if (!File(file.absolutePath + "_cover").exists()) {
                    fileInfo.fileType = 263
                }
                return fileInfo
            }

            else -> return fileInfo
        }
    }
}
