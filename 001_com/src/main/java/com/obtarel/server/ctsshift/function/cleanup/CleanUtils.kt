package com.obtarel.server.ctsshift.function.cleanup

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * 清理工具类
 * 提供应用清理相关的工具方法
 */
object CleanUtils {
    /**
     * This is mutable and global, so changing it affects every later formatRelativeTime call.
     */
    var TIME_FORMAT = "HH:mm"

    /**
     * 格式化时间戳为相对时间
     * @param timestamp 时间戳
     * @return 相对时间字符串，如"3天前"
     */
    fun formatRelativeTime(timestamp: Long): String {
        val date = Date()
        date.time = timestamp

        val now = Calendar.getInstance().timeInMillis
        // Days are counted by integer division of epoch milliseconds shifted by the local zone
        // offset, so day boundaries fall at local midnight. For example, in UTC, now = 1.5 days
        // in ms gives day 1 and timestamp = 0.9 days gives day 0, so the result is "1天前".
        val nowDay = (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS
        val timestampDay = (date.time + TimeZone.getDefault().getOffset(date.time)) / DateUtils.DAY_IN_MILLIS
        val diffDay = (nowDay - timestampDay).toInt()

        // Same-day and future timestamps both give diffDay <= 0 and show the clock time.
        return if (diffDay <= 0) {
            formatTime(TIME_FORMAT, timestamp)
        } else {
            "${diffDay}天前"
        }
    }

    /**
     * 格式化时间
     * @param format 时间格式
     * @param timestamp 时间戳
     * @return 格式化后的时间字符串
     */
    fun formatTime(format: String?, timestamp: Long): String {
        // A timestamp of 0 is treated as "no time" and yields an empty string.
        return if (timestamp == 0L) {
            ""
        } else {
            // A null or invalid pattern throws here and yields an empty string.
            try {
                val sdf = SimpleDateFormat(format)
                sdf.format(Date(timestamp))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * 获取应用名称
     * @param context 上下文
     * @param packageName 包名
     * @return 应用名称
     */
    fun getAppLabel(context: Context, packageName: String?): CharSequence {
        val pm = context.packageManager
        // A null packageName throws NullPointerException. An uninstalled package throws
        // NameNotFoundException, which is not caught here.
        val applicationInfo = pm.getApplicationInfo(packageName!!, PackageManager.GET_META_DATA)
        return applicationInfo.loadLabel(pm)
    }

    /**
     * 获取应用图标
     * @param context 上下文
     * @param packageName 包名
     * @return 应用图标
     */
    fun getAppIcon(context: Context, packageName: String?): Drawable {
        val pm = context.packageManager
        val applicationInfo = pm.getApplicationInfo(packageName!!, PackageManager.GET_META_DATA)
        return applicationInfo.loadIcon(pm)
    }
}
