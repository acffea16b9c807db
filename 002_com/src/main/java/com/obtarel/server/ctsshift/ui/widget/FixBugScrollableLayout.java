/*
 * Extends ScrollableLayout so that, after the normal measure, each child is measured again with
 * unbounded height and the heights are summed into childHeight. scrollTo then ignores any y at or
 * beyond childHeight minus the layout's own height. Example: children totalling 1500 px in a 1000
 * px layout accept y up to 499 and drop 500 and above.
 */
package com.obtarel.server.ctsshift.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

import ru.noties.scrollable.ScrollableLayout;

public final class FixBugScrollableLayout extends ScrollableLayout {
    private int childHeight;

    public FixBugScrollableLayout(Context context) {
        super(context);
    }


    public FixBugScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixBugScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 拿到子控件的高
        childHeight = 0 ;
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext(); ) {
            View view = iterator.next();
            // The layout's height goes in with UNSPECIFIED mode so the child reports its full
            // content height; a 0 result is retried with AT_MOST, capped at that height.
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec),
                    View.MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() == 0) {
                view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec),
                        View.MeasureSpec.AT_MOST));
            }

            childHeight += view.getMeasuredHeight();
        }
    }


    @Override
    public void scrollTo(int x, int y) {
        // Before the first measure childHeight is 0, so only negative y passes; when the children
        // are shorter than the layout, y = 0 is dropped too.
        if (y < childHeight - getMeasuredHeight()) {
            super.scrollTo(x, y);
        }
    }
}
