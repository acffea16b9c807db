/*
 * Draws a progress indicator as either a horizontal pill or a circular ring, chosen once from the
 * layout attributes. The constructor reads the attributes, which set progress, max and the two
 * colors. When the circle flag is true, they also switch the drawing strategy to the ring and turn
 * both paints into strokes. onDraw hands the canvas to the current IDraw. Each setter stores its
 * value and calls invalidate, so the next frame reads it. The inner draw classes read the view's
 * fields and size directly, so they see every change without being told.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.obtarel.server.ctsshift.R

class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress: Int = 0
    private var progressPadding: Int = 0
    private var max: Int = 100

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Starts as the horizontal strategy; readAttributes replaces it only when the circle attribute
     * is true.
     */
    private var draw: IDraw = HorizontalDraw()

    private var progressColor = 0
    private var bgColor = 0

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundProgressBar
        )
        try {
            this.progress = typedArray.getInt(R.styleable.RoundProgressBar_progress, 0)
            this.max = typedArray.getInt(R.styleable.RoundProgressBar_max, 100)
            this.progressColor = typedArray.getColor(
                R.styleable.RoundProgressBar_progressColor,
                resources.getColor(R.color.colorRed)
            )
            this.bgColor = typedArray.getColor(
                R.styleable.RoundProgressBar_bgColor,
                resources.getColor(R.color.progress_bg)
            )
            val isCircle = typedArray.getBoolean(R.styleable.RoundProgressBar_circle, false)
            if (isCircle) {
                this.draw = CircleDraw()
                paint.style = Paint.Style.STROKE
                bgPaint.style = Paint.Style.STROKE
                // The stroke width is the same dimension that CircleDraw subtracts from half the
                // width, which keeps the ring's stroke inside the view.
                paint.strokeWidth = resources.getDimension(R.dimen.radius)
                bgPaint.strokeWidth = resources.getDimension(R.dimen.radius)
                paint.isDither = true
                paint.strokeCap = Paint.Cap.ROUND
            }
        } catch (e: Exception) {
        } finally {
            typedArray.recycle()
        }

        paint.color = progressColor
        bgPaint.color = bgColor

    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        draw.draw(canvas)
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setProgressPadding(progressPadding: Int) {
        this.progressPadding = progressPadding
        invalidate()
    }

    fun getMax(): Int {
        return max
    }

    fun getProgress(): Int {
        return progress
    }

    interface IDraw {
        fun draw(canvas: Canvas)
    }

    inner class HorizontalDraw : IDraw {
        override fun draw(canvas: Canvas) {
            // Half the height as corner radius makes both ends of the track full semicircles.
            val radius = (height * 0.5f).toInt()
            canvas.drawRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                bgPaint
            )

            if (progress == 0) {
                return
            }
            // Writes the clamped value back to the field, so getProgress returns at most max after
            // a draw.
            if (progress > max) {
                progress = max
            }
            // Float math keeps the ratio from truncating to 0: width 200 with progress 30 of max
            // 100 gives a 60-pixel fill.
            val progressWidth = (width * (progress * 1.0f / max * 1.0f)).toInt()
            // coerceAtLeast(height) keeps the fill at least as wide as it is tall, so its rounded
            // ends never overlap: progress 5 of 100 on a 200×20 view gives 10, drawn as 20.
            // Padding insets the fill from the track on every side.
            canvas.drawRoundRect(
                progressPadding.toFloat(),
                progressPadding.toFloat(),
                (progressWidth.coerceAtLeast(height) - progressPadding).toFloat(),
                (height - progressPadding).toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                paint
            )
        }
    }

    inner class CircleDraw : IDraw {

        var rectF: RectF? = null
        override fun draw(canvas: Canvas) {
            val radius = resources.getDimension(R.dimen.radius)
            // The ring's center-line radius is half the width minus the stroke width. With width
            // 100 and stroke 10 it is 40, so the stroke spans 35 to 45 and stays inside the view.
            val rad = width / 2 - radius
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                rad, bgPaint
            )
            // Progress 25 of max 100 gives a 90-degree sweep. The arc starts at 270 degrees, the
            // top of the circle, and runs clockwise.
            val sweep = progress * 1.0f / max * 360
            // The arc bounds object is created on the first draw and its bounds are set on every draw.
            if (rectF == null) {
                rectF = RectF()
            }
            requireNotNull(rectF).set(
                width / 2 - rad, height / 2 - rad, width / 2 + rad, height / 2 + rad
            )
            canvas.drawArc(requireNotNull(rectF), 270f, sweep, false, paint)
        }
    }
}
