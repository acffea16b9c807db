/*
 * Runs a one-shot action just before a view's next draw. runOnPreDraw registers a listener that
 * removes itself, runs the action, and returns keepDrawing, which lets that frame proceed or
 * cancels it. runWhenDrawn always lets the frame proceed. A null view is ignored.
 */
package app.notification.overlay;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawHelper {
    public static final PreDrawHelper INSTANCE = new PreDrawHelper();

    public final void runWhenDrawn(View view, Runnable runnable) {
        runOnPreDraw(view, true, runnable);
    }

    public final void runOnPreDraw(View view, boolean keepDrawing, Runnable runnable) {
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(view, runnable, keepDrawing));
    }

    // Runs the action once before the next draw and then removes itself
    public static final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public final View view;
        public final Runnable runnable;
        public final boolean keepDrawing;

        public PreDrawListener(View view, Runnable runnable, boolean keepDrawing) {
            this.view = view;
            this.runnable = runnable;
            this.keepDrawing = keepDrawing;
        }

        @Override
        public boolean onPreDraw() {
            // The listener is removed before the action runs, so it fires once even if the action
            // triggers another layout pass.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            Runnable action = runnable;
            if (action != null) {
                action.run();
            }
            return keepDrawing;
        }
    }
}
