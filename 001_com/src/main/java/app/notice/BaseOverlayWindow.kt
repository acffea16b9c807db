/*
 * Manages a view that is added straight to the WindowManager as a floating overlay, and leaves it
 * to subclasses to build the view and its layout parameters. show() creates the view once, adds it
 * to the window manager, registers for the system close-dialogs broadcast and listens for keys.
 * dismiss() undoes those steps, optionally after an exit animation, and then calls the dismissal
 * hooks. The isShowing flag makes repeated show or dismiss calls return early. Position changes go
 * through layoutParams and updateLayoutParams, and the companion's x and y Property objects let an
 * animator move the window within the display bounds.
 */
package app.notice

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
import com.obtarel.server.ctsshift.R

/**
 * Base class for custom dialog
 *
 */
internal abstract class BaseOverlayWindow(val context: Context) :
    View.OnKeyListener {
    @JvmField protected val windowManager: WindowManager = context.getSystemService(
        Context.WINDOW_SERVICE
    ) as WindowManager
    /**
     * Created by the first show or ensureView and kept for later shows. While it is null, the
     * layout and focus setters only store their values.
     */
    private var rootView: View? = null
    /**
     * Built by createLayoutParams on the first show unless updateLayoutParams set it earlier.
     * getX, getY and both position setters assume it is non-null.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    protected val layoutInflater: LayoutInflater
    /**
     * Read once at construction. Its pixel width and height are the upper bounds for positions set
     * through xProperty and yProperty.
     */
    private var displayMetrics: DisplayMetrics
    private var isShowing = false
    /**
     * onKey only handles the back key while this is true.
     */
    private var isFocusable = false
    private var isCancelable = false
    private var isOutsideTouchable = false
    private var dismissListener: OnDismissListener? = null
    private var clickListener: OnClickListener? = null

    /**
     * The inflater uses a themed wrapper, so views from createView get the floating window style
     * instead of the context's own theme.
     */
    init {
        val theme2 = buildTheme2()
        displayMetrics = context.resources.displayMetrics
        layoutInflater = LayoutInflater.from(theme2)
    }

    protected abstract fun createView(layoutInflater: LayoutInflater): View
    protected abstract fun createLayoutParams(): WindowManager.LayoutParams
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only a back key release is handled, and only while focusable.
        if ((keyCode != KeyEvent.KEYCODE_BACK || keyEvent.action != KeyEvent.ACTION_UP || !isFocusable)) {
            return false
        }
        onBackPressed()
        dismiss()
        return true
    }

    protected open fun onBackPressed() {}
    protected fun buildTheme2(): ContextThemeWrapper {
        return ContextThemeWrapper(context, R.style.Theme_float_window)
    }

    /**
     * The params are stored even when there is no view yet, so show uses them when it adds the
     * view. The live window is updated only when the view is attached (it has a window token), and
     * updateViewLayout failures are ignored.
     */
    protected fun updateLayoutParams(layoutParams: WindowManager.LayoutParams?) {
        this.layoutParams = layoutParams
        if (layoutParams == null || rootView == null) {
            return
        }
        if (rootView!!.windowToken != null) {
            try {
                windowManager.updateViewLayout(rootView, this.layoutParams)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * If the view is not created yet, stores the flag and returns null. Otherwise it applies
     * focusability and the key listener to the view, and requests focus when enabling.
     */
    protected fun setFocusableState(flag: Boolean): BaseOverlayWindow? {
        isFocusable = flag
        if (rootView == null) {
            return null
        }
        rootView!!.isFocusable = flag
        rootView!!.isFocusableInTouchMode = flag
        rootView!!.setOnKeyListener(if (flag) this else null)
        if (flag) {
            rootView!!.requestFocus()
        }
        return this
    }

    /**
     * Returns at once if already showing. Any exception during setup is printed and resets
     * isShowing to false.
     */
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
            val view = rootView
            PreDrawHelper.INSTANCE.runOnPreDraw(view, Runnable { startEnterAnimation() })
            windowManager.addView(rootView, layoutParams)
            // One-shot pre-draw hook, so the click listener receives the root view when the view
            // is first about to draw.
            runWhenPreDraw(view, Runnable { dispatchClick() })
            isShowing = true
            // Registered only after the view is added. dismiss unregisters it, so registration and
            // unregistration must stay paired with isShowing.
            val intentFilter = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
            context.registerReceiver(closeDialogReceiver, intentFilter)
            // Set here so back key events reach onKey even if setFocusableState was never called.
            // onKey still ignores them unless isFocusable is true.
            view!!.setOnKeyListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
            isShowing = false
        }
    }

    protected fun ensureView() {
        if (rootView == null) {
            rootView = createView(layoutInflater)
        }
    }

    private fun startEnterAnimation() {
        val enterAnimator = enterAnimator
        enterAnimator?.start()
    }

    protected val enterAnimator: Animator?
        get() = null

    /**
     * Handles the system close-dialogs broadcast. A reason of homekey dismisses the window when
     * isOutsideTouchable is set, recentapps dismisses it when isCancelable is set, and any other
     * reason is ignored.
     */
    private val closeDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val reasonKey: String = "reason"
        private val recentAppsReason: String = "recentapps"
        private val homeKeyReason: String = "homekey"

        override fun onReceive(context: Context, intent: Intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" != intent.action) {
                return
            }
            val stringExtra = intent.getStringExtra(reasonKey)
            if (homeKeyReason == stringExtra) {
                if (isOutsideTouchable) {
                    onHomeKeyPressed()
                    dismiss()
                }
            } else if (recentAppsReason == stringExtra) {
                if (isCancelable) {
                    onRecentAppsPressed()
                    dismiss()
                }
            }
        }
    }

    protected fun onRecentAppsPressed() {}
    protected fun onHomeKeyPressed() {}
    protected fun getX(): Float {
        return layoutParams!!.x.toFloat()
    }

    protected val view: View?
        get() = rootView

    /**
     * Clamps to the display width and then pushes the change to the attached window. For example,
     * on a 1080-pixel-wide screen, 1500 becomes 1080 and -20 becomes 0.
     */
    private fun setPositionX(f: Float) {
        layoutParams!!.x =
            clamp(f.toInt(), 0, displayMetrics.widthPixels)
        updateLayoutParams(layoutParams)
    }

    protected fun getY(): Float {
        return layoutParams!!.y.toFloat()
    }

    /**
     * Same clamping as setPositionX, using the display height as the upper bound.
     */
    private fun setPositionY(f: Float) {
        layoutParams!!.y =
            clamp(f.toInt(), 0, displayMetrics.heightPixels)
        updateLayoutParams(layoutParams)
    }

    /**
     * Clears isShowing first, so a second call returns early. With an exit animator the view is
     * removed when the animation ends; otherwise it is removed at once. Errors are printed, and
     * the finally block still runs onDismissing and the dismiss listener.
     */
    fun dismiss() {
        if (!isShowing) {
            return
        }
        try {
            isShowing = false
            context.unregisterReceiver(closeDialogReceiver)
            val exitAnimator = exitAnimator
            if (exitAnimator != null) {
                exitAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        exitAnimator.removeListener(this)
                        windowManager.removeView(view)
                    }
                })
                exitAnimator.start()
            } else {
                windowManager.removeView(rootView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            onDismissing(this)
            if (dismissListener != null) {
                dismissListener!!.onDismiss(this)
            }
        }
    }

    protected val exitAnimator: Animator?
        get() = null

    private fun runWhenPreDraw(view: View?, runnable: Runnable?) {
        if (view == null) {
            return
        }
        // Removes itself on the first pre-draw so the runnable runs only once, and returns true so
        // drawing continues.
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                runnable?.run()
                return true
            }
        })
    }

    private fun dispatchClick() {
        if (clickListener != null) {
            clickListener!!.onClick(rootView)
        }
    }

    protected fun onDismissing(overLayWindow: BaseOverlayWindow?) {}

    protected interface OnDismissListener {
        fun onDismiss(overLayWindow: BaseOverlayWindow?)
    }

    protected interface OnClickListener {
        fun onClick(view: View?)
    }

    companion object {
        /**
         * Lets property animators read and write the window position. set goes through the
         * clamping setters, so animated values stay on screen.
         */
        val xProperty: Property<BaseOverlayWindow, Float> =
            object : Property<BaseOverlayWindow, Float>(
                Float::class.java,
                "x"
            ) {
                override fun get(`object`: BaseOverlayWindow): Float {
                    return `object`.getX()
                }

                override fun set(`object`: BaseOverlayWindow, f: Float) {
                    `object`.setPositionX(f)
                }
            }
        val yProperty: Property<BaseOverlayWindow, Float> =
            object : Property<BaseOverlayWindow, Float>(
                Float::class.java,
                "y"
            ) {
                override fun get(`object`: BaseOverlayWindow): Float {
                    return `object`.getY()
                }

                override fun set(`object`: BaseOverlayWindow, f: Float) {
                    `object`.setPositionY(f)
                }
            }

        /**
         * Limits i to the range i2 to i3 inclusive, e.g. clamp(-20, 0, 1080) gives 0.
         */
        private fun clamp(i: Int, i2: Int, i3: Int): Int {
            return Math.min(Math.max(i, i2), i3)
        }
    }
}
