package com.obtarel.server.ctsshift.function.filemanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the file preview screen.
 */
public class FileViewPager extends ViewPager {

    public FileViewPager(Context context) {
        super(context);
    }

    public FileViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
