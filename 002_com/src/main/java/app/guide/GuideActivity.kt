/*
 * Shows a guide layout, passed by resource id in the intent, inside a full-screen floating window
 * held by this activity. createIntent builds the launching intent, and onCreate finishes at once
 * when the id is absent or not positive. Tapping guide_dialog_btn or pressing back hides the
 * window, and then finishes the activity only when SystemInfo.t returns true for it. For the two
 * accessibility guide layouts, the tip text comes from PermissionChecker2.getTipText.
 */
package app.guide

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.ui.widget.BaseFloatWindow
import com.obtarel.server.ctsshift.util.PermissionChecker2
import com.zenralix.matrix.SystemInfo

/**
 * 引导页面Activity
 */
class GuideActivity : AppCompatActivity() {
    private var guideWindow: GuideFloatWindow? = null

    companion object GuideLauncher {
        const val EXTRA_GUIDE_LAYOUT = "EXTRA_GUIDE_LAYOUT"

        fun createIntent(ctx: Context, @LayoutRes guideLayout: Int): Intent {
            return Intent(ctx, GuideActivity::class.java).apply {
                putExtra(EXTRA_GUIDE_LAYOUT, guideLayout)
                // NEW_TASK lets a context that is not an activity start this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // disable enter anim
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which fails the positive check below, so the activity finishes.
        val layoutId = intent.getIntExtra(EXTRA_GUIDE_LAYOUT, 0)
        if (layoutId > 0) {
            guideWindow = GuideFloatWindow(this, layoutId)
            guideWindow?.show()
        } else {
            finish()
        }
    }

    private class GuideFloatWindow(context: Context, @LayoutRes private var layoutRes: Int) :
        BaseFloatWindow(context), View.OnClickListener {

        override fun show() {
            super.show()
            enableBackEvent = false
        }

        override fun onCreateView(inflater: LayoutInflater): View {
            return inflater.inflate(layoutRes, null).apply {
                // Every guide layout must contain guide_dialog_btn; otherwise findViewById returns
                // null and this call throws.
                findViewById<View>(R.id.guide_dialog_btn).setOnClickListener(this@GuideFloatWindow)
                bindText(this, layoutRes)
            }
        }

        override fun onCreateLayoutParams(): WindowManager.LayoutParams {
            return WindowManager.LayoutParams().apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                // A transparent pixel format lets anything the layout leaves undrawn show what
                // lies behind.
                format = PixelFormat.TRANSPARENT
            }
        }

        override fun onClick(v: View) {
            dismissAndFinish()
        }

        override fun onBackPressed() {
            dismissAndFinish()
            // The window is hidden, and the activity possibly finished, before the base class
            // handles back.
            super.onBackPressed()
        }

        private fun bindText(view: View, @LayoutRes layoutRes: Int) {
            // Any other layout is shown exactly as inflated.
            when (layoutRes) {
                R.layout.guide_accessibility,
                R.layout.guide_accessibility_noti -> {
                    val tip =
                        view.findViewById<TextView>(R.id.guide_tip_tv)
                    tip.text = PermissionChecker2.getTipText()
                }
            }
        }

        private fun dismissAndFinish() {
            hide()
            // This cast holds because onCreate creates the window with this activity as its
            // context.
            val ctx = context as AppCompatActivity
            if (SystemInfo.t(ctx)) {
                ctx.finish()
            }
        }
    }
}
