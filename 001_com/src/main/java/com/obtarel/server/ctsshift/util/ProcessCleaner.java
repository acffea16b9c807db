package com.obtarel.server.ctsshift.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Kills a package's background processes. Needs the KILL_BACKGROUND_PROCESSES permission; the
 * system leaves foreground and service processes alone.
 */
public class ProcessCleaner {

    public static void killBackgroundProcess(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packageName);
    }
}
