/*
 * Shows a grid of apps from the view model and, once usage access is held, a tap on the action
 * button switches to the cleaning layout, plays an animation and starts the view model's speed-up.
 * LiveData observers feed the grid, the count texts and the finish step. The finish step opens the
 * completion page, stores the time and remaining count in AppPrefs and closes the screen. Back
 * asks for confirmation while the view model is paused. The companion's launch reads the stored
 * time and goes straight to the completion page when the last run was within an hour.
 */
package com.obtarel.server.ctsshift.function.memory

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.ads.AdPolicy
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity
import com.obtarel.server.ctsshift.ui.widget.CommonButton
import com.obtarel.server.ctsshift.util.PermissionChecker2
import com.zenralix.matrix.SystemInfo
import app.dialog.IconHintDialog
import app.dialog.ActionDialog as StopConfirmDialog
import app.detect.result.ClickThrottle
import app.init.AppInitializer
import app.settings.AppPrefs
import tracker.EventTracker
import java.util.concurrent.TimeUnit

class MemoryAccelerateActivity : BaseViewModelActivity<MemoryAccelerateViewModel>() {

    /**
     * Created once on first need and reused, so its listener and state survive repeated onStart
     * checks.
     */
    var accelerateDialog: IconHintDialog? = null

    private lateinit var tvBack: TextView
    private lateinit var lottieAnim: LottieAnimationView
    private lateinit var tvCleaningContent: TextView
    private lateinit var tvHeaderTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var butAction: CommonButton
    private lateinit var displayAppLayout: ViewGroup
    private lateinit var cleanAppLayout: ViewGroup
    private var appAdapter: MemoryAppAdapter? = null
    /**
     * Replaced with a new dialog on every back request; only the latest one is dismissed in
     * onDestroy.
     */
    private var stopConfirmDialog: StopConfirmDialog? = null


    override fun getViewModelClass(): Class<MemoryAccelerateViewModel>
        = MemoryAccelerateViewModel::class.java

