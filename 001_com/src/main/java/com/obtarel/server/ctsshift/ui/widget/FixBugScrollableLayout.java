/*
 * Measures its children at their full content height and ignores scroll requests whose offset
 * would pass the end of that content, leaving in-range scrolls to ScrollableLayout.
 */
package com.obtarel.server.ctsshift.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;


import ru.noties.scrollable.ScrollableLayout;

/**
 * Scrolls only while the offset stays below the children's total height minus this layout's height.
 */
public final class FixBugScrollableLayout extends ScrollableLayout {

   /**
    * Sum of child heights from the last onMeasure, read by scrollTo.
    */
   public int totalChildHeight;

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);

       totalChildHeight = 0;
       for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext(); ) {
           View child = iterator.next();
           // An UNSPECIFIED height lets each child report its full content height instead of
           // fitting this layout; a zero result is retried with AT_MOST this size.
           child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));

           if (child.getMeasuredHeight() == 0) {
               child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
           }

           totalChildHeight += child.getMeasuredHeight();
       }

   }

   @Override
    public final void scrollTo(int x, int y) {
        // Out-of-range requests are dropped, not clamped. Example: children totalling 2,400 in a
        // 1,800-tall layout accept y up to 599 and ignore y = 600; when content is no taller than
        // the layout, even y = 0 is ignored.
        if (y < totalChildHeight - getMeasuredHeight()) {
            super.scrollTo(x, y);
        }
   }

    public FixBugScrollableLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
