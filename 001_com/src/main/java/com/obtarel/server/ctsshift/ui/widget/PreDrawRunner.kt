/*
 * Runs the runnable once, on the view's next pre-draw, unregistering itself first and letting that
 * draw proceed.
 */
package com.obtarel.server.ctsshift.ui.widget

import android.view.View
import android.view.ViewTreeObserver

class PreDrawRunner(private val view: View, private val runnable: Runnable?) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        runnable?.run()
        return true
    }
}
