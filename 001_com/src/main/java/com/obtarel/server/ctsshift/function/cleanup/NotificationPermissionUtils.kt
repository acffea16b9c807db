/*
 * Answers two startup questions from system or stored state: whether the app holds
 * notification-related access, and whether the policy dialog should be shown. On Android 8.1 and
 * later, the access check uses the platform's notification policy grant. On older versions it
 * scans the enabled notification listener list. The dialog check reads its flag from the
 * PrefsProvider store and, when that store lacks the key, copies the value over from the platform
 * SharedPreferences of the same name.
 */
package com.obtarel.server.ctsshift.function.cleanup

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import prefs.PrefsProvider

/**
 * 通知权限工具类
 * 用于检查通知权限和显示政策弹窗
 */
object NotificationPermissionUtils {

    /**
     * 检查通知权限是否已授予
     * @param context 上下文
     * @return 是否已授予通知权限
     */
    fun isNotificationAccessGranted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return manager.isNotificationPolicyAccessGranted
        }
        
        // 检查通知监听器列表中是否包含本应用
        val pkgName = context.packageName
        // The setting holds colon-separated flattened component names; for "a.b/.X:c.d/.Y" the app
        // matches if its package is a.b or c.d, and entries that fail to parse are skipped.
        val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (!TextUtils.isEmpty(flat)) {
            val names = flat.split(Regex(":"))
            for (name in names) {
                val cn = ComponentName.unflattenFromString(name)
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 是否应该显示政策对话框
     * @param cxt 上下文
     * @return 是否应该显示对话框
     */
    fun shouldShowPolicyDialog(cxt: Context): Boolean {
        val prefs = PrefsProvider.get(cxt).getPrefs("splash")
        val newFlag = prefs.contains("has_shown_policy")
        
        if (newFlag) {
            // 使用新版本
            val hasShown = prefs.getBoolean("has_shown_policy", false)
            // Both branches show the dialog only if it was not shown before and the target SDK is
            // at least M.
            return !hasShown && cxt.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
        } else {
            // 检查旧版本
            val prefs2 = cxt.getSharedPreferences("splash", 0)
            val hasShown = prefs2.getBoolean("has_shown_policy", false)
            val shouldShow = !hasShown && cxt.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
            
            // 将旧值迁移到新store
            prefs.edit().putBoolean("has_shown_policy", hasShown).apply()
            return shouldShow
        }
    }
}
