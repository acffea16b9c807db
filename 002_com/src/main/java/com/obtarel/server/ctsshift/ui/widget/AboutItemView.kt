/*
 * A list row that inflates a fixed layout into itself and shows two strings in it, a name and a
 * use count. Every constructor routes to init, and setContent can be called any number of times
 * after that.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.obtarel.server.ctsshift.R

class AboutItemView : FrameLayout {

    private var tvName: TextView ?= null
    private var tvUseCount : TextView ?= null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(context: Context, attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.about_item_android_view, this, true)
        // The row asks its parent for full width and only as much height as the inflated content
        // needs.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams = params
    }

    fun setContent(name: String, useCount : String) {
        // The two TextViews are looked up only on the first call and cached. If either id is
        // missing from the layout, that field stays null and its text is skipped.
        if (tvName == null) {
            tvName = findViewById(R.id.tv_android_version)
            tvUseCount = findViewById(R.id.tv_use_count)
        }
        tvName?.text = name
        tvUseCount?.text = useCount
    }
}
