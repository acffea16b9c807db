/*
 * Runs one view as a floating window added straight to the WindowManager. Subclasses supply the
 * view and its layout params; show creates them lazily, adds the view and plays an optional show
 * animator, and hide reverses this. While the window is visible, a receiver for the
 * close-system-dialogs broadcast lets the home and recent keys hide it, and a key listener does
 * the same for back. Each of these keys is opt-in. The x and y values are wrapped as Property
 * objects so animators can move the window, with every change clamped to the screen and pushed
 * through updateLayoutParams.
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
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.util.ViewUtils

public abstract class BaseFloatWindow(val context : Context) : View.OnKeyListener {

    interface FloatWindowDismissListener {
        fun onWindowDismiss(window : BaseFloatWindow?)
    }

    interface OnViewStartDrawListener {
        fun onViewStartDraw(view : View?);
    }

    interface WindowButtonClickListener {
        fun onWindowButtonClicked(window : BaseFloatWindow? , clickView : View?)
    }

    /**
     * The home and recent flags start off, so those broadcasts are ignored until a caller opts in.
     */
    private var enableHomeEvent = false
    private var enableRecentEvent = false

    /**
     * Guards show and hide against adding or removing the view twice. It becomes true only after
     * addView succeeds and is reset if show throws.
     */
    var isShowing = false
        private set
    protected val windowManager : WindowManager
    /**
     * Created once by onCreateLayoutParams on the first show and kept across later hide and show
     * cycles.
     */
    private var layoutParams : WindowManager.LayoutParams ?= null;

    private var onViewStartDrawListener : OnViewStartDrawListener?=null
    private var listener : FloatWindowDismissListener ?= null
    private var enableBackEvent : Boolean = false
    /**
     * Read once at construction; its pixel size is the upper bound when x and y are clamped.
     */
    var displayMetrics: DisplayMetrics
    private val mInflater : LayoutInflater
    var addRootView : View? = null
        private set

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The inflater uses the themed wrapper, so every view that subclasses inflate picks up the
        // custom style.
        mInflater = LayoutInflater.from(buildTheme())
        displayMetrics = context.getResources().getDisplayMetrics()
    }

    private fun ensureView() {
        if (addRootView == null) {
            addRootView = onCreateView(mInflater)
        }
    }

    /**
     * The getter and setter both need layoutParams, which exists only after the first show. The
     * setter truncates and then clamps, for example 1200.7 becomes 1200, and on a 1080-pixel-wide
     * screen that becomes 1080, while -5 becomes 0.
     */
    var x : Float
        get(){
            return layoutParams!!.x.toFloat()
        }
        set(f) {
            layoutParams!!.x = clampRange(f.toInt(),0, displayMetrics.widthPixels)
            updateLayoutParams(layoutParams)
        }

    var y:Float
        get(){
            return layoutParams!!.y.toFloat()
        }
        set(f) {
            layoutParams!!.y = clampRange(f.toInt(),0, displayMetrics.heightPixels)
            updateLayoutParams(layoutParams)
        }

    companion object {

        /**
         * Exposes x and y as Property objects, so an ObjectAnimator can move the window through
         * the clamping setters.
         */
        private val X = object: Property<BaseFloatWindow,Float>(Float::class.java,"x") {
            override fun get(view: BaseFloatWindow): Float {
                return view.x
            }

            override fun set(view: BaseFloatWindow, f : Float) {
                view.x = f
            }
        }

        private val Y = object: Property<BaseFloatWindow,Float>(Float::class.java,"y") {
            override fun get(view: BaseFloatWindow): Float {
                return view.y
            }

            override fun set(view: BaseFloatWindow, f : Float) {
                view.y = f
            }
        }

        fun getX(): Property<BaseFloatWindow,Float> {
            return X
        }

        fun getY(): Property<BaseFloatWindow,Float> {
            return Y
        }

        /**
         * Applies the lower bound first, then the upper one. For example, (-3, 0, 1080) returns 0,
         * and if minimum exceeds maximum the result is maximum.
         */
        fun clampRange(value : Int, minimum : Int , maximum: Int): Int {
            return Math.min(Math.max(value , minimum),maximum)
        }
    }

    fun buildTheme() : ContextThemeWrapper = ContextThemeWrapper(context,R.style.Custom_application_style)

    /**
     * Returns 0 before the first show. For MATCH_PARENT or WRAP_CONTENT it returns the view's
     * laid-out width, which stays 0 until layout has run; otherwise it returns the explicit width.
     */
    fun getWidth() : Int {
        val layoutParams : WindowManager.LayoutParams ?= this.layoutParams
        if (layoutParams == null) {
            return 0
        }
        var viewWidth = 0
        if (layoutParams.width == WindowManager.LayoutParams.MATCH_PARENT || layoutParams.width == WindowManager.LayoutParams.WRAP_CONTENT) {
            val view = addRootView
            if (view != null) {
                viewWidth = view.width
            }
        } else {
            viewWidth = layoutParams.width
        }
        return viewWidth
    }
    
    fun getHeight(): Int {
        val layoutParams = this.layoutParams
        if (layoutParams == null) {
            return 0
        }
        var viewHeight = 0
        if (layoutParams.height == WindowManager.LayoutParams.MATCH_PARENT || layoutParams.height == WindowManager.LayoutParams.WRAP_CONTENT) {
            val view = addRootView
            if (view != null) {
                viewHeight = view.height
            }
        } else {
            viewHeight = layoutParams.height
        }
        return viewHeight
    }

    fun getLayoutParams(): WindowManager.LayoutParams? {
        val layoutParams = this.layoutParams
        return layoutParams
    }

    abstract fun onCreateLayoutParams(): WindowManager.LayoutParams
    abstract fun onCreateView(inflater: LayoutInflater): View

    open fun createWindowHideAnimator(): Animator? {
        return null
    }

    open fun createWindowShowAnimator(): Animator? {
        return null
    }

    open fun onBackPressed() {}

    open fun onHomePressed() {}

    open fun onRecentPressed() {}

    /**
     * A one-shot hook: the listener removes itself before running r, so r runs only on the first
     * pre-draw. It returns true so that frame is still drawn.
     */
    fun onViewPreDrawCallback(view: View?, r: Runnable?) {
        if (view == null) {
            return
        }
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                if (r != null) {
                    r.run()
                }
                return true
            }
        })
    }

    open fun onWindowDismiss(window: BaseFloatWindow?) {
    }

    /**
     * Fires the same two dismiss callbacks as hide, but leaves the window attached.
     */
    fun performWindowDismiss() {
        onWindowDismiss(this)
        if (this.listener != null) {
            this.listener!!.onWindowDismiss(this)
        }
    }

    /**
     * The flag is always stored, but if the view does not exist yet this returns null and show
     * applies the focus setup later.
     */
    fun setEnableBackEvent(enableBackEvent: Boolean): BaseFloatWindow? {
        this.enableBackEvent = enableBackEvent
        val view = addRootView
        if (view == null) {
            return null
        }
        view.isFocusable = enableBackEvent
        view.isFocusableInTouchMode = enableBackEvent
        view.setOnKeyListener(if (enableBackEvent) this else null)
        if (enableBackEvent) {
            view.requestFocus()
        }
        return this
    }

    fun setFloatWindowDismissListener(listener: FloatWindowDismissListener?) {
        this.listener = listener
    }

    fun setOnViewStartDrawListener(onViewStartDrawListener: OnViewStartDrawListener?) {
        this.onViewStartDrawListener = onViewStartDrawListener
    }

    fun setEnableHomeEvent(enableHomeEvent: Boolean): BaseFloatWindow? {
        this.enableHomeEvent = enableHomeEvent
        return this
    }

    fun setEnableRecentEvent(enableRecentEvent: Boolean): BaseFloatWindow? {
        this.enableRecentEvent = enableRecentEvent
        return this
    }

    /**
     * Reacts only to the home-key and recent-apps reasons, and only while the matching flag is on.
     * It runs the subclass hook first, then hides.
     */
    private val homeListenerReceiver = object : BroadcastReceiver() {
        val SYSTEM_DIALOG_REASON_KEY = "reason"
        val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "android.intent.action.CLOSE_SYSTEM_DIALOGS") {
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                    if (this@BaseFloatWindow.enableHomeEvent) {
                        this@BaseFloatWindow.onHomePressed()
                        this@BaseFloatWindow.hide()
                    }
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS == reason) {
                    if (this@BaseFloatWindow.enableRecentEvent) {
                        this@BaseFloatWindow.onRecentPressed()
                        this@BaseFloatWindow.hide()
                    }
                }
            }
        }
    }

    /**
     * Consumes only the release of the back key; the press and all other keys return false and
     * pass through.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) {
            return false
        }

        if (!this.enableBackEvent) {
            return false
        }

        onBackPressed()
        hide()
        return true
    }

    /**
     * Order matters: the view and params exist before addView, and isShowing is set only once
     * addView has not thrown. Any exception clears it again.
     */
    @Synchronized
    open fun show() {
        if (this.isShowing) {
            return
        }
        try {
            ensureView()
            if (layoutParams == null) {
                layoutParams = onCreateLayoutParams()
            }
            val view = addRootView
            // Queued before addView, so the show animator starts once the view is about to draw
            // rather than before it is attached.
            ViewUtils.instance.postOnPreDraw(view, Runnable {
                val animator = createWindowShowAnimator()
                if (animator != null) {
                    animator.start()
                }
            })
            windowManager.addView(view, layoutParams)
            onViewPreDrawCallback(view, Runnable {
                if (onViewStartDrawListener != null) {
                    onViewStartDrawListener?.onViewStartDraw(view)
                }
            })
            this.isShowing = true
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
            // Registered on each successful show and unregistered in hide, so every show is paired
            // with one hide.
            context.registerReceiver(homeListenerReceiver, intentFilter)
            // The listener is attached on every show, but onKey itself checks enableBackEvent;
            // focus is requested only when back handling is on, since keys reach only a focused
            // view.
            view!!.setOnKeyListener(this)
            if (enableBackEvent) {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.isShowing = false
        }
    }

    /**
     * isShowing is cleared first, so a second call returns at once. The finally block notifies
     * dismiss listeners even if unregistering or removal throws.
     */
    fun hide() {
        if (!this.isShowing) {
            return
        }
        try {
            this.isShowing = false
            context.unregisterReceiver(homeListenerReceiver)
            val animator = createWindowHideAnimator()
            if (animator != null) {
                // Removal waits until the hide animation ends so the animation stays visible; the
                // listener removes itself so a reused animator does not remove the view again.
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animator.removeListener(this)
                        windowManager.removeView(addRootView)
                    }
                })
                animator.start()
            } else {
                windowManager.removeView(addRootView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            onWindowDismiss(this)
            if (this.listener != null) {
                this.listener!!.onWindowDismiss(this)
            }
        }
    }

    /**
     * Ignored while the window is hidden.
     */
    fun updatePosition(x: Float, y: Float) {
        if (this.isShowing) {
            this.x = x
            this.y = y
        }
    }

    /**
     * The params are always stored, but the window manager is updated only while the view is
     * attached, meaning it has a window token. Update failures are swallowed.
     */
    fun updateLayoutParams(layoutParams: WindowManager.LayoutParams?) {
        this.layoutParams = layoutParams
        if (this.layoutParams == null || addRootView == null || addRootView!!.windowToken == null) {
            return
        }
        try {
            windowManager.updateViewLayout(addRootView, this.layoutParams)
        } catch (e: Exception) {
        }
    }
}
