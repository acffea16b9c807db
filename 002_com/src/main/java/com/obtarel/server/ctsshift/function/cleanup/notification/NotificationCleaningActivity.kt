/*
 * Counts down the number of cleared notifications, fades out the animation and then opens the
 * result page with that number. launch starts this page only for a positive size and otherwise
 * calls NewRecommandActivity.M directly with the already-cleaned texts. onViewReady animates the
 * count from size to 0 over 1500 ms. AnimationEndCallback then runs an 800 ms fade, and
 * CleanFinishCallback records the clean, calls NewRecommandActivity.M and finishes. The back key
 * always opens a stop dialog, and confirming it sets stopConfirmed.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification

import analytics.Analytics
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.ads.AdHelper
import com.obtarel.server.ctsshift.function.cleanup.AnimationEndListener
import com.obtarel.server.ctsshift.function.cleanup.AnimationHelper
import com.obtarel.server.ctsshift.function.cleanup.BaseViewModelActivity
import com.obtarel.server.ctsshift.function.cleanup.CleanupStateViewModel
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity
import com.obtarel.server.ctsshift.util.AppLibrary
import com.obtarel.server.ctsshift.util.CleanStatistics
import com.zenralix.uniads.UniAds
import app.dialog.ActionDialog
import app.dialog.BaseDialog

class NotificationCleaningActivity : BaseViewModelActivity<CleanupStateViewModel>() {

    var handler: Handler? = null
    var adContainer: FrameLayout? = null
    var stopDialog: BaseDialog? = null

    var uniAds: UniAds? = null
    /**
     * Set only by onConfirmClick and read by CleanFinishCallback, so an exit confirmed
     * mid-animation does not also record the clean and open the result page.
     */
    private var stopConfirmed = false

    companion object {
        fun launch(context: Context, source: String?, size: Int) {
            // A size of zero or less skips this page entirely. For example, size 0 goes straight
            // to the completion texts, while size 5 starts the activity with size and source as
            // extras.
            if (size > 0) {
                val intent = Intent(context, NotificationCleaningActivity::class.java).apply {
                    putExtra("size", size)
                    putExtra("source", source)
                }
                context.startActivity(intent)
            } else {
                NewRecommandActivity.M(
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

    override fun getLayoutResId(): Int = R.layout.acitivty_notification_cleaning

    override fun getViewModelClass(): Class<CleanupStateViewModel> = CleanupStateViewModel::class.java

    @SuppressLint("ResourceType")
    override fun onViewReady() {
        adContainer = findViewById(R.id.ad_container)
        intent.getStringExtra("source")
        // Defaults to 0 when the extra is missing, so the countdown then starts and ends at 0.
        val size = intent.getIntExtra("size", 0)

        handler = Handler(mainLooper)

        val lottieAnim = findViewById<LottieAnimationView>(R.id.lottie_anim)
        lottieAnim.q()
        val tvSize = findViewById<TextView>(R.id.tv_size)
        val statusText = findViewById<TextView>(R.id.tv_clean_status)

        // Counts down from size to 0 over 1500 ms and writes each frame's value into tv_size. For
        // example, size 40 shows 40 falling to 0, and the end callback receives the same 40 for
        // the result text.
        AnimationHelper.animateInt(
            size,
            0,
            1500L,
            { updateSizeText(tvSize, it) },
            AnimationEndCallback(statusText, lottieAnim, this, size)
        )

    }


    override fun onDestroy() {
        super.onDestroy()
        releaseAds()
    }

    /**
     * Empties the ad container before recycling uniAds and nulls the field, so a second call only
     * clears the views again.
     */
    fun releaseAds() {
        adContainer?.removeAllViews()
        uniAds?.recycle()
        uniAds = null
    }

    override fun onBackPressed() {
        // Every back press opens the stop dialog; the page can only be left through its confirm
        // button.
        showStopDialog()
    }

    fun showStopDialog() {
        stopDialog = ActionDialog(this)
        (stopDialog as ActionDialog).setPrimaryClickListener {
            onConfirmClick(it)
        }
        (stopDialog as ActionDialog).setSecondaryClickListener {
            onCancelClick(it)
        }
        stopDialog?.showDialog()
        Analytics.getInstance(AppLibrary.getContext()).logEvent("event_clean_cancel_dialog_show")
    }

    private fun onConfirmClick(it: View) {
        Analytics.getInstance(AppLibrary.getContext()).logEvent("event_clean_cancel_dialog_confirm_click")
        val dialog = stopDialog as ActionDialog
        dialog.dismissSafely()
        // Set before finishWithAd so that CleanFinishCallback returns early if the fade ends while
        // the ad step is still running.
        stopConfirmed = true
        finishWithAd()
    }

    private fun onCancelClick(it: View) {
        Analytics.getInstance(AppLibrary.getContext()).logEvent("event_clean_cancel_dialog_cancel_click")
        val dialog = stopDialog as ActionDialog
        dialog.dismissSafely()
    }

    fun finishWithAd() {
        AdHelper.showAdOrRun(
            this,
            "clean_notification_finish_standalone"
        ) {
            finish()
        }
    }

    /**
     * 清理动画结束动画监听器
     */
    private class AnimationEndCallback(
        private val statusText: TextView,
        private val lottieAnim: LottieAnimationView,
        private val activity: NotificationCleaningActivity,
        private val size: Int
    ) : AnimationEndListener {

        /**
         * Fired when the countdown ends: it sets the done text and starts a fade driven by a value
         * from 0 to 1, passing size on to the final callback.
         */
        override fun onAnimationEnd(animation: Animator) {
            statusText.text = "清理完成"

            AnimationHelper.animateFloat(
                0f,
                1f,
                800L,
                { updateLottieAlpha(lottieAnim, it) },
                CleanFinishCallback(activity, size)
            )
        }

        companion object {
            private fun updateLottieAlpha(lottieAnim: LottieAnimationView, animation: ValueAnimator) {
                val value = animation.animatedValue as Float
                // Inverts the animated value so the view fades out: 0.25 gives alpha 0.75, and 1
                // gives 0.
                lottieAnim.alpha = 1f - value
            }
        }

        /**
         * 清理完成回调：跳转到结果页
         */
        private class CleanFinishCallback(
            private val activity: NotificationCleaningActivity,
            private val size: Int
        ) : AnimationEndListener {

            override fun onAnimationEnd(animation: Animator) {
                // Returns here if the user confirmed leaving, so neither the clean count nor the
                // result page is produced.
                if (activity.stopConfirmed) return
                // 记录清理次数
                CleanStatistics.addNotificationCleanCount()

                // 使用RecommandActivity展示清理结果
                NewRecommandActivity.M(
                    activity,
                    "通知栏清理",
                    "成功清理",
                    "${size}条通知",
                    CompleteOutRecommendType.NOTIFICATION_CLEAN,
                    "event_notificationbar_clean_finish_page_show",
                    "notificationbar_clean",
                    "event_notificationbar_clean_finish_page_close"
                )

                // 关闭当前页
                activity.finish()
            }
        }
    }
}

/**
 * 更新清理数量文本
 */
private fun updateSizeText(tvSize: TextView, it: ValueAnimator) {
    // animatedValue is shown in its string form, with no unit or formatting.
    tvSize.text = it.animatedValue.toString()
}
