/*
 * Runs a task once, just before a view's next draw, through a pre-draw listener that removes
 * itself. runOnPreDraw lets that draw go ahead, while runOnPreDrawWithResult returns z, so passing
 * false cancels that frame.
 */
package app.notice;

import android.view.View;
import android.view.ViewTreeObserver;


public final class PreDrawHelper {
    public static final PreDrawHelper INSTANCE = new PreDrawHelper();

    public final void runOnPreDraw(View view, Runnable runnable) {
        runOnPreDrawWithResult(view, true, runnable);
    }

    public final void runOnPreDrawWithResult(View view, boolean z, Runnable runnable) {
        // A null view does nothing, and the runnable never runs.
        if (view != null) {
            // One-shot listener: removes itself before the first draw and returns z as the draw result.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (runnable != null) {
                        runnable.run();
                    }
                    return z;
                }
            });
        }
    }
}
