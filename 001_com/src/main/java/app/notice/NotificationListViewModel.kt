/*
 * Holds notification data for a list screen, read from NotificationObserverService only when its
 * instance exists and is connected. refreshNotifications fetches the clearable notifications
 * grouped by key and flattens them into one list that is reused across calls. notificationCount
 * and cancelAllNotifications work from that list, so a refresh must run first. loadingState starts
 * out true.
 */
package app.notice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.function.cleanup.notification.library.NotificationObserverService

class NotificationListViewModel : ViewModel() {
    /**
     * Maps each group key to its notifications and is replaced on every refresh.
     */
    private var groupedNotifications: Map<String, List<NotifyInfo>>? = HashMap()
    private var notifications: MutableList<NotifyInfo>? = null
    val loadingState = MutableLiveData<Boolean>()

    init {
        loadingState.postValue(java.lang.Boolean.valueOf(true))
    }

    /**
     * Throws IllegalStateException until a refresh has filled notifications. Subtracts one per
     * group, so 10 notifications in 3 groups gives 7.
     */
    val notificationCount: Int
        get() {
            check(
                !(groupedNotifications == null || notifications == null)
            ) { "you should call getNotificationInfoList first!" }
            return notifications!!.size - groupedNotifications!!.size
        }

    /**
     * Returns a new empty list when the service is not connected and leaves earlier state
     * unchanged. Otherwise it refills and returns the same internal list, so a list returned
     * earlier changes on the next refresh.
     */
    fun refreshNotifications(): List<NotifyInfo> {
        if (!isServiceConnected) {
            return ArrayList()
        }
        groupedNotifications = NotificationObserverService.Companion.getInstance()
            ?.collectClearableNotifications()!!
        if (notifications == null) {
            notifications = ArrayList<NotifyInfo>()
        } else {
            notifications!!.clear()
        }
        if (groupedNotifications != null && groupedNotifications!!.size > 0) {
            for (next in groupedNotifications!!.entries) {
                val value = next.value
                if (value != null && value.size > 0) {
                    notifications!!.addAll(value)
                }
            }
        }
        return notifications!!
    }

    /**
     * Skips null entries and entries without a StatusBarNotification, and cancels each remaining
     * one by its key, looking the service up again for each item.
     */
    fun cancelNotifications(list: List<NotifyInfo?>?) {
        if (list == null || !isServiceConnected) {
            return
        }
        for (notifyInfo in list) {
            val statusBarNotification = notifyInfo?.statusBarNotification
            if (statusBarNotification != null) {
                val instance: NotificationObserverService =
                    NotificationObserverService.Companion.getInstance() ?: continue
                instance.cancelNotification(statusBarNotification.key)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun cancelAllNotifications() {
        cancelNotifications(notifications)
    }

    companion object {
        /**
         * True only when a service instance exists and reports itself connected.
         */
        val isServiceConnected: Boolean
            get() {
                val instance: NotificationObserverService? = NotificationObserverService.Companion.getInstance()
                return instance != null && instance.isConnected()
            }
    }
}
