/*
 * Hosts the notification cleaning screen and chooses, on every resume, between two fragments: a
 * guide fragment while notification access is missing, and a collect fragment once access is
 * granted. switchFragment keeps at most one of the two attached by looking each up by tag and
 * removing the other when it adds a new one, and it records the result in currentFragment. On the
 * collect screen the close button opens a confirm dialog, as does any back press that no fragment
 * consumes. The dialog's confirm button tracks events and leaves through an ad placement preloaded
 * in initViews.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.ads.AdPolicy
import com.obtarel.server.ctsshift.function.cleanup.BackPressedListener
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanViewModel as CleanBaseViewModel
import com.obtarel.server.ctsshift.function.cleanup.NotificationPermissionUtils
import com.zenralix.matrix.SystemInfo
import app.dialog.ActionDialog
import app.notify.guide.NotifyGuideFragment as NotificationCleanGuideFragment
import app.notify.guide.NotificationCleanFragment as NotificationCollectFragment
import app.init.AppInitializer
import tracker.EventTracker

/**
 * 通知清理页面
 */
open class NotificationCleanActivity : BaseActivity() {
    
    private lateinit var viewModel: CleanBaseViewModel
    private var notifyGuideFragment: Fragment? = null
    private var collectFragment: Fragment? = null
    /**
     * Set only by switchFragment; onCloseClick checks it to decide between asking for confirmation
     * and finishing at once.
     */
    private var currentFragment: Fragment? = null

    private var mRootLayout: ConstraintLayout? = null
    private var closeView: ImageView? = null
    /**
     * Recreated on each showCleanDialog call and dismissed in onDestroy so it does not outlive the
     * activity.
     */
    private var bdDialog: ActionDialog? = null

    private var mDialog: Dialog? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NotificationCleanActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_cleaning)
        
        viewModel = ViewModelProvider(this).get(CleanBaseViewModel::class.java)
        initViews()
    }
    
    /**
     * Runs from onCreate after setContentView, since the views it looks up must already be
     * inflated; it also preloads the ad placement that finishWithAd later shows.
     */
    fun initViews() {
        closeView = findViewById(R.id.clean_close)
        mRootLayout = findViewById(R.id.clean_root_view)
        
        closeView?.setOnClickListener { onCloseClick(it) }
        
        // 预加载广告
        AdPolicy.preloadAd(this, "clean_notification_finish_standalone")
    }
    
    override fun onResume() {
        super.onResume()
        // Re-checked on each resume, so a user who comes back after granting notification access
        // is moved from the guide to the collect screen.
        switchFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        
        if (currentFragment != null) {
            if (currentFragment is NotificationCollectFragment) {
            } else if (currentFragment is NotificationCleanGuideFragment) {
            }
        }
        
        mDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        bdDialog?.dismiss()
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        var intercepted = false
        
        if (fragments.isNotEmpty()) {
            for (fragment in fragments) {
                if (fragment is BackPressedListener) {
                    // A non-short-circuit or is used, so every BackPressedListener fragment is
                    // called even after one has already intercepted the press.
                    intercepted = intercepted or fragment.onBackPressed()
                }
            }
        }
        
        if (!intercepted) {
            // When no fragment consumes the press, back never finishes directly; it always opens
            // the confirm dialog.
            showCleanDialog()
        }
    }

    fun showCleanDialog() {
        bdDialog = ActionDialog(this)
        // The secondary button is the confirm action and the primary button cancels.
        bdDialog?.setSecondaryClickListener { onConfirmClick(it) }
        bdDialog?.setPrimaryClickListener { onCancelClick(it) }

        // The dialog is shown, and its show event tracked, only when SystemInfo.isActivityAlive
        // returns true for this activity; otherwise the dialog is built but not shown.
        if (SystemInfo.isActivityAlive(this)) {
            bdDialog?.show()
            EventTracker.getInstance(AppInitializer.context).track("event_clean_cancel_dialog_show")
        }
    }

    private fun onCloseClick(view: View) {
        if (currentFragment is NotificationCollectFragment) {
            showCleanDialog()
        } else {
            // Off the collect screen, closing skips both the dialog and the ad.
            finish()
        }
    }

    private fun onCancelClick(view: View) {
        EventTracker.getInstance(AppInitializer.context).track("event_clean_cancel_dialog_cancel_click")
        bdDialog?.dismiss()
    }

    private fun onConfirmClick(view: View) {
        EventTracker.getInstance(AppInitializer.context).track("event_clean_cancel_dialog_confirm_click")
        EventTracker.getInstance(AppInitializer.context).track("event_wechat_clean_page_close")
        bdDialog?.dismiss()
        // The dialog is dismissed first, and then the page leaves through the ad placement.
        finishWithAd()
    }

    fun switchFragment() {
        if (NotificationPermissionUtils.isNotificationAccessGranted(this)) {
            mRootLayout?.setBackgroundColor(resources.getColor(R.color.function_clean_notification_bg_color))
            
            // Lookup by tag finds a fragment the manager already holds, such as one restored after
            // recreation, so a second copy is not added.
            collectFragment = supportFragmentManager.findFragmentByTag("collect")
            if (collectFragment == null) {
                collectFragment = NotificationCollectFragment()
                
                val guideFragment = supportFragmentManager.findFragmentByTag("guide")
                if (guideFragment != null) {
                    // Adding collect and removing guide in one transaction swaps the screens in a
                    // single step.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.clean_fragment, collectFragment!!, "collect")
                        .remove(guideFragment)
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.clean_fragment, collectFragment!!, "collect")
                        .commitAllowingStateLoss()
                }
            } else {
                // An existing fragment is only shown, not added again.
                supportFragmentManager.beginTransaction()
                    .show(collectFragment!!)
                    .commitAllowingStateLoss()
            }
            currentFragment = collectFragment
        } else {
            mRootLayout?.setBackgroundColor(resources.getColor(R.color.function_clean_notification_bg_color2))
            
            notifyGuideFragment = supportFragmentManager.findFragmentByTag("guide")
            if (notifyGuideFragment == null) {
                notifyGuideFragment = NotificationCleanGuideFragment()
                
                val existingCollectFragment = supportFragmentManager.findFragmentByTag("collect")
                if (existingCollectFragment != null) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.clean_fragment, notifyGuideFragment!!, "guide")
                        .remove(existingCollectFragment)
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.clean_fragment, notifyGuideFragment!!, "guide")
                        .commitAllowingStateLoss()
                }
            } else {
                supportFragmentManager.beginTransaction()
                    .show(notifyGuideFragment!!)
                    .commitAllowingStateLoss()
            }
            currentFragment = notifyGuideFragment
        }
    }

    /**
     * 结束页面并显示广告
     */
    fun finishWithAd() {
        // Uses the same placement key as the preload in initViews, and passes finishActivity as
        // the callback to run.
        AdPolicy.showAdOrRun(this, "clean_notification_finish_standalone") {
            finishActivity()
        }
    }
    
    /**
     * 结束页面
     */
    private fun finishActivity() {
        finish()
    }
}
