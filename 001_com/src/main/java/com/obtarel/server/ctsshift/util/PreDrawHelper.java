/*
 * Runs a Runnable once, just before a view's next draw, through a single shared instance. The
 * listener removes itself before running the task. Its return value decides whether that frame is
 * drawn: true lets it draw, false cancels it. A null view is ignored.
 */
package com.obtarel.server.ctsshift.util;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawHelper {
    public static final PreDrawHelper instance = new PreDrawHelper();

    public final void runWhenPreDraw(final View view, final Runnable run) {
        this.addPreDrawListener(view, true, run);
    }

    public final void addPreDrawListener(final View view, final boolean removeOnPreDrawListener, final Runnable run) {
        if (view == null) {
            return;
        }
        // Runs once before the next draw, then detaches itself
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first means a task that triggers another draw does not run
                // again.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (run != null) {
                    run.run();
                }
                // runWhenPreDraw passes true, so that frame still draws; false would cancel it.
                return removeOnPreDrawListener;
            }
        });
    }
}
