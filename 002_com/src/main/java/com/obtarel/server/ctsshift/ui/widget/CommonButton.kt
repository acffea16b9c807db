/*
 * A button that draws its own GradientDrawable background, set up from styled attributes as a
 * solid color or a gradient with a corner radius and an angle-based direction. On touch it plays a
 * short shrink-and-grow animation that also blends the background between the normal and pressed
 * colors. onTouchEvent starts the down animation on press and the up animation on release or
 * cancel. Each animation frame sets the scale and calls doChangeBgColorAction, which blends colors
 * through the shared ArgbEvaluator. The animators are built lazily and dropped together with the
 * evaluator on detach, and the public setters write straight to the same drawable.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import com.obtarel.server.ctsshift.R

class CommonButton : AppCompatButton {

    /**
     * Built on the first press, then cached and restarted on each later press; cleared in
     * onDetachedFromWindow and rebuilt on the next touch.
     */
    private var mTouchDownAnim: ValueAnimator? = null
    private var mTouchUpAnim: ValueAnimator? = null
    /**
     * One drawable serves as the view's background and is shared by attribute setup, the touch
     * animations and the public setters, so a change from any of them shows on the next redraw.
     */
    private val mBackgroundDrawable = android.graphics.drawable.GradientDrawable()

    /**
     * Nullable because detaching clears it; while it is null, doChangeBgColorAction does nothing,
     * so touches only scale the button.
     */
    private var mArgbEvaluator: ArgbEvaluator? = ArgbEvaluator()

    /**
     * Kept so initAttrs can pass the same default style attribute to obtainStyledAttributes.
     */
    private var mDefStyleAttr: Int = 0

    /**
     * A value of 0 is treated as "not set": it decides whether the gradient list or the single
     * color paints the background, and color blending on touch needs both single colors to be
     * nonzero.
     */
    private var mBgNormalSingleColor: Int = 0
    private var mBgPressSingleColor: Int = 0

    /*背景 渐变*/
    private val mBgNormalColors = ArrayList<Int>()
    /**
     * Gradient stops are added in the order the attribute loop meets them, and each list holds at
     * most three entries.
     */
    private val mBgPressColors = ArrayList<Int>()

    constructor(cxt: Context) : this(cxt, null)

    /**
     * Falls back to the theme attribute commonBtnThemeStyle, so a theme can style every instance
     * that has no explicit style.
     */
    constructor(cxt: Context, attrs: AttributeSet?) : this(cxt, attrs, R.attr.commonBtnThemeStyle)

    constructor(cxt: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(cxt, attrs, defStyleAttr) {
        mDefStyleAttr = defStyleAttr
        // This must run before initAttrs, so the orientation read from btn_bg_orientation
        // replaces its TOP_BOTTOM default; swapping the two calls changes which one wins.
        initDrawableState()
        initAttrs(cxt,attrs)
    }

    private fun initAttrs(cxt: Context,attrs: AttributeSet?) {
        val typedArray: TypedArray = cxt.obtainStyledAttributes(attrs, R.styleable.CommonButton, mDefStyleAttr, 0)
        try {
            // Defaults are the button_radius_size dimension and 270, which getOrientation maps to
            // TOP_BOTTOM.
            var corner = resources.getDimension(R.dimen.button_radius_size)
            var orientation = 270
            // Only attributes actually present in the XML or style are visited, so a missing
            // colorN attribute is never added to the lists.
            if (typedArray.indexCount > 0) {
                val count = typedArray.indexCount
                val indexList = (0 until count).asSequence().map { typedArray.getIndex(it) }
                indexList.forEach {
                    when (it) {
                        R.styleable.CommonButton_btn_bg_orientation -> orientation = typedArray.getInteger(it, 0)
                        R.styleable.CommonButton_bg_normal_color1 -> mBgNormalColors.add(typedArray.getColor(it, Color.WHITE))
                        R.styleable.CommonButton_bg_color_size -> mBgNormalSingleColor = typedArray.getColor(it, 0)
                        R.styleable.CommonButton_bg_normal_color2 -> mBgNormalColors.add(typedArray.getColor(it, Color.WHITE))
                        R.styleable.CommonButton_bg_normal_color3 -> mBgNormalColors.add(typedArray.getColor(it, Color.WHITE))
                        R.styleable.CommonButton_bg_press_color1 -> mBgPressColors.add(typedArray.getColor(it, Color.WHITE))
                        R.styleable.CommonButton_bg_press_color_size -> mBgPressSingleColor = typedArray.getColor(it, 0)
                        R.styleable.CommonButton_bg_press_color2 -> mBgPressColors.add(typedArray.getColor(it, Color.WHITE))
                        R.styleable.CommonButton_bg_press_color3 -> mBgPressColors.add(typedArray.getColor(it, Color.WHITE))
                        R.styleable.CommonButton_corner_size -> corner = typedArray.getDimension(it, corner)
                        else -> {
                            //nothing to do
                        }
                    }
                }
            }
            /*设置btn背景颜色*/
            mBackgroundDrawable.orientation = getOrientation(orientation)
            mBackgroundDrawable.cornerRadius = corner

            // Precedence: a nonzero single color wins; otherwise two or more list colors form a
            // gradient, exactly one gives a solid fill, and none falls back to arrow_normal_color.
            if (0 == mBgNormalSingleColor) {
                if(mBgNormalColors.size >= 2) {
                    /*渐变色*/
                    mBackgroundDrawable.colors = mBgNormalColors.toIntArray()
                }
                else if(mBgNormalColors.size == 1){
                    /*设置单色*/
                    mBackgroundDrawable.color = mBgNormalColors[0]
                }
                else{
                    mBackgroundDrawable.color = resources.getColor(R.color.arrow_normal_color)
                }
            } else {
                /*设置单色*/
                mBackgroundDrawable.color = mBgNormalSingleColor
            }

        } finally {
            // Recycling runs in finally, so the TypedArray is released even if a getter throws.
            typedArray.recycle()
        }
    }

    private fun initDrawableState() {
        mBackgroundDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        mBackgroundDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        background = mBackgroundDrawable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Masking drops the pointer-index bits; secondary-pointer and move events match no
            // branch and start no animation.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    onTouchUpAnim()
                }
                MotionEvent.ACTION_DOWN -> {
                    onTouchDownAnim()
                }
                // A cancelled gesture is treated like a release, so the button grows back instead
                // of staying shrunk.
                MotionEvent.ACTION_CANCEL -> {
                    onTouchUpAnim()
                }
            }
        }
        // Delegating keeps the normal click and press handling, and its return value is what the
        // touch system receives.
        return super.onTouchEvent(event)
    }

    private fun onTouchDownAnim() {
        if (null == mTouchDownAnim) {
            mTouchDownAnim = ObjectAnimator.ofFloat(0F, 1F).apply {
                duration = DEFAULT_DURATION

                this.addUpdateListener {
                    (it.animatedValue as Float).let {
                        // Scale runs from 1.0 down to 0.9: at t = 0.5 it is 1.0 − 0.1 × 0.5 =
                        // 0.95.
                        var scaleSize = NORMAL_SCALE_SIZE - (1 - DOWN_SCALE_SIZE) * it
                        scaleX = scaleSize
                        scaleY = scaleSize
                        doChangeBgColorAction(it, false)
                    }
                }
            }
        }
        mTouchDownAnim?.start()
    }


    private fun onTouchUpAnim() {
        if (null == mTouchUpAnim) {
            mTouchUpAnim = ObjectAnimator.ofFloat(0F, 1F).apply {
                duration = DEFAULT_DURATION

                this.addUpdateListener {
                    (it.animatedValue as Float).let {
                        /*缩放控制*/
                        var scaleUpSize = (1 - DOWN_SCALE_SIZE) * it + DOWN_SCALE_SIZE
                        scaleX = scaleUpSize
                        scaleY = scaleUpSize

                        doChangeBgColorAction(it, true)
                    }
                }
            }
        }
        mTouchUpAnim?.start()
    }

    /**
     * Blends the background at fraction currentValue, going normal→pressed on the way down and
     * pressed→normal on the way up. The single-color path returns early when it applies. Otherwise
     * both gradient lists must be non-empty and the shorter must hold at least two stops; stops
     * are paired by index. For example, three normal stops and two pressed stops animate as a
     * two-stop gradient.
     */
    private fun doChangeBgColorAction(currentValue: Float, isUp: Boolean) {
        mArgbEvaluator?.let {
            /*如果是单色处理*/
            mBgPressSingleColor.takeIf { 0 != mBgPressSingleColor }?.apply {
                mBgNormalSingleColor.takeIf { 0 != mBgNormalSingleColor }?.apply {
                    val currentColor: Int
                    if (isUp) {
                        // evaluate(fraction, start, end) blends each ARGB channel linearly, so a
                        // fraction of 0 gives the start color and 1 gives the end color.
                        currentColor = it?.evaluate(currentValue, mBgPressSingleColor, mBgNormalSingleColor) as Int
                    } else {
                        currentColor = it?.evaluate(currentValue, mBgNormalSingleColor, mBgPressSingleColor) as Int
                    }
                    /*设置渐变色*/
                    mBackgroundDrawable.color = currentColor
                    invalidate()
                    return
                }

            }

            /*如果是按钮渐变*/
            when ((mBgNormalColors.isNotEmpty()) and (mBgPressColors.isNotEmpty())) {
                true -> {
                    /*有可能两个中间的色值个数不相同，所以只取最小个数的，避免 Indexoutbound*/
                    val colorLength = Math.min(mBgNormalColors.size, mBgPressColors.size)

                    // With fewer than two paired stops the background is left unchanged for this
                    // frame.
                    if (colorLength < GRADIENT_COLOR_MIN_SIZE) {
                        return
                    }

                    val currentColors = ArrayList<Int>()

                    for (index in 0 until colorLength) {
                        val currentColor: Int
                        if (isUp) {
                            currentColor = it?.evaluate(currentValue, mBgPressColors.get(index), mBgNormalColors.get(index)) as Int
                        } else {
                            currentColor = it?.evaluate(currentValue, mBgNormalColors.get(index), mBgPressColors.get(index)) as Int
                        }
                        currentColors.add(currentColor)
                    }
                    mBackgroundDrawable.colors = currentColors.toIntArray()
                    invalidate()
                }
            }
        }
    }

    /*获取渐变方向*/
    private fun getOrientation(orientationValue: Int): android.graphics.drawable.GradientDrawable.Orientation {
        // Maps an angle in degrees to a GradientDrawable direction; 0 runs left to right and each
        // 45° step turns counter-clockwise (90 runs bottom to top). Any other value falls back to
        // LEFT_RIGHT.
        return when (orientationValue) {
            0 -> android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT
            45 -> android.graphics.drawable.GradientDrawable.Orientation.BL_TR
            90 -> android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP
            135 -> android.graphics.drawable.GradientDrawable.Orientation.BR_TL
            180 -> android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT
            225 -> android.graphics.drawable.GradientDrawable.Orientation.TR_BL
            270 -> android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM
            315 -> android.graphics.drawable.GradientDrawable.Orientation.TL_BR
            else -> android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreated here because onDetachedFromWindow nulls it, so a view that is attached again
        // gets its color blending back.
        mArgbEvaluator = ArgbEvaluator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listeners and dropping both animators means a detached view keeps no frame
        // callbacks; the next touch builds fresh ones.
        mTouchUpAnim?.removeAllUpdateListeners()
        mTouchUpAnim?.apply {
            mTouchUpAnim = null
        }

        mTouchDownAnim?.removeAllUpdateListeners()
        mTouchDownAnim?.apply {
            mTouchDownAnim = null
        }

        mArgbEvaluator = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mBackgroundDrawable.setBounds(0, 0, width, height)
    }

    /**
     * These setters change the shared drawable directly, but a later touch animation overwrites
     * color or colors with the attribute-configured values whenever those produce a blend.
     */
    fun setBgColor(@ColorInt color: Int) {
        mBackgroundDrawable.color = color
        invalidate()
    }

    fun setBgColors(@ColorInt colors: IntArray) {
        mBackgroundDrawable.colors = colors
        invalidate()
    }

    fun setBgOrientation(orientation: android.graphics.drawable.GradientDrawable.Orientation) {
        mBackgroundDrawable.orientation = orientation
        invalidate()
    }

    fun setRadiusSize(radiusSize: Float) {
        mBackgroundDrawable.cornerRadius = radiusSize
        invalidate()
    }

    /**
     * Pressed scale is 0.9 and resting scale 1.0; both animations last 120 ms, and color blending
     * needs at least two paired gradient stops.
     */
    companion object {
        private const val DOWN_SCALE_SIZE = 0.9f
        private const val NORMAL_SCALE_SIZE = 1.0f
        private const val DEFAULT_DURATION = 120L

        private const val GRADIENT_COLOR_MIN_SIZE = 2

    }

}