    override fun getLayoutResId(): Int
        = R.layout.activity_memory_accelerate

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's speed-up so it does not keep running after the screen is gone;
        // the stop and usage access dialogs are closed with it.
        viewModel.cancelSpeedUp()
        // The list observer calls setDataList through a safe call, so once this is null, any value
        // still delivered is ignored.
        appAdapter = null
        stopConfirmDialog?.dismiss()
        accelerateDialog?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Rechecked on every start, so returning from the usage access settings with access
        // granted loads the list. It also reloads the list each time while access is held,
        // except while the cleaning runs.
        ensureUsageAccess()
    }

    override fun setupViews() {
        tvBack = findViewById(R.id.tv_back)
        recyclerView = findViewById(R.id.recycler_view)
        butAction = findViewById(R.id.but_action)
        cleanAppLayout = findViewById(R.id.clean_app_layout)
        tvHeaderTitle = findViewById(R.id.tv_header_title)
        tvCleaningContent = findViewById(R.id.tv_cleaning_content)
        displayAppLayout = findViewById(R.id.display_app_layout)
        lottieAnim = findViewById(R.id.lottie_anim)

        // These steps must follow the lateinit assignments above: setupViews2 calls
        // updateCleaningText, which reads tvCleaningContent and tvHeaderTitle and would throw if
        // they were unassigned.
        setupViews2()
        observeViewModel()
        setupBackButton()
        trackPageShow()
        // Preloads under the same placement key that exitAfterAd later shows.
        AdPolicy.preloadAd(this, "super_boost_finish_standalone")
    }

    private fun setupViews2() {
        // Starts the texts at zero before the view model reports a count.
        updateCleaningText(0)
        appAdapter = MemoryAppAdapter(this)
        // Four app icons per row.
        recyclerView.setLayoutManager(GridLayoutManager(this, 4))
        recyclerView.adapter = appAdapter
        butAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When ClickThrottle refuses the click, nothing else happens.
                if (!ClickThrottle.allowClick()) return
                // Cleaning never starts without usage access; the call shows the settings dialog
                // instead. With access the shown list is cleaned as it is, not reloaded.
                if (!PermissionChecker2.hasUsageAccess(this@MemoryAccelerateActivity) && !ensureUsageAccess()) return
                showCleanPage()
            }
        })

        // The cleaning layout starts INVISIBLE, and ensureUsageAccess reads that visibility to
        // decide whether it may reload the list.
        displayAppLayout.visibility = View.VISIBLE
        cleanAppLayout.visibility = View.INVISIBLE
    }

    private fun observeViewModel() {
        // All three observers are bound to this activity's lifecycle, so they stop delivering once
        // it is destroyed.
        viewModel.getAppInfoData().observe(
            this,
            Observer { appAdapter?.setDataList(it) }
        )
        viewModel.getAppCountData().observe(
            this,
            Observer(this@MemoryAccelerateActivity::updateCleaningText)
        )
        // A completion value from the view model moves on to the finish page and closes this
        // screen.
        viewModel.getCleanAppCompleteState().observe(
            this,
            Observer(this@MemoryAccelerateActivity::showFinishRecommend)
        )
    }

    /**
     * The span covers characters 0 to countStr.length, so it resizes the count only where the
     * formatted string starts with it; for 12 that is the first 2 characters.
     */
    private fun updateCleaningText(num: Int) {
        val countStr = num.toString()
        val content: String =
            resources.getString(R.string.suffix_individual, countStr)
        val builder = SpannableString(content)
        val qwe = SystemInfo.祸(this, 48)
        // AbsoluteSizeSpan with a single argument takes its size in pixels.
        builder.setSpan(
            AbsoluteSizeSpan(qwe),
            0,
            countStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvCleaningContent.text = builder

        // 同步更新标题
        tvHeaderTitle.setText(
            resources.getString(R.string.display_title, countStr)
        )
    }

    private fun setupBackButton() {
        // setCompoundDrawablesRelative draws a drawable at the bounds it already has, so the icon
        // is given a square size first. If the drawable is null, no start icon is set.
        val dimension = resources.getDimension(R.dimen.sw_24dp).toInt()
        val drawable = AppCompatResources.getDrawable(this, R.drawable.f_icon_back)
        drawable?.setBounds(0, 0, dimension, dimension)
        tvBack.setCompoundDrawablesRelative(drawable, null, null, null)
        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showStopConfirmDialog()
            }
        })
    }

    /**
     * Returns true when usage access is granted and loads the app list;
     * otherwise shows the dialog that leads to the usage access settings.
     */
    private fun ensureUsageAccess(): Boolean {
        if (PermissionChecker2.hasUsageAccess(this)) {
            // already granted, load memory list directly
            if (cleanAppLayout.visibility != View.VISIBLE) {
                viewModel.loadMemoryAppInfo()
            }
            return true
        }
        if (accelerateDialog == null) {
            accelerateDialog = IconHintDialog(this).apply {
                // Opens the usage access settings and closes the dialog; the result is picked up
                // by the next onStart.
                setActionListener { v ->
                    EventTracker.getInstance(AppInitializer.app)
                        .onEvent("event_powerful_acceleration_dialog_click")
                    val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                    startActivity(intent)

                    accelerateDialog?.dismiss()
                }
            }
        }
        // While IconHintDialog reports wasShowing, repeated onStart calls and taps neither show
        // the dialog again nor track another show event.
        if (accelerateDialog!!.wasShowing) return false
        EventTracker.getInstance(AppInitializer.app)
            .onEvent("event_powerful_acceleration_dialog_show")
        accelerateDialog?.show()

        // Not granted yet
        return false
    }

    /**
     * Show the stop confirm dialog.
     */
    private fun showStopConfirmDialog() {
        // The view model is paused before the user chooses. The primary button resumes it, and the
        // secondary button leaves the screen.
        viewModel.pause()

        stopConfirmDialog = StopConfirmDialog(this).also { dialog ->

            dialog.setSecondaryClickListener { v ->
                EventTracker.getInstance(AppInitializer.app)
                    .onEvent("event_clean_cancel_dialog_confirm_click")
                dialog.dismiss()
                exitAfterAd()
            }
            dialog.setPrimaryClickListener { v ->
                EventTracker.getInstance(AppInitializer.app)
                    .onEvent("event_clean_cancel_dialog_cancel_click")
                viewModel.resume()
                dialog.dismiss()
            }
        }

        // The dialog and its show event happen only when SystemInfo.经 returns true for this
        // activity.
        if (SystemInfo.经(this)) {
            stopConfirmDialog?.show()
            EventTracker.getInstance(AppInitializer.app)
                .onEvent("event_clean_cancel_dialog_show")
        }
    }

    private fun showCleanPage() {
        EventTracker.getInstance(AppInitializer.app)
            .onEvent("event_powerful_acceleration_page_click")
        // Making the cleaning layout visible also stops ensureUsageAccess from reloading the list
        // on later starts.
        displayAppLayout.visibility = View.INVISIBLE
        cleanAppLayout.visibility = View.VISIBLE

        lottieAnim.playAnimation()
        viewModel.startSpeedUp()
    }

    private fun showFinishRecommend(成功: Boolean) {
        // With 0 remaining the text is already_optimized; with 3 it is complete_content formatted
        // with 3.
        val source = viewModel.remaining
        val content: String
        if (source == 0) {
            content = this@MemoryAccelerateActivity.resources.getString(R.string.already_optimized) // 没有剩余应用时显示此文案
        } else {
            content = this@MemoryAccelerateActivity.resources.getString(
                R.string.complete_content,
                viewModel.remaining
            ) // 有剩余应用时显示带数量的文案
        }

        // The empty string and the event names go to the completion page, which is opened before
        // this activity finishes.
        NewRecommandActivity.launchWithSplash(
            this@MemoryAccelerateActivity, this@MemoryAccelerateActivity.resources.getString(
                R.string.complete_title
            ),
            content,
            "",
            CompleteOutRecommendType.MEMORY_ACCELERATE,
            "event_powerful_acceleration_finish_page_show",
            "powerful_acceleration",
            "event_powerful_acceleration_finish_page_close",
            false
        )

        val sp = AppPrefs
        // isCooldownOver reads this time, so for the next hour launch skips straight to the
        // completion page.
        sp.putLong("pre_memory_accelerate_time", System.currentTimeMillis())
        sp.putLong("pre_memory_accelerate_count", viewModel.remaining.toLong())
        this@MemoryAccelerateActivity.finish()
    }

    private fun trackPageShow() {
        val parms = HashMap<String, String>()
        // The "source" extra is set by launch. When it is absent, the show event is sent with an
        // empty map.
        val source = intent.getStringExtra("source")
        if (source != null) {
            parms.put("source", source)
        }
        EventTracker.getInstance(AppInitializer.app)
            .onEventWithParams("event_powerful_acceleration_page_show", parms)
    }

    private fun exitAfterAd() {
        // finish() is the callback given to AdPolicy.showAdOrRun, so leaving depends on that call
        // running it.
        AdPolicy.showAdOrRun(this, "super_boost_finish_standalone") { finish() }
    }

    companion object Launcher {
        /**
         * One hour, 3,600,000 ms.
         */
        private var intervalMillis: Long = TimeUnit.HOURS.toMillis(1L)

        fun isCooldownOver(): Boolean {
            val preTimeMillis: Long
            //获取保存的时间，如果是第一次打开则默认为0
            preTimeMillis = AppPrefs.getLong("pre_memory_accelerate_time", 0L)
            //获取系统当前时间
            val currentTimeMillis = System.currentTimeMillis()
            // The comparison is strict: a run saved at time T with now at T plus 30 minutes gives
            // 1,800,000, which is not above 3,600,000, so the result is false. Exactly one hour
            // later is also false. With no saved time (0) the difference is the whole current
            // epoch time, so the result is true.
            return currentTimeMillis - preTimeMillis > intervalMillis
        }

        fun launch(
            cxt: Context,
            source: String
        ) {
            // The cooldown path stores no new time and sends no page show event; only a completed
            // cleaning in showFinishRecommend updates the stored time.
            if (isCooldownOver()) {
                val intent = Intent(cxt, MemoryAccelerateActivity::class.java)
                intent.putExtra("source", source)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                cxt.startActivity(intent)
            } else {
                // 跳过内存加速动画界面，直接跳结束页
                NewRecommandActivity.launchWithSplash(
                    cxt, cxt.resources.getString(
                        R.string.complete_title
                    ),
                    cxt.resources.getString(R.string.already_optimized),
                    "",
                    CompleteOutRecommendType.MEMORY_ACCELERATE,
                    "event_powerful_acceleration_finish_page_show",
                    "powerful_acceleration",
                    "event_powerful_acceleration_finish_page_close",
                    false
                )
            }
        }
    }


    /**
     * super is not called, so back never closes the screen directly; leaving goes through the
     * confirm dialog's secondary button.
     */
    override fun onBackPressed() {
        showStopConfirmDialog()
    }
}
