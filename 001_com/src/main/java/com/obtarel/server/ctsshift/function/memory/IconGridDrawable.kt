/*
 * Draws a dark rounded panel with up to a grid of child icons on it, then a second translucent
 * rounded layer over the icons. setDrawables replaces the icon list and makes this drawable the
 * callback of each child. Each child invalidation or animation schedule is then passed to this
 * drawable's own host. The corner radius comes from the application object in ContextHolder, so
 * that object must be an Application by the time an instance is created.
 */
package com.obtarel.server.ctsshift.function.memory

import android.app.Application
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.obtarel.server.ctsshift.R

class IconGridDrawable : Drawable(), Drawable.Callback {
    private val drawables: MutableList<Drawable> = mutableListOf()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Read once per instance; the cast throws if ContextHolder.Holder.app is null or not an
     * Application.
     */
    private val cornerRadius = (ContextHolder.Holder.app as Application)
        .resources
        .getDimension(R.dimen.dp_12)

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    override fun draw(canvas: Canvas) {
        // With no icons nothing is drawn, not even the background panel.
        if (drawables.isEmpty()) return

        // Background panel under the icons, using the same paint as the overlay drawn after the
        // loop.
        paint.color = Color.parseColor("#C2000000")
        canvas.drawRoundRect(bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            cornerRadius,
            cornerRadius,
            paint)

        var startX = 0
        var startY = 0
        var count = 0

        // Lay the icons out two per row, each a square of half the width
        val width = bounds.width() / 2
        // With a width of 200, each icon is 100 by 100, and the first four land at (0,0), (100,0),
        // (0,100) and (100,100); every second icon resets x to 0 and moves down one row.
        for (drawable in drawables) {
            val endX = startX + width
            val endY = startY + width

            drawable.setBounds(startX, startY, endX, endY)
            drawable.draw(canvas)

            count++
            if (count % 2 == 0) {
                startX = 0
                startY = endY
            } else {
                startX = endX
            }
        }

        // Drawn after the icons so it dims them as well as the panel.
        paint.color = Color.parseColor("#99000000")
        canvas.drawRoundRect(bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            cornerRadius,
            cornerRadius,
            paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Once bounds are set their size is reported; before that the Drawable default is used.
     */
    override fun getIntrinsicHeight(): Int {
        return if (bounds.height() != 0) {
            bounds.height()
        } else {
            super.getIntrinsicHeight()
        }
    }

    override fun getIntrinsicWidth(): Int {
        return if (bounds.width() != 0) {
            bounds.width()
        } else {
            super.getIntrinsicWidth()
        }
    }

    /**
     * Children report themselves as who, but the host only knows this grid, so it is passed on as
     * the invalidated drawable.
     */
    override fun invalidateDrawable(who: Drawable) {
        getCallback()?.invalidateDrawable(this)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        getCallback()?.scheduleDrawable(this, what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        getCallback()?.unscheduleDrawable(this, what)
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect drawing.
     */
    fun setDrawables(drawables: List<Drawable>) {
        this.drawables.clear()
        this.drawables.addAll(drawables)
        drawables.forEach { it.callback = this }
        invalidateSelf()
    }

    companion object
}
