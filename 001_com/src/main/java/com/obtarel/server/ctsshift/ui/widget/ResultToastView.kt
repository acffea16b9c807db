/*
 * A FrameLayout that inflates layout_resut_toast into itself and offers setters for the message
 * text, a highlighted style and a loading indicator. Each child view is looked up by id the first
 * time a setter needs it and is cached in a field. A missing id leaves the field null, and the
 * setters then skip that view.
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

class ResultToastView : FrameLayout {
    private var backgroundView: View? = null
    private var checkView: View? = null
    private var loadingView: View? = null
    private var messageLabelView: TextView? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_resut_toast, this, true)
    }

    fun setContent(text: String) {
        if (messageLabelView == null) {
            // messageLabelView is only looked up here, so setHighlighted leaves the text unstyled
            // until setContent has run.
            messageLabelView = findViewById(R.id.text)
        }
        if (messageLabelView != null) {
            messageLabelView!!.text = text
        }
    }

    fun setHighlighted(isHighlighted: Boolean) {
        // The background is looked up together with the check view, and only while checkView is
        // null.
        if (checkView == null) {
            checkView = findViewById(R.id.check)
            backgroundView = findViewById(R.id.background)
        }
        // Highlighted uses the translucent white resource, shows the check and sets a fixed text
        // color at 18dip. Otherwise the background and check are reset, and the text returns to
        // the primary color at 16dip.
        if (isHighlighted) {
            if (backgroundView != null) {
                backgroundView!!.setBackgroundColor(
                    resources.getColor(
                        R.color.app_alpha_white_90, null
                    )
                )
            }
            checkView?.visibility = VISIBLE
            if (messageLabelView != null) {
                messageLabelView!!.setTextColor(Color.parseColor("#2EAD54"))
            }
            if (messageLabelView != null) {
                messageLabelView!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 18f
                )
            }
        } else {
            if (backgroundView != null) {
                backgroundView!!.setBackgroundColor(Color.parseColor("#F4F7F5"))
            }
            checkView?.visibility = GONE
            if (messageLabelView != null) {
                messageLabelView!!.setTextColor(resources.getColor(R.color.app_primary_text, null))
            }
            if (messageLabelView != null) {
                messageLabelView!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 16f
                )
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading)
        }
        if (loadingView != null) {
            loadingView!!.visibility = if (isLoading) VISIBLE else GONE
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        // Sets the listener on this whole view, so a click anywhere on the toast fires it.
        super.setOnClickListener(listener)
    }
}
