// Stand-in for ru.noties:scrollable's ScrollableLayout (not available): a FrameLayout that scrolls itself on vertical drags the inner content cannot take.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import scroll.ScrollDelegate;

public class ScrollableLayout extends FrameLayout {

    private ScrollDelegate canScrollVerticallyDelegate;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollVerticallyDelegate(ScrollDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // A finger moving down scrolls the content up (direction -1), and the other way round.
                if (!dragging && Math.abs(dy) > touchSlop
                        && (canScrollVerticallyDelegate == null || !canScrollVerticallyDelegate.canScrollVertically(dy > 0 ? -1 : 1))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                dragging = true;
                scrollTo(0, Math.max(0, getScrollY() - (int) dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
