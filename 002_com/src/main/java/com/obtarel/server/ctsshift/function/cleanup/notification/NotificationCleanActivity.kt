/*
 * Hosts the notification cleanup flow in one fragment container and picks its content again on
 * every onResume. When PrivacyChecker reports the permission granted it shows
 * NotificationCleanFragment, and otherwise CleanupFragment. Each fragment is kept under a fixed
 * tag, "collect" or "guide", so a later resume finds and reuses it. currentFragment holds the last
 * choice and decides how the toolbar back button behaves. Leaving goes through showConfirmDialog,
 * whose confirm button closes the page via AdHelper with the placement that initViews preloaded.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification

import analytics.Analytics
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.AppConfig
import base.BaseActivity
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.ads.AdHelper
import com.obtarel.server.ctsshift.function.cleanup.BackPressListener
import com.obtarel.server.ctsshift.function.cleanup.CleanupStateViewModel
import com.obtarel.server.ctsshift.function.cleanup.PrivacyChecker
import com.zenralix.matrix.SystemInfo
import app.dialog.ActionDialog
import app.cleanup.CleanupFragment
import app.cleanup.NotificationCleanFragment

/**
 * 通知栏清理 Activity
 *
 * 功能：
 * 1. 检查通知栏监听权限
 * 2. 有权限时显示 NotificationCleanFragment (真实功能)
 * 3. 无权限时显示 CleanupFragment (引导界面)
 * 4. 每次回到前台时重新检查权限并切换
 * 5. 统一的返回键处理
 */
class NotificationCleanActivity : BaseActivity() {
    companion object {
        /**
         * 启动通知栏清理页面
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, NotificationCleanActivity::class.java))
        }
    }

    /**
     * Both fragment references are reassigned from findFragmentByTag on every switchFragment call,
     * so a fragment that the FragmentManager restored is reused instead of duplicated.
     */
    var guideFragment: Fragment? = null     // 引导 Fragment
    var collectFragment: Fragment? = null  // 真实清理功能 Fragment
    var currentFragment: Fragment? = null
    var dialog: Dialog? = null

    lateinit var viewModel: CleanupStateViewModel
    var backBtn: ImageView? = null
    var root: ConstraintLayout? = null
    var stopDialog: ActionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_clean)

        // 初始化 ViewModel（限定在 Activity 作用域）
        viewModel = ViewModelProvider(this).get(CleanupStateViewModel::class.java)

