/*
 * Shows the current status-bar notifications as a list and lets the user clear them with one tap.
 * On view creation it reads notifications through NotificationViewModel, which is backed by
 * NotificationObserverService, and computes a count. With a positive count it fills a RecyclerView
 * through NotificationAdapter and NotificationViewHolder; otherwise it jumps straight to the
 * finish page. The clean button cancels the loaded notifications, opens the cleaning activity with
 * the count and finishes the host activity. loadNotifications has to run before
 * getNotificationCount or cancelAll, because both read the list it fills.
 */
package app.cleanup

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notification.overlay.NotificationInfo
import app.notification.overlay.NotificationViewModel
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment
import com.obtarel.server.ctsshift.function.cleanup.CleanupHelper
import com.obtarel.server.ctsshift.function.cleanup.CleanupStateViewModel
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleaningActivity
import com.obtarel.server.ctsshift.function.cleanup.notification.library.NotificationObserverService
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity
import java.util.Locale

class NotificationCleanFragment : BaseCleanFragment<CleanupStateViewModel>() {
    /**
     * Holds the row views for one notification, which are looked up once per inflated row and
     * reused whenever RecyclerView rebinds the holder.
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val apkName: TextView = itemView.findViewById(2114519298)

        val icon: ImageView = itemView.findViewById(2114519114)

        val message: TextView = itemView.findViewById(2114519260)

        val noticeTime: TextView = itemView.findViewById(2114519306)

        val tabLayout: View = itemView.findViewById(2114519158)

        /**
         * Flagged entries get only the app name and return early. Every other entry also gets an
         * icon, the post time and a message. An unknown package falls back to the raw package
         * name, plus a default icon for non-flagged rows.
         */
        fun bind(info: NotificationInfo) {
            if (info.isFlagged()) {
                tabLayout.visibility = View.VISIBLE
                apkName.setVisibility(View.VISIBLE)
                try {
                    apkName.setText(CleanupHelper.getAppName(itemView.context, info.getPackageName()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    apkName.setText(info.getPackageName())
                }
                return
            }
            tabLayout.visibility = View.VISIBLE
            apkName.setVisibility(View.VISIBLE)
            try {
                apkName.setText(
                    CleanupHelper.getAppName(
                        itemView.context,
                        info.getPackageName()
                    )
                )
                icon.setImageDrawable(
                    CleanupHelper.getAppIcon(
                        itemView.context,
                        info.getPackageName()
                    )
                )
            } catch (e2: PackageManager.NameNotFoundException) {
                e2.printStackTrace()
                apkName.setText(info.getPackageName())
                icon.setImageResource(2114650139)
            }
            // Non-null assertion: a non-flagged entry must carry its status bar notification, or
            // binding throws.
            val notification = info.notification!!
            noticeTime.text = CleanupHelper.formatTime(notification.postTime)
            val pendingIntent = notification.notification
            if (pendingIntent != null) {
                // The message is picked by precedence: the title extra, then the text extra, then
                // tickerText, then the app name, then a fixed fallback string. For example, an
                // empty title with text "3 new" shows "3 new".
                val title = pendingIntent.extras.getCharSequence("android.title")
                if (TextUtils.isEmpty(title)) {
                    val data = pendingIntent.extras.getCharSequence("android.text")
                    if (!TextUtils.isEmpty(data)) {
                        message.text = data
                        return
                    } else if (!TextUtils.isEmpty(pendingIntent.tickerText)) {
                        message.text = pendingIntent.tickerText
                        return
                    } else {
                        try {
                            message.text = CleanupHelper.getAppName(
                                itemView.context,
                                info.getPackageName()
                            )
                        } catch (e22: PackageManager.NameNotFoundException) {
                            message.text = "一键清理"
                            e22.printStackTrace()
                        }
                        return
                    }
                }
                message.text = title
            }
        }
    }

    /**
     * Keeps its own list of entries and inflates one row layout per holder; the context is only
     * used to obtain the inflater.
     */
    class NotificationAdapter(context: Context?) : RecyclerView.Adapter<NotificationViewHolder>() {
        val inflater: LayoutInflater
        override fun getItemCount(): Int {
            return this.items.size
        }

        var items: MutableList<NotificationInfo> = ArrayList()
        /**
         * Replaces the contents with a copy of infoList minus flagged entries, then redraws the
         * whole list. An empty input leaves the list empty.
         */
        fun setItems(infoList: List<NotificationInfo>) {
            this.items.clear()
            val it = infoList.iterator()
            while (it.hasNext()) {
                val data = it.next()
                if (!data.isFlagged()) {
                    this.items.add(data)
                }
            }
            notifyDataSetChanged()
        }

        fun getItem(position: Int): NotificationInfo {
            return this.items[position]
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            return NotificationViewHolder(
                this.inflater.inflate(
                    2114584654,
                    parent,
                    false
                )
            )
        }

        init {
            this.inflater = LayoutInflater.from(context)
        }
    }

    var cleanBtn: Button? = null
    var notificationCount: Int = 0
    var notificationDesc: TextView? = null
    var notificationInfos: List<NotificationInfo>? = null
    var notificationViewModel: NotificationViewModel? = null
    var recyclerView: RecyclerView? = null
    var adapter: NotificationAdapter? = null

    /**
     * Binds the views, loads notifications, and decides between showing the list and showing the
     * finish page.
     */
    override fun onViewCreated(view: View) {
        this.cleanBtn = view.findViewById<Button>(2114519062)
        this.notificationDesc = view.findViewById<TextView>(2114519288)
        this.recyclerView = view.findViewById<RecyclerView>(2114519216)
        this.notificationViewModel = ViewModelProvider(this).get(
            NotificationViewModel::class.java
        )
        var service = NotificationObserverService.getInstance()
        // The block runs when no service instance exists or when its listener is connected. With
        // no instance, loadNotifications returns an empty list and the count stays 0, so the
        // finish page is shown. Only a present but disconnected service skips to the final
        // showFinishPage.
        if (service == null || service.isListenerConnected()) {
            service = NotificationObserverService.getInstance()
            var mptMap = service?.getNotificationsByPackage()
            this.notificationInfos = this.notificationViewModel?.loadNotifications()
            // Count equals all loaded notifications minus the number of packages. For example, 3
            // packages holding 2, 1 and 4 notifications give 7 - 3 = 4. The count is computed only
            // when both the list and the service map are non-null.
            if (!(this.notificationInfos == null || mptMap == null)) {
                this.notificationCount = this.notificationViewModel!!.getNotificationCount()
            }
            if (this.notificationCount > 0) {
                this.cleanBtn?.setOnClickListener { cleanAndOpen() }
                this.notificationDesc?.text = String.format(
                    Locale.getDefault(),
                    "%1\$d",
                    this.notificationCount
                )
                this.adapter = NotificationAdapter(context)
                // Orientation 1 is vertical, without reverse layout.
                this.recyclerView?.layoutManager = LinearLayoutManager(
                    activity,
                    1,
                    false
                )
                this.recyclerView?.setHasFixedSize(true)
                this.recyclerView?.adapter = this.adapter
                // The adapter drops flagged entries, so the row count can differ from
                // notificationCount.
                this.notificationInfos?.let { this.adapter!!.setItems(it) }
                return
            }
            showFinishPage()
            return
        }
        showFinishPage()
    }

    /**
     * Starts the completion screen with this feature's title, result text, recommend type and
     * event names. It then closes the host activity, so Back does not return here.
     */
    fun showFinishPage() {
        NewRecommandActivity.start(
            context,
            "通知栏清理",
            "已清理完成",
            "",
            CompleteOutRecommendType.NOTIFICATION_CLEAN,
            "event_notificationbar_clean_finish_page_show",
            "notificationbar_clean",
            "event_notificationbar_clean_finish_page_close"
        )
        activity?.finish()
    }

    /**
     * Cancels every notification loaded in onViewCreated, passes the count to the cleaning
     * activity with source "home", then closes this screen. The view model must already exist; the
     * click listener is only attached after onViewCreated has set it.
     */
    fun cleanAndOpen() {
        this.notificationViewModel!!.cancelAll()
        context?.let { NotificationCleaningActivity.start(it, "home", notificationCount) }
        activity?.finish()
    }

    override fun getViewModelClass(): Class<CleanupStateViewModel> {
        return CleanupStateViewModel::class.java
    }

    override fun getViewLayout(): Int {
        return 2114584630
    }
}
