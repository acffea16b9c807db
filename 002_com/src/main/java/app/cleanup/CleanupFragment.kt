/*
 * Shows a count in tv_count that starts at a random value and, once a second, grows by a random
 * step while the text animates from the old total to the new one. The back button opens the system
 * notification-listener settings and, 200 ms later, TongzhiAccessYinDaoActivity. Both runnables
 * run on the single main-looper handler created in initView, so initView must run before
 * openNotificationSettings, and onDestroy removes both.
 */
package app.cleanup

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.cleanup.AnimationHelper
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment
import com.obtarel.server.ctsshift.function.cleanup.CleanupStateViewModel
import com.obtarel.server.ctsshift.function.cleanup.notification.TongzhiAccessYinDaoActivity
import java.util.Locale
import java.util.Random

class CleanupFragment : BaseCleanFragment<CleanupStateViewModel>() {
    /**
     * Running total shown in the text; it already holds the new total while a tick's animation
     * plays, because updateCountText adds a value that runs from -dt up to 0.
     */
    private var randomCount: Long = 0L
    private var button: Button? = null
    private var textView: TextView? = null
    private var handler: Handler? = null
    private var random: Random? = null

    @LayoutRes
    override fun getViewLayout(): Int {
        return R.layout.fragment_cleanup_v2
    }

    override fun initView(view: View) {
        button = view.findViewById(R.id.btn_back)
        textView = view.findViewById(R.id.tv_count)
        handler = Handler(Looper.getMainLooper())
        button?.setOnClickListener { view: View -> this.onButtonClick(view) }
        random = Random()
        // The start value lies between 1291093 and 1291392, since nextInt(300) gives 0 to 299.
        randomCount = (random!!.nextInt(300) + 1291093).toLong()
        textView?.text = String.format(Locale.getDefault(), "%1\$s", randomCount)
        // The first tick comes one second after setup, and each tick posts the next one.
        handler?.postDelayed(tickRunnable, 1000L)
    }

    private fun onButtonClick(view: View) {
        openNotificationSettings()
    }

    fun openNotificationSettings() {
        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        activity?.startActivity(intent)
        // The guide activity starts 200 ms after the settings screen. The handler comes from
        // initView, so calling this earlier throws on the null assertion.
        handler!!.postDelayed(showGuideRunnable, 200)
    }
    private val showGuideRunnable = Runnable { this.openGuideActivity() }
    fun openGuideActivity() {
        val intent = Intent(activity, TongzhiAccessYinDaoActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity?.startActivity(intent)
    }
    private val tickRunnable = object : Runnable {
        override fun run() {
            // dt is 120 to 319 and is added before the animation, which then runs the shown text
            // from the previous count up to the new randomCount. For example, randomCount 1291200
            // and dt 150 give text running from 1291200 up to 1291350.
            val dt = random!!.nextInt(200) + 120
            randomCount += dt
            // If createIntAnimator returns null, this tick leaves the text as it is, and the next
            // animation starts from the newer total, so the shown number jumps.
            val animator = AnimationHelper.createIntAnimator(-dt, 0) { animator: ValueAnimator ->
                updateCountText(
                    this@CleanupFragment,
                    animator
                )
            }
            if (animator != null) {
                animator.duration = 500L
                animator.start()
            }
            val hostActivity = activity
            // Rescheduling stops once the host activity is missing, finishing or destroyed, but
            // this tick's animation has already started.
            if (hostActivity == null || hostActivity.isFinishing || hostActivity.isDestroyed) {
                return
            }
            handler!!.postDelayed(this, 1000)
        }
    }

    /**
     * Shows randomCount plus the animated value; e.g. randomCount 1291350 with an animated value
     * of -75 shows 1291275. It returns without change when the text view is unset.
     */
    private fun updateCountText(fragment: CleanupFragment, animation: ValueAnimator) {
        var text = fragment.textView
        if (text == null) {
            return
        }
        text.text =
            String.format(Locale.getDefault(), "%1\$s", fragment.randomCount + animation.animatedValue as Int)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(showGuideRunnable)
        // This stops the self-posting tick and any guide launch still pending after the fragment
        // is destroyed.
        handler?.removeCallbacks(tickRunnable)
    }

    override fun getViewModelClass(): Class<CleanupStateViewModel> {
        return CleanupStateViewModel::class.java
    }
}
