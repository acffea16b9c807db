/*
 * Answers device questions for the rest of the code: whether given apps are installed, which
 * vendor ROM is running, how to show byte counts, used memory, the weekday, storage state and app
 * icons. ROM detection runs once through initRom and is cached in romName and romVersion, which
 * isRom and getRomVersion fill on first use. The install checks read LibraryUtils.context, so
 * LibraryUtils.init must run before them.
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
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object DeviceUtils {
    private val ROM_MIUI = "MIUI"
    private val ROM_EMUI = "EMUI"
    private val ROM_FLYME = "FLYME"
    private val ROM_OPPO = "OPPO"
    private val ROM_SMARTISAN = "SMARTISAN"
    private val ROM_VIVO = "VIVO"
    /**
     * Null means detection has not run yet. Every path through initRom sets both fields, so
     * detection runs at most once unless another call to initRom is made.
     */
    private var romName: String ?= null
    private var romVersion: String ?= null

    var timeFormat = "HH:mm"

    @JvmStatic
    fun isWeChatInstalled():Boolean = isPackageInstalled(LibraryUtils.context, "com.tencent.mm")

    @JvmStatic
    fun isDouyinInstalled(): Boolean {
        return isPackageInstalled(LibraryUtils.context, "com.ss.android.ugc.aweme")
                || isPackageInstalled(LibraryUtils.context, "com.ss.android.ugc.aweme.lite")
    }

    @JvmStatic
    fun isKuaishouInstalled(): Boolean {
        return isPackageInstalled(LibraryUtils.context, "com.smile.gifmaker")
                || isPackageInstalled(LibraryUtils.context, "com.kuaishou.nebula")
    }

    /**
     * Only whether the lookup throws matters. A missing package gives false, but a null
     * packageName throws NullPointerException, which is not caught here.
     */
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        val pm = context.packageManager
        pm ?: return false
        try {
            pm.getPackageInfo(packageName!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    fun isVivo(): Boolean {
        return isRom(ROM_VIVO)
    }

    fun isOppo(): Boolean {
        return isRom(ROM_OPPO)
    }

    fun isEmui(): Boolean {
        return isRom(ROM_EMUI)
    }

    fun isMiui(): Boolean {
        return isRom(ROM_MIUI)
    }

    fun isRom(romName: String?): Boolean {
        // The comparison is case-sensitive, so callers pass upper-case names. The manufacturer
        // fallback is also upper-cased, so a value such as "SAMSUNG" can be matched.
        if (DeviceUtils.romName != null) {
            return DeviceUtils.romName == romName
        }
        initRom()
        return DeviceUtils.romName == romName
    }

    // Detects the ROM vendor from its system properties, falling back to the manufacturer.
    fun initRom() {
        var prop = getSystemProperty("ro.miui.ui.version.name", "")
        if (!TextUtils.isEmpty(prop)) {
            romVersion = prop
            romName = ROM_MIUI
            return
        }
        prop = getSystemProperty("ro.build.version.emui", "")
        if (!TextUtils.isEmpty(prop)) {
            romVersion = prop
            romName = ROM_EMUI
            return
        }
        prop = getSystemProperty("ro.build.version.opporom", "")
        if (!TextUtils.isEmpty(prop)) {
            romVersion = prop
            romName = ROM_OPPO
            return
        }
        prop = getSystemProperty("ro.vivo.os.version", "")
        if (!TextUtils.isEmpty(prop)) {
            romVersion = prop
            romName = ROM_VIVO
            return
        }
        prop = getSystemProperty("ro.smartisan.version", "")
        if (!TextUtils.isEmpty(prop)) {
            romVersion = prop
            romName = ROM_SMARTISAN
            return
        }
        // Flyme is detected from the display build string rather than a property, and that string
        // is kept as the version.
        romVersion = Build.DISPLAY
        var rom = romVersion!!.uppercase(Locale.getDefault())
        if (rom.contains(ROM_FLYME)) {
            romName = ROM_FLYME
        } else {
            // For any other ROM the version is fixed to "unknown" and the vendor falls back to the
            // manufacturer name.
            romVersion = "unknown"
            romName = Build.MANUFACTURER.uppercase(Locale.getDefault())
        }
        return
    }

    // Reads a system property through the hidden SystemProperties class.
    fun getSystemProperty(propName: String?, defaultValue: String?): String? {
        var value = defaultValue
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val method = clz.getMethod("get", String::class.java, String::class.java)
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
            // reflection failure leaves the default in place.
            value = method.invoke(clz, propName, defaultValue) as String
        } catch (ignore: Exception) {
        }
        return value
    }

    fun getRomVersion(): String? {
        if (romVersion != null) {
            return romVersion
        }
        initRom()
        return romVersion
    }

    /**
     * Returns the number and the unit separately. When ceil is true the number has no decimals,
     * and otherwise it has one. The KB and MB limits are 1000 units, not 1024, so 1,024,000 bytes
     * goes to the MB branch as "1.0" MB. For example, 1536 bytes with ceil false gives ["1.5",
     * "KB"].
     */
    fun formatSize(size: Long, ceil: Boolean): Array<String?> {
        val df = if (ceil) DecimalFormat("0") else DecimalFormat("0.0")
        df.isGroupingUsed = false
        val ret = arrayOfNulls<String>(2)
        if (size <= 0) {
            ret[0] = "0"
            ret[1] = "B"
        } else if (size < 1024) {
            ret[0] = df.format(size)
            ret[1] = "B"
        } else if (size < 1000 * 1024) {
            ret[0] = df.format((size / 1024f).toDouble())
            ret[1] = "KB"
        } else if (size < 1000 * 1024 * 1024) {
            // Shifting right by 10 first gives whole kilobytes. For example, 5,242,880 becomes
            // 5120, and 5120 divided by 1024 gives "5.0" MB.
            ret[0] = df.format(((size shr 10) / 1024f).toDouble())
            ret[1] = "MB"
        } else {
            // Gigabytes always get one decimal, whatever ceil says.
            ret[0] = DecimalFormat("0.0").format(((size shr 20) / 1024f).toDouble())
            ret[1] = "GB"
        }
        return ret
    }

    fun formatSizeWithUnit(size: Long, ceil: Boolean): String? {
        val result = formatSize(size, ceil)
        return result[0] + result[1]
    }

    fun getUsedMemory(): Long {
        return MemInfoReader.readMemInfoValue("MemTotal") - (MemInfoReader.readMemInfoValue("MemFree") + MemInfoReader.readMemInfoValue("Buffers") + MemInfoReader.readMemInfoValue("Cached"))
    }

    /**
     * Recomputed on each read in the fixed GMT+8 zone rather than the device zone. Calendar
     * numbers days from 1 (Sunday) to 7 (Saturday).
     */
    val chineseWeekDay: String
        get() = when (Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("GMT+8:00")
        }.get(Calendar.DAY_OF_WEEK)) {
            1 -> "星期日"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            else -> ""
        }
    val isExternalStorageMounted: Boolean
        get() = try {
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        } catch (ignore: Exception) {
            false
        }

    /**
     * Throws if the package is not installed or the name is null.
     */
    fun getAppIcon(context: Context, appPackage: String?): Drawable {
        val pm = context.packageManager
        return pm.getApplicationInfo(appPackage!!, PackageManager.GET_META_DATA).loadIcon(pm)
    }

    fun isSystemApp(packageInfo: ApplicationInfo): Boolean {
        return packageInfo.flags and ApplicationInfo.FLAG_SYSTEM > 0
    }
}
