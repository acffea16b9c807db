/*
 * Plays a cleanup animation for a notification count supplied by the caller, then opens the shared
 * completion screen and closes itself. The static start entry point picks the route: a positive
 * size opens this screen with the size and source extras, and any other size goes straight to the
 * completion screen with no count. In setupViews, the end of the count-down animation starts a
 * fade. The end of the fade bumps the notification cleaning counter, opens the completion screen
 * and finishes, so these steps always run in that nested order. Back opens a confirmation dialog
 * instead of leaving at once, and onDestroy releases the ad container and ad object.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.ads.AdPolicy
import com.obtarel.server.ctsshift.function.cleanup.AnimationEndListener
import com.obtarel.server.ctsshift.function.cleanup.AnimationHelper
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanViewModel
import com.obtarel.server.ctsshift.function.cleanup.BaseViewModelActivity
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity
import com.obtarel.server.ctsshift.util.CleanCounter
import com.obtarel.server.ctsshift.util.LibraryUtils
import app.dialog.BaseDialog
import app.dialog.ActionDialog
import com.zenralix.uniads.UniAds
import tracker.EventTracker

open class NotificationCleaningActivity : BaseViewModelActivity<BaseCleanViewModel>() {

    private var handler: Handler? = null

    /**
     * Recycled and cleared in releaseAds when the screen is destroyed.
     */
    private var uniAds: UniAds? = null
    private var container: FrameLayout? = null
    private var confirmDialog: BaseDialog? = null

    @SuppressLint("ResourceType")
    override fun setupViews() {
        container = findViewById(R.id.container)
        val source = intent.getStringExtra("source")
        // Defaults to 0 when the extra is absent; start only sends positive sizes, and a 0 here
        // makes the count animation run from 0 to 0.
        val size = intent.getIntExtra("size", 0)
        handler = Handler(mainLooper)
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.noti_clean_lav)
        lottieAnimationView.playAnimation()
        val tvSize = findViewById<TextView>(R.id.tv_size)
        val tvTitle = findViewById<TextView>(R.id.tv_notification_check)
        // Counts the shown number down from size to 0 over 1.5 seconds; for a size of 12 the label
        // steps from 12 down to 0, and the completion title is set only when this animation ends.
        AnimationHelper.animateInt(
            startValue = size,
            endValue = 0,
            durationMs = 1500,
            listener = { anim ->
                tvSize.text = anim.animatedValue.toString()
            },
            endListener = object : AnimationEndListener {
                override fun onAnimationEnd(animator: Animator) {
                    tvTitle.text = "清理完成"
                    // Fades the Lottie view out over 800 ms: alpha is 1 minus the animated value,
                    // so a quarter of the way through the fade the alpha is 0.75.
                    AnimationHelper.animateFloat(
                        startValue = 0f,
                        endValue = 1f,
                        durationMs = 800,
                        listener = { anim ->
                            lottieAnimationView.alpha = 1 - anim.animatedValue as Float
                        },
                        endListener = object : AnimationEndListener {
                            override fun onAnimationEnd(animator: Animator) {
                                // The fade can end after the user has left through the back dialog
                                // or the activity was destroyed; returning here stops a counter
                                // bump and a completion launch for a screen that is already gone.
                                if (isFinishing || isDestroyed) return
                                // Counted only once the whole animation sequence completes, not
                                // when the screen opens.
                                CleanCounter.incrementNotificationClean()
                                NewRecommandActivity.launch(
                                    this@NotificationCleaningActivity,
                                    "通知栏清理",
                                    "成功清理",
                                    "${size}条通知",
                                    CompleteOutRecommendType.NOTIFICATION_CLEAN,
                                    "event_notificationbar_clean_finish_page_show",
                                    "notificationbar_clean",
                                    "event_notificationbar_clean_finish_page_close"
                                )
                                finish()
                            }
                        }
                    )
                }
            }
        )
    }

    override fun getViewModelClass(): Class<BaseCleanViewModel> {
        return BaseCleanViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cleaning
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ad cleanup runs after the superclass destroy step.
        releaseAds()
    }

    private fun releaseAds() {
        container?.removeAllViews()
        uniAds?.recycle()
        uniAds = null
    }

    /**
     * The secondary button logs the confirm event, runs the finish ad flow and closes the screen;
     * the primary button only logs and dismisses, so the cleanup animation keeps running.
     */
    private fun showStopConfirmDialog() {
        confirmDialog = ActionDialog(this).also { dialog ->
            dialog.setSecondaryClickListener {
                EventTracker.getInstance(LibraryUtils.context)
                    .logEvent("event_clean_cancel_dialog_confirm_click")
                dialog.dismiss()
                showFinishAd()
                finish()
            }
            dialog.setPrimaryClickListener {
                EventTracker.getInstance(LibraryUtils.context)
                    .logEvent("event_clean_cancel_dialog_cancel_click")
                dialog.dismiss()
            }
            dialog.show()
            EventTracker.getInstance(LibraryUtils.context)
                .logEvent("event_clean_cancel_dialog_show")
        }
    }

    private fun showFinishAd() {
        // The trailing block, which finishes the activity, is handed to AdPolicy.showAdOrRun
        // together with the placement key; AdPolicy decides when that block runs.
        AdPolicy.showAdOrRun(
            this,
            "clean_notification_finish_standalone"
        ) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back never leaves directly; it always goes through the confirmation dialog.
        showStopConfirmDialog()
    }

    companion object {
        fun start(
            context: Context,
            source: String?,
            size: Int
        ) {
            // A size of 0 or less skips the animation screen, and the completion page opens with
            // an empty count text in place of a number of notifications.
            if (size > 0) {
                val intent =
                    Intent(context, NotificationCleaningActivity::class.java)
                intent.putExtra("size", size)
                intent.putExtra("source", source)
                context.startActivity(intent)
            } else {
                NewRecommandActivity.launch(
                    context,
                    "通知栏清理",
                    "已清理完成",
                    "",
                    CompleteOutRecommendType.NOTIFICATION_CLEAN,
                    "event_notificationbar_clean_finish_page_show",
                    "notificationbar_clean",
                    "event_notificationbar_clean_finish_page_close"
                )
            }
        }
    }
}
