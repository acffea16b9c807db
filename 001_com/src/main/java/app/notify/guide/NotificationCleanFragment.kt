/*
 * Builds a screen that lists clearable notifications and, on tap, cancels them all and hands off
 * to a cleaning screen. initViews decides the path. If the observer service exists but is not
 * connected, or if no count is found, it jumps straight to a completion screen and finishes the
 * activity. Otherwise it shows the count, fills NotificationInfoAdapter with the view model's
 * notifications and wires the button to goBackToHome. The adapter keeps only entries whose enabled
 * flag is false, and NotificationViewHolder binds each one to an app label, an icon, a relative
 * post time and the best content line available.
 */
package app.notify.guide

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
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanViewModel
import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment
import com.obtarel.server.ctsshift.function.cleanup.CleanUtils
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleaningActivity
import com.obtarel.server.ctsshift.function.cleanup.notification.library.NotificationObserverService
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity
import app.notice.NotificationListViewModel
import app.notice.NotifyInfo
import java.util.Locale

class NotificationCleanFragment : BaseVmFragment<BaseCleanViewModel>() {

    private var countText: TextView? = null
    private var cleanButton: Button? = null
    /**
     * Snapshot returned by refreshNotifications in initViews; it is only handed to the adapter and
     * is never refreshed afterwards.
     */
    private var infoList: List<NotifyInfo>? = null
    /**
     * Stays 0 unless both the notification list and the clearable map are non-null. A value of 0
     * sends initViews to the completion screen, and the value is also forwarded to
     * NotificationCleaningActivity.
     */
    private var count = 0
    private var recyclerView: RecyclerView? = null
    private var adapter: NotificationInfoAdapter? = null
    /**
     * Created in initViews. goBackToHome dereferences it with !!, so goBackToHome must run only
     * after initViews; that holds because the click listener is attached there.
     */
    private var viewModel2: NotificationListViewModel? = null

    override fun getViewModelClass(): Class<BaseCleanViewModel> {
        return BaseCleanViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notification_clean
    }

    /**
     * Cancels every notification through the view model before starting the cleaning activity with
     * the "home" tag and the count. It then finishes the host activity.
     */
    fun goBackToHome() {
        viewModel2!!.cancelAllNotifications()

        this.context?.let { NotificationCleaningActivity.start(it, "home", count) }

        activity?.finish()
    }

    /**
     * Opens the shared completion page with the notification-clean type and its event names, then
     * finishes the host activity; used whenever there is nothing to clean.
     */
    private fun showCompleteAndFinish() {
        NewRecommandActivity.launch(
            context, "通知栏清理", "已清理完成", "",
            CompleteOutRecommendType.NOTIFICATION_CLEAN,
            "event_notificationbar_clean_finish_page_show",
            "notificationbar_clean",
            "event_notificationbar_clean_finish_page_close"
        )
        activity?.finish()
    }

    override fun initViews(view: View) {
        cleanButton = view.findViewById(R.id.button_clean_sec)
        countText = view.findViewById(R.id.text_clean_count_sec)
        recyclerView = view.findViewById(R.id.list_applications)

        viewModel2 = ViewModelProvider(this).get(NotificationListViewModel::class.java)

        val observer = NotificationObserverService.getInstance()
        // A null instance does not take this branch. It falls through, the clearable map is then
        // null, count stays 0 and the completion path runs anyway.
        if (observer != null && !observer.isConnected()) {
            showCompleteAndFinish()
        } else {
            // The map is not read further; it only decides whether count is taken from the view
            // model.
            val clearableNotificationMap = NotificationObserverService.getInstance()?.collectClearableNotifications()
            infoList = viewModel2?.refreshNotifications()

            if (infoList != null && clearableNotificationMap != null) {
                // count comes from notificationCount, not from the size of infoList, so the label
                // can differ from the number of rows the adapter keeps.
                count = viewModel2?.notificationCount!!
            }

            if (count > 0) {
                cleanButton?.setOnClickListener {
                    goBackToHome()
                }
                countText?.text = String.format(Locale.getDefault(), "%1\$d", count)
                adapter = NotificationInfoAdapter(context)
                recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                recyclerView?.setHasFixedSize(true)
                recyclerView?.adapter = adapter
                infoList?.let { adapter!!.setItems(it) }
            } else {
                showCompleteAndFinish()
            }
        }
    }

    /**
     * Holds its own filtered copy of the list; each setItems call replaces the copy wholesale.
     */
    class NotificationInfoAdapter(context: Context?) : RecyclerView.Adapter<NotificationViewHolder>() {
        val items: MutableList<NotifyInfo> = ArrayList()
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Keeps only entries whose enabled is false; for example, inputs with enabled true, false
         * and false yield two rows. It then redraws the whole list, because no per-item changes
         * are computed.
         */
        fun setItems(infoList: List<NotifyInfo>) {
            items.clear()
            for (info in infoList) {
                if (!info.enabled) {
                    items.add(info)
                }
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            val view = inflater.inflate(R.layout.notification_select_item, parent, false)
            return NotificationViewHolder(view)
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun getItem(position: Int): NotifyInfo {
            return items[position]
        }
    }

    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appName: TextView = itemView.findViewById(R.id.tv_pkg_name)
        val icon: ImageView = itemView.findViewById(R.id.img_logo)
        val contentText: TextView = itemView.findViewById(R.id.tv_content)
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val divider: View = itemView.findViewById(R.id.lines_item)

        /**
         * The enabled branch sets only the divider and the name, while the other branch also sets
         * the icon, the time and the content line.
         */
        fun bind(info: NotifyInfo) {
            if (info.enabled) {
                divider.visibility = View.VISIBLE
                appName.visibility = View.VISIBLE
                try {
                    // info.text is used as the package name for the label lookup; when that lookup
                    // fails, the raw text is shown instead.
                    appName.text = CleanUtils.getAppLabel(itemView.context, info.text)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    appName.text = info.text
                }
            } else {
                divider.visibility = View.VISIBLE
                appName.visibility = View.VISIBLE
                try {
                    appName.text = CleanUtils.getAppLabel(itemView.context, info.text)
                    icon.setImageDrawable(
                        CleanUtils.getAppIcon(
                            itemView.context,
                            info.text
                        )
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    // Uses the raw text and the default icon when the app cannot be resolved.
                    appName.text = info.text
                    icon.setImageResource(R.drawable.ic_default_app_icon)
                }
                val notification = info.statusBarNotification
                // statusBarNotification is asserted non-null here, so every entry with enabled
                // false must carry one or binding throws.
                timeText.text = CleanUtils.formatRelativeTime(notification!!.postTime)

                val notification2 = notification.notification
                if (notification2 != null) {
                    // The content line falls back in order: the title extra, the text extra, the
                    // ticker text, the app label, and finally the fixed literal when even the
                    // label lookup fails.
                    val text = notification2.extras.getCharSequence("android.title")
                    if (!TextUtils.isEmpty(text)) {
                        contentText.text = text
                    } else {
                        val text2 = notification2.extras.getCharSequence("android.text")
                        if (!TextUtils.isEmpty(text2)) {
                            contentText.text = text2
                        } else {
                            if (!TextUtils.isEmpty(notification2.tickerText)) {
                                contentText.text = notification2.tickerText
                            } else {
                                try {
                                    contentText.text = CleanUtils.getAppLabel(itemView.context, info.text)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    contentText.text = "一键清理"
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
