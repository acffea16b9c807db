/*
 * A tile that inflates an icon-and-label layout into itself and shows a drawable and some text.
 * The constructor calls init with no attribute set, so the tile falls back to the default icon and
 * an empty label until update or setIcon is called. Child views are looked up on first use and
 * then cached.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.obtarel.server.ctsshift.R

class FuncItemView(context: Context) : FrameLayout(context) {

    private var iconView: ImageView? = null
    private var textView: TextView? = null

    private var text: String = ""
    @DrawableRes
    private var iconResId: Int = R.drawable.icon_level_1

    init {
        init(context, null)
    }

    fun setIcon(@DrawableRes iconResId: Int) {
        if (iconView == null) {
            iconView = findViewById(R.id.icon)
        }
        iconView?.setImageResource(iconResId)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // Inflation must come first, because update finds the icon and text views among the
        // children attached here.
        LayoutInflater.from(context).inflate(R.layout.layout_func_item, this, true)

        val array = context.obtainStyledAttributes(attrs, R.styleable.FuncItemView, 0, 0)
        try {
            text = array.getString(R.styleable.FuncItemView_fv_text) ?: ""
            iconResId = array.getResourceId(R.styleable.FuncItemView_fv_icon, R.drawable.icon_level_1)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            array.recycle()
        }

        update(iconResId, text)
    }

    /**
     * Only the views change here; the iconResId and text fields keep the values init read.
     */
    fun update(@DrawableRes iconResId: Int, text: String) {
        if (iconView == null) {
            iconView = findViewById(R.id.icon)
        }
        if (textView == null) {
            textView = findViewById(R.id.text)
        }
        iconView?.setImageResource(iconResId)
        textView?.text = text
    }

    fun setClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
