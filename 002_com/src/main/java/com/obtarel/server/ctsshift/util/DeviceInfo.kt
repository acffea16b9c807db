/*
 * Answers questions about the device: which vendor ROM it runs, whether given packages are
 * installed, how much memory is used, and how to print byte counts. ROM detection reads system
 * properties through reflection. It caches the type and version in two private fields, so the
 * first query from isRom or getRomVersion runs detectRom and later ones reuse the result. The
 * no-argument package checks use the context stored in AppLibrary, so AppLibrary.init must run
 * first. Memory figures come from MemInfoReader.
 */
package com.obtarel.server.ctsshift.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import java.text.DecimalFormat
import java.util.Locale

object DeviceInfo {

    /**
     * Both stay null until detectRom runs. Afterwards each holds a non-null string, which keeps
     * detection from running again.
     */
    private var romVersion: String? = null

    private var romType: String? = null

    var timeFormat = "HH:mm"

    @JvmStatic
    fun isDouyinInstalled(): Boolean {
        val packageAweme = "com.ss.android.ugc.aweme"
        val packageAwemeLite = "com.ss.android.ugc.aweme.lite"

        // True if either of two package names is installed; the second lookup runs only when the
        // first fails.
        val aweme = isPackageInstalled(AppLibrary.context, packageAweme)
        if (aweme) return true
        return isPackageInstalled(AppLibrary.context, packageAwemeLite)
    }

    @JvmStatic
    fun isKuaishouInstalled(): Boolean {
        val packageAweme = "com.smile.gifmaker"
        val packageAwemeLite = "com.kuaishou.nebula"

        // Same two-package check as above.
        val aweme = isPackageInstalled(AppLibrary.context, packageAweme)
        if (aweme) return true
        return isPackageInstalled(AppLibrary.context, packageAwemeLite)
    }

    private fun isRom(rom: String): Boolean {
        // A non-null romType means detection already ran; otherwise detect once, then compare. The
        // comparison is exact and case-sensitive.
        return romType?.equals(rom) ?: kotlin.run {
            detectRom()
            romType == rom
        }
    }

    fun isEmui(): Boolean {
        return isRom("EMUI")
    }

    fun isOppo(): Boolean {
        return isRom("OPPO")
    }

    fun isVivo(): Boolean {
        return isRom("VIVO")
    }

    fun isMiui(): Boolean {
        return isRom("MIUI")
    }

    /**
     * 识别ROM
     */
    private fun detectRom() {
        // Branches are tried in order and the first non-empty property wins. Each condition also
        // overwrites romVersion, so it ends up holding the value of the matching property.
        when {
            getSystemProperty("ro.miui.ui.version.name", "").let {
                romVersion = it
                !TextUtils.isEmpty(romVersion)
            } -> {
                // MIUI
                romType = "MIUI"
            }
            getSystemProperty("ro.build.version.emui", "").let {
                romVersion = it
                !TextUtils.isEmpty(romVersion)
            } -> {
                // EMUI
                romType = "EMUI"
            }
            getSystemProperty("ro.build.version.opporom", "").let {
                romVersion = it
                !TextUtils.isEmpty(romVersion)
            } -> {
                // OPPO
                romType = "OPPO"
            }
            getSystemProperty("ro.vivo.os.version", "").let {
                romVersion = it
                !TextUtils.isEmpty(romVersion)
            } -> {
                // VIVO
                romType = "VIVO"
            }
            getSystemProperty("ro.smartisan.version", "").let {
                romVersion = it
                !TextUtils.isEmpty(romVersion)
            } -> {
                // SMARTISAN
                romType = "SMARTISAN"
            }
            // Build.DISPLAY is stored as the version before the check; if it doesn't match, the
            // else branch overwrites it.
            Build.DISPLAY.also { romVersion = it }.uppercase(Locale.getDefault()).contains("FLYME") -> {
                // FLYME
                romType = "FLYME"
            }
            else -> {
                romVersion = "unknown"
                // With no property matched, the uppercased manufacturer becomes the type, so it
                // can still equal one of the labels above.
                romType = Build.MANUFACTURER.uppercase(Locale.getDefault())
            }
        }
    }

