/*
 * Shows a counter that starts between 1291093 and 1291392 and climbs by an animated random step
 * every second, plus a button that opens the system notification-listener settings and, 200 ms
 * later, starts TongzhiAccessYinDaoActivity. initViews creates the Random and the main-looper
 * Handler that both runnables depend on, so it must run before either is posted. onDestroy removes
 * both runnables from that handler.
 */
package app.notify.guide

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.cleanup.AnimationHelper
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanViewModel
import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment
import com.obtarel.server.ctsshift.function.cleanup.notification.TongzhiAccessYinDaoActivity
import java.util.Locale
import java.util.Random

//通知访问权限引导
class NotifyGuideFragment : BaseVmFragment<BaseCleanViewModel>() {

    override fun getViewModelClass() = BaseCleanViewModel::class.java

    override fun getLayoutId() = R.layout.notify_frag_guide

    override fun initViews(rootView: View) {
        guideButton = rootView.findViewById(R.id.guide_button)
        countView = rootView.findViewById(R.id.count_view)
        handler = Handler(Looper.getMainLooper())

        guideButton?.setOnClickListener { onGuideButtonClick(it) }

        random = Random()
        count = (1291093 + random!!.nextInt(300)).toLong()
        countView?.text =
            String.format(Locale.getDefault(), "%1\$s", count)

        // Starts the one-second tick loop; each tick posts the next one.
        handler?.postDelayed(tickRunnable, 1000)
    }

    private var random: Random? = null
    private var guideButton: Button? = null
    private var countView: TextView? = null
    private var handler: Handler? = null
    private var count: Long = 0

    private val launchRunnable = Runnable {
        launchGuide()
    }

    // Raises the count by a random step every second and animates the change
    private val tickRunnable = object: Runnable {
        override fun run() {
            // Each step is 120..319. count is raised before animating, so the text runs from the
            // previous count up to the new count.
            val number = random!!.nextInt(200) + 120
            count += number

            // The animated offset is added to count in updateCountText; for example, count 1000
            // and number 150 make count 1150 and the text run from 1000 to 1150. If no animator is
            // returned, count still rises but the text does not change.
            val valueAnimator = AnimationHelper.createIntAnimator(-number, 0) { animation: ValueAnimator? ->
                updateCountText(animation)
            }?.setDuration(500)
            valueAnimator?.start()
            // The loop goes on only while the fragment has an activity that is neither finishing
            // nor destroyed; otherwise no further tick is posted.
            activity?.let {
                if (!it.isFinishing && !it.isDestroyed) {
                    handler!!.postDelayed(this, 1000)
                }
            }
        }

        private fun updateCountText(animation: ValueAnimator?) {
            countView?.let {
                val formatted: String = String.format(Locale.getDefault(), "%1\$s", count + (animation?.animatedValue as Int))
                it.text = formatted
            }
        }
    }

    private fun launchGuide() {
        Intent(activity, TongzhiAccessYinDaoActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(this)
        }

    }

    private fun onGuideButtonClick(view: View) {
        openNotificationSettings()
    }

    private fun openNotificationSettings() {
        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        activity?.startActivity(intent)
        // The guide activity is launched 200 ms after the settings screen is requested, so it
        // starts second.
        handler!!.postDelayed(launchRunnable, 200)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing both runnables keeps a pending guide launch or tick from running after the
        // fragment is destroyed.
        handler?.removeCallbacks(launchRunnable)
        handler?.removeCallbacks(tickRunnable)
    }
}
