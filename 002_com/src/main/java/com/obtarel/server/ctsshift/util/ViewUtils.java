/*
 * Singleton that attaches a one-shot PreDrawListener to a view and ignores a null view.
 * postOnPreDraw passes proceed as true, so the frame still draws after the runnable.
 */
package com.obtarel.server.ctsshift.util;

import android.view.View;

public final class ViewUtils {
    public static final ViewUtils INSTANCE = new ViewUtils();

    public final void addOnPreDraw(View view, boolean proceed, Runnable runnable) {
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawListener(view, runnable, proceed));
    }

    public final void postOnPreDraw(View view, Runnable runnable) {
        addOnPreDraw(view, true, runnable);
    }
}
