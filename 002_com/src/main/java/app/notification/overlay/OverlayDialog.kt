/*
 * Base for a floating view added directly to the WindowManager rather than through an activity
 * window. Subclasses supply the view and its layout params. show lazily builds both, adds the
 * view, and registers a close-system-dialogs receiver and a key listener; dismiss undoes this and
 * notifies listeners. The position lives in layoutParams x/y and can be driven by animators
 * through X_PROPERTY and Y_PROPERTY, which clamp to the screen size. isShowing guards both calls,
 * so a repeated show or dismiss does nothing.
 */
package app.notification.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.DisplayMetrics
import android.util.Property
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

abstract class OverlayDialog(val context: Context) :
    View.OnKeyListener {
    /**
     * Reacts to the system close-dialogs broadcast. The home or recents reason dismisses the
     * overlay only when the matching enabled flag is true; any other reason is ignored.
     */
    private val closeDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val reasonKey: String? = "reason"
        private val recentAppsReason: String? = "recentapps"
        private val homeKeyReason: String? = "homekey"
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" == intent.action) {
                val reason = intent.getStringExtra(reasonKey)
                if (homeKeyReason == reason) {
                    if (homeKeyEnabled) {
                        onHomePressed()
                        dismiss()
                    }
                } else if (recentAppsReason == reason && recentsEnabled) {
                    onRecentsPressed()
                    dismiss()
                }
            }
        }
    }
    private val displayMetrics: DisplayMetrics
    private val inflater: LayoutInflater
    var isShowing = false
    var layoutParams: WindowManager.LayoutParams? = null
        private set
    var rootView: View? = null
        private set
    private var focusable = false
    private var homeKeyEnabled = false
    private var recentsEnabled = false
    private var dismissListener: OnDismissListener? = null

    var viewStartDrawListener: OnViewStartDrawListener? = null

    /**
     * Removes the overlay only after the exit animation ends. It detaches itself first so a reused
     * animator does not remove the view a second time.
     */
    private class AnimatorEndListener(
        private val animator: Animator,
        private val dialog: OverlayDialog
    ) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animator.removeListener(this)
            dialog.windowManager.removeView(dialog.rootView)
        }
    }

    interface OnViewStartDrawListener {
        fun onViewStartDraw(view: View)
    }

    /**
     * One-shot listener: it unregisters before running its action, so the action fires on the
     * first frame only. Returning true lets that frame draw.
     */
    private class PreDrawListener(
        private val view: View,
        private val runnable: Runnable?
    ) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            runnable?.run()
            return true
        }
    }

    fun interface OnDismissListener {
        fun onDismiss(overlayDialog: OverlayDialog?)
    }

    /**
     * Both getters need layoutParams, which exists only after show or updateLayoutParams has set
     * it.
     */
    val x: Float
        get() = layoutParams!!.x.toFloat()
    val y: Float
        get() = layoutParams!!.y.toFloat()

    private val windowManager: WindowManager

    abstract fun createLayoutParams(): WindowManager.LayoutParams

    abstract fun createView(inflater: LayoutInflater?): View?

    open fun onBackPressed() {}
    val enterAnimator: Animator?
        get() = null
    val exitAnimator: Animator?
        get() = null

    fun onHomePressed() {}
    fun onRecentsPressed() {}
    /**
     * Always stores the params, but pushes them to the window only while the view is attached,
     * meaning its window token is non-null. Update failures are swallowed.
     */
    fun updateLayoutParams(layoutParams: WindowManager.LayoutParams?) {
        this.layoutParams = layoutParams
        if (layoutParams != null && rootView != null && rootView!!.windowToken != null) {
            try {
                windowManager.updateViewLayout(rootView, this.layoutParams)
            } catch (ex: Exception) {
                // ignored
            }
        }
    }

    /**
     * Creates the view at most once. If createView returns null, the later rootView!! in show
     * throws, which show catches, leaving isShowing false.
     */
    fun ensureView() {
        if (rootView == null) {
            rootView = createView(inflater)
        }
    }

    /**
     * isShowing is cleared before any work, so re-entry returns at once. Without an exit animator
     * the view is removed immediately. The finally block runs both dismiss callbacks even if
     * unregistering or removal throws.
     */
    fun dismiss() {
        if (!isShowing) {
            return
        }
        try {
            isShowing = false
            context.unregisterReceiver(closeDialogReceiver)
            val animator = exitAnimator
            if (animator != null) {
                animator.addListener(AnimatorEndListener(animator, this))
                animator.start()
            } else {
                windowManager.removeView(rootView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            onDismissed(this)
            dismissListener?.onDismiss(this)
        }
    }

    /**
     * Consumes only Back on key-up, and only when focusable is set; that press runs onBackPressed
     * and closes the overlay.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        var prevent = false
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && focusable) {
            prevent = true
            onBackPressed()
            dismiss()
        }
        return prevent
    }

    fun onDismissed(overlayDialog: OverlayDialog?) {}
    /**
     * The flag is stored even when no view exists yet, but the view settings are applied and this
     * is returned only once rootView is present; otherwise the method returns null.
     */
    fun setFocusable(focusable: Boolean): OverlayDialog? {
        this.focusable = focusable
        val rootView = rootView ?: return null
        rootView.isFocusable = focusable
        rootView.isFocusableInTouchMode = focusable
        rootView.setOnKeyListener(if (focusable) this else null)
        if (focusable) {
            rootView.requestFocus()
        }
        return this
    }

    /**
     * The position is clamped to the screen, e.g. x = -20 becomes 0 and x = 5000 on a
     * 1080-pixel-wide display becomes 1080, and is then pushed to the window.
     */
    fun setX(x: Float) {
        layoutParams!!.x = clamp(x.toInt(), 0, displayMetrics.widthPixels)
        updateLayoutParams(layoutParams)
    }

    fun setY(y: Float) {
        layoutParams!!.y = clamp(y.toInt(), 0, displayMetrics.heightPixels)
        updateLayoutParams(layoutParams)
    }

    @Synchronized
    open fun show() {
        if (isShowing) {
            return
        }
        try {
            ensureView()
            if (layoutParams == null) {
                layoutParams = createLayoutParams()
            }
            rootView!!.let { rootView ->
                addPreDrawAction(rootView) { enterAnimator?.start() }
                windowManager.addView(rootView, this.layoutParams)
                addPreDrawAction(rootView) {
                    viewStartDrawListener?.onViewStartDraw(rootView)
                }
            }
            isShowing = true
            val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            context.registerReceiver(closeDialogReceiver, filter)
            rootView!!.setOnKeyListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
            isShowing = false
        }
    }

    fun buildTheme(): ContextThemeWrapper {
        return ContextThemeWrapper(context, 2114846727)
    }

    /**
     * Null views are ignored, so callers need no null check.
     */
    fun addPreDrawAction(view: View?, runnable: Runnable?) {
        if (view == null) return
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(PreDrawListener(view, runnable))
    }

    init {
        // Window manager, themed inflater and display metrics are resolved once here and shared by
        // show, dismiss and the clamped setters.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        inflater = LayoutInflater.from(buildTheme())
        displayMetrics = context.resources.displayMetrics
    }

    companion object {
        /**
         * Bounds value into [from, to]; if from exceeds to, the result is always to.
         */
        fun clamp(
            value: Int,
            from: Int,
            to: Int
        ): Int {
            return Math.min(Math.max(value, from), to)
        }

        /**
         * Animatable x position; set goes through setX, so animated values are clamped and applied
         * to the live window.
         */
        val X_PROPERTY: Property<OverlayDialog, Float> =
            object : Property<OverlayDialog, Float>(Float::class.java, "x") {
                override fun get(`object`: OverlayDialog): Float {
                    return `object`.x
                }

                override fun set(`object`: OverlayDialog, value: Float) {
                    `object`.setX(value)
                }
            }

        /**
         * Same as X_PROPERTY for the vertical position, clamped to the display height.
         */
        val Y_PROPERTY: Property<OverlayDialog, Float> =
            object : Property<OverlayDialog, Float>(Float::class.java, "y") {
                override fun get(`object`: OverlayDialog): Float {
                    return `object`.y
                }

                override fun set(`object`: OverlayDialog, value: Float) {
                    `object`.setY(value)
                }
            }
    }
}
