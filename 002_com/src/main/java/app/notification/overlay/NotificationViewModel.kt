/*
 * Collects notifications from the running NotificationObserverService and cancels them.
 * loadNotifications snapshots the per-package map and flattens it into one reusable list.
 * getNotificationCount and cancelAll then work on that snapshot, so they need a prior load. Access
 * is checked through hasListenerAccess, which is false when no service instance exists or its
 * listener is disconnected.
 */
package app.notification.overlay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.function.cleanup.notification.library.NotificationObserverService

class NotificationViewModel : ViewModel() {
    var notificationsByPackage:Map<String, List<NotificationInfo>> = HashMap()
    var notificationList: MutableList<NotificationInfo>? =
        null

    //通知服务是否准备好
    val readyLiveData = MutableLiveData<Boolean?>()

    companion object {
        //通知监听服务是否可用
        fun hasListenerAccess(): Boolean {
            return if (NotificationObserverService.getInstance() != null) {
                NotificationObserverService.getInstance()!!.isListenerConnected()
            } else {
                false
            }
        }
    }


    init {
        // Posts true once at construction, so any observer of readyLiveData receives true after
        // the view model is created.
        readyLiveData.postValue(true)
    }

    fun loadNotifications(): List<NotificationInfo> {
        if (!hasListenerAccess()) {
            return ArrayList()
        }
        // The map is replaced on every call, while the list object is reused and cleared, so a
        // caller holding the returned reference sees the new contents.
        notificationsByPackage = NotificationObserverService.getInstance()?.getNotificationsByPackage()!!
        if (notificationList == null) {
            notificationList = ArrayList()
        } else {
            notificationList!!.clear()
        }
        if (notificationsByPackage.size > 0) {
            for (notifications: List<NotificationInfo>? in notificationsByPackage.values) {
                if (notifications != null && notifications.size > 0) {
                    notificationList!!.addAll(notifications)
                }
            }
        }
        return notificationList!!
    }

    /**
     * Returns total notifications minus the package count; for example, 5 notifications across 2
     * packages give 3. Throws if loadNotifications never built the list.
     */
    fun getNotificationCount(): Int {
        if (notificationList == null || notificationsByPackage == null) {
            throw IllegalStateException("you should call getNotificationInfoList first!")
        }
        return notificationList!!.size - notificationsByPackage.size
    }

    /**
     * Cancels each entry by its status bar key. Null entries, entries without a notification and a
     * missing service instance are skipped, and nothing happens without listener access.
     */
    fun cancelNotifications(notificationList: List<NotificationInfo?>?) {
        if (notificationList == null || !hasListenerAccess()) {
            return
        }
        for (notification: NotificationInfo? in notificationList) {
            if (notification?.notification != null) {
                val sbn = notification.notification
                if (NotificationObserverService.getInstance() != null) {
                    NotificationObserverService.getInstance()!!.cancelNotification(sbn!!.key)
                }
            }
        }
    }


    fun cancelAll() {
        cancelNotifications(notificationList)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
