/*
 * One-shot pre-draw hook: on its first call it unregisters itself from the view's
 * ViewTreeObserver, runs the runnable if it is not null, and returns proceed, where false cancels
 * that drawing pass.
 */
package com.obtarel.server.ctsshift.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 视图预绘制函数
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable runnable;
    public final boolean proceed;

    @Override
    public boolean onPreDraw() {
        // Removed before the runnable runs, so work in the runnable that triggers another pre-draw
        // does not call this listener again.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        Runnable runnable = this.runnable;
        if (runnable != null) {
            runnable.run();
        }
        return this.proceed;
    }

    public PreDrawListener(View view, Runnable runnable, boolean proceed) {
        this.view = view;
        this.runnable = runnable;
        this.proceed = proceed;
    }
}