        // 初始化视图
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Running the switch here, not only in onCreate, lets a permission granted or revoked in
        // system settings take effect as soon as the user returns to this page.
        switchFragment()
    }

    /**
     * 统一的返回键处理
     * 所有实现了返回键监听的子 Fragment 都会被调用
     */
    override fun onBackPressed() {
        // Every fragment that is a BackPressListener receives the event, because its call sits
        // before the || and so runs even after an earlier fragment returned true. For example,
        // with fragments A returning true and B returning false, both run, handled ends true and
        // no dialog appears.
        val fragments = supportFragmentManager.fragments
        var handled = false

        if (fragments.isNotEmpty()) {
            for (fragment in fragments) {
                if (fragment is BackPressListener) {
                    // 只要有一个处理了，就标记为已处理
                    handled = fragment.onBackPressed() || handled
                }
            }
        }

        // 如果所有 Fragment 都没有处理，则 Activity 自己处理
        if (!handled) {
            // Unlike onBackClick, the system back key falls through to the confirm dialog
            // whichever fragment is current.
            showConfirmDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val current = currentFragment
        if (current != null && current !is NotificationCleanFragment) {
            val isGuide = current is CleanupFragment
        }

        // Only the latest stopDialog is dismissed, because showConfirmDialog replaces the
        // reference on each call; dialog is dismissed only while it is still showing.
        stopDialog?.dismissSafely()
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * 初始化视图和预加载广告
     */
    fun initViews() {
        backBtn = findViewById(R.id.back_button)
        root = findViewById(R.id.root)

        // 返回按钮点击事件
        backBtn?.setOnClickListener {
            onBackClick()
        }

        // 预加载独立结束页广告
        AdHelper.preloadAd(this, "clean_notification_finish_standalone")
    }

    /**
     * 根据权限状态切换 Fragment
     * - 有权限 → 显示 NotificationCleanFragment (真实功能)
     * - 无权限 → 显示 CleanupFragment (引导界面)
     */
    fun switchFragment() {
        if (PrivacyChecker.isPermissionGranted(this)) {
            // 有权限：显示真实清理功能
            root?.setBackgroundColor(resources.getColor(R.color.common_background_clean_theme))
            collectFragment = supportFragmentManager.findFragmentByTag("collect")
            if (collectFragment == null) {
                collectFragment = NotificationCleanFragment()
                // A new collect fragment is added and the old guide removed in one transaction, so
                // the container never holds both. For example, the guide was shown and the user
                // returns with the permission granted: "collect" is not found, so
                // NotificationCleanFragment is added and "guide" removed together.
                val guide = supportFragmentManager.findFragmentByTag("guide")
                if (guide != null) {
                    // commitAllowingStateLoss does not throw when the activity state is already
                    // saved, but this change can then be lost on restore.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_content, collectFragment!!, "collect")
                        .remove(guide)
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_content, collectFragment!!, "collect")
                        .commitAllowingStateLoss()
                }
            } else {
                // An existing fragment is only shown, never re-added, which would attach a second
                // instance under the same tag.
                supportFragmentManager.beginTransaction().show(collectFragment!!).commitAllowingStateLoss()
            }
            currentFragment = collectFragment
        } else {
            // 无权限：显示引导界面
            root?.setBackgroundColor(resources.getColor(R.color.common_background_theme))
            guideFragment = supportFragmentManager.findFragmentByTag("guide")
            if (guideFragment == null) {
                guideFragment = CleanupFragment()
                // This branch mirrors the granted branch: if the permission was revoked while the
                // cleaner was showing, the guide replaces it in one transaction.
                val collect = supportFragmentManager.findFragmentByTag("collect")
                if (collect != null) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_content, guideFragment!!, "guide")
                        .remove(collect)
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_content, guideFragment!!, "guide")
                        .commitAllowingStateLoss()
                }
            } else {
                supportFragmentManager.beginTransaction().show(guideFragment!!).commitAllowingStateLoss()
            }
            currentFragment = guideFragment
        }
    }

    /**
     * 显示取消清理确认对话框
     */
    fun showConfirmDialog() {
        stopDialog = ActionDialog(this)
        (stopDialog as ActionDialog).setPrimaryClickListener {
            Analytics.getInstance(AppConfig.context).logEvent("event_clean_cancel_dialog_confirm_click")
            Analytics.getInstance(AppConfig.context).logEvent("event_wechat_clean_page_close")
            stopDialog?.dismissSafely()
            finishWithAd()
        }
        stopDialog?.setSecondaryClickListener {
            Analytics.getInstance(AppConfig.context).logEvent("event_clean_cancel_dialog_cancel_click")
            stopDialog?.dismissSafely()
        }
        // The dialog is shown and its show event logged only when SystemInfo.t(this) returns true;
        // otherwise the listeners are set but nothing appears.
        if (SystemInfo.t(this)) {
            stopDialog?.showDialog()
            Analytics.getInstance(AppConfig.context).logEvent("event_clean_cancel_dialog_show")
        }
    }

    /**
     * 返回按钮点击
     */
    fun onBackClick() {
        // 当前是清理Fragment时，退出页面需要弹确认框
        if (currentFragment is NotificationCleanFragment) {
            // Only the real cleaner asks for confirmation; from the guide the back button finishes
            // at once and skips the ad step.
            showConfirmDialog()
        } else {
            finish()
        }
    }

    /**
     * 经广告流程后关闭页面
     */
    fun finishWithAd() {
        // finish is passed as the block, so the activity closes only when AdHelper runs it for
        // this preloaded placement.
        AdHelper.showAdOrRun(this, "clean_notification_finish_standalone") {
            this@NotificationCleanActivity.finish()
        }
    }
}
