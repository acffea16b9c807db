/*
 * A full-width row that inflates a name-and-count layout and fills its two labels through bind,
 * looking the labels up on the first call and reusing them afterwards.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.obtarel.server.ctsshift.R

class NameCountView(context: Context) : FrameLayout(context) {

    private var nameView: TextView? = null
    private var countView: TextView? = null

    init {
        init(context, null)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_name_count, this, true)
        // The row sets its own params to fill the parent's width and wrap its height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    
    fun bind(name: String, useCount: String) {
        // Both views are fetched together, keyed on nameView alone.
        if (nameView == null) {
            nameView = findViewById(R.id.name)
            countView = findViewById(R.id.count)
        }
        nameView?.text = name
        countView?.text = useCount
    }
}
