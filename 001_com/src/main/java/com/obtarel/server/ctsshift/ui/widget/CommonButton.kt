/*
 * A button that draws its own GradientDrawable background and animates touches, shrinking to 90%
 * scale over 120 ms on press and growing back on release while blending the fill colors. Styled
 * attributes set the orientation, the corner radius, a pressed and normal color pair, and up to
 * three start and three end gradient colors. The public setters change the same drawable directly.
 * Every animation frame passes through blendColors, which uses the color pair when both are
 * nonzero and otherwise blends the start and end lists position by position. The animators are
 * created on first touch and dropped on detach.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import com.obtarel.server.ctsshift.R
import kotlin.math.min

class CommonButton @JvmOverloads constructor(
    cxt: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.commonButtonStyle
) : AppCompatButton(cxt, attrs, defStyleAttr) {

    /**
     * The single drawable installed as the view background; every setter and every color frame
     * mutates it in place and then invalidates.
     */
    private var background: GradientDrawable = GradientDrawable()
    private var colorEvaluator: ArgbEvaluator? = ArgbEvaluator()

    /**
     * Filled only in initAttrs and paired by index with endColors during blending, so three start
     * colors and two end colors blend just the first two.
     */
    private var startColors: MutableList<Int> = mutableListOf()
    private var endColors: MutableList<Int> = mutableListOf()

    /**
     * Both default to 0, which equals Color.TRANSPARENT; blendColors uses this pair only when both
     * are nonzero, and a zero pressedColor makes initAttrs fall back to the gradient lists.
     */
    private var pressedColor: Int = 0
    private var normalColor: Int = 0

    private var releaseAnimator: ValueAnimator? = null
    private var pressAnimator: ValueAnimator? = null


    /**
     * initBackground runs first, so the orientation read from attributes replaces its TOP_BOTTOM
     * default.
     */
    init {
        initBackground()
        initAttrs(cxt, attrs, defStyleAttr)
    }

    /**
     * Animators are rebuilt on the next touch, and the evaluator is recreated when the view is
     * attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimator?.removeAllUpdateListeners()
        pressAnimator?.removeAllUpdateListeners()

        releaseAnimator = null
        pressAnimator = null
        colorEvaluator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (colorEvaluator == null) colorEvaluator = ArgbEvaluator()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sets the drawable bounds from the view's current width and height each time it is
        // measured.
        background.setBounds(0, 0, width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event skips the animation but is still handed to the superclass; ACTION_CANCEL
        // also runs the release animation, so a cancelled gesture still restores scale and color.
        event?.let {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> animatePress()
                MotionEvent.ACTION_UP -> animateRelease()
                MotionEvent.ACTION_CANCEL -> animateRelease()
            }
        }

        return super.onTouchEvent(event)
    }

    fun setBgColor(@ColorInt color: Int) {
        background.setColor(color)
        invalidate()
    }

    /**
     * Replaces any solid color with a gradient, though a later press or release frame may
     * overwrite it when the color attributes were set.
     */
    fun setBgColors(@ColorInt colors: IntArray) {
        background.setColors(colors)
        invalidate()
    }

    fun setBgOrientation(orientation: Orientation) {
        background.orientation = orientation
        invalidate()
    }

    fun setRadiusSize(radiusSize: Float) {
        background.cornerRadius = radiusSize
        invalidate()
    }

    private fun initAttrs(cxt: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = cxt.obtainStyledAttributes(attrs, R.styleable.CommonButton, defStyleAttr, 0)

        try {
            // 270 maps to TOP_BOTTOM in toOrientation, so without cb_orientation the
            // initBackground default is kept.
            var orientation = 270
            var cornerRadius = resources.getDimension(R.dimen.dp_4)
            // Walking only the indexes the TypedArray reports visits just the attributes that have
            // values, so unset colors never enter startColors or endColors.
            for (index in 0 until ta.indexCount) {
                when (val attr = ta.getIndex(index)) {
                    R.styleable.CommonButton_cb_orientation -> orientation =
                        ta.getInteger(attr, 0)
                    R.styleable.CommonButton_cb_pressedColor -> pressedColor =
                        ta.getColor(attr, Color.TRANSPARENT)
                    R.styleable.CommonButton_cb_normalColor -> normalColor =
                        ta.getColor(attr, Color.TRANSPARENT)
                    R.styleable.CommonButton_cb_radiusSize -> cornerRadius =
                        ta.getDimension(attr, cornerRadius)
                    R.styleable.CommonButton_cb_normalColor0 -> startColors.add(
                        ta.getColor(
                            attr,
                            Color.WHITE
                        )
                    )
                    R.styleable.CommonButton_cb_normalColor2 -> startColors.add(
                        ta.getColor(
                            attr,
                            Color.WHITE
                        )
                    )
                    R.styleable.CommonButton_cb_normalColor3 -> startColors.add(
                        ta.getColor(
                            attr,
                            Color.WHITE
                        )
                    )
                    R.styleable.CommonButton_cb_normalColor4 -> endColors.add(
                        ta.getColor(
                            attr,
                            Color.WHITE
                        )
                    )
                    R.styleable.CommonButton_cb_normalColor5 -> endColors.add(
                        ta.getColor(
                            attr,
                            Color.WHITE
                        )
                    )
                    R.styleable.CommonButton_cb_normalColor6 -> endColors.add(
                        ta.getColor(
                            attr,
                            Color.WHITE
                        )
                    )
                }
            }

            background.orientation = toOrientation(orientation)
            background.cornerRadius = cornerRadius
            // Picks the first fill: a nonzero pressedColor wins; otherwise two or more start
            // colors form a gradient, one start color fills solidly, and none falls back to the
            // color_4FABFF resource.
            if (pressedColor == Color.TRANSPARENT) {
                if (startColors.size >= 2) {
                    val colors = startColors.toIntArray()
                    background.colors = colors
                } else if (startColors.size == 1) {
                    background.setColor(startColors[0])
                } else {
                    background.setColor(resources.getColor(R.color.color_4FABFF))
                }
            } else {
                background.setColor(pressedColor)
            }

        } finally {
            ta.recycle()
        }

    }

    /**
     * Maps degrees in 45-degree steps, counting anticlockwise from 0 as LEFT_RIGHT, so 90 is
     * BOTTOM_TOP; any other value, such as 30, falls back to LEFT_RIGHT.
     */
    private fun toOrientation(orientation: Int): Orientation {
        return when (orientation) {
            0 -> Orientation.LEFT_RIGHT
            45 -> Orientation.BL_TR
            90 -> Orientation.BOTTOM_TOP
            135 -> Orientation.BR_TL
            180 -> Orientation.RIGHT_LEFT
            225 -> Orientation.TR_BL
            270 -> Orientation.TOP_BOTTOM
            315 -> Orientation.TL_BR
            else -> Orientation.LEFT_RIGHT
        }
    }

    private fun initBackground() {
        background.gradientType = GradientDrawable.LINEAR_GRADIENT
        background.orientation = Orientation.TOP_BOTTOM
        setBackground(background)
    }

    private fun animateRelease() {
        // Built on first release and reused on later ones until onDetachedFromWindow clears it;
        // animatePress follows the same pattern.
        if (releaseAnimator == null) {
            releaseAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
                duration = 120L
                addUpdateListener {
                    applyReleaseFrame(it)
                }
            }
        }
        releaseAnimator?.start()
    }

    private fun animatePress() {
        if (pressAnimator == null) {
            pressAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
                duration = 120L
                addUpdateListener {
                    applyPressFrame(it)
                }
            }
        }
        pressAnimator?.start()
    }

    private fun applyPressFrame(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // Scale falls linearly from 1 to 0.9; for example, at value 0.5 it is 1 - 0.1 × 0.5 =
        // 0.95.
        scaleX = 1f - (1f - 0.9f) * value
        scaleY = scaleX
        blendColors(value, false)
    }

    private fun applyReleaseFrame(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // Mirrors the press frame, rising from 0.9 at value 0 back to 1 at value 1, so it is 0.95
        // at 0.5.
        scaleX = 0.9f + (1f - 0.9f) * value
        scaleY = scaleX
        blendColors(value, true)
    }

    private fun blendColors(value: Float, isRelease: Boolean) {
        // Returns without changing colors while the evaluator is null, which is the case between
        // detach and reattach.
        if (colorEvaluator == null) return

        if (normalColor != 0 && pressedColor != 0) {
            // A release blends normalColor toward pressedColor and a press goes the other way, so
            // a press ends showing normalColor and a release ends on pressedColor.
            val blend: Int = if (isRelease) {
                colorEvaluator!!.evaluate(value, normalColor, pressedColor) as Int
            } else {
                colorEvaluator!!.evaluate(value, pressedColor, normalColor) as Int
            }
            background.setColor(blend)
            invalidate()
        } else {
            if (startColors.isNotEmpty() && endColors.isNotEmpty()) {
                // Only positions present in both lists are blended, and fewer than two leaves the
                // background untouched; three starts and two ends, for example, produce a
                // two-color gradient.
                val min = min(startColors.size, endColors.size)
                if (min < 2) return
                val toIntArray = mutableListOf<Int>()
                for (index in 0 until min) {
                    // A press moves each start color toward its end color, and a release reverses
                    // this, ending on the start colors initAttrs drew first.
                    val blendIndex =
                        if (isRelease) colorEvaluator!!.evaluate(
                            value,
                            endColors[index],
                            startColors[index]
                        ) as Int
                        else colorEvaluator!!.evaluate(
                            value,
                            startColors[index],
                            endColors[index]
                        ) as Int

                    toIntArray.add(blendIndex)
                }
                background.colors = toIntArray.toIntArray()
                invalidate()
            }
        }
    }

    companion object

}
