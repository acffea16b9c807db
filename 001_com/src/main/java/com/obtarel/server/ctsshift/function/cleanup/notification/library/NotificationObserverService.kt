/*
 * Watches posted notifications for the cleaner and serves three jobs. It keeps a static reference
 * to the connected listener, lists clearable notifications grouped by package for the cleaning
 * screens, and posts its own alert when a posted notification's text holds one of two red-packet
 * markers. The connection callbacks set and clear both the static instance and the connected flag,
 * and collectClearableNotifications returns an empty map unless both are set. Each collected
 * package gets one header entry followed by one entry per notification. Packages from a fixed
 * list, this app and the default SMS app are skipped.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification.library

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Telephony
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.obtarel.server.ctsshift.R
import app.notice.NotifyInfo
import app.notice.NotifyViewModel

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
open class NotificationObserverService : NotificationListenerService() {

    companion object {

        /**
         * Set only by the first connected listener and cleared on disconnect; getInstance returns
         * null until the system binds the listener.
         */
        private var instance: NotificationObserverService? = null
        fun getInstance(): NotificationObserverService? {
            return instance
        }

        /**
         * Packages whose notifications are never offered for cleaning; the match is on the exact
         * package name.
         */
        private val ignoredPackages =
            listOf(
                "com.tencent.mm",
                "com.tencent.mobileqq",
                "com.tencent.eim",
                "com.tencent.androidqqmail",
                "com.taobao.taobao",
                "com.jingdong.app.mall",
                "com.eg.android.AlipayGphone",
                "com.chinamworld.main",
                "cmb.pb",
                "com.chinamworld.bocmbci",
                "com.android.bankabc",
                "com.ss.android.lark",
                "com.android.contact"
            )

        /**
         * Holds this app's own package name, added on connect, so its notifications are excluded;
         * because it is a set, repeated connects add no duplicate.
         */
        private val ownPackages: MutableSet<String> = HashSet()
    }

    private var connected = false

    override fun onListenerConnected() {
        super.onListenerConnected()
        // An existing instance is kept rather than replaced, so the static reference stays on the
        // first connected listener until a disconnect clears it.
        if (getInstance() == null) {
            instance = this
        }
        connected = true
        addSelfPackage()
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        instance = null
        connected = false
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // Red-packet detection runs only while NotifyViewModel reports notifications as enabled;
        // otherwise posted notifications are ignored here.
        if (NotifyViewModel.INSTANCE.isNotifyEnabled()) {
            parseRedPacket(sbn)
        }
    }

    private fun shouldIgnore(pkg: String?): Boolean {
        // Rejects a null or empty package, a listed package, this app, and the default SMS app,
        // which is looked up again on every call.
        return TextUtils.isEmpty(pkg)
                || ignoredPackages.contains(pkg)
                || ownPackages.contains(pkg)
                || TextUtils.equals(getDefaultSmsPackage(this), pkg)
    }

    private fun addSelfPackage() {
        if (!ownPackages.contains(packageName)) {
            ownPackages.add(packageName)
        }
    }

    fun getDefaultSmsPackage(context: Context): String? {
        // Any failure from the telephony lookup is caught and printed, so callers never see an
        // exception from here.
        return try {
            Telephony.Sms.getDefaultSmsPackage(context)
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Only a notification whose text holds one of the two markers sets the intent; otherwise
     * intent stays null and nothing is posted. flay records the source as 0 for the first marker
     * or 1 for the second, and a text holding both counts as the first.
     */
    private fun parseRedPacket(sbn: StatusBarNotification) {
        var flay = 0
        var intent: PendingIntent? = null
        val notification = sbn.notification
        val extras = notification?.extras
        if (extras != null) {
            // A missing title or text defaults to empty, and an empty text skips detection.
            val title = extras.getString(NotificationCompat.EXTRA_TITLE, "")
            val content = extras.getString(NotificationCompat.EXTRA_TEXT, "")
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("[微信红包]") || content.contains("[QQ红包]")) {
                    intent = notification.contentIntent
                    val redPacketInfos: MutableList<RedPacketInfo> =
                        ArrayList<RedPacketInfo>()
                    val redPacketInfo = RedPacketInfo()
                    redPacketInfo.name = title
                    if (content.contains("[微信红包]")) {
                        redPacketInfo.from = 0
                    } else {
                        redPacketInfo.from = 1
                        flay = 1
                    }
                    redPacketInfo.time = sbn.postTime
                    redPacketInfos.add(redPacketInfo)
                }
            }
        }
        // The alert reuses the source notification's content intent, so tapping it opens what the
        // source would have opened; a source with no content intent produces no alert.
        intent?.let { showRedPacketNotification(it, flay) }
    }

    /**
     * 显示未读消息通知
     */
    private fun showRedPacketNotification(pendingIntent: PendingIntent, flay: Int) {
        val channelId = "red_packet_notify_channel"
        val name = "红包提醒通知"
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notifyChannel =
            notificationManager.getNotificationChannel(channelId)
        // The channel is created on first use only; later calls find it and keep its existing
        // settings.
        if (notifyChannel == null) {
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }
        val title = "你有一条消息！"
        // A fixed notify id makes each new red-packet alert replace the previous one rather than
        // stack.
        val redPackageId = 10001
        // Any flay other than 0 is labelled as the second source.
        val from = if (flay == 0) "微信" else "QQ"
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setSmallIcon(R.mipmap.app_icon)
        val bm = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
        builder.setLargeIcon(bm)
        builder
            .setTicker(title)
            .setContentTitle("红包来了！")
            .setContentText("${from}上收到一个红包")
        // 设置时间
        builder.setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_HIGH) // 设置该通知优先级
            .setAutoCancel(true) // 设置通知被点击一次是否自动取消
            .setOngoing(false) // 设置是否为一个正在进行的通知。他们通常是用来表示一个后台任务,
            // 用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
        builder.setContentIntent(pendingIntent)
        val notification = builder.build() // 建立通知对象
        notificationManager.notify(redPackageId, notification) //发送通知
    }

    /**
     * 遍历当前通知栏目所有的通知
     */
    fun collectClearableNotifications(): MutableMap<String, MutableList<NotifyInfo>> {
        val notifyInfos: MutableMap<String, MutableList<NotifyInfo>> =
            HashMap<String, MutableList<NotifyInfo>>()
        // Returns an empty map while the listener is not bound; a SecurityException from reading
        // the active notifications is printed and also leaves the map empty.
        if (getInstance() != null && connected) {
            try {
                val notifications = activeNotifications
                collectNotifications(notifications, notifyInfos)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
        return notifyInfos
    }

    /**
     * 解析所有需要清理的通知
     */
    private fun collectNotifications(
        array: Array<StatusBarNotification>,
        notifyInfos: MutableMap<String, MutableList<NotifyInfo>>
    ) {
        for (statusBarNotification in array) {
            //过滤掉常驻通知和不可被清除的通知
            collectNotification(statusBarNotification, notifyInfos)
        }
    }

    private fun collectNotification(
        statusBarNotification: StatusBarNotification,
        notifyInfos: MutableMap<String, MutableList<NotifyInfo>>
    ) {
        // Ongoing entries, non-clearable entries and entries with no notification are dropped
        // before the package filter is checked.
        if (!statusBarNotification.isOngoing &&
            statusBarNotification.isClearable &&
            statusBarNotification.notification != null
        ) {
            val packageName: String? = statusBarNotification.packageName
            if (shouldIgnore(packageName)) {
                return
            }
            var infos: MutableList<NotifyInfo>? =
                notifyInfos[statusBarNotification.packageName]
            // The first notification from a package adds a header entry with enabled true, and
            // every notification then adds a child entry with enabled false; two notifications
            // from one package give header, child, child.
            if (infos == null) {
                infos = ArrayList<NotifyInfo>()
                val groupInfo = NotifyInfo()
                groupInfo.text = statusBarNotification.packageName
                groupInfo.enabled = true
                infos.add(groupInfo)
            }
            val childInfo = NotifyInfo()
            childInfo.text = statusBarNotification.packageName
            childInfo.statusBarNotification = statusBarNotification
            childInfo.enabled = false
            infos.add(childInfo)
            // Storing the list is needed only for a new list; for an existing one it writes back
            // the same reference.
            notifyInfos[statusBarNotification.packageName] = infos
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        // DO NOTING
    }

    fun isConnected(): Boolean {
        return connected
    }

}
