/*
 * Runs a memory acceleration screen: a four-column grid lists apps supplied by the view model, and
 * a button switches to a cleaning view that starts the speed-up and shows a running count. Three
 * LiveData streams drive the UI: the app list feeds the adapter, the count rewrites the header and
 * body text, and the completion signal opens the recommendation page, stores the time and count in
 * CommonPrefs, then finishes. The stored time also gates the companion start(), which skips
 * straight to the recommendation page within an hour of the last run. Usage access is checked on
 * every onStart and before cleaning, with a dialog that leads to system settings. Back, from the
 * button or the system, pauses updates and asks before leaving.
 */
package com.obtarel.server.ctsshift.function.memory

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.ClickGuard
import com.airbnb.lottie.LottieAnimationView
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.ads.AdHelper
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity
import com.obtarel.server.ctsshift.ui.widget.CommonButton
import com.obtarel.server.ctsshift.util.PermissionChecker2
import com.zenralix.matrix.SystemInfo
import config.AppConfig
import app.dialog.ActionDialog
import app.dialog.IconHintDialog
import app.prefs.CommonPrefs
import java.util.concurrent.TimeUnit

class MemoryAccelerateActivity : BaseViewModelActivity<MemoryAccelerateViewModel>() {

    private lateinit var tvBack: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var butAction: CommonButton

    private lateinit var cleanAppLayout: ViewGroup
    private lateinit var tvHeaderTitle: TextView
    private lateinit var tvCleaningContent: TextView
    private lateinit var displayAppLayout: ViewGroup
    private lateinit var lottieAnim: LottieAnimationView

    /**
     * Created in setupRecyclerView and cleared in onDestroy, so list updates after destruction
     * reach no adapter.
     */
    private var appAdapter: MemoryAppAdapter? = null
    /**
     * Replaced by a new dialog on each showStopDialog call.
     */
    private var stopDialog: ActionDialog? = null
    /**
     * Built once on first need and reused, so its click listener is attached only once.
     */
    private var usageAccessDialog: IconHintDialog? = null

    companion object {
        /**
         * Holds the epoch millis of the last completed run, written by showResultAndFinish and
         * read by isIntervalElapsed.
         */
        private const val KEY_PRE_ACCELERATE_TIME = "pre_memory_accelerate_time"
        private const val KEY_PRE_ACCELERATE_COUNT = "pre_memory_accelerate_count"
        // Minimum time between two accelerations
        private val ACCELERATE_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1)

        /**
         * With nothing stored the default 0 makes the difference the whole epoch time, so a first
         * run always passes. The test is strictly greater: a run at 10:00 blocks until after
         * 11:00, since exactly 3,600,000 ms still returns false.
         */
        fun isIntervalElapsed(): Boolean {
            val lastTime = CommonPrefs.getLong(KEY_PRE_ACCELERATE_TIME, 0L)
            val currentTime = System.currentTimeMillis()
            return currentTime - lastTime > ACCELERATE_INTERVAL_MILLIS
        }

