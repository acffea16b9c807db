/*
 * A FrameLayout that inflates the function-group item layout into itself and offers setters for
 * the selected styling, the label text and a shadow layer. Each child view is looked up by id the
 * first time a setter needs it and then cached.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obtarel.server.ctsshift.R

class HomePageFuncGroupView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private var selectImg : View? = null
    private var rootGroupView : View? = null
    private var name : TextView? = null
    private var shadowImage : View? = null

    /**
     * Selected shows a white background, a visible indicator and a colored 18dip label; unselected
     * shows a fixed light background, hides the indicator and uses a 16dip label. The label is
     * only resolved in setContent, so its styling changes only after setContent has run once.
     */
    fun makeSelected(selected : Boolean) {
        // rootGroupView is looked up in the same branch, keyed on selectImg alone.
        if(selectImg == null) {
            selectImg = findViewById(R.id.str_view_show)
            rootGroupView = findViewById(R.id.root_group)
        }

        if(selected) {
            rootGroupView?.setBackgroundColor(resources.getColor(R.color.white, null))
            selectImg?.visibility = View.VISIBLE
            name?.setTextColor(Color.parseColor("#2EAD54"))
            name?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        else {
            rootGroupView?.setBackgroundColor(Color.parseColor("#F4F7F5"))
            selectImg?.visibility = View.GONE
            name?.setTextColor(resources.getColor(R.color.color_2F3542, null))
            name?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

        }
    }

    fun setContent(text : String) {
        if(name == null) {
            name = findViewById(R.id.func_group_name)
        }
        name?.text = text
    }

    fun showShadowImage(show : Boolean) {
        if(shadowImage == null) {
            shadowImage = findViewById(R.id.show_shadow_layer)
        }
        // GONE rather than INVISIBLE, so a hidden shadow layer takes up no layout space.
        if(show) {
            shadowImage?.visibility = View.VISIBLE
        }
        else {
            shadowImage?.visibility = View.GONE
        }
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_home_page_func_group_item, this, true)
    }

    fun setClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
