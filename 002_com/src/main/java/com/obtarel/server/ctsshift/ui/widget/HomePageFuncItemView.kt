/*
 * A FrameLayout that inflates the function-item layout and shows an icon and a label. The
 * constructor reads both from the FuncItemView attributes, and setContent or setIcon can replace
 * them later. The icon and text views are looked up once and cached for every later call.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.obtarel.server.ctsshift.R

class HomePageFuncItemView : FrameLayout {

    private var name = ""
    @DrawableRes private var res = R.drawable.net_test_img

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private var funcIcon : ImageView? = null
    private var funcName : TextView? = null

    fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_home_page_func_item, this, true)

        // Only XML attributes are read (no default style). When attrs is null, as with the
        // code-only constructor, the defaults stay: empty text and net_test_img.
        val array : TypedArray = context.obtainStyledAttributes(attrs, R.styleable.FuncItemView, 0, 0)
        try {
            name = array.getString(R.styleable.FuncItemView_func_item_text) ?: ""
            res = array.getResourceId(R.styleable.FuncItemView_func_item_img, R.drawable.net_test_img)
        } catch (e : Exception) {
            e.printStackTrace()
        } finally {
            array.recycle()
        }
        setContent(res, name)
    }

    /**
     * Shares the cached view fields with setIcon, so whichever method runs first performs the
     * lookup.
     */
    fun setContent(@DrawableRes resId : Int, text : String) {
        if(funcIcon == null) {
            funcIcon = findViewById(R.id.func_img)
        }
        if(funcName == null) {
            funcName = findViewById(R.id.func_text)
        }

        funcIcon?.setImageResource(resId)
        funcName?.text = text
    }

    fun setIcon(@DrawableRes resId: Int) {
        if(funcIcon == null) {
            funcIcon = findViewById(R.id.func_img)
        }
        funcIcon?.setImageResource(resId)
    }

    fun setClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
