package com.obtarel.server.ctsshift.function.cleanup.video.library

import android.os.Environment
import android.util.ArrayMap
import com.obtarel.server.ctsshift.function.cleanup.CleanUtils
import com.obtarel.server.ctsshift.util.DeviceUtils
import com.obtarel.server.ctsshift.util.LibraryUtils
import com.obtarel.server.ctsshift.util.PrefsUtils
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

/**
 * Finds the videos that short-video apps keep in their own external data directories, and keeps
 * the per-type last-clean times in the common prefs.
 */
object MemoryInfo {
    /** A type can be cleaned again once this long has passed since its last clean. */
    private val COOLDOWN_MILLIS = TimeUnit.MINUTES.toMillis(60)

    private val DOUYIN_PACKAGES = arrayOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite")
    private val KUAISHOU_PACKAGES = arrayOf("com.smile.gifmaker", "com.kuaishou.nebula")
    private val VIDEO_EXTENSIONS = setOf("mp4", "m4v", "3gp", "mov", "mkv", "flv", "webm", "ts")

    fun isCooldownPassed(key: String): Boolean {
        // A missing time reads as 0, so a type never cleaned is always ready.
        return System.currentTimeMillis() - PrefsUtils.getLong2(key) > COOLDOWN_MILLIS
    }

    fun putLong(key: String, value: Long) {
        PrefsUtils.putLong2(key, value)
    }

    /**
     * Walks Android/data/<package> of each installed app of the type (17 Douyin, 18 Kuaishou, any
     * other both) and groups the video files found by the app's label. Blocking; call it off the
     * main thread.
     */
    fun scanVideos(type: Int): ArrayMap<String, ArrayList<VideoInfo>> {
        val result = ArrayMap<String, ArrayList<VideoInfo>>()
        val packages = when (type) {
            17 -> DOUYIN_PACKAGES
            18 -> KUAISHOU_PACKAGES
            else -> DOUYIN_PACKAGES + KUAISHOU_PACKAGES
        }
        val context = LibraryUtils.context
        val dataDir = File(Environment.getExternalStorageDirectory(), "Android/data")
        for (pkg in packages) {
            if (!DeviceUtils.isPackageInstalled(context, pkg)) continue
            val label = try {
                CleanUtils.getAppLabel(context, pkg).toString()
            } catch (e: Exception) {
                pkg
            }
            val files = ArrayList<File>()
            collectVideoFiles(File(dataDir, pkg), files)
            if (files.isEmpty()) continue
            val list = result.getOrPut(label) { ArrayList() }
            for (file in files) {
                list.add(
                    VideoInfo(
                        source = pkg,
                        videoPkgName = pkg,
                        videoPkgLabel = label,
                        size = file.length(),
                        title = file.name,
                        updateTime = file.lastModified(),
                        url = file.absolutePath
                    )
                )
            }
        }
        return result
    }

    /**
     * Adds one VideoEntry per non-empty app list to appEntries and sums sizes and counts into the
     * bean, which keeps the given map.
     */
    fun buildCaldeTorBean(
        videoMap: ArrayMap<String, ArrayList<VideoInfo>>,
        appEntries: ArrayList<VideoEntry>
    ): CaldeTorBean {
        var totalSize = 0L
        var videoNum = 0
        val pm = LibraryUtils.context.packageManager
        for ((appName, videoList) in videoMap) {
            if (videoList.isNullOrEmpty()) continue
            val size = videoList.sumOf { it.size }
            val pkg = videoList[0].videoPkgName
            val icon = try {
                pm.getApplicationIcon(pkg)
            } catch (e: Exception) {
                null
            }
            appEntries.add(VideoEntry(pkg, appName, icon, size, videoList = videoList))
            totalSize += size
            videoNum += videoList.size
        }
        return CaldeTorBean(totalSize, videoNum, videoMap)
    }

    private fun collectVideoFiles(dir: File, out: ArrayList<File>) {
        val children = dir.listFiles() ?: return
        for (child in children) {
            if (child.isDirectory) {
                collectVideoFiles(child, out)
            } else if (child.length() > 0 && isVideoFile(child)) {
                out.add(child)
            }
        }
    }

    /**
     * Known video extensions count; cache files without an extension count when they carry the
     * MP4 "ftyp" box at offset 4.
     */
    private fun isVideoFile(file: File): Boolean {
        val name = file.name
        val dot = name.lastIndexOf('.')
        if (dot >= 0) {
            return name.substring(dot + 1).lowercase() in VIDEO_EXTENSIONS
        }
        return try {
            FileInputStream(file).use { input ->
                val header = ByteArray(8)
                input.read(header) == 8 && String(header, 4, 4, Charsets.US_ASCII) == "ftyp"
            }
        } catch (e: Exception) {
            false
        }
    }
}