        /**
         * Within the interval the recommendation page opens with the generic finished text instead
         * of this screen, so no new cleaning starts.
         */
        fun start(cxt: Context, source: String) {
            if (isIntervalElapsed()) {
                Intent(cxt, MemoryAccelerateActivity::class.java).run {
                    putExtra("source", source)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    cxt.startActivity(this)
                }
            } else {
                NewRecommandActivity.launch(
                    cxt,
                    cxt.resources.getString(R.string.w_memory_rubbish_recommend_title),
                    cxt.resources.getString(R.string.w_acceleration_finished_desc),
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
     * Views are bound before setupRecyclerView because its updateCleaningCount(0) writes to two of
     * them. The preloaded ad uses the same placement key that showAdThenFinish shows.
     */
    override fun initView() {
        tvBack = findViewById(R.id.tv_back)
        recyclerView = findViewById(R.id.recycler_view)
        butAction = findViewById(R.id.but_action)

        cleanAppLayout = findViewById(R.id.clean_app_layout)
        tvHeaderTitle = findViewById(R.id.tv_header_title)
        tvCleaningContent = findViewById(R.id.tv_cleaning_content)

        displayAppLayout = findViewById(R.id.display_app_layout)
        lottieAnim = findViewById(R.id.lottie_anim)

        setupRecyclerView()
        observeViewModel()
        setupBackButton()
        reportPageShow()
        AdHelper.preloadAd(this, "super_boost_finish_standalone")
    }

    override fun getLayoutId(): Int = R.layout.committee_activity_memory_accelerate

    override fun getViewModelClass(): Class<MemoryAccelerateViewModel> = MemoryAccelerateViewModel::class.java

    /**
     * Observers are tied to this activity's lifecycle, so updates arrive only while it is started.
     */
    private fun observeViewModel() {
        viewModel.appInfoState.observe(this) { list ->
            submitApps(list)
        }

        viewModel.appCountState.observe(this) { count ->
            onCleaningCountChanged(count)
        }

        viewModel.cleanCompleteState.observe(this) { isComplete ->
            showResultAndFinish(isComplete)
        }
    }

    private fun reportPageShow() {
        // The source extra is added only when present; without it the event is logged with an
        // empty map.
        val pairs = hashMapOf<String, String>().apply {
            intent.getStringExtra("source")?.let {
                this["source"] = it
            }
        }
        Analytics.get(AppConfig.appContext).logEventWithParams("event_powerful_acceleration_page_show", pairs)
    }

    /**
     * Shows a count of 0 before any data arrives. INVISIBLE rather than GONE keeps the cleaning
     * layout's space while the app list is shown.
     */
    private fun setupRecyclerView() {
        updateCleaningCount(0)
        appAdapter = MemoryAppAdapter(this)

        recyclerView.run {
            layoutManager = GridLayoutManager(this@MemoryAccelerateActivity, 4)
            adapter = appAdapter
        }

        // ClickGuard throttles repeated taps before the usage access check runs.
        butAction.setOnClickListener {
            if (!ClickGuard.canClick()) return@setOnClickListener
            if (!canStartCleaning()) return@setOnClickListener
            onCleanButtonClick()
        }

        displayAppLayout.visibility = View.VISIBLE
        cleanAppLayout.visibility = View.INVISIBLE
    }

    private fun submitApps(list: List<MemoryAppModel>) {
        appAdapter?.setData(list)
    }

    private fun onCleaningCountChanged(count: Int) {
        updateCleaningCount(count)
    }

    /**
     * The large span covers only the first countStr.length characters, so it lines up with the
     * number only when the formatted string starts with it; for count 12 the span is characters 0
     * to 2. Its size comes from SystemInfo.b called with 48.
     */
    private fun updateCleaningCount(count: Int) {
        val countStr = count.toString()
        val targetStr = resources.getString(R.string.d_stop_clean_text, countStr)
        tvCleaningContent.text = SpannableString(targetStr).apply {
            setSpan(
                AbsoluteSizeSpan(SystemInfo.b(this@MemoryAccelerateActivity, 48)),
                0,
                countStr.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        tvHeaderTitle.text = resources.getString(R.string.w_memory_rubbish_clean_running, countStr)
    }

    /**
     * The subtitle depends on viewModel.appCount, not on isComplete: 0 gives the generic finished
     * text, 5 formats the completed-task string with 5. Storing the time here is what makes
     * start() skip this screen for the next hour.
     */
    private fun showResultAndFinish(isComplete: Boolean) {
        val subtitle = when (viewModel.appCount) {
            0 -> resources.getString(R.string.w_acceleration_finished_desc)
            else -> resources.getString(R.string.w_speed_up_complete_task_format, viewModel.appCount)
        }
        NewRecommandActivity.launch(
            this@MemoryAccelerateActivity,
            resources.getString(R.string.w_memory_rubbish_recommend_title),
            subtitle,
            "",
            CompleteOutRecommendType.MEMORY_ACCELERATE,
            "event_powerful_acceleration_finish_page_show",
            "powerful_acceleration",
            "event_powerful_acceleration_finish_page_close",
            false
        )
        CommonPrefs.run {
            putLong(KEY_PRE_ACCELERATE_TIME, System.currentTimeMillis())
            putLong(KEY_PRE_ACCELERATE_COUNT, viewModel.appCount.toLong())
        }
        finish()
    }

    /**
     * Swaps the visible layouts and calls lottieAnim.q() before the view model starts the
     * speed-up.
     */
    private fun startCleaningPage() {
        Analytics.get(AppConfig.appContext).logEvent("event_powerful_acceleration_page_click")
        displayAppLayout.visibility = View.INVISIBLE
        cleanAppLayout.visibility = View.VISIBLE

        lottieAnim.q()
        viewModel.startSpeedUp()
    }

    private fun onCleanButtonClick() {
        startCleaningPage()
    }

    /**
     * With access already granted the click proceeds at once; otherwise the dialog path shows the
     * usage access dialog and the click is blocked.
     */
    private fun canStartCleaning(): Boolean {
        return PermissionChecker2.hasUsageAccess(this) || checkUsageAccessAndShowDialog()
    }

    /**
     * With access, the app list loads only while the cleaning view is hidden, so a restart
     * mid-cleaning does not reload it. Without access, an already visible dialog returns false
     * early, so repeated onStart calls neither stack dialogs nor log the show event twice.
     */
    private fun checkUsageAccessAndShowDialog(): Boolean {
        if (PermissionChecker2.hasUsageAccess(this)) {
            if (cleanAppLayout.visibility != View.VISIBLE) {
                viewModel.loadMemoryAppInfo()
            }
            return true
        } else {
            if (usageAccessDialog == null) {
                usageAccessDialog = IconHintDialog(this).apply {
                    setSecondaryClickListener {
                        onUsageAccessClick()
                    }
                }
            }

            if (usageAccessDialog!!.isShowing) return false

            Analytics.get(AppConfig.appContext).logEvent("event_powerful_acceleration_dialog_show")
            usageAccessDialog?.showDialog()
            return false
        }
    }

    /**
     * After the user returns from settings, onStart rechecks access and loads the list if it is
     * now granted.
     */
    private fun onUsageAccessClick() {
        Analytics.get(AppConfig.appContext).logEvent("event_powerful_acceleration_dialog_click")
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        usageAccessDialog?.dismissSafely()
    }

    private fun setupBackButton() {
        // Bounds must be set by hand because setCompoundDrawablesRelative uses them as given; if
        // the drawable is null, no start drawable is shown.
        val size = resources.getDimension(R.dimen.d_dp_20).toInt()
        val drawable = AppCompatResources.getDrawable(this, R.drawable.d_stop_app_speed_back)?.apply {
            setBounds(0, 0, size, size)
        }
        tvBack.setCompoundDrawablesRelative(drawable, null, null, null)
        tvBack.setOnClickListener {
            showStopDialog()
        }
    }

    /**
     * Updates stay paused while the dialog is up. Confirm shows the ad and then finishes; cancel
     * resumes updates. The dialog is shown and logged only when SystemInfo.t returns true for this
     * activity.
     */
    private fun showStopDialog() {
        viewModel.pauseUpdates()
        stopDialog = ActionDialog(this).apply {
            setPrimaryClickListener {
                Analytics.get(AppConfig.appContext).logEvent("event_clean_cancel_dialog_confirm_click")
                dismissSafely()
                showAdThenFinish()
            }
            setSecondaryClickListener {
                Analytics.get(AppConfig.appContext).logEvent("event_clean_cancel_dialog_cancel_click")
                viewModel.resumeUpdates()
                dismissSafely()
            }
            if (SystemInfo.t(this@MemoryAccelerateActivity)) {
                showDialog()
                Analytics.get(AppConfig.appContext).logEvent("event_clean_cancel_dialog_show")
            }
        }
    }

    private fun showAdThenFinish() {
        AdHelper.showAdOrRun(this, "super_boost_finish_standalone") {
            finish()
        }
    }

    /**
     * super is not called, so back never closes the screen directly; leaving goes only through the
     * stop dialog's confirm.
     */
    override fun onBackPressed() {
        showStopDialog()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including return from the settings screen.
        checkUsageAccessAndShowDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any speed-up still running and dismisses dialogs still attached to this activity.
        viewModel.cancelSpeedUp()
        appAdapter = null
        stopDialog?.dismissSafely()
        usageAccessDialog?.dismissSafely()
    }

}
