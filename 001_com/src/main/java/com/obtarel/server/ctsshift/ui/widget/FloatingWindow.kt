/*
 * Shows a subclass-built view as its own window through WindowManager, with subclasses supplying
 * the view, its layout params and optional show and hide animators. show() creates the content
 * view once, adds it, registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and attaches the key
 * listener. dismiss() undoes this, removing the view after the hide animator ends if there is one,
 * then calls onDismissed and dismissListener. The showing flag makes repeated show or dismiss
 * calls no-ops. The position setters write layoutParams x and y and push them to the window
 * manager, and PROPERTY_X and PROPERTY_Y let property animators drive them.
 */
package com.obtarel.server.ctsshift.ui.widget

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
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.util.PreDrawHelper

abstract class FloatingWindow(private val context: Context) : View.OnKeyListener {

    /**
     * Stored so that show() can apply it to a view created later, and so that onKey can decide
     * whether back dismisses the window.
     */
    private var focusable: Boolean = false

    // Dismisses the window when the home or recents key closes the system dialogs
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val KEY_REASON = "reason"
        private val KEY_RECENT_APPS = "recentapps"
        private val KEY_HOME = "homekey"
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra(KEY_REASON)
                if (KEY_HOME == reason) {
                    // The subclass hook runs before dismiss(), and only when the matching flag is
                    // set; other reasons are ignored.
                    if (hideOnHome) {
                        onHomePressed()
                        dismiss()
                    }
                } else if (KEY_RECENT_APPS == reason) {
                    if (hideOnRecents) {
                        onRecentsPressed()
                        dismiss()
                    }
                }
            }
        }
    }
    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Bound to the themed context, so views built in createView pick up AppFloatingWindowTheme.
     */
    val inflater: LayoutInflater = LayoutInflater.from(createThemedContext())
    /**
     * Gives the upper bounds for the position clamps in setPositionX and setPositionY.
     */
    var displayMetrics: DisplayMetrics = context.resources.displayMetrics

    var clickListener: OnViewClickListener? = null
    var contentView: View? = null
    val view: View?
        get() {
            return contentView
        }
    /**
     * Null until show() or updateLayoutParams sets it; the position getters and setters use !!, so
     * calling them earlier throws.
     */
    var layoutParams: LayoutParams? = null
    var showing = false
    var hideOnRecents = false
    var hideOnHome = false
    var dismissListener: OnDismissListener? = null

    fun getContext(): Context {
        return context
    }

    /**
     * Runs the action once, just before the view's next draw; a null view does nothing.
     */
    fun whenPreDraw(view: View?, action: Runnable?) {
        view?.let {
            view.viewTreeObserver.addOnPreDrawListener(PreDrawRunner(view, action))
        }
    }

    open fun onBackPressed() {
    }

    abstract fun createView(layoutInflater: LayoutInflater): View?

    private fun ensureContentView() {
        // Built once and reused across later show and dismiss cycles.
        if (contentView == null) {
            contentView = createView(inflater)
        }
    }

    open fun createShowAnimator(): Animator? {
        return null
    }

    open fun createHideAnimator(): Animator? {
        return null
    }

    open fun onRecentsPressed() {
    }

    open fun onHomePressed() {
    }

    open fun onDismissed(window: FloatingWindow) {
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_UP of back is handled, so one press gives one dismiss. The event is
        // consumed only when focusable; otherwise false lets it pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (focusable == true) {
                onBackPressed()
                dismiss()
                return true
            }
        }
        return false
    }

    /**
     * The params are stored even when the view is detached, so the next show() uses them. A
     * non-null windowToken means the view is attached, and errors from updateViewLayout are
     * dropped.
     */
    fun updateLayoutParams(params: LayoutParams?) {
        layoutParams = params
        if (params == null || contentView == null) {
            return
        }
        if (contentView!!.windowToken != null) {
            try {
                windowManager!!.updateViewLayout(contentView, layoutParams)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Returns null when no content view exists yet, but the flag is still kept for show() to
     * apply.
     */
    fun setFocusable(focusable: Boolean): FloatingWindow? {
        this.focusable = focusable
        val view = view ?: return null
        view.setFocusable(focusable)
        view.setFocusableInTouchMode(focusable)
        view.setOnKeyListener(if (focusable) this else null)
        if (focusable) {
            view.requestFocus()
        }
        return this
    }

    @Synchronized
    open fun show() {
        if (showing) {
            return
        }
        try {
            ensureContentView()
            if (layoutParams == null) {
                layoutParams = createLayoutParams()
            }
            val view = this.contentView
            // The show animator starts on the first pre-draw, once the view has been laid out in
            // its window.
            PreDrawHelper.instance.runWhenPreDraw(view, Runnable {
                val animator = createShowAnimator()
                animator?.start()
            })
            windowManager!!.addView(view, layoutParams)
            // clickListener is called once on the first pre-draw after the view is added, not on a
            // tap.
            whenPreDraw(view, Runnable {
                clickListener?.onClick(view)
            })
            // Set only after addView succeeds, so a failed add leaves showing false.
            showing = true
            val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            context.registerReceiver(receiver, filter)
            view!!.setOnKeyListener(this)
            if (focusable) {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure above, showing is reset so a later show() can try again.
            showing = false
        }
    }

    fun getPositionX(): Float {
        return layoutParams!!.x.toFloat()
    }

    fun setPositionX(positionX: Float) {
        // The value is truncated, then kept within 0 to widthPixels. For example, 1500.7 with a
        // width of 1080 gives 1080, and -20 gives 0.
        layoutParams!!.x = clamp(positionX.toInt(), 0, displayMetrics.widthPixels)
        updateLayoutParams(layoutParams)
    }

    fun getPositionY(): Float {
        return layoutParams!!.y.toFloat()
    }

    fun setPositionY(positionY: Float) {
        // The same truncation applies, with the value kept within 0 to heightPixels.
        layoutParams!!.y = clamp(positionY.toInt(), 0, displayMetrics.heightPixels)
        updateLayoutParams(layoutParams)
    }

    fun dismiss() {
        if (!showing) {
            return
        }
        try {
            // Cleared first, so a second dismiss() during the hide animation returns early.
            showing = false
            context.unregisterReceiver(receiver)
            val animator = createHideAnimator()
            if (animator != null) {
                // Removal waits for the animation to end, and the listener detaches itself so the
                // animator holds no reference to it.
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animator.removeListener(this)
                        windowManager.removeView(view)
                    }
                })
                animator.start()
            } else {
                windowManager!!.removeView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            onDismissed(this)
            dismissListener?.onDismissed(this)
        }
    }

    abstract fun createLayoutParams(): LayoutParams?

    fun createThemedContext(): ContextThemeWrapper {
        return ContextThemeWrapper(context, R.style.AppFloatingWindowTheme)
    }

    interface OnViewClickListener {
        fun onClick(view: View?)
    }

    interface OnDismissListener {
        fun onDismissed(window: FloatingWindow)
    }

    companion object {
        /**
         * Max is applied last, so it wins when min > max. For example, clamp(5, 0, 3) gives 3 and
         * clamp(-1, 0, 3) gives 0.
         */
        fun clamp(value: Int, min: Int, max: Int): Int {
            return Math.min(Math.max(value, min), max);
        }
        /**
         * Animating "x" goes through setPositionX, so each frame is clamped and pushed to the
         * window manager.
         */
        val PROPERTY_X: Property<FloatingWindow, Float> = object : Property<FloatingWindow, Float>(Float::class.java, "x") {
            override fun set(`object`: FloatingWindow, value: Float) {
                `object`.setPositionX(value)
            }

            override fun get(`object`: FloatingWindow): Float {
                return (`object`.getPositionX())
            }
        }

        val PROPERTY_Y: Property<FloatingWindow, Float> = object : Property<FloatingWindow, Float>(Float::class.java, "y") {
            override fun set(`object`: FloatingWindow, value: Float) {
                `object`.setPositionY(value)
            }

            override fun get(`object`: FloatingWindow): Float {
                return (`object`.getPositionY())
            }
        }
    }
}