    private fun getSystemProperty(propName: String, defaultValue: String): String {
        var prop = defaultValue
        try {
            // SystemProperties isn't in the public SDK, so it is reached by reflection. Any
            // failure, including a null result failing the String cast, leaves the default.
            val c = Class.forName("android.os.SystemProperties")
            val m = c.getMethod("get", String::class.java, String::class.java)
            prop = m.invoke(c, propName, defaultValue) as String
        } catch (e: Exception) {
        }
        return prop
    }

    /**
     * 通字节数转换为易读的的字符串，包含两部分：数字及单位,主要用在按Byte返回存储或内存大小的转换上。
     *
     * @param size 字节数
     * @param port 是否取整数
     */
    fun formatSize(size: Long, port: Boolean): String {
        val a = formatSizeParts(size, port)
        return a[0] + a[1]
    }

    /**
     * 通字节数转换为易读的的字符串，包含两部分：数字及单位,主要用在按Byte返回存储或内存大小的转换上。
     *
     * @param size 字节数
     * @param port 是否取整数
     */
    private fun formatSizeParts(size: Long, port: Boolean): Array<String> {
        // port true prints whole numbers, false one decimal; grouping is off, so large values show
        // no separators.
        val df = if (port) DecimalFormat("0") else DecimalFormat("0.0")
        df.isGroupingUsed = false
        val a = Array(2) { "" }
        // Boundaries are 1024 bytes, 1000 KB and 1000 MB, not powers of 1024: 1,000,000 bytes
        // prints as 976.6KB, while 1,024,000 prints as 1.0MB.
        if (size <= 0) {
            a[0] = "0"
            a[1] = "B"
        } else if (size < 1024) {
            a[0] = df.format(size)
            a[1] = "B"
        } else if (size < 1024000) {
            a[0] = df.format(size.toFloat() / 1024).toString()
            a[1] = "KB"
        } else if (size < 1024L * 1024 * 1000) {
            // shr(10) first divides by 1024 and drops the remainder: 5,000,000 bytes becomes 4882,
            // then 4.8MB.
            a[0] = df.format(size.shr(10).toFloat() / 1024).toString()
            a[1] = "MB"
        } else {
            // GB always uses one decimal, whatever port is.
            a[0] = DecimalFormat("0.0").format(size.shr(20).toFloat() / 1024).toString()
            a[1] = "GB"
        }
        return a
    }

    fun isSystemApp(info: ApplicationInfo): Boolean {
        // Tests the FLAG_SYSTEM bit of the flags mask.
        return (info.flags and ApplicationInfo.FLAG_SYSTEM) > 0
    }

    fun isExternalStorageMounted(): Boolean {
        return try {
            Environment.getExternalStorageState() ==
                    Environment.MEDIA_MOUNTED
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isWechatInstalled(): Boolean {
        return isPackageInstalled(AppLibrary.context, "com.tencent.mm")
    }

    fun getAppIcon(context: Context, packageName: String?): Drawable {
        val pm: PackageManager = context.packageManager
        // packageName must not be null, and a missing package throws NameNotFoundException to the
        // caller.
        val info = pm.getApplicationInfo(packageName!!, PackageManager.GET_META_DATA)
        return info.loadIcon(pm)
    }

    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        context.packageManager?.let {
            try {
                // The lookup succeeding is the answer; NameNotFoundException means not installed.
                it.getPackageInfo(packageName!!, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return false
    }

    fun getRomVersion(): String? {
        // Runs detection on first use; afterwards romVersion is non-null and is returned directly.
        return romVersion ?: kotlin.run {
            detectRom()
            romVersion
        }
    }

    fun getUsedMemory(): Long {
        val totalMemory: Long = MemInfoReader.readMemInfoValue("MemTotal")
        val availableMemory: Long =
            MemInfoReader.readMemInfoValue("MemFree") + MemInfoReader.readMemInfoValue("Buffers") + MemInfoReader.readMemInfoValue(
                "Cached"
            )
        // Values are in the kB units /proc/meminfo uses; free, buffers and cached memory all count
        // as available.
        return totalMemory - availableMemory
    }
}
