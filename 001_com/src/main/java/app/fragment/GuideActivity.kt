/*
 * Hosts a full-screen guide overlay whose layout resource arrives in the launching Intent.
 * onCreate reads the extra set by createIntent; a missing or non-positive value finishes the
 * activity at once, otherwise a GuideDialog built on FloatingWindow is shown. The dialog inflates
 * that layout, fills a warning text from PermissionChecker2 for the two permission guide layouts,
 * and closes on a tap of the guide view or on back press. Closing always dismisses the overlay,
 * but the activity finishes only when SystemInfo.经 returns true for it.
 */
package app.fragment

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.ui.widget.FloatingWindow
import com.obtarel.server.ctsshift.util.PermissionChecker2
import com.zenralix.matrix.SystemInfo

/**
 * 引导界面
 */
class GuideActivity : AppCompatActivity() {

    private lateinit var guideDialog: GuideDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both animations are set to 0 before super.onCreate, so the activity opens without a
        // visible transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // An absent extra reads as 0, which fails the test below and finishes the activity.
        val layoutRes = intent.getIntExtra(EXTRA_GUIDE_LAYOUT, 0)
        if (layoutRes > 0) {
            guideDialog = GuideDialog(this, layoutRes)
            guideDialog.show()
        } else {
            finish()
        }
    }

    /**
     * Keeps the layout id so that createView can inflate it and bindText can choose the matching
     * text.
     */
    class GuideDialog(context: Context, private val layoutRes: Int) : FloatingWindow(context), View.OnClickListener {
        override fun createLayoutParams(): WindowManager.LayoutParams {
            val params = WindowManager.LayoutParams()
            params.gravity = Gravity.BOTTOM
            // MATCH_PARENT in both directions makes the overlay cover the screen; the TRANSPARENT
            // format lets the activity beneath show through unpainted areas.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.format = PixelFormat.TRANSPARENT
            return params
        }

        override fun createView(inflater: LayoutInflater): View {
            // With a null parent, root layout params from the XML are not applied; the window
            // params above size the view instead.
            val view = inflater.inflate(layoutRes, null)
            // Every guide layout must contain a view with id guide_guide, or setOnClickListener is
            // called on null and throws.
            view.findViewById<View>(R.id.guide_guide).setOnClickListener(this)
            bindText(view, layoutRes)
            return view
        }

        fun bindText(contentView: View, layoutRes: Int) {
            // Both branches set the same accessibility_warning view to the same checker text; any
            // other layout gets no text.
            when (layoutRes) {
                R.layout.layout_guide_accessibility_permission -> {
                    val viewById = contentView.findViewById<TextView>(R.id.accessibility_warning)
                    val permissionChecker = PermissionChecker2.instance
                    viewById.text = permissionChecker.text()
                }
                R.layout.layout_guide_usage_stats_permission -> {
                    val viewById = contentView.findViewById<TextView>(R.id.accessibility_warning)
                    val permissionChecker = PermissionChecker2.instance
                    viewById.text = permissionChecker.text()
                }
            }
        }

        override fun show() {
            super.show()
            // Focusability is changed only after super.show() has run.
            setFocusable(false)
        }

        override fun onClick(v: View) {
            closeIfAllowed()
        }

        override fun onBackPressed() {
            // The overlay is dismissed, and possibly the activity finished, before the base back
            // handling runs.
            closeIfAllowed()
            super.onBackPressed()
        }

        fun closeIfAllowed() {
            dismiss()
            // The cast holds when the dialog was built from an AppCompatActivity, as onCreate
            // does; any other context throws ClassCastException.
            val context = getContext() as AppCompatActivity
            if (SystemInfo.经(context)) {
                context.finish()
            }
        }
    }

    companion object {
        private const val EXTRA_GUIDE_LAYOUT = "EXTRA_GUIDE_LAYOUT"

        fun createIntent(ctx: Context, guideLayoutRes: Int): Intent {
            return Intent(ctx, GuideActivity::class.java).apply {
                putExtra(EXTRA_GUIDE_LAYOUT, guideLayoutRes)
                // NEW_TASK lets callers start the activity from a non-activity context such as a
                // service or the application.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }
}
