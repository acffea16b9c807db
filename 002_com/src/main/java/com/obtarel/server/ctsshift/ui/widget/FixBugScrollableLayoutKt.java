/*
 * Declares only a private TAG string constant.
 */
package com.obtarel.server.ctsshift.ui.widget;

public final class FixBugScrollableLayoutKt {
    private static final String TAG = "FixBugScrollableLayout";
}
